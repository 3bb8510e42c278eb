/*
 * Stand-in for the Baidu content-union SDK's feed item (not served by any registry).
 */
package com.baidu.mobads.nativecpu;

public interface IBasicCPUData {
    String getTitle();
}
