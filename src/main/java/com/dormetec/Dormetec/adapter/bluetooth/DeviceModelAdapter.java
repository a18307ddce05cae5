/*
 * Shows a row of device-model icons and lets the user pick which DeviceTypeEnum the app treats as
 * its device type. Icons and models sit in index-aligned arrays, and the constructor picks the
 * primary or secondary pair; as shown, both pairs hold the same twelve entries in the same order.
 * Binding marks the icon whose model equals DeviceTypeEnum.getDeviceType() as selected and tags
 * each icon with its position, which selectModel reads back. selectModel stores the new type
 * through DeviceTypeEnum and redraws every row.
 */
package com.dormetec.Dormetec.adapter.bluetooth;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum;
import com.dormetec.Dormetec.R;

public class DeviceModelAdapter extends RecyclerView.Adapter<DeviceModelAdapter.ModelViewHolder> {
    public final String className = DeviceModelAdapter.class.getName();
    /**
     * Entry i is the icon for currentModels[i], so the two current arrays must keep the same
     * length and order.
     */
    private int[] currentIcons;
    private DeviceTypeEnum[] currentModels;
    /**
     * Index i here pairs with primaryModels[i]; for example, index 0 pairs picture_frame2 with
     * DITOO and index 2 pairs led_matrix2 with Tivoo.
     */
    private int[] primaryIcons = {R.drawable.picture_frame2, R.drawable.tiles2, R.drawable.led_matrix2, R.drawable.iced_tea2, R.drawable.bookend2, R.drawable.speaker2, R.drawable.max_lamp2, R.drawable.bottle_wine2, R.drawable.trophy2, R.drawable.planet2_enable, R.drawable.pixel_bag_blue, R.drawable.dice2};
    private int[] secondaryIcons = {R.drawable.picture_frame2, R.drawable.tiles2, R.drawable.led_matrix2, R.drawable.iced_tea2, R.drawable.bookend2, R.drawable.speaker2, R.drawable.max_lamp2, R.drawable.bottle_wine2, R.drawable.trophy2, R.drawable.planet2_enable, R.drawable.pixel_bag_blue, R.drawable.dice2};
    private DeviceTypeEnum[] primaryModels = {DeviceTypeEnum.DITOO, DeviceTypeEnum.TIMOO, DeviceTypeEnum.Tivoo, DeviceTypeEnum.Pixoo, DeviceTypeEnum.TIMEBOX_MIN, DeviceTypeEnum.TIMEBOX_NORMAL, DeviceTypeEnum.TimeboxEvo, DeviceTypeEnum.TivooMax, DeviceTypeEnum.Pixel_Factory, DeviceTypeEnum.Planet9, DeviceTypeEnum.PixelBag, DeviceTypeEnum.PIXOO_MAX};
    private View.OnClickListener selectListener;
    private DeviceTypeEnum[] secondaryModels = {DeviceTypeEnum.DITOO, DeviceTypeEnum.TIMOO, DeviceTypeEnum.Tivoo, DeviceTypeEnum.Pixoo, DeviceTypeEnum.TIMEBOX_MIN, DeviceTypeEnum.TIMEBOX_NORMAL, DeviceTypeEnum.TimeboxEvo, DeviceTypeEnum.TivooMax, DeviceTypeEnum.Pixel_Factory, DeviceTypeEnum.Planet9, DeviceTypeEnum.PixelBag, DeviceTypeEnum.PIXOO_MAX};
    private View.OnClickListener wifiListener;

    public DeviceModelAdapter(View.OnClickListener selectListener, View.OnClickListener wifiListener, boolean isFirst) {
        this.selectListener = selectListener;
        this.wifiListener = wifiListener;
        // The pair chosen here stays for the adapter's lifetime, since nothing else assigns these
        // two fields.
        if (isFirst) {
            this.currentIcons = this.primaryIcons;
            this.currentModels = this.primaryModels;
            return;
        }
        this.currentIcons = this.secondaryIcons;
        this.currentModels = this.secondaryModels;
    }

    public void selectModel(View view) {
        // The view must be an icon bound by this adapter, whose tag holds its Integer position.
        int position = (Integer) view.getTag();
        DeviceTypeEnum.setDeviceMode(this.currentModels[position]);
        // Redraws all rows so that the old icon loses its selected state and the new one gains it.
        notifyDataSetChanged();
    }

    public void onBindViewHolder(ModelViewHolder viewHolder, final int position) {
        viewHolder.icon.setImageResource(this.currentIcons[position]);
        // This position tag is what selectModel reads when the icon is tapped.
        viewHolder.icon.setTag(position);
        // Selection is set on every bind because a recycled icon may still be selected from its
        // previous row.
        if (DeviceTypeEnum.getDeviceType() == this.currentModels[position]) {
            viewHolder.icon.setSelected(true);
        } else {
            viewHolder.icon.setSelected(false);
            viewHolder.icon.setOnClickListener(this.selectListener);
        }
        // This listener replaces any set above. Pixoo64Wifi is selected and then handed to
        // wifiListener. Other models go to selectListener only when they are not already the
        // current model, so tapping the current model does nothing.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (DeviceModelAdapter.this.currentModels[position] == DeviceTypeEnum.Pixoo64Wifi) {
                    DeviceModelAdapter.this.selectModel(view);
                    DeviceModelAdapter.this.wifiListener.onClick(view);
                } else if (DeviceTypeEnum.getDeviceType() != DeviceModelAdapter.this.currentModels[position]) {
                    DeviceModelAdapter.this.selectListener.onClick(view);
                }
            }
        });
    }

    public int getItemCount() {
        // The count comes from the icon array, which matches the model array's length: twelve in
        // both pairs.
        return this.currentIcons.length;
    }

    /**
     * Returns the index of the first model equal to the current device type, or 0 when none
     * matches, so a type missing from the list reports the first icon. With TIMOO current, this
     * returns 1.
     */
    public int getSelectPosition() {
        for (int i = 0; i < this.currentModels.length; i++) {
            if (DeviceTypeEnum.getDeviceType() == this.currentModels[i]) {
                return i;
            }
        }
        return 0;
    }

    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_device_model, parent, false);
        return new ModelViewHolder(view);
    }

    class ModelViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public ModelViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
