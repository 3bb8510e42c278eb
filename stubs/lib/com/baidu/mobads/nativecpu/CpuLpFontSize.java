/*
 * Stand-in for the Baidu content-union SDK's landing-page font size (not served by any registry).
 */
package com.baidu.mobads.nativecpu;

public enum CpuLpFontSize {
    SMALL, REGULAR, LARGE
}
