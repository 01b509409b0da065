/*
 * Encrypts a string with an RSA public key supplied as Base64 of PEM text. It returns the
 * ciphertext as URL-encoded Base64, and any key, padding or encoding failure is thrown to the
 * caller.
 */
package com.didi.one.login.phone;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    public static String encrypt(String encoded, String msg) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        // Only header and footer lines that end in a newline are removed; what remains is the
        // Base64 body of an X.509 SubjectPublicKeyInfo key.
        String publicKeyPEM = new String(bytes).replace("-----BEGIN PUBLIC KEY-----\n", "").replace("-----END PUBLIC KEY-----\n", "");
        byte [] decoded =
            Base64.decode(publicKeyPEM, 0);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(spec);
        // PKCS#1 v1.5 padding is randomized, so the same input encrypts differently each time. The
        // message may be at most the key size in bytes minus 11, for example 245 bytes for a
        // 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] cipherBytes = cipher.doFinal(msg.getBytes());
        byte[] base64Bytes = Base64.encode(cipherBytes, Base64.NO_WRAP);
        // NO_WRAP keeps the Base64 on one line, and URL encoding turns its '+', '/' and '=' into
        // percent escapes.
        return URLEncoder.encode(new String(base64Bytes), "UTF-8");
    }
}
