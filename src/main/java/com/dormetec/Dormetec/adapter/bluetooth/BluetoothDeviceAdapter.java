/*
 * Shows a list of Bluetooth devices, each row giving a display name and whether the device is
 * among the selected ones. Both lists are held by reference as passed in. devices drives the row
 * count and binding, while selectedDevices is only compared against it by address. Every row
 * container shares the one click listener given at construction, and each row's itemView is tagged
 * with its device. updateDevices swaps both lists but leaves redrawing to the caller.
 */
package com.dormetec.Dormetec.adapter.bluetooth;

import android.bluetooth.BluetoothDevice;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.List;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.DeviceViewHolder> {

    /**
     * Devices that mark a row as linked; only their addresses are compared, so different
     * BluetoothDevice objects for the same address still match.
     */
    private List<BluetoothDevice> selectedDevices;
    private List<BluetoothDevice> devices;
    private View.OnClickListener clickListener;

    public BluetoothDeviceAdapter(List<BluetoothDevice> selectedDevices, List<BluetoothDevice> devices, View.OnClickListener clickListener) {
        this.selectedDevices = selectedDevices;
        this.devices = devices;
        LayoutInflater.from(GlobalApplication.getInstance());
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder viewHolder, int position) {
        // The tag carries the bound device, so code holding the row view can read back which
        // device it shows.
        viewHolder.itemView.setTag(this.devices.get(position));
        BluetoothDevice bluetoothDevice = this.devices.get(position);
        // Both texts are cleared first because a recycled holder still shows the previous row's
        // text, and a device with no name skips the setters below.
        viewHolder.nameView.setText("");
        viewHolder.statusView.setText("");
        // A null device or a null name leaves the row's text empty.
        if (!(bluetoothDevice == null || bluetoothDevice.getName() == null)) {
            // The first deviceNames entry found in the name shows the display name with its first
            // "audio" replaced by "light". Each earlier entry sets the plain name. If deviceNames
            // is empty, nameView stays empty.
            for (String str : Constant.deviceNames) {
                if (bluetoothDevice.getName().contains(str)) {
                    viewHolder.nameView.setText(DeviceManager.getInstance().getDeviceName(bluetoothDevice).replaceFirst("audio", "light"));
                    break;
                }
                viewHolder.nameView.setText(DeviceManager.getInstance().getDeviceName(bluetoothDevice));
            }
            // Status starts as not linked and switches if any selected device has the same
            // address; the loop does not stop at a match, but every match sets the same string.
            // For devices [A, B] and selectedDevices [B], row 0 shows not linked and row 1 linked.
            String status = ResourceUtils.getStringRes(R.string.bluetooth_no_link);
            String address = bluetoothDevice.getAddress();
            for (BluetoothDevice address2 : this.selectedDevices) {
                if (address.equals(address2.getAddress())) {
                    status = ResourceUtils.getStringRes(R.string.bluetooth_linked);
                }
            }
            viewHolder.statusView.setText(status);
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_bluetooth_device_item, viewGroup, false);
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(view);
        // One listener serves all rows; it receives the container view, not the itemView that
        // carries the device tag.
        deviceViewHolder.container.setOnClickListener(this.clickListener);
        return deviceViewHolder;
    }

    @Override
    public int getItemCount() {
        // The row count follows devices alone; selectedDevices may hold devices that are not in
        // this list.
        return this.devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView nameView;
        TextView statusView;

        public DeviceViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.body);
            nameView = view.findViewById(R.id.name);
            statusView = view.findViewById(R.id.status);
        }
    }

    /**
     * Replaces both lists by reference and does not notify the adapter, so the caller must call
     * notifyDataSetChanged or a similar method before the rows change.
     */
    public void updateDevices(List<BluetoothDevice> selectedDevices, List<BluetoothDevice> devices) {
        this.selectedDevices = selectedDevices;
        this.devices = devices;
    }
}
