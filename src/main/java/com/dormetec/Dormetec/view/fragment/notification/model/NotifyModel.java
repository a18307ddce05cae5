package com.dormetec.Dormetec.view.fragment.notification.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.device.NotifyPicBean;
import com.dormetec.Dormetec.bean.device.NotifyPicBean_Table;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.notification.NotificationPrefs;
import com.dormetec.Dormetec.view.fragment.notification.view.INotificationsMainView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The notification icon list of the connected device: one row per forwarded app, in the device's
 * slot order (Constant.NOTIFICATION's command codes), so a row's position is its slot. Rows keep
 * their picture, colour and on/off state per device address; the on/off state is also what the
 * notification listener service reads (NotificationPrefs).
 */
public class NotifyModel {
    private static final NotifyModel INSTANCE = new NotifyModel();

    public static NotifyModel getInstance() {
        return INSTANCE;
    }

    /** Stored rows of the connected device, with a default row for each slot that has none. */
    public void loadList(final INotificationsMainView view) {
        Observable.fromCallable(this::readList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NotifyPicBean>>() {
                    @Override
                    public void accept(List<NotifyPicBean> list) {
                        view.onLoadData(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.onLoadData(new ArrayList<>());
                    }
                });
    }

    private List<NotifyPicBean> readList() {
        List<NotifyPicBean> stored = SQLite.select().from(NotifyPicBean.class)
                .where(NotifyPicBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                .queryList();
        List<NotifyPicBean> list = new ArrayList<>();
        for (Constant.NOTIFICATION notification : Constant.NOTIFICATION.values()) {
            if (notification == Constant.NOTIFICATION.NOTIFICATION_INVILD) {
                continue;
            }
            NotifyPicBean bean = null;
            for (NotifyPicBean row : stored) {
                if (row.getIndex() == notification.getCmd_code()) {
                    bean = row;
                }
            }
            if (bean == null) {
                bean = new NotifyPicBean();
                bean.setIndex(notification.getCmd_code());
                bean.setPacket_name(notification.getPacket_name());
                bean.setCheck(NotificationPrefs.isNotificationEnabled(notification));
            }
            // Name and icon are not stored; they follow from the app.
            bean.setName(appName(notification.getPacket_name()));
            bean.setImageID(R.drawable.icon_tools_notifications);
            list.add(bean);
        }
        return list;
    }

    private static String appName(String packageName) {
        PackageManager manager = GlobalApplication.getInstance().getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
            return manager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** Stores the rows for the connected device and tells the listener service which apps to forward. */
    public void saveList(List<NotifyPicBean> list) {
        if (list == null) {
            return;
        }
        String address = DeviceManager.getInstance().getDeviceAddress();
        for (NotifyPicBean bean : list) {
            bean.setBluetooth_address(address);
            bean.save();
            for (Constant.NOTIFICATION notification : Constant.NOTIFICATION.values()) {
                if (notification.getCmd_code() == bean.getIndex() && notification != Constant.NOTIFICATION.NOTIFICATION_INVILD) {
                    NotificationPrefs.setNotificationEnabled(notification, bean.isCheck());
                }
            }
        }
    }

    /** Drops the connected device's stored rows; emits true when done. */
    public Observable<Boolean> clearAll() {
        return Observable.fromCallable(() -> {
            SQLite.delete().from(NotifyPicBean.class)
                    .where(NotifyPicBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                    .execute();
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
