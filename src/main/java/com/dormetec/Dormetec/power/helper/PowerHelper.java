/*
 * Connects power entries to the device and to local storage. Entries go to the device one at a
 * time as a set command over the SPP service, and a query command asks the device for its state.
 * For storage, a list of entries is folded into PowerInfo's parallel arrays and kept as JSON in a
 * PowerBean row keyed by the current device's Bluetooth address.
 */
package com.dormetec.Dormetec.power.helper;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.PowerInfo;
import com.dormetec.Dormetec.bean.power.PowerBean;
import com.dormetec.Dormetec.bean.power.PowerBean_Table;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.power.bean.PowerItem;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PowerHelper {
    public static void sendPowerItem(PowerItem item) {
        // The write is asynchronous; no result or connection check is made here.
        SppService.getInstance().writeAsync(CmdManager.getPowerSetCmd(item));
    }

    /**
     * Copies as many items as the PowerInfo arrays hold, or fewer if items is shorter, leaving
     * the remaining slots at their defaults; any extra items are dropped.
     */
    public static PowerInfo toPowerInfo(List<PowerItem> items) {
        PowerInfo info = new PowerInfo();
        // The status array's length bounds all six arrays.
        for (int i = 0; i < info.status.length && i < items.size(); i++) {
            info.hour[i] = items.get(i).getHour();
            info.minuter[i] = items.get(i).getMinute();
            info.week[i] = items.get(i).getWeek();
            info.color[i] = items.get(i).getColor();
            info.mode[i] = items.get(i).getMode();
            info.status[i] = items.get(i).isEnabled();
        }
        return info;
    }

    public static void syncPowerState() {
        // When not connected, the query is skipped without notice.
        if (GlobalApplication.getInstance().isBluetoothConnected()) {
            SppService.getInstance().writeAsync(CmdManager.getPowerQueryCmd());
        }
    }

    public static void savePowerInfo(PowerInfo info) {
        // An existing row for the address is updated in place; otherwise a new row is inserted.
        PowerBean save = SQLite.select().from(PowerBean.class).where(PowerBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getCurrentDevice().getAddress())).querySingle();
        if (save != null) {
            save.setItemJson(JSON.toJSONString(info));
            if (DeviceManager.getInstance().getCurrentDevice() != null) {
                save.setBluetooth_address(DeviceManager.getInstance().getCurrentDevice().getAddress());
            }
            save.update();
        } else {
            PowerBean bean = new PowerBean();
            bean.setItemJson(JSON.toJSONString(info));
            if (DeviceManager.getInstance().getCurrentDevice() != null) {
                bean.setBluetooth_address(DeviceManager.getInstance().getCurrentDevice().getAddress());
            }
            bean.save();
        }
    }

    public static void saveItemsAsync(final List<PowerItem> items) {
        // With no current device nothing is scheduled.
        if (DeviceManager.getInstance().getCurrentDevice() == null) return;
        // replace the stored power settings off the main thread
        Observable.just(true).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Only the current device's row is replaced. The device is read when this runs,
                // not when it was scheduled.
                SQLite.delete().from(PowerBean.class)
                        .where(PowerBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getCurrentDevice().getAddress())).execute();
                // Deleting first and then inserting leaves one fresh row for the address, holding
                // the JSON of toPowerInfo(items).
                PowerBean bean = new PowerBean();
                bean.setBluetooth_address(DeviceManager.getInstance().getCurrentDevice().getAddress());
                bean.setItemJson(JSON.toJSONString(toPowerInfo(items)));
                bean.save();
            }
        });
    }
}
