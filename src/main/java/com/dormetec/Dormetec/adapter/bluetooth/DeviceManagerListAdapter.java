/*
 * Lists the devices DeviceManager has found, leaving one out, and marks the device DeviceManager
 * holds as current as connected. The constructor leaves out devices whose display name equals the
 * given name, while refresh rebuilds the list leaving out the device with the given address.
 * Binding reads DeviceManager on every call, so names and status reflect its state when a row is
 * drawn. All row containers share one click listener, and each itemView is tagged with its device.
 */
package com.dormetec.Dormetec.adapter.bluetooth;

import android.bluetooth.BluetoothDevice;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerListAdapter extends RecyclerView.Adapter<DeviceManagerListAdapter.ManagerViewHolder> {

    private List<BluetoothDevice> devices = new ArrayList<>();
    private View.OnClickListener clickListener;

    /**
     * name must not be null. Filtering is by display name, so every found device sharing that name
     * is left out.
     */
    public DeviceManagerListAdapter(String name, View.OnClickListener clickListener) {
        for (BluetoothDevice bluetoothDevice : DeviceManager.getInstance().getFoundDevices()) {
            if (!name.equals(DeviceManager.getInstance().getDeviceName(bluetoothDevice))) {
                this.devices.add(bluetoothDevice);
            }
        }
        this.clickListener = clickListener;
    }

    /**
     * Builds a new list rather than clearing the old one, and excludes by address instead of by
     * name as the constructor does; address must not be null. The adapter is not notified here, so
     * the caller has to do that.
     */
    public void refresh(String address) {
        this.devices = new ArrayList<>();
        for (BluetoothDevice bluetoothDevice : DeviceManager.getInstance().getFoundDevices()) {
            if (!address.equals(bluetoothDevice.getAddress())) {
                this.devices.add(bluetoothDevice);
            }
        }
    }

    @Override
    public void onBindViewHolder(ManagerViewHolder viewHolder, int position) {
        viewHolder.itemView.setTag(this.devices.get(position));
        BluetoothDevice bluetoothDevice = this.devices.get(position);
        viewHolder.nameView.setText("");
        viewHolder.statusView.setText("");
        if (!(bluetoothDevice == null || bluetoothDevice.getName() == null)) {
            String name = bluetoothDevice.getName();
            if (name == null) {
                return;
            }
            // Each entry not contained in the name sets the plain display name; the first entry
            // found sets the name with its first "audio" replaced by "light" and ends the loop. A
            // name matching no entry keeps the plain name, and an empty deviceNames leaves it
            // blank.
            for (String contains : Constant.deviceNames) {
                if (name.contains(contains)) {
                    viewHolder.nameView.setText(DeviceManager.getInstance().getDeviceName(bluetoothDevice).replaceFirst("audio", "light"));
                    break;
                } else {
                    viewHolder.nameView.setText(DeviceManager.getInstance().getDeviceName(bluetoothDevice));
                }
            }
            // Connected only when DeviceManager has a current device with the same address; with
            // no current device every row shows not linked.
            BluetoothDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
            if (currentDevice == null || !bluetoothDevice.getAddress().equals(currentDevice.getAddress())) {
                viewHolder.statusView.setText(ResourceUtils.getStringRes(R.string.bluetooth_no_link));
            } else {
                viewHolder.statusView.setText(ResourceUtils.getStringRes(R.string.bluetooth_connected));
            }
        }
    }

    @Override
    public ManagerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_my_dormetec_select, viewGroup, false);
        ManagerViewHolder managerViewHolder = new ManagerViewHolder(view);
        managerViewHolder.container.setOnClickListener(this.clickListener);
        return managerViewHolder;
    }

    @Override
    public int getItemCount() {
        int size = this.devices != null ? this.devices.size() : 0;
        // Logs the count on every call.
        LogUtils.logDebug("DeviceManagerListAdapter", "getCount " + size);
        return size;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move with the rows whenever refresh changes the
        // list.
        return (long) position;
    }

    class ManagerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView nameView;
        TextView statusView;

        public ManagerViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.device_body);
            nameView = view.findViewById(R.id.device_name);
            statusView = view.findViewById(R.id.device_status);
        }
    }
}
