// Stand-in for DBFlow 4.x's FlowCursor: a cursor with by-name getters that give a default for a missing or NULL column.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int present(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    /**
     * This stub has only the forms with a fixed default, while DBFlow's FlowCursor also takes a
     * caller's default and has index-based and boxed variants.
     */
    public int getIntOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? 0 : getInt(index);
    }

    public long getLongOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? 0L : getLong(index);
    }

    public double getDoubleOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? 0d : getDouble(index);
    }

    public String getStringOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? null : getString(index);
    }

    public byte[] getBlobOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? null : getBlob(index);
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
