/*
 * Static key-value store shared by every caller and subclass in the process; ConcurrentHashMap
 * lets threads read and write it without locking.
 */
package com.base.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存；DataCache 与 ObjectCache 共用同一份数据
 */
public class MemoryCache {

    private static final ConcurrentHashMap<String, Object> CACHE = new ConcurrentHashMap<>();

    public static Object get(String key) {
        return CACHE.get(key);
    }

    public static void put(String key, Object value) {
        // ConcurrentHashMap rejects null values, so storing null means removal.
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
    }

    public static void remove(String key) {
        CACHE.remove(key);
    }
}
