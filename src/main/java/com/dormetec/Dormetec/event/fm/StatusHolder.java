package com.dormetec.Dormetec.fm2;

public class StatusHolder {
    /**
     * Defaults to false; FmManager.postPlayState never sets it.
     */
    public boolean status;
}
