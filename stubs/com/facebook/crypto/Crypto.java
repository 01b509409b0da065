/* Stand-in for Facebook Conceal (com.facebook.crypto.Crypto): AES-GCM with javax.crypto, under the key
   chain's key and with the entity's name as associated data. Ciphertext is the 12-byte IV followed by
   the encrypted data and its tag. */
package com.facebook.crypto;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SharedPrefsBackedKeyChain mKeyChain;
    private final SystemNativeCryptoLibrary mLibrary;
    private final SecureRandom mRandom = new SecureRandom();

    public Crypto(SharedPrefsBackedKeyChain keyChain, SystemNativeCryptoLibrary library) {
        mKeyChain = keyChain;
        mLibrary = library;
    }

    public boolean isAvailable() {
        try {
            mLibrary.newCipher();
            return true;
        } catch (CryptoInitializationException e) {
            return false;
        }
    }

    public byte[] encrypt(byte[] plain, Entity entity) throws KeyChainException, CryptoInitializationException, IOException {
        byte[] iv = new byte[IV_LENGTH];
        mRandom.nextBytes(iv);
        byte[] sealed = run(Cipher.ENCRYPT_MODE, iv, entity, plain, 0, plain.length);
        // Unlike Conceal, whose output starts with a version byte and a cipher id byte before the
        // IV, this stub writes the IV first, so neither can read the other's data.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return out;
    }

    /** Throws IOException when the data was not made by encrypt under this key and entity. */
    public byte[] decrypt(byte[] sealed, Entity entity) throws KeyChainException, CryptoInitializationException, IOException {
        if (sealed.length < IV_LENGTH) {
            throw new IOException("too short to be encrypted data");
        }
        return run(Cipher.DECRYPT_MODE, Arrays.copyOf(sealed, IV_LENGTH), entity, sealed, IV_LENGTH, sealed.length - IV_LENGTH);
    }

    private byte[] run(int mode, byte[] iv, Entity entity, byte[] data, int offset, int length)
            throws KeyChainException, CryptoInitializationException, IOException {
        Cipher cipher = mLibrary.newCipher();
        try {
            cipher.init(mode, new SecretKeySpec(mKeyChain.getCipherKey(), "AES"), new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(entity.mBytes);
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
