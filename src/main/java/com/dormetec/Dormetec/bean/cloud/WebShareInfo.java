/*
 * Holds a web share: url, title, description, and an image as a Bitmap and as a File.
 */
package com.dormetec.Dormetec.bean.cloud;

import android.graphics.Bitmap;

import java.io.File;

public class WebShareInfo {
    @SuppressWarnings("all")
    public String url;
    public String title;
    public String description;
    public Bitmap bitmap;
    public File bitmapFile;
}
