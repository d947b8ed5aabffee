/*
 * Reports whether a document upload succeeded, with any exception, and tells whether that
 * exception was a connection failure.
 */
package com.pribetro.fieldlyandroid2.events

import com.amazonaws.AmazonClientException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

data class UploadDocumentFinishedEvent(val finishedWithSuccess: Boolean, val exception: Exception? = null) {
    fun isConnectionError(): Boolean {
        return isConnectionException(exception);
    }

    /**
     * Walks down through AmazonClientException causes, so an unknown host, timeout or connect
     * error nested inside still counts; null gives false.
     */
    private fun isConnectionException(throwable: Throwable?): Boolean {
        if (throwable is AmazonClientException) {
            return isConnectionException(throwable.cause)
        }
        return throwable is UnknownHostException ||
                throwable is SocketTimeoutException ||
                throwable is ConnectException;
    }
}
