/*
 * Wraps a single Genrelist value with a getter and a setter.
 */
package com.dormetec.Dormetec.bean;

public class Data {
    private Genrelist genrelist;
    public Genrelist getGenrelist() {
        return genrelist;
    }
    public void setGenrelist(Genrelist genrelist) {
        this.genrelist = genrelist;
    }

}
