package com.dormetec.Dormetec.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName keys contain hyphens, which Java field names cannot hold. That is why basem3u and
 * basexspf differ from them.
 */
public class TuneinBean {
    private String base;
    @SerializedName("base-m3u")
    private String basem3u;
    @SerializedName("base-xspf")
    private String basexspf;

    public String getBase() {
        return this.base;
    }

    public String getBasem3u() {
        return this.basem3u;
    }

    public String getBasexspf() {
        return this.basexspf;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setBasem3u(String basem3u) {
        this.basem3u = basem3u;
    }

    public void setBasexspf(String basexspf) {
        this.basexspf = basexspf;
    }
}
