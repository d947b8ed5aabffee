// Stand-in for ThinDownloadManager: add() really downloads the request's URI (HTTP GET with its
// headers; retried per its retry policy) into the destination file on a background thread, and
// tells the request's listener of progress, completion or failure (HTTP status, or -1 for an I/O
// error) on the main thread, unless cancelAll() or release() came first.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final Set<DownloadRequest> live = ConcurrentHashMap.newKeySet();

    public int add(DownloadRequest request) {
        int id = NEXT_ID.getAndIncrement();
        live.add(request);
        Thread thread = new Thread(() -> download(request), "download-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    /** The downloads under way go on, but their listeners are told nothing more. */
    public void cancelAll() {
        live.clear();
    }

    /** Each download has its own thread, which ends with it; so this only cancels them. */
    public void release() {
        cancelAll();
    }

    private void download(DownloadRequest request) {
        File file = new File(request.destination.getPath());
        int code = -1;
        String message = null;
        for (int attempt = 0; attempt <= request.retryPolicy.retries; attempt++) {
            try {
                code = fetch(request, file);
                if (code / 100 == 2) {
                    onMain(request, listener -> listener.onDownloadComplete(request));
                    return;
                }
                message = "HTTP " + code + " for " + request.uri;
                break;
            } catch (IOException e) {
                code = -1;
                message = e.toString();
            }
        }
        file.delete();
        int errorCode = code;
        String errorMessage = message;
        onMain(request, listener -> listener.onDownloadFailed(request, errorCode, errorMessage));
    }

    private int fetch(DownloadRequest request, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        connection.setConnectTimeout(request.retryPolicy.timeoutMillis);
        connection.setReadTimeout(request.retryPolicy.timeoutMillis);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            int status = connection.getResponseCode();
            if (status / 100 != 2) return status;
            long total = connection.getContentLengthLong();
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long downloaded = done;
                    int percent = total > 0 ? (int) (downloaded * 100 / total) : -1;
                    onMain(request, listener -> listener.onProgress(request, total, downloaded, percent));
                }
            }
            return status;
        } finally {
            connection.disconnect();
        }
    }

    private interface Call {
        void on(DownloadStatusListenerV1 listener);
    }

    private void onMain(DownloadRequest request, Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.listener != null && live.contains(request)) call.on(request.listener);
        });
    }
}
