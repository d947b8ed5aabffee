// Stand-in for the AWS SDK's AmazonClientException: the error a transfer reports when the upload
// could not be made or was refused; its cause is the underlying I/O error, if any.
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
