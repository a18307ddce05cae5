/*
 * Plain record of one song's id, display title and duration.
 */
package com.dormetec.Dormetec.view.fragment.music.base;

public class SongInfo {
    public int songId;
    public String title = "";
    public long duration;
}
