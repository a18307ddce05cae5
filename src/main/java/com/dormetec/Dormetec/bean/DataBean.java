/*
 * Wraps a single Genrelists value, the plural type, with a getter and a setter.
 */
package com.dormetec.Dormetec.bean;

public class DataBean {
    private Genrelists genrelist;
    public Genrelists getGenrelist() {
        return genrelist;
    }
    public void setGenrelist(Genrelists genrelist) {
        this.genrelist = genrelist;
    }
}
