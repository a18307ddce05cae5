/*
 * Holds one set of DBFlow-persisted filter settings: show mode, sort, size and an import flag.
 * CloudFilterDB_Table maps each field to a column and writes the generated key back into _id after
 * an insert.
 */
package com.dormetec.Dormetec.bean.cloud;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CloudFilterDB extends BaseModel {

    private int _id;
    private int showMode;
    /**
     * 1 and 127 are only the defaults of a newly built object; loading a row sets both from the
     * cursor.
     */
    private int sort=1;
    private int size=127;
    private boolean isImport;


    public int getShowMode() {
        return showMode;
    }


    public int getSize() {
        return size;
    }

    public int getSort() {
        return sort;
    }

    public int get_id() {
        return _id;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * isImport is not part of the text.
     */
    @Override
    public String toString() {
        return "CloudFilterDB{" +
                "_id=" + _id +
                ", showMode=" + showMode +
                ", sort=" + sort +
                ", size=" + size +
                '}';
    }
}
