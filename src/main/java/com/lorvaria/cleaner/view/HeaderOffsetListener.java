/*
 * Lets a header view learn how far the pinned header is pushed upward.
 */
package com.lorvaria.cleaner.view;

/**
 * 悬停半感知接口
 */
public interface HeaderOffsetListener {
    void onOffsetChanged(int offset);
}
