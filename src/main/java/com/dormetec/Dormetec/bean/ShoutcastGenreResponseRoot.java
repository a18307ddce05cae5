/*
 * Wraps a single ShoutcastGenreResponseBean under a field named response; the two accessors only
 * read and replace that reference.
 */
package com.dormetec.Dormetec.bean;

public class ShoutcastGenreResponseRoot {

    private ShoutcastGenreResponseBean response;

    public ShoutcastGenreResponseBean getResponse() {
        return response;
    }

    public void setResponse(ShoutcastGenreResponseBean response) {
        this.response = response;
    }

}
