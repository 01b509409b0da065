/*
 * Adapts Volley's DiskBasedCache to the Cache interface by moving only the data bytes between
 * Cache.Entry and Volley's own entry type.
 */
package com.didi.sdk.storage;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * One file per entry in a directory, up to a total size (Volley's disk cache).
 */
public class DiskCache implements Cache {

    private final DiskBasedCache mCache;

    public DiskCache(final File rootDirectory, final int maxCacheSizeInBytes) {
        mCache = new DiskBasedCache(rootDirectory, maxCacheSizeInBytes);
    }

    @Override
    public Entry get(final String key) {
        final com.android.volley.Cache.Entry stored = mCache.get(key);
        if (stored == null) {
            return null;
        }
        final Entry entry = new Entry();
        entry.data = stored.data;
        return entry;
    }

    @Override
    public void put(final String key, final Entry entry) {
        // Only data is set on the new Volley entry; its other fields keep their defaults, and the
        // byte array reference is passed along, not copied.
        final com.android.volley.Cache.Entry stored = new com.android.volley.Cache.Entry();
        stored.data = entry.data;
        mCache.put(key, stored);
    }

    @Override
    public void remove(final String key) {
        mCache.remove(key);
    }

    @Override
    public void load() {
        // Delegates to Volley's initialize, which reads the entries already stored in the root
        // directory into its index.
        mCache.initialize();
    }
}
