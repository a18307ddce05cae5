/*
 * Extends the notice command with a Url string, held privately behind a getter and setter.
 */
package com.dormetec.Dormetec.http.response.notice;

public class OpenWebNoticeCmd extends NoticeCmdJson {

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
