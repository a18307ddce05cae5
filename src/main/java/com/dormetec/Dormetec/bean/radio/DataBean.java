/*
 * Holds a single Genrelists object, which in turn carries the List of Genres entries.
 */
package com.dormetec.Dormetec.bean.radio;

public class DataBean {
    private Genrelists genrelist;

    public Genrelists getGenrelist() {
        return genrelist;
    }

    public void setGenrelist(Genrelists genrelist) {
        this.genrelist = genrelist;
    }

}
