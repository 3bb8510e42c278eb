package com.lorvaria.cleaner.bean;

/**
 * The storage an app takes, in bytes: its cache, its code and its data.
 */
public class CacheSize {
    public long cacheSize;
    public long codeSize;
    public long dataSize;
}
