/*
 * Adapter for a row of device pictures where each position pairs an image resource with a
 * DeviceTypeEnum value, and the item matching the current device type is drawn selected. The
 * constructor chooses the dark or light image set and a matching type list; each pair is
 * index-aligned, and the item count comes from the image array. Taps on an unselected image go to
 * the caller's clickListener. selectDeviceMode takes a tapped view, reads the position from its
 * tag, switches the global device mode and redraws the list.
 */
package com.dormetec.Dormetec.view.fragment.mainDevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum;

public class DeviceSettingPicAdapter extends RecyclerView.Adapter<DeviceSettingPicAdapter.ViewHolder> {
    public final String className = getClass().getName();
    private View.OnClickListener clickListener;
    /**
     * Chosen in the constructor; position i here must describe the same device as deviceTypes[i].
     */
    private int[] picResources;
    private int[] picResourcesDark = {R.drawable.flag_french_polynesia, R.drawable.flag_guatemala, R.drawable.flag_guinea, R.drawable.flag_gibraltar, R.drawable.flag_georgia, R.drawable.flag_guam, R.drawable.flag_gabon, R.drawable.flag_gambia, R.drawable.flag_germany, R.drawable.flag_greenland, R.drawable.flag_faroe_islands, R.drawable.flag_guinea_bissau, R.drawable.flag_ghana, R.drawable.flag_greece, R.drawable.flag_guernsey, R.drawable.flag_france};
    private DeviceTypeEnum[] deviceTypes;
    private DeviceTypeEnum[] deviceTypesAlt = {DeviceTypeEnum.DITOO, DeviceTypeEnum.TIMOO, DeviceTypeEnum.Tivoo, DeviceTypeEnum.Pixoo, DeviceTypeEnum.TIMEBOX_MIN, DeviceTypeEnum.TIMEBOX_NORMAL, DeviceTypeEnum.TimeboxEvo, DeviceTypeEnum.TivooMax, DeviceTypeEnum.Pixel_Factory, DeviceTypeEnum.Planet9, DeviceTypeEnum.PixelBag, DeviceTypeEnum.Pixoo_SlingBag, DeviceTypeEnum.PIXOO_MAX, DeviceTypeEnum.PIXOO_VJ, DeviceTypeEnum.TivooLit, DeviceTypeEnum.DitooPlus};
    private DeviceTypeEnum[] deviceTypesDefault = {DeviceTypeEnum.DITOO, DeviceTypeEnum.TIMOO, DeviceTypeEnum.Tivoo, DeviceTypeEnum.Pixoo, DeviceTypeEnum.TIMEBOX_MIN, DeviceTypeEnum.TIMEBOX_NORMAL, DeviceTypeEnum.TimeboxEvo, DeviceTypeEnum.TivooMax, DeviceTypeEnum.Pixel_Factory, DeviceTypeEnum.Planet9, DeviceTypeEnum.PixelBag, DeviceTypeEnum.Pixoo_SlingBag, DeviceTypeEnum.PIXOO_MAX, DeviceTypeEnum.PIXOO_VJ, DeviceTypeEnum.TivooLit, DeviceTypeEnum.DitooPlus};
    private int[] picResourcesLight = {R.drawable.flag_french_polynesia, R.drawable.flag_guatemala, R.drawable.flag_guinea, R.drawable.flag_gibraltar, R.drawable.flag_georgia, R.drawable.flag_guam, R.drawable.flag_gabon, R.drawable.flag_gambia, R.drawable.flag_germany, R.drawable.flag_greenland, R.drawable.flag_faroe_islands, R.drawable.flag_guinea_bissau, R.drawable.flag_ghana, R.drawable.flag_greece, R.drawable.flag_guernsey, R.drawable.flag_france};
    private View.OnClickListener secondaryClickListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
        }
    }

    public DeviceSettingPicAdapter(View.OnClickListener onClickListener, View.OnClickListener onClickListener2, boolean isDarkMode) {
        this.clickListener = onClickListener;
        this.secondaryClickListener = onClickListener2;
        if (isDarkMode) {
            this.picResources = this.picResourcesDark;
            this.deviceTypes = this.deviceTypesAlt;
            return;
        }
        this.picResources = this.picResourcesLight;
        this.deviceTypes = this.deviceTypesDefault;
    }

    public void selectDeviceMode(View view) {
        // The tag is the Integer position written in onBindViewHolder, so this works only for
        // views bound by this adapter; a view with no Integer tag throws.
        DeviceTypeEnum.setDeviceMode(this.deviceTypes[((Integer) view.getTag()).intValue()]);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The tag carries the bind position for selectDeviceMode, and the selected flag drives the
        // image's selected look.
        viewHolder.image.setImageResource(this.picResources[i]);
        viewHolder.image.setTag(Integer.valueOf(i));
        if (DeviceTypeEnum.getDeviceType() == this.deviceTypes[i]) {
            viewHolder.image.setSelected(true);
        } else {
            viewHolder.image.setSelected(false);
            viewHolder.image.setOnClickListener(this.clickListener);
        }
        // Every bound image ends up with this wrapper, which forwards to clickListener only when
        // the image's type differs from the current one, so tapping the selected device does
        // nothing.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DeviceTypeEnum.getDeviceType() != DeviceSettingPicAdapter.this.deviceTypes[i]) {
                    DeviceSettingPicAdapter.this.clickListener.onClick(view);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_setting_pic, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.picResources.length;
    }

    /**
     * Linear scan for the current device type; it returns 0 when none matches, which looks the
     * same as the first entry being selected.
     */
    public int getSelectPosition() {
        for (int i = 0; i < this.deviceTypes.length; i++) {
            if (DeviceTypeEnum.getDeviceType() == this.deviceTypes[i]) {
                return i;
            }
        }
        return 0;
    }
}
