/*
 * xUtils database entity for the AlarmSaveImg table. Its annotations map each private field to a
 * column of the same name, with data and name as text and interval, index and number as integers.
 */
package com.dormetec.Dormetec.bean.alarm;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table( name = "AlarmSaveImg" )
public class AlarmSaveImgBean {

    /**
     * isId with autoGen makes _id the key the database generates, so new rows are saved with the
     * database choosing the key.
     */
    @Column( name = "_id", isId = true, autoGen = true )
    private int _id;

    @Column( name = "data" )
    private String data;

    @Column( name = "name" )
    private String name;

    @Column( name = "interval" )
    private int interval;

    @Column( name = "index" )
    private int index;
    @Column( name = "number" )
    private int number;



    public String getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public int getInterval() {
        return interval;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int get_id() {
        return _id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
