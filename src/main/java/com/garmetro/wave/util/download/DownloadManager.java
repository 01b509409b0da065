/*
 * Keeps one process-wide instance whose state is shared by the caller's thread and the download
 * threads: the target directory per URL, the paused URLs and the latest thread per URL. download
 * starts a thread that first waits for that URL's previous thread, then fetch streams the response
 * into the file. fetch appends with an HTTP Range request when part of the file is already there.
 * pause only marks the URL, and resume starts again from the recorded directory.
 */
package com.garmetro.wave.util.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads a file into a directory under the url's last path segment, on a thread of its own.
 * A paused download resumes where it stopped. The listener is called on the download thread.
 */
public class DownloadManager {

    public interface DownloadListener {
        void onError(String url, String key);

        void onComplete(String url);

        void onStop(String url);

        void onDelete(String url);

        void onProgressUpdate(String url, long total, long progress);
    }

    private static DownloadManager instance;

    private DownloadListener listener;
    private final Map<String, String> dirs = new HashMap<>();
    private final Set<String> paused = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Thread> active = Collections.synchronizedMap(new HashMap<String, Thread>());

    /**
     * The Context argument is not used; the single instance is created under the class lock.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(final String url, final String dirPath) {
        dirs.put(url, dirPath);
        paused.remove(url);
        // The listener is read now, so a later setListener call does not change where this
        // download's callbacks go.
        final DownloadListener l = listener;
        // Waiting for the previous thread keeps two threads from writing the same file at once.
        // The old thread stops at its next read, because it is no longer the active one for the
        // URL.
        final Thread previous = active.get(url);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // The file is named by the URL's last path segment; e.g. a URL ending in
                // /a/app.apk with directory d writes d/app.apk.
                fetch(url, new File(dirPath, Uri.parse(url).getLastPathSegment()), l);
            }
        });
        active.put(url, t);
        t.start();
    }

    public void pause(String url) {
        paused.add(url);
    }

    /**
     * Does nothing for a URL that download was never called for.
     */
    public void resume(String url) {
        if (dirs.containsKey(url)) {
            download(url, dirs.get(url));
        }
    }

    private void fetch(String url, File file, DownloadListener l) {
        // The length of what is already on disk, 0 when the file is absent, is where the download
        // resumes.
        long done = file.length();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                l.onError(url, String.valueOf(code));
                return;
            }
            // A server that ignores Range answers with the whole body, so the count restarts and
            // the stream below overwrites the file instead of appending.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            // E.g. 4000 bytes on disk and a 206 reply of 6000 bytes give a total of 10000, with
            // progress counted from 4000.
            long total = done + conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file, done > 0);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // A newer download of this URL has replaced this thread, so it returns without
                    // any callback.
                    if (active.get(url) != Thread.currentThread()) {
                        return;
                    }
                    // The check comes after a read and before the write, so that chunk is not
                    // saved and is requested again on resume.
                    if (paused.contains(url)) {
                        l.onStop(url);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    l.onProgressUpdate(url, total, done);
                }
            } finally {
                // Both streams are closed on every exit from the loop, including the early returns
                // above.
                out.close();
                in.close();
            }
            l.onComplete(url);
        } catch (IOException e) {
            // I/O failures report the exception message as the key, while HTTP errors above pass
            // the status code as text.
            l.onError(url, e.getMessage());
        }
    }
}
