/*
 * Binds a sectioned list of Bluetooth devices. Header rows show the section title, and device rows
 * show a display name and a connect state. A row counts as connected when its address equals the
 * address DeviceManager reports. It is then tinted red-light with a completed label, while other
 * rows are white with a tap-to-connect label.
 */
package com.dormetec.Dormetec.view.fragment.more.device.view;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.view.fragment.more.device.model.ViewBlueDevice;

import java.util.List;

public class MoreBluetoothListAdapter extends BaseSectionQuickAdapter<ViewBlueDevice, BaseViewHolder> {


    public MoreBluetoothListAdapter(int layoutResId, int sectionHeadResId, List<ViewBlueDevice> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewBlueDevice item) {
        Context context = GlobalApplication.getInstance();
        // Rows with no device object are skipped and keep whatever the recycled view last showed.
        if (item.t == null) {
            return;
        }
        LogUtils.logDebug("DeviceManagerListAdapter", "convert " + item.header + " " + item.t.getName());
        // An empty name leaves the row's previous text. Otherwise only the first occurrence of
        // "audio" in the name is shown as "light".
        String name = DeviceManager.getInstance().getDeviceName(item.t);
        if (!TextUtils.isEmpty(name)) {
            helper.setText(R.id.device_name, name.replaceFirst("audio", "light"));
        }
        String connectAddress =DeviceManager.getInstance().getDeviceAddress();
        // equals is called on the returned address directly, so getDeviceAddress must return a
        // non-null string here.
        if (connectAddress.equals(item.t.getAddress())) {
            helper.setText(R.id.device_btn, ResourceUtils.getStringRes(R.string.connect_complete));
            helper.setTextColor(R.id.device_btn, context.getResources().getColor(R.color.bg_red_light));
            helper.setTextColor(R.id.device_name, context.getResources().getColor(R.color.bg_red_light));

        } else {
            helper.setText(R.id.device_btn, ResourceUtils.getStringRes(R.string.str_click_to_connect));
            helper.setTextColor(R.id.device_btn, context.getResources().getColor(R.color.c_white));
            helper.setTextColor(R.id.device_name, context.getResources().getColor(R.color.c_white));

        }

    }

    @Override
    protected void convertHead(BaseViewHolder helper, ViewBlueDevice item) {
        LogUtils.logDebug("DeviceManagerListAdapter", "convertHead " + item.header);
        helper.setText(R.id.item_more_bluetooth_list_header, item.header);
    }
}
