package com.raldazo.sheng.appconfig.cloud.s3;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.model.bean.ftp.AmazonFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the Cognito credentials, S3 client and TransferUtility. initialize must
 * run before upload, download or refreshObjectList, because those fields start out null.
 */
public class S3StorageManager {

    /**
     * Hold a instance of S3StorageManager so it can stay for the lifespan of
     * an application.
     */
    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily and only once, without explicit locking.
         */
        private static S3StorageManager instance = new S3StorageManager();
    }

    public static S3StorageManager getInstance() {
        return S3StorageManager.InstanceHolder.instance;
    }

    /**
     * Amazon Cognito credentials provider.
     */
    private CognitoCachingCredentialsProvider credentialsProvider;

    /**
     * Amazon S3 client
     */
    private AmazonS3Client s3Client;

    /**
     * Access a Amazon S3 bucket to upload and download
     */
    private TransferUtility transferUtility;

    /**
     * S3 object summaries
     */
    private List<S3ObjectSummary> objectSummaries;

    private String keyPrefix;

    /**
     * Initialize the Amazon Cognito credentials provider, Amazon S3 client and TransferUtility.
     *
     * @param context The context
     */
    public void initialize(Context context) {


        // Initializes the Amazon Cognito credentials provider
        if (credentialsProvider == null) {
            // The provider is built with AppManager.region, while the client below uses
            // AppManager.defaultRegion.
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    "YOUR_IDENTITY_POOL_ID", // 身份池ID
                    Regions.fromName(AppManager.region));

        }

        // Initializes the Amazon S3 client
        if (s3Client == null) {
            // 实例一个客户端
            s3Client = new AmazonS3Client(credentialsProvider);

            // Set region specifies a region
            s3Client.setRegion(Region.getRegion(Regions.fromName(AppManager.defaultRegion)));

        }

        // Initializes the Amazon S3 TransferUtility
        if (transferUtility == null) {
            // 把具体传输任务关联一起的传输类，一个比较方便和具体执行传输任务的类
            TransferUtility.Builder builder = TransferUtility.builder();
            // The application context is kept so this long-lived singleton never holds on to an
            // Activity.
            builder.context(context.getApplicationContext());
            builder.s3Client(s3Client);
            builder.defaultBucket("jzbledatabucket");

            transferUtility = builder.build();
        }

        // This runs on every call, so calling initialize again empties the listing until
        // refreshObjectList runs.
        objectSummaries = new ArrayList<S3ObjectSummary>();

    }

    private S3StorageManager() {
    }

    /**
     * Uploads a file to the Amazon S3.
     * 上传文件
     *
     * @param key      S3 key
     * @param filePath Local absolute path of a file
     */
    public TransferObserver upload(String key, String filePath) {
        // The local file to upload
        File file = new File(filePath);

        return transferUtility.upload(
                "jzbledatabucket",
                key,
                file);
    }

    /**
     * 从亚马逊利用空间下载文件到本地文件路径
     * download中的第一个参数是要下载的Bucket中的key值，第二个参数是要下载到的目标文件实例化一个TransferObserver用于下载的监听。
     *
     * @param key      文件key值
     * @param filePath 要下载到的地方的路径
     */
    public TransferObserver download(String key, String filePath) {
        // The local file to download
        File file = new File(filePath);

        return transferUtility.download(
                "jzbledatabucket", key, file);
    }


    /**
     * 获取List是网络操作，不能在UI线程中执行该操作
     * Refreshes the file listing from S3 .
     */
    public void refreshObjectList() {
        objectSummaries =
                s3Client.listObjects("jzbledatabucket", keyPrefix).getObjectSummaries();
    }


    /**
     * 设置keyPrefix
     * Sets the key prefix of a S3 object.
     *
     * @param keyPrefix The key prefix of a S3 object path
     */
    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    /**
     * 获取TransferUtility
     * Returns a reference to TransferUtility.
     *
     * @return A reference to the TransferUtility
     */
    public TransferUtility getTransferUtility() {
        return transferUtility;
    }

    /**
     * Builds file infos for the listed objects under the key prefix, skipping the prefix entry itself.
     */
    public List<AmazonFileInfo> buildFileInfoList() {
        List<AmazonFileInfo> amazonFileInfoList = new ArrayList<>();

        // Reads the list from the last refreshObjectList. keyPrefix must be set first, because
        // contains(null) throws NullPointerException.
        for (S3ObjectSummary s : objectSummaries) {
            String string = s.getKey();

            // contains matches the prefix anywhere in the key, not only at its start. The equals
            // check drops the entry for the prefix itself.
            if (string.contains(keyPrefix) && !string.equals(keyPrefix)) {
                // For prefix "a/" and key "a/b/c.bin" the name is "c.bin". With no slash,
                // lastIndexOf gives -1 and the whole key is kept.
                int position = string.lastIndexOf("/");
                String file = string.substring(position + 1);

                AmazonFileInfo info = new AmazonFileInfo(string);
                info.setFileName(file);
                amazonFileInfoList.add(info);
            }
        }

        return amazonFileInfoList;
    }
}
