/*
 * Turns an object into a JSON byte stream. Gson builds the JSON, replaceValues rewrites each
 * top-level value through SignUtil.urlEncode, and the resulting text becomes a
 * ByteArrayInputStream.
 */
package com.didi.one.login.io;

import android.support.annotation.Keep;
import android.util.Log;

import com.didi.one.login.utils.SignUtil;
import com.didi.sdk.io.JsonSerializer;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KDJsonSerializer extends JsonSerializer {
    @Keep
    public KDJsonSerializer(Type modelClass, Object... args) {
        super(modelClass, args);
    }

    private void replaceValues(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Only top-level keys are visited. A nested object or array is first turned into
                // its JSON text by String.valueOf, and that whole string is encoded; e.g.
                // {"a":{"b":1}} encodes the text {"b":1}.
                jsonObject.put(key, SignUtil.urlEncode(String.valueOf(jsonObject.get(key))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public InputStream serialize(Object result) {
        Gson gson = getGson();
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(result));
            Log.d("tt", "KD JsonObj: " + jsonObject);
            replaceValues(jsonObject);
            Log.d("tt", "KDJsonSerializer: " + jsonObject);
            byteArrayInputStream = new ByteArrayInputStream(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null when the Gson output is not a JSON object, e.g. for a list or a plain number.
        return byteArrayInputStream;
    }
}
