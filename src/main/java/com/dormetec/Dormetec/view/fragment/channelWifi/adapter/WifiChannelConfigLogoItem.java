/*
 * Holds one logo picker entry: a label, plus a logo id and file id that are set only for the logo
 * entry WifiChannelConfigAdapter builds.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

public class WifiChannelConfigLogoItem {
    private String label;

    public WifiChannelConfigLogoItem(String label) {
        this.label = label;
    }

    private int logoId;

    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public String getLabel() {
        return label;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
