package com.didi.sdk.storage;

/**
 * A key-value store of byte entries.
 */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void remove(String key);

    /**
     * Reads the index of stored entries; must run before the first {@link #get}.
     */
    void load();

    class Entry {
        public byte[] data;
    }
}
