/*
 * Pairs a package version number with the list of firmware file beans it contains, both plain
 * fields behind accessors.
 */
package com.dormetec.Dormetec.bluetooth.update;

import java.util.List;

public class UpdatePackage {
    private int version;
    private List<UpdateFileBean> files;

    public List<UpdateFileBean> getFiles() {
        return files;
    }

    public void setFiles(List<UpdateFileBean> files) {
        this.files = files;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
