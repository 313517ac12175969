// Stand-in for the AWS SDK's S3 TransferUtility. Uploads and downloads copy files between this
// machine's bucket folder (see com.amazonaws.services.s3.AmazonS3Client: system property
// "lamptitude.s3.root", default <java.io.tmpdir>/lamptitude-s3, one sub-folder per bucket) and
// local files, on a background thread, reporting to the TransferObserver's listener on the main
// looper: IN_PROGRESS, progress (after every 64 KiB), then COMPLETED; or onError then FAILED when
// the bucket folder or the source file is missing or the copy fails; CANCELED after
// deleteTransferRecord of a running transfer.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs uploads and downloads against the local bucket folder. */
public class TransferUtility {

    private static final int BUFFER_SIZE = 64 * 1024;
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TransferUtility");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final AmazonS3Client s3Client;
    private final String defaultBucket;
    private final Map<Integer, TransferObserver> transfers = new ConcurrentHashMap<>();

    private TransferUtility(Context context, AmazonS3Client s3Client, String defaultBucket) {
        this.context = context;
        this.s3Client = s3Client;
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds a TransferUtility from a context, an S3 client and a default bucket name. */
    public static class Builder {
        private Context context;
        private AmazonS3Client s3Client;
        private String defaultBucket;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public Builder defaultBucket(String defaultBucket) {
            this.defaultBucket = defaultBucket;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(context, s3Client, defaultBucket);
        }
    }

    /** Copies file to the object key of the bucket (replacing it only once the copy is whole). */
    public TransferObserver upload(String bucketName, String key, File file) {
        return start(true, bucketName, key, file);
    }

    /** Copies the object key of the bucket to file (its parent folders are created). */
    public TransferObserver download(String bucketName, String key, File file) {
        return start(false, bucketName, key, file);
    }

    /**
     * Forgets the transfer with that id and cancels it if it still runs.
     *
     * @return false when no transfer has that id
     */
    public boolean deleteTransferRecord(int id) {
        TransferObserver observer = transfers.remove(id);
        if (observer == null) {
            return false;
        }
        observer.cancel();
        return true;
    }

    private TransferObserver start(final boolean upload, final String bucketName, final String key,
                                   final File file) {
        int id = NEXT_ID.incrementAndGet();
        final TransferObserver observer = new TransferObserver(id);
        transfers.put(id, observer);
        EXECUTOR.execute(() -> copy(observer, upload, bucketName, key, file));
        return observer;
    }

    private static void copy(TransferObserver observer, boolean upload, String bucketName, String key,
                             File file) {
        if (observer.isCanceled()) {
            observer.changeState(TransferState.CANCELED);
            return;
        }
        File object = AmazonS3Client.objectFile(bucketName, key);
        File source = upload ? file : object;
        File target = upload ? object : file;
        // An upload is written beside the buckets first and then renamed onto the object, so a
        // listing never shows a half-written object and a failed upload leaves the old one.
        File written = upload
                ? new File(new File(AmazonS3Client.rootFolder(), ".uploads"), "transfer-" + System.nanoTime())
                : target;
        boolean opened = false;
        try {
            if (!AmazonS3Client.bucketFolder(bucketName).isDirectory()) {
                throw new AmazonClientException("NoSuchBucket: " + bucketName);
            }
            if (!source.isFile()) {
                throw new AmazonClientException(upload ? "Invalid file: " + source : "NoSuchKey: " + key);
            }
            long total = source.length();
            observer.changeState(TransferState.IN_PROGRESS);
            observer.changeProgress(0, total);
            makeParent(written);
            long done = 0;
            boolean canceled = false;
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(written)) {
                opened = true;
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (observer.isCanceled()) {
                        canceled = true;
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    observer.changeProgress(done, total);
                }
            }
            if (canceled) {
                if (upload) {
                    written.delete();
                }
                observer.changeState(TransferState.CANCELED);
                return;
            }
            if (upload) {
                makeParent(target);
                if (!written.renameTo(target)) {
                    target.delete();
                    if (!written.renameTo(target)) {
                        throw new IOException("cannot move the upload to " + target);
                    }
                }
            }
            observer.changeState(TransferState.COMPLETED);
        } catch (Exception e) {
            if (upload && opened) {
                written.delete();
            }
            observer.fail(e);
        }
    }

    private static void makeParent(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
    }
}
