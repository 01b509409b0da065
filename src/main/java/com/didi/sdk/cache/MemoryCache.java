/*
 * Thread-safe in-memory LRU that holds at most 32 items, each stamped with its creation time and
 * an optional time-to-live; all map access locks on the LruCache.
 */
package com.didi.sdk.cache;

import android.support.v4.util.LruCache;

class MemoryCache<T> {

    private LruCache<String, CacheItem> entries;

    public MemoryCache() {
        this.entries = new LruCache<>(32);
    }

    private CacheItem getEntry(final String key) {
        synchronized (entries) {
            return entries.get(key);
        }
    }

    public void remove(final String key) {
        synchronized (entries) {
            entries.remove(key);
        }
    }

    public void put(final String key, final T value, final long ttl) {
        CacheItem entry = new CacheItem(value, ttl);
        synchronized (entries) {
            entries.put(key, entry);
        }
    }

    public T get(final String key) {
        CacheItem item = getEntry(key);
        // Only a positive ttl expires an item. For example, ttl 5000 with a creation time of 1000,
        // read at 7000, gives 6000 > 5000 and returns null. Expired items stay stored until they
        // are evicted or replaced.
        if (item != null && item.ttl > 0 && System.currentTimeMillis() - item.createdAt > item.ttl) {
            return null;
        }
        return item == null ? null : item.getValue();
    }

    private class CacheItem {

        /** 内容对象 */
        private T value;

        /** 创建时间 */
        private long createdAt;

        /** 内容生存期 */
        private long ttl;

        public CacheItem(T value, long ttl) {
            this.value = value;
            this.ttl = ttl;
            // Age counts from construction, so a put with the same key restarts the clock.
            this.createdAt = System.currentTimeMillis();
        }

        public T getValue() {
            return value;
        }

    }

}
