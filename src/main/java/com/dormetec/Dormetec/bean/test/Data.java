/*
 * Wraps a single Genrelist reference from the radio package; its accessors only read and replace
 * it.
 */
package com.dormetec.Dormetec.bean.test;

import com.dormetec.Dormetec.bean.radio.Genrelist;

public class Data {

    private Genrelist genrelist;

    public Genrelist getGenrelist() {
        return genrelist;
    }

    public void setGenrelist(Genrelist genrelist) {
        this.genrelist = genrelist;
    }

}
