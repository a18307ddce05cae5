/*
 * Carries a list of font strings as a response, plus FontInfo, a nested holder that
 * ClockFontResponse entries refer to.
 */
package com.dormetec.Dormetec.http.response.clockEdit;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ClockGetFontInfoResponse extends BaseResponseJson {

    private List<String> FontList;

    public List<String> getFontList() {
        return FontList;
    }

    public void setFontList(List<String> FontList) {
        this.FontList = FontList;
    }

    /**
     * All fields are public with no accessors; the ints default to 0 and fileId to null until
     * assigned.
     */
    public static class FontInfo {
        public String fileId;
        public int width;
        public int height;
        public int type;
        public int id;

    }
}
