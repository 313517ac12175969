// Stand-in for the AWS SDK's com.amazonaws.services.s3.model.S3ObjectSummary (see AmazonS3Client).
package com.amazonaws.services.s3.model;

/** One listed object. */
public class S3ObjectSummary {

    private String key;

    /** The object's key: its path under the bucket folder, with '/' separators. */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
