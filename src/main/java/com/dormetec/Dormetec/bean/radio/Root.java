package com.dormetec.Dormetec.bean.radio;

/** Reply of the ShoutCast secondary-genre request; the same shape as the genre list reply. */
public class Root extends GenreResponseRoot {
}
