/*
 * Holds one firmware file's metadata: the version (whose value divided by 1000 is matched against
 * the device model), checksum, update info bytes sent in the start command, size, sha1, name,
 * description, type, vendor id, local File, a validity flag and extra bytes. Every accessor stores
 * or returns the value as given, with no checks or conversion.
 */
package com.dormetec.Dormetec.bluetooth.update;

import java.io.File;
import java.util.Arrays;

public class UpdateFileBean {
    //固件的版本号
    private int version;
    //checksum
    private byte[] checkSum;
    //更新信息的二进制
    private byte[] updateInfoData;
    //固件的大小
    private long fileSize;

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setUpdateInfoData(byte[] updateInfoData) {
        this.updateInfoData = updateInfoData;
    }

    public byte[] getUpdateInfoData() {
        return updateInfoData;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(byte[] checkSum) {
        this.checkSum = checkSum;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, so large checksum or info arrays make long output;
        // versionName, description, file, fileType, valid and extra are left out.
        return "UpdateFileBean [version=" + version + ", fileSize=" + fileSize +
                ", checkSum=" + Arrays.toString(checkSum) + ", updateInfoData=" +
                Arrays.toString(updateInfoData) + ", sha1=" + sha1 + ", vendorId " + vendorId + "]";
    }

    //固件的sha1
    private String sha1;

    private String versionName;

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

public void setSha1(String sha1) {
    this.sha1 = sha1;
}

    private int fileType;

    public String getSha1() {
        return sha1;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Defaults to true; the update flow reports success to the server only when this is false.
     */
    private boolean valid = true;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    private int vendorId;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Public field with no accessor, read and written directly.
     */
    public byte[] extra;
}
