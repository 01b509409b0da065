/*
 * Two-level cache keyed by string: values go to an in-memory LRU and, as bytes, to an encrypted
 * disk store under a directory whose name must pass a prefix check at construction. Writes update
 * memory and then disk, and reads try memory before falling back to disk. The disk store is
 * created lazily on the first call that supplies a Context, and a single lock on BaseCache.class
 * guards that creation across all instances.
 */
package com.didi.sdk.cache;

import android.content.Context;
import android.os.Parcelable;

import com.didi.sdk.cache.util.ParcelUtils;
import com.didi.sdk.config.ConstantHolder;
import com.didi.sdk.config.ConstantListener;
import com.didi.sdk.event.EventHandler;
import com.didi.sdk.storage.Cache;

public abstract class BaseCache extends EventHandler {

    /**
     * Volatile so that the double-checked creation in ensureStorage hands other threads a store
     * that is already fully loaded.
     */
    private volatile EncryptedCache storage;

    private MemoryCache<Object> memoryCache;

    private String cacheDirName;

    public BaseCache(String cacheDirName) {
        // Runs before any field is set, so a rejected name fails the constructor; the
        // ConstantListener must be registered on ConstantHolder first.
        validateDirName(cacheDirName);
        this.cacheDirName = cacheDirName;
        memoryCache = new MemoryCache<>();
    }

    private void ensureStorage(Context context) {
        if (storage == null) {
            synchronized (BaseCache.class) {
                if (storage == null) {
                    // The field is assigned only after load(), so other threads cannot see a store
                    // that has not been loaded.
                    EncryptedCache created = new EncryptedCache(context, cacheDirName);
                    created.load();
                    storage = created;
                }
            }
        }
    }

    /**
     * 检查cacheDirName是否以业务id开头
     */
    private static void validateDirName(String cacheDirName){
        ConstantListener listener =  ConstantHolder.getInstance().getListener();
        if(listener == null){
            throw new NullPointerException("ConstantListener not set, please call ConstantHolder.getInstance().setConstantListener");
        }
        String[] allowedPrefix = listener.getAllowedPrefixes();

        // Any matching prefix accepts the name; otherwise one exact name is still let through.
        for(String prefix:allowedPrefix){
            if(cacheDirName.startsWith(prefix)){
                return;
            }
        }

        if(!cacheDirName.equals("com.didi.sdk.login.c.j"))
            throw new IllegalArgumentException("cacheDirName not start with business id!");
    }

    /**
     * Always returns a new CacheValue; its data stays null when the key is absent or the disk read
     * yields nothing.
     */
    protected EncryptedCache.CacheValue loadEntry(Context context, final String key) {
        ensureStorage(context);
        EncryptedCache.CacheValue entry;
        if (storage == null) {
            entry = new EncryptedCache.CacheValue();
        } else {
            entry = new EncryptedCache.CacheValue();
            Cache.Entry cacheValue = storage.get(key);
            if (cacheValue != null) {
                entry.data = cacheValue.data;
            }
        }
        return entry;
    }

    public void put(Context context, final String key, Parcelable value) {
        if (key != null && value != null) {
            putMemory(key, value);
            EncryptedCache.CacheValue entry = new EncryptedCache.CacheValue();
            entry.data = ParcelUtils.marshall(value);
            putEntry(context, key, entry);
        }
    }

    public void put(Context context, final String key, String value) {
        if (key != null && value != null) {
            putMemory(key, value);
            EncryptedCache.CacheValue entry = new EncryptedCache.CacheValue();
            // getBytes uses the platform default charset.
            entry.data = value.getBytes();
            putEntry(context, key, entry);
        }
    }

    protected void putEntry(Context context, final String key,
                            EncryptedCache.CacheValue entry) {
        ensureStorage(context);
        storage.put(key, entry);
    }

    protected void putMemory(final String key, Object value) {
        // A ttl of -2, like any value of zero or below, means MemoryCache does not expire the
        // item.
        putMemory(key, value, -2L);
    }

    protected void putMemory(final String key, Object value, final long ttl) {
        memoryCache.put(key, value, ttl);
    }

    /**
     * Returns the object held in memory, or on a memory miss the raw decrypted bytes from disk, so
     * a stored Parcelable or String comes back as a byte[] once it has left the 32-entry memory
     * LRU; returns null if neither level has the key.
     */
    public Object  get(Context context, String key) {
        Object value = getMemory(key);
        if (value == null) {
            EncryptedCache.CacheValue entry = loadEntry(context, key);
            if (entry != null && entry.data != null) {
                value = entry.data;
            }
        }
        return value;
    }

    protected void removeMemory(final String key) {
        memoryCache.remove(key);
    }

    protected void removeStorage(String key) {
        // Skipped when no Context-taking call has created the store yet, so remove then clears
        // memory only.
        if (storage != null) {
            storage.remove(key);
        }
    }

    protected Object getMemory(final String key) {
        return memoryCache.get(key);
    }

    public void remove(String key) {
        removeMemory(key);
        removeStorage(key);
    }

}
