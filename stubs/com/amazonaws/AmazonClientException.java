// Stand-in for the AWS SDK's com.amazonaws.AmazonClientException (the local S3 stand-in's error).
package com.amazonaws;

/** Raised by the S3 stand-in when a bucket folder or an object file is missing or cannot be copied. */
public class AmazonClientException extends RuntimeException {

    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
