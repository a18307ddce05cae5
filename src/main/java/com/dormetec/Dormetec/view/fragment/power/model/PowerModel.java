/*
 * Sends timed power on/off commands and queries to the connected device over Bluetooth, and keeps
 * that device's schedule in one local database row keyed by its Bluetooth address. The row stores
 * a JSON form of a PowerInfo with one array per field. savePowerInfo inserts or updates that row
 * on the calling thread and then posts a PowerRefreshEvent. savePowerList converts a list with
 * toPowerInfo and replaces the row on an io thread. Both read the device address from
 * DeviceManager when they run.
 */
package com.dormetec.Dormetec.view.fragment.power.model;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.PowerInfo;
import com.dormetec.Dormetec.bean.power.PowerBean;
import com.dormetec.Dormetec.bean.power.PowerBean_Table;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.power.info.PowerSetInfo;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.dormetec.Dormetec.event.PowerRefreshEvent;

import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public class PowerModel {
    public static void sendPowerSettings(PowerSetInfo powerSetInfo) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.powerSetCmd(powerSetInfo));
    }

    /**
     * Copies one entry per slot, and the loop count comes from the slot arrays. Slots that a
     * shorter list leaves out keep their defaults; any extra entries are ignored.
     */
    public static PowerInfo toPowerInfo(List<PowerSetInfo> list) {
        PowerInfo powerInfo = new PowerInfo();
        for (int i = 0; i < powerInfo.status.length && i < list.size(); i++) {
            powerInfo.hour[i] = list.get(i).getHour();
            powerInfo.minuter[i] = list.get(i).getMinute();
            powerInfo.week[i] = list.get(i).getWeek();
            powerInfo.color[i] = list.get(i).getColor();
            powerInfo.mode[i] = list.get(i).getMode();
            powerInfo.status[i] = list.get(i).getStatus();
        }
        return powerInfo;
    }

    /**
     * 查询定时开关机信息
     */
    public static void queryPower() {
        if (DeviceFunction.getInstance().isPowerSupported()) { // 支持定时queryPower命令
            BluetoothManager3.getInstance().sendCommand(CmdManager.powerQueryCmd());
        }
    }

    /**
     * 存储定时信息
     */
    public static void savePowerInfo(PowerInfo powerInfo) {
        // Looks up the current device's row; querySingle gives null when there is none, which
        // selects the insert branch.
        PowerBean powerBean = SQLite.select().from(PowerBean.class)
                .where(PowerBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).querySingle();
        if (powerBean == null) {
            powerBean = new PowerBean();
            powerBean.setItemJson(JSON.toJSONString(powerInfo));
            // With no current device the new row is saved without an address.
            if (DeviceManager.getInstance().getCurrentDevice() != null) {
                powerBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            }
            powerBean.save();
        } else {
            powerBean.setItemJson(JSON.toJSONString(powerInfo));
            if (DeviceManager.getInstance().getCurrentDevice() != null) {
                powerBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            }
            powerBean.update();
        }
        // Posted after both the insert and the update, so listeners reload either way.
        EventBusUtils.post(new PowerRefreshEvent());
    }

    /**
     * 存储蓝牙定时信息
     */
    public static void savePowerList(List<PowerSetInfo> powerSetInfoList) {
        // With no current device nothing is deleted or written.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        // observeOn(Schedulers.io()) runs the consumer on an io thread, so this method returns
        // before the write happens; no error consumer is given.
        Observable.just(true).observeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Delete-then-save replaces every row for this address with a single new one,
                // where savePowerInfo updates in place.
                SQLite.delete().from(PowerBean.class)
                        .where(PowerBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).execute();
                PowerBean powerBean = new PowerBean();
                powerBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
                // The list is read inside the callback, when this runs.
                powerBean.setItemJson(JSON.toJSONString(toPowerInfo(powerSetInfoList)));
                powerBean.save();
            }
        });
    }
}
