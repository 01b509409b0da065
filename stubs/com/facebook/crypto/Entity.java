/* Stand-in for Facebook Conceal (com.facebook.crypto.Entity): the name that data is encrypted under;
   data decrypts only under the same name. */
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public class Entity {

    final byte[] mBytes;

    public Entity(String name) {
        mBytes = name.getBytes(StandardCharsets.UTF_8);
    }
}
