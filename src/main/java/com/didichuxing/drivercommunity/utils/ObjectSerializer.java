/*
 * Turns a Serializable object into a URL-safe string and back, using Java serialization.
 */
package com.didichuxing.drivercommunity.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

import com.garmetro.wave.util.SystemUtils;

public class ObjectSerializer<T> {

	public T decode(String string) throws IOException, ClassNotFoundException {
        string = SystemUtils.decodeUrl(string);
        ByteArrayInputStream bais = new ByteArrayInputStream(
                string.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bais);
        // The cast is unchecked, so a string that holds another type fails only where the caller
        // uses the result.
        T result = (T) ois.readObject();
        ois.close();
        bais.close();
        return result;
    }

    public String encode(T object) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // ISO-8859-1 maps each byte to exactly one char, so byte 0xE9 becomes 'é' and then
        // '%C3%A9' after UTF-8 URL encoding; decode undoes these steps in reverse order.
        String result = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
        oos.close();
        baos.close();
        return result;
    }
}
