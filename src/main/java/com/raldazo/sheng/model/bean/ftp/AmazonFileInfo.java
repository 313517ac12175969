package com.raldazo.sheng.model.bean.ftp;

/**
 * One firmware file listed in the S3 bucket: the full object key and the file name after the last
 * slash.
 */
public class AmazonFileInfo {

    private String key;
    private String fileName;

    public AmazonFileInfo(String key) {
        this.key = key;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
