package com.dormetec.Dormetec.bluetooth.update;

import java.util.List;

/**
 * The hot-update files the server lists for one vendor id.
 */
public class HotVendorGroup {
    private int vendorId;
    private List fileList;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public List getFileList() {
        return fileList;
    }

    public void setFileList(List fileList) {
        this.fileList = fileList;
    }
}
