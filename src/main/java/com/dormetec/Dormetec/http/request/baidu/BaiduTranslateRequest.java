/*
 * Plain mutable bean with three string fields, from, q and to, each read and written through a
 * matching getter and setter; nothing is defaulted or validated, so any field left unset stays
 * null.
 */
package com.dormetec.Dormetec.http.request.baidu;

public class BaiduTranslateRequest {

    private String from;
    private String q;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getQ() {
        return q;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
