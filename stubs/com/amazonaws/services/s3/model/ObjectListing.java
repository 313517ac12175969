// Stand-in for the AWS SDK's com.amazonaws.services.s3.model.ObjectListing (see AmazonS3Client).
package com.amazonaws.services.s3.model;

import java.util.ArrayList;
import java.util.List;

/** The result of AmazonS3Client.listObjects. */
public class ObjectListing {

    private final List<S3ObjectSummary> objectSummaries = new ArrayList<>();

    /** The listed objects, in key order. */
    public List<S3ObjectSummary> getObjectSummaries() {
        return objectSummaries;
    }
}
