package com.base.common;

/**
 * 数据缓存，与 MemoryCache 共用
 */
public class DataCache extends MemoryCache {
}
