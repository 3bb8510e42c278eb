package com.lorvaria.cleaner.bean;

/**
 * One app's sizes as AppCacheQuery reports them; cacheSize is the cache that the junk list shows
 * under "system cache".
 */
public class AppCacheInfo extends CacheSize {
}
