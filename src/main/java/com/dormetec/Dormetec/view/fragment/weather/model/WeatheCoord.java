package com.dormetec.Dormetec.view.fragment.weather.model;

/** The place of a weather reply; nothing reads it. */
public class WeatheCoord {
}
