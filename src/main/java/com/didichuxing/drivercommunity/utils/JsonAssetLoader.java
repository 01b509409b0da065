package com.didichuxing.drivercommunity.utils;

import android.content.Context;

import com.google.gson.Gson;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * The type Json asset loader.
 *
 * @param <T>
 *         the type parameter
 */
public class JsonAssetLoader<T> {

    private Context context;

    /**
     * Instantiates a new Json asset loader.
     *
     * @param context
     *         the context
     */
    public JsonAssetLoader(Context context) {
        this.context = context;
    }

    /**
     * Load json t.
     *
     * @param type
     *         the type
     * @param path
     *         the path
     *
     * @return the t
     */
    public T loadJson(Class<T> type, String path) {
        String json = readAssetFile(context, path);
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Read asset file string.
     *
     * @param context
     *         the context
     * @param fileName
     *         the file name
     *
     * @return the string
     */
    public String readAssetFile(Context context, String fileName) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0, sb.length());//清空读到的内容
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return sb.toString().trim();
    }

}
