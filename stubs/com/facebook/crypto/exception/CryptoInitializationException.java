/* Stand-in for Facebook Conceal (com.facebook.crypto.exception.CryptoInitializationException): the
   cipher is not available on this host. */
package com.facebook.crypto.exception;

public class CryptoInitializationException extends Exception {

    public CryptoInitializationException(Throwable cause) {
        super(cause);
    }
}
