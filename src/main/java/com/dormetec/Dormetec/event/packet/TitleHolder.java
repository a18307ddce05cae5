package com.dormetec.Dormetec.packet;

public class TitleHolder {
    /**
     * No constructor sets it, so title starts as null.
     */
    public String title;
}
