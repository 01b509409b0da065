/*
 * Reads a label from the installed APK by scanning its zip entries for a name that begins with a
 * configured prefix. It returns the text after the first underscore, or a fallback.
 * setChannelConfig supplies both the prefix and the fallback and must run before getChannel.
 */
package com.garmetro.wave.util;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.garmetro.wave.base.BaseApplication;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    /**
     * Prefix set by setChannelConfig. It stays null until then, and startsWith needs a non-null
     * argument.
     */
    private static String channel;
    private static String defaultChannel = "0";

    /**
     * Opens the APK on every call without caching, and stops at the first matching entry in
     * archive order.
     */
    public static String getChannel() {
        ApplicationInfo appinfo = BaseApplication.getAppContext().getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();

                // Matches the prefix both at the archive root and under META-INF. An empty prefix
                // matches the very first entry.
                if (entryName.startsWith(channel)
                        || entryName.startsWith("META-INF/" + channel)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With prefix "chan", the entry "META-INF/chan_abc_x" splits into ["META-INF/chan", "abc",
        // "x"] and yields "abc". If no entry matched, ret is "", the split has length 1, and
        // defaultChannel is returned.
        String[] split = ret.split("_");
        return split != null && split.length >= 2 && !TextUtils.isEmpty(split[1]) ? split[1] : defaultChannel;
    }

    public static void setChannelConfig(String channelPrefix, String defaultChannelName) {
        channel = channelPrefix;
        defaultChannel = defaultChannelName;
    }
}
