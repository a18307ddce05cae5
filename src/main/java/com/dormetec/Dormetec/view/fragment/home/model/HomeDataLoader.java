package com.dormetec.Dormetec.view.fragment.home.model;

import com.dormetec.Dormetec.bean.device.NotifPicBean;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/** The notification pictures of the device, kept in the database and in memory once loaded. */
public class HomeDataLoader {
    private static List<NotifPicBean> data;

    public static List<NotifPicBean> load() {
        if (data == null) {
            data = SQLite.select().from(NotifPicBean.class).queryList();
        }
        return data;
    }

    public static void saveData(List<NotifPicBean> list) {
        data = list;
        for (NotifPicBean bean : list) {
            if (bean != null) {
                bean.save();
            }
        }
    }

    public static void clearData() {
        data = null;
    }
}
