/*
 * Plain data holder for one hot-update file; HotFileCache.loadFile fills fileData directly only
 * once the downloaded file's SHA-1 equals sha1, so null data means it is either not yet loaded or
 * failed that check.
 */
package com.dormetec.Dormetec.bluetooth.update;

/**
 * One hot-update file of a vendor: its server id, version and SHA-1, and once loaded its bytes.
 */
public class HotFileItem {
    private String fileId;
    private int version;
    private String sha1;
    private int vendorId;
    public byte[] fileData;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Returns 0 while fileData is null, so a size of 0 cannot tell an unloaded item from an empty
     * file.
     */
    public long getFileSize() {
        return fileData == null ? 0 : fileData.length;
    }

    public byte[] getFileData() {
        return fileData;
    }
}
