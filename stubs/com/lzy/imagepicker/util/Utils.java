// Stand-in for lzy imagepicker's file helpers: the Uri of a local image file.
package com.lzy.imagepicker.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class Utils {

    public static Uri getImageUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
