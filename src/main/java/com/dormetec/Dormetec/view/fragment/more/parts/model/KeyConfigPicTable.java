package com.dormetec.Dormetec.view.fragment.more.parts.model;

import android.database.Cursor;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

/**
 * The table of default key pictures in the bundled key_config_pic.db: one row per picture, its
 * data column holding the picture's bytes as PixelBean.pixelToBytes writes them.
 */
public class KeyConfigPicTable {
    public static final String tableName = "key_config_pic";

    public static PixelBean readPixelBean(Cursor cursor) {
        return PixelBean.initWithCloudData(cursor.getBlob(cursor.getColumnIndexOrThrow("data")));
    }
}
