// Stand-in for the AWS SDK's TransferUtility (S3 itself can't be had): upload really sends the file
// by HTTP PUT, on a background thread, to <S3 base URL><bucket>/<key>, where the S3 base URL is the
// Java system property "pribetro.s3.url" (e.g. http://127.0.0.1:PORT/s3/) or, when unset, the
// bucket's real host https://<bucket>.s3.amazonaws.com/<key>. Its observer reports IN_PROGRESS,
// progress, then COMPLETED, or onError (an AmazonClientException) and FAILED, on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final AmazonS3Client s3Client;

    /**
     * The client's credentials and region go unused, so the PUT below is sent unsigned, unlike the
     * SDK, which signs each request with them.
     */
    private TransferUtility(AmazonS3Client s3Client) {
        this.s3Client = s3Client;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, File file, CannedAccessControlList acl) {
        int id = NEXT_ID.getAndIncrement();
        TransferObserver observer = new TransferObserver();
        // Each upload here runs on its own daemon thread with an id from a process-wide counter,
        // rather than through the SDK's transfer service and its stored transfer records.
        Thread thread = new Thread(() -> put(id, urlOf(bucket, key), file, acl, observer), "s3-upload-" + id);
        thread.setDaemon(true);
        thread.start();
        return observer;
    }

    private static String urlOf(String bucket, String key) {
        String base = System.getProperty("pribetro.s3.url");
        return (base != null ? base + bucket + "/" : "https://" + bucket + ".s3.amazonaws.com/") + key;
    }

    private static void put(int id, String url, File file, CannedAccessControlList acl, TransferObserver observer) {
        long total = file.length();
        observer.emit(l -> l.onStateChanged(id, TransferState.IN_PROGRESS));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            connection.setRequestProperty("x-amz-acl", acl.toString());
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    final long current = sent += n;
                    observer.emit(l -> l.onProgressChanged(id, current, total));
                }
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 != 2) throw new AmazonClientException("S3 answered HTTP " + status + " to PUT " + url, null);
            observer.emit(l -> l.onStateChanged(id, TransferState.COMPLETED));
        } catch (Exception e) {
            Exception error = e instanceof AmazonClientException ? e
                    : new AmazonClientException("Unable to upload " + file + " to " + url + ": " + e, e);
            observer.emit(l -> l.onError(id, error));
            observer.emit(l -> l.onStateChanged(id, TransferState.FAILED));
        }
    }

    public static class Builder {
        private AmazonS3Client s3Client;

        /**
         * The context is dropped here, whereas the SDK's builder needs one to run its transfers.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3Client);
        }
    }
}
