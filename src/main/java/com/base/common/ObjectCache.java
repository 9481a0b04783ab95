package com.base.common;

/**
 * 对象缓存，与 MemoryCache 共用
 */
public class ObjectCache extends MemoryCache {
}
