/* Stand-in for Facebook Conceal (com.facebook.crypto.util.SystemNativeCryptoLibrary): Conceal's native
   library can't load here, so the cipher is javax.crypto's AES-GCM. */
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class SystemNativeCryptoLibrary {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /** A new cipher; throws when this host has none. */
    public Cipher newCipher() throws CryptoInitializationException {
        try {
            return Cipher.getInstance(TRANSFORMATION);
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
