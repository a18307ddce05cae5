/*
 * Bundles what a share handler receives: a content Uri, a Bitmap, an image File and the file type.
 */
package com.dormetec.Dormetec.bean.cloud;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dormetec.Dormetec.Constant;

import java.io.File;

@SuppressWarnings("all")
public class ShareInfo {
     public Uri uri;
    public Bitmap bitmap;
    public File image;
    public Constant.eFileExternalType type;
}
