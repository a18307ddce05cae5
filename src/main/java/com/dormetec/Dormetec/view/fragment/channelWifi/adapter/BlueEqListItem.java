package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

/**
 * One tile of the Bluetooth EQ list: a bundled image or a custom work's pixel data, the add tile,
 * whether it is a custom (checked) entry and whether it is the selected one. Stored per device as
 * JSON, so it keeps a no-argument constructor and setters.
 */
public class BlueEqListItem {
    private byte[] pixelData;
    private int imageResId;
    private boolean addItem;
    private boolean checked;
    private boolean selected;

    public BlueEqListItem() {
    }

    public BlueEqListItem(byte[] pixelData, int imageResId, boolean addItem, boolean checked) {
        this.pixelData = pixelData;
        this.imageResId = imageResId;
        this.addItem = addItem;
        this.checked = checked;
    }

    public byte[] getPixelData() {
        return pixelData;
    }

    public void setPixelData(byte[] pixelData) {
        this.pixelData = pixelData;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public boolean isAddItem() {
        return addItem;
    }

    public void setAddItem(boolean addItem) {
        this.addItem = addItem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
