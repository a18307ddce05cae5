/*
 * Carries a part's update to EventBus subscribers: a switch state, picture bytes and a
 * from-gallery flag, plus either a part index or a selected-position flag, whichever the chosen
 * constructor sets.
 */
package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PartsUpdateEvent {
    public boolean switchOn;
    public int partIndex;
    public byte[] picData;
    public boolean fromGallery;
    public boolean selectedPosition;

    /**
     * Leaves selectedPosition false.
     */
    public PartsUpdateEvent(boolean switchOn, int partIndex, byte[] picData, boolean fromGallery) {
        this.switchOn = switchOn;
        this.partIndex = partIndex;
        this.picData = picData;
        this.fromGallery = fromGallery;
    }

    /**
     * Leaves partIndex at 0, so getPartIndex returns 0 for events built here.
     */
    public PartsUpdateEvent(boolean switchOn, boolean selectedPosition, byte[] picData, boolean fromGallery) {
        this.switchOn = switchOn;
        this.selectedPosition = selectedPosition;
        this.picData = picData;
        this.fromGallery = fromGallery;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public byte[] getPicData() {
        return picData;
    }

    public boolean isFromGallery() {
        return fromGallery;
    }
}
