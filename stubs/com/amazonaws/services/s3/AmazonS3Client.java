// Stand-in for the AWS SDK's com.amazonaws.services.s3.AmazonS3Client. No S3 server can be reached
// here, so the "cloud" is a folder on this machine:
//
//   bucket root = system property "lamptitude.s3.root" (AmazonS3Client.ROOT_PROPERTY), default
//                 <java.io.tmpdir>/lamptitude-s3
//   bucket      = <bucket root>/<bucket name>/        (must exist, else the bucket does not exist)
//   object      = <bucket root>/<bucket name>/<key>   ('/' in a key makes sub-folders)
//
// Credentials and region are recorded but not checked (there is no sign-in service to check them).
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** S3 client over the local bucket folder described above. */
public class AmazonS3Client {

    /** System property naming the folder that holds one sub-folder per bucket. */
    public static final String ROOT_PROPERTY = "lamptitude.s3.root";

    private final CognitoCachingCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    /**
     * Lists the objects (files) of the bucket whose keys start with prefix (all when prefix is
     * null), in key order. Reads the disk, so like the real call it belongs off the UI thread.
     *
     * @throws AmazonClientException when the bucket folder does not exist
     */
    public ObjectListing listObjects(String bucketName, String prefix) {
        File bucket = bucketFolder(bucketName);
        if (!bucket.isDirectory()) {
            throw new AmazonClientException("NoSuchBucket: " + bucketName + " (no folder " + bucket + ")");
        }
        List<String> keys = new ArrayList<>();
        collectKeys(bucket, "", keys);
        Collections.sort(keys);
        ObjectListing listing = new ObjectListing();
        for (String key : keys) {
            if (prefix == null || key.startsWith(prefix)) {
                S3ObjectSummary summary = new S3ObjectSummary();
                summary.setKey(key);
                listing.getObjectSummaries().add(summary);
            }
        }
        return listing;
    }

    private static void collectKeys(File folder, String keyPrefix, List<String> keys) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectKeys(child, keyPrefix + child.getName() + "/", keys);
            } else if (child.isFile()) {
                keys.add(keyPrefix + child.getName());
            }
        }
    }

    /** The folder that holds all buckets (see the file header). */
    public static File rootFolder() {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root == null || root.isEmpty()) {
            root = new File(System.getProperty("java.io.tmpdir"), "lamptitude-s3").getPath();
        }
        return new File(root);
    }

    /** The folder of one bucket. */
    public static File bucketFolder(String bucketName) {
        return new File(rootFolder(), bucketName);
    }

    /** The file that holds the object key of a bucket. */
    public static File objectFile(String bucketName, String key) {
        return new File(bucketFolder(bucketName), key);
    }
}
