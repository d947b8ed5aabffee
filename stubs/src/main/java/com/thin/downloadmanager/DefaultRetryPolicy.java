// Stand-in for ThinDownloadManager's DefaultRetryPolicy: a 5 s connect/read timeout and one retry.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMillis = 5000;
    final int retries = 1;
}
