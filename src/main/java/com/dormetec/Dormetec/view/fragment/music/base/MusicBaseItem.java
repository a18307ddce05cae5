package com.dormetec.Dormetec.view.fragment.music.base;

/**
 * One row of a music list: a device (SD card) track has an id and a title, a phone track a name
 * and a path.
 */
public class MusicBaseItem {
    public int id;
    public String title;
    public String name;
    public String path;
}
