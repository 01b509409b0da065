/*
 * Wraps one private SharedPreferences file named by the subclass's getPrefsName(), or by its
 * simple class name when that is empty. A single Editor made in the constructor serves every
 * write, and each put, remove or clear is saved at once. The constructor needs BaseApplication's
 * context, so it fails on a null context if run before the application's onCreate.
 */
package com.garmetro.wave.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public abstract class SharedPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPrefs() {
        Context ctx = BaseApplication.getAppContext();
        String prefsName = getPrefsName();
        if (TextUtils.isEmpty(prefsName))
            prefsName = getClass().getSimpleName();
        this.prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    private void commit() {
        // apply() saves asynchronously and exists from Gingerbread on; older systems use the
        // blocking commit().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        // A null or empty value removes the key, so a later getString returns the caller's
        // default.
        if (!TextUtils.isEmpty(value))
            editor.putString(key, value);
        else
            editor.remove(key);
        commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    protected abstract String getPrefsName();

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        commit();
    }

    public void remove(String key) {
        editor.remove(key);
        commit();
    }

    public void clear() {
        editor.clear();
        commit();
    }
}
