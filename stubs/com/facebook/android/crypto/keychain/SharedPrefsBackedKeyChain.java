/* Stand-in for Facebook Conceal (com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain): a
   random 128-bit AES key, made on first use and kept in the shared preferences "crypto". */
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.exception.KeyChainException;

import java.security.SecureRandom;

public class SharedPrefsBackedKeyChain {

    private static final String PREFS = "crypto";
    private static final String KEY_CIPHER = "cipher_key";

    private final SharedPreferences mPrefs;

    public SharedPrefsBackedKeyChain(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the preferences on each call, unlike Conceal, which keeps the key in memory after its
     * first read.
     */
    public synchronized byte[] getCipherKey() throws KeyChainException {
        String stored = mPrefs.getString(KEY_CIPHER, null);
        try {
            if (stored != null) {
                return Base64.decode(stored, Base64.NO_WRAP);
            }
        } catch (IllegalArgumentException e) {
            throw new KeyChainException("the stored key is not Base64", e);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        mPrefs.edit().putString(KEY_CIPHER, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
