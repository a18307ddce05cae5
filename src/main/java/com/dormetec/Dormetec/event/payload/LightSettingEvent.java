/*
 * Carries light-setting changes as groups, each pairing a boolean that marks the group as changed
 * with an index, plus an on/off state for the switch and flag groups. The constructor sets
 * nothing, so every flag starts false and every index 0. A reader should check a group's flag
 * before trusting its index.
 */
package com.dormetec.Dormetec.event.payload;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LightSettingEvent {
    /**
     * Radio, switch and page are read through getters, while effect, flag and selected are written
     * through setters. Every field is public, so either side may also use any group directly.
     */
    public boolean radioUpdate;
    public int radioIndex;
    public boolean switchUpdate;
    public int switchIndex;
    public boolean switchOn;
    public boolean pageUpdate;
    public int pageIndex;
    public boolean effectChanged;
    public int effectIndex;
    public boolean flagChanged;
    public boolean flag;
    public int flagIndex;
    public boolean selectedChanged;
    public int selectedIndex;

    public LightSettingEvent() {
    }

    public boolean isRadioUpdate() {
        return radioUpdate;
    }

    public int getRadioIndex() {
        return radioIndex;
    }

    public boolean isSwitchUpdate() {
        return switchUpdate;
    }

    public int getSwitchIndex() {
        return switchIndex;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isPageUpdate() {
        return pageUpdate;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setEffectChanged(boolean effectChanged) {
        this.effectChanged = effectChanged;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    public void setFlagChanged(boolean flagChanged) {
        this.flagChanged = flagChanged;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setFlagIndex(int flagIndex) {
        this.flagIndex = flagIndex;
    }

    public void setSelectedChanged(boolean selectedChanged) {
        this.selectedChanged = selectedChanged;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
