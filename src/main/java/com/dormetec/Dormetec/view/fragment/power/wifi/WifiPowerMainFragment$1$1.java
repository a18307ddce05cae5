package com.dormetec.Dormetec.view.fragment.power.wifi;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.http.response.power.PowerOnListItem;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.power.wifi.model.WifiPowerModel;

class WifiPowerMainFragment$1$1 implements View.OnTouchListener {
    final WifiPowerMainFragment$1 outer;
    final PowerOnListItem item;
    final UISwitchButton switchButton;
    final BaseViewHolder holder;
    WifiPowerMainFragment$1$1(WifiPowerMainFragment$1 outer, PowerOnListItem item, UISwitchButton switchButton, BaseViewHolder holder) {
        this.outer = outer;
        this.item = item;
        this.switchButton = switchButton;
        this.holder = holder;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The new flag is the inverse of the switch's checked state as read at ACTION_DOWN.
            boolean check = !(switchButton.isChecked());
            item.setEnableFlag(check ? 1 : 0);

            // Writes the item back at the holder's current layout position.
            outer.fragment.adapter.setData(holder.getLayoutPosition(), item);
            WifiPowerModel.getInstance().setPowerOn(item);

        }
        // Returning false leaves the touch unconsumed, so the switch still processes it.
        return false;
    }

}
