/*
 * Drives the RecyclerView of the account's network devices. setDevices puts a blank placeholder in
 * front of the given list, so row 0 is the add-device/Bluetooth header and real devices start at
 * row 1. The constructor copies the list as given, without that placeholder. Rows are typed 2 for
 * the header, 1 for the current device and 0 for the others, and each type inflates its own
 * layout. Taps go back through IDeviceList, with device positions shifted down by one to match the
 * caller's list, which has no header.
 */
package com.dormetec.Dormetec.view.fragment.more.device.view;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.device.DeviceGetListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.AccountManager;

public class WifiDeviceListAdapter extends RecyclerView.Adapter<WifiDeviceListAdapter.ViewHolder> {

    private String tag = this.getClass().getSimpleName()  ;

    /**
     * Callbacks to the hosting screen. onDeviceRemove is reached through onDeleteClick and gets an
     * index that already has the header removed.
     */
    public interface IDeviceList {
        void onCurrentDeviceClick();
        void onDeviceRemove(int position);
        void onAddDevice();
        void onPrimaryAction();
    }

    /**
     * The backing list. Once setDevices has run, index 0 holds the placeholder bean.
     */
    private List<DeviceGetListResponse.DeviceListBean> devices = new ArrayList<>();
    private FragmentActivity activity;
    private IDeviceList listener;

    /**
     * The activity must be a FragmentActivity, or the cast throws ClassCastException. A null or
     * empty list leaves the backing list empty.
     */
    public WifiDeviceListAdapter(List<DeviceGetListResponse.DeviceListBean> list, Activity activity, IDeviceList listener) {
        this.activity = (FragmentActivity) activity;
        this.listener = listener;
        if (list != null && list.size() != 0) {
            devices.clear();
            devices.addAll(list);
        }
    }

    /**
     * A device is online when it reports a non-empty public IP. Failing that, only the current
     * device can be online, and only while the account reports the network device as connected.
     * Example: a blank IP, an id equal to the current id and the connected flag true give online.
     */
    private boolean isOnline(DeviceGetListResponse.DeviceListBean bean) {
        if (!TextUtils.isEmpty(bean.getDevicePublicIP())) {
            return true;
        }
        return AccountManager.getInstance().getCurrentDeviceId().equals(bean.getDeviceId()) && AccountManager.getInstance().isWifiDeviceConnected();
    }

    /**
     * Compares the row's device id with the account's current device id. Row 0 never gets here
     * from getItemViewType, because position 0 returns 2 first.
     */
    private boolean isCurrentDevice(int position) {
        return AccountManager.getInstance().getCurrentDeviceId().equals(devices.get(position).getDeviceId());
    }

