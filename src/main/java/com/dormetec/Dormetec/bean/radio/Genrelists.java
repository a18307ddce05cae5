/*
 * Holds the list of Genres entries; the field is named genre while its accessors are getGenres and
 * setGenres.
 */
package com.dormetec.Dormetec.bean.radio;

import java.util.List;

public class Genrelists {
    private List<Genres> genre;

    public List<Genres> getGenres() {
        return genre;
    }

    public void setGenres(List<Genres> genres) {
        this.genre = genres;
    }

}
