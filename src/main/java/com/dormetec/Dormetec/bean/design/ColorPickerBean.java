/*
 * Maps one colour int to a row of the xUtils table ColorPickerBean, whose _id column is the key
 * and is generated by the database on insert.
 */
package com.dormetec.Dormetec.bean.design;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ColorPickerBean")
public class ColorPickerBean {
    @Column(name = "_id",isId = true,autoGen = true)
    private int _id;
    @Column(name = "color")
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