    @Override
    public int getItemCount() {
        if (devices == null) {
            return 0;
        }
        return devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever data sits there, which is why setDevices inserts a
        // blank bean.
        if(position == 0){
            return 2;
        }
        if (isCurrentDevice(position))
            return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The type is recomputed from the position, so it matches the layout onCreateViewHolder
        // chose for this row.
        final int itemType = getItemViewType(position);
        // The header row binds only its two click targets. The blank bean at index 0 is never
        // read.
        if (itemType == 2) {
            View addDeviceLayout= holder.itemView.findViewById(R.id.fragment_more_wifi_device_item_first_add);
            addDeviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddDevice();
                }
            });
            View blueLayout=holder.itemView.findViewById(R.id.fragment_more_wifi_device_item_first_bluetooth);
            blueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPrimaryAction();
                }
            });
            addDeviceLayout.setVisibility(View.VISIBLE);
            blueLayout.setVisibility(View.VISIBLE);


        }
        else {
                // Rows 1 and up are real devices, and their name is shown as received.
                DeviceGetListResponse.DeviceListBean bean = devices.get(position);
                holder.nameText.setText(bean.getDeviceName());

                // Device types without a case keep whatever icon the recycled view or layout
                // already shows.
                DeviceFunction.DeviceTypeEnum deviceTypeEnum = AccountManager.getInstance().getDeviceTypeEnum(bean.getDeviceType());
                switch (deviceTypeEnum) {
                    case PhotoFrameWifi: {
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_product_photoframe));
                        break;
                    }
                    case PhotoFrameWifiPure: {
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_product_alloy));
                        break;
                    }
                    case PhotoTimesVibe: {
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_product_timesvibe));
                        break;
                    }
                    // Several type variants fall through to one case and share one image.
                    case Lcd5Wifi:
                    case Lcd5Wifi_5G: {
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_product_5block));
                        break;
                    }
                    case AstroToo: {
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_product_astrotoo_128));
                        break;
                    }
                    case Pixoo16Wifi: {
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_product_pixel16));
                        break;
                    }
                    case Pixoo64Wifi_2:
                    case Pixoo64Wifi:
                    case Pixoo64Wifi_5G: {
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_product_pixel64));
                        break;
                    }
                    default:
                        break;
                }

                if (isOnline(bean)) {
                    holder.statusText.setText(ResourceUtils.getStringRes(R.string.str_device_config_online));
                    holder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_mine_icon_on));
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.c_text_e));
                } else {
                    holder.statusText.setText(ResourceUtils.getStringRes(R.string.str_device_config_offline));
                    holder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_mine_icon_off));
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.c_text_9));
                }
                // Tapping a non-current device's row or action makes it the current device. Tapping
                // the current device's row does nothing, and its action button fires
                // onCurrentDeviceClick.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The current id is read again at click time, so a row that became current
                        // after binding stops reacting to row taps.
                        if (!AccountManager.getInstance().getCurrentDeviceId().equals(devices.get(position).getDeviceId())) {
                            onDeleteClick(position);
                        }
                    }
                });
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AccountManager.getInstance().getCurrentDeviceId().equals(devices.get(position).getDeviceId())) {
                            onDeleteClick(position);
                        } else {
                            listener.onCurrentDeviceClick();
                        }
                    }
                });
            }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // All three layouts share one ViewHolder class. For the header, onBindViewHolder looks up
        // views on itemView and does not use the holder's fields.
        if(viewType==2){
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.fragment_more_wifi_device_item_first, parent, false);
            return new ViewHolder(view);
        }else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.fragment_more_wifi_device_item_current, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.fragment_more_wifi_device_item, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Looks up each child view once when the holder is created. This is done the same way for all
     * three row layouts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        View container;
        TextView nameText;
        TextView statusText;
        ImageView statusIcon;
        View actionView;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.fragment_more_wifi_device_item_icon);
            container = itemView.findViewById(R.id.fragment_more_wifi_device_item_container);
            nameText = (TextView) itemView.findViewById(R.id.fragment_more_wifi_device_item_name);
            statusText = (TextView) itemView.findViewById(R.id.fragment_more_wifi_device_item_status_text);
            statusIcon = (ImageView) itemView.findViewById(R.id.fragment_more_wifi_device_item_status_image);
            actionView = itemView.findViewById(R.id.fragment_more_wifi_device_item_action);
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the rows become one blank bean
     * plus the given devices. For example, three devices give an itemCount of 4, with devices at
     * rows 1 to 3. Then the whole list redraws.
     */
    public void setDevices(List<DeviceGetListResponse.DeviceListBean> list) {
        if(list!=null){
            devices.clear();
            // list1 is built first so the placeholder comes ahead of the new devices.
            List<DeviceGetListResponse.DeviceListBean> list1= new ArrayList<>();
            DeviceGetListResponse.DeviceListBean bean= new DeviceGetListResponse.DeviceListBean();
            list1.add(bean);
            list1.addAll(list);
            devices.addAll(list1);
            notifyDataSetChanged();
        }
    }

    // The first row is the add-device header, so list positions are shifted by one.
    private void onDeleteClick(int position) {
       // Example: tapping the device in row 3 reports index 2, its place in the list passed to
       // setDevices.
       listener.onDeviceRemove(position-1);


    }


}
