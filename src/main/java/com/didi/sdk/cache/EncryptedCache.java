/*
 * Encrypted key-value store on disk: each entry's bytes are encrypted by a Crypto instance whose
 * keys are kept in shared preferences, and the result is kept in a DiskCache under the app's files
 * directory. The directory and DiskCache are set up eagerly when the directory already exists, and
 * otherwise on the first get, put, load or remove. All public methods are synchronized on the
 * instance. Crypto errors are printed and turn a read into null or skip a write.
 */
package com.didi.sdk.cache;

import android.content.Context;

import com.didi.sdk.storage.Cache;
import com.didi.sdk.storage.DiskCache;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.File;
import java.io.IOException;

public class EncryptedCache implements Cache {

    private Crypto crypto;

    /**
     * True once cacheDir exists and diskCache has been built; it guards the lazy setup.
     */
    private boolean initialized;

    private File cacheDir;

    private DiskCache diskCache;

    public EncryptedCache(Context context, final String cacheDirName) {
        crypto = new Crypto(new SharedPrefsBackedKeyChain(context), new SystemNativeCryptoLibrary());

        cacheDir = new File(context.getFilesDir().getAbsolutePath(), cacheDirName);
        // An existing directory may already hold data, so the cache is opened and loaded right
        // away; otherwise setup waits for initialize().
        if (cacheDir.exists()) {
            initialized = true;
            diskCache = new DiskCache(cacheDir, 2048 * 1024);
            load();
        }
    }

    //文件不存在时再创建
    private void initialize() {
        // Set before load() because load calls ensureInitialized; setting it later would recurse
        // back into initialize.
        initialized = true;
        cacheDir.mkdirs();
        diskCache = new DiskCache(cacheDir, 2048 * 1024);
        load();
    }

    private void ensureInitialized() {
        if (!initialized) {
            initialize();
        }
    }

    public synchronized Cache.Entry get(final String cacheKey) {
        ensureInitialized();
        Cache.Entry value = null;
        if (cacheKey != null) {
            if (crypto.isAvailable()) {
                value = diskCache.get(cacheKey);
                // Entries whose data is null or at most one byte long are treated as missing.
                if (value != null && value.data != null && value.data.length > 1) {
                    try {
                        // Decrypts in place using the same Entity that put encrypts with;
                        // encryption and decryption must agree on it.
                        value.data = crypto.decrypt(value.data, new Entity(""));
                    } catch (KeyChainException e) {
                        e.printStackTrace();
                        value = null;
                    } catch (CryptoInitializationException e) {
                        e.printStackTrace();
                        value = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        value = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = null;
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                        value = null;
                    }
                } else {
                    value = null;
                }
            }
        }
        return value;
    }

    public synchronized void load() {
        ensureInitialized();
        diskCache.load();
    }

    public synchronized void put(final String cacheKey, final Cache.Entry value) {
        ensureInitialized();
        if (cacheKey != null) {
            if (value != null) {
                // If crypto is unavailable, the write is silently dropped.
                if (crypto.isAvailable()) {
                    try {
                        // Overwrites the caller's entry data with ciphertext before storing it, so
                        // the passed entry no longer holds plaintext afterwards.
                        value.data = crypto.encrypt(value.data, new Entity(""));
                        diskCache.put(cacheKey, value);
                    } catch (KeyChainException e) {
                        e.printStackTrace();
                    } catch (CryptoInitializationException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public synchronized void remove(final String cacheKey) {
        ensureInitialized();
        diskCache.remove(cacheKey);
    }

    /**
     * 默认的上层应用的数据格式
     */
    public static class CacheValue extends Cache.Entry {

    }

}
