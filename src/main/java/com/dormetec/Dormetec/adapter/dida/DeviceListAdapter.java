/*
 * Backs a RecyclerView of devices from a device list response. The currently selected device gets
 * one row layout and every other device gets another. Each bound row shows the device's name and
 * place. It also shows either a fixed thumbnail, color and text when the device has no private IP,
 * or the phone's current Wi‑Fi network name. The row then wires controls that unbind the device,
 * open the place picker, rename it, or select it. Every control first clicks the row's select
 * target, so the device becomes selected before its action runs. Selection and renaming write to
 * DeviceManager's shared list, which setDevices then copies back in and redraws.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.view.ViewEnabledHolder;
import com.dormetec.Dormetec.event.view.ViewCountHolder;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.model.DeviceModel;
import com.dormetec.Dormetec.http.response.device.DeviceGetListResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.wifi.WifiDevicePlaceFragment;
import com.dormetec.Dormetec.R;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    /**
     * Rows are held in the adapter's own list. The constructor and setDevices copy elements into
     * it rather than keeping the caller's list, so later changes to that list only show after
     * setDevices.
     */
    private List<DeviceGetListResponse.DeviceListBean> devices = new ArrayList<>();
    private FragmentHost hostFragment;
    /**
     * Holds the dialog last built by either rename control. Its positive-button handler reads the
     * typed name back through this field, so the name comes from the most recently built rename
     * dialog.
     */
    private TimeBoxDialog editDialog;
    private Context context;
    /**
     * A null or empty list leaves the adapter with no rows; otherwise the elements are copied in.
     */
    public DeviceListAdapter(List<DeviceGetListResponse.DeviceListBean> list, FragmentHost callback, Context c) {
        hostFragment = callback;
        context=c;
        if (list != null && list.size() != 0) {
            devices.clear();
            devices.addAll(list);
        }
    }
    /**
     * Returns the SSID the phone itself is connected to, read through the application context, or
     * an empty string when Wi‑Fi is switched off.
     */
    private String getCurrentSsid() {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            return ssid;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ssid = stripSsidQuotes(wifiInfo.getSSID());
        return ssid;
    }
    /**
     * Android reports an SSID in double quotes when it decodes as UTF-8. Only a string that both
     * starts and ends with a quote is trimmed, so "Home" with quotes becomes Home, while an
     * unquoted or half-quoted value comes back unchanged.
     */
    private String stripSsidQuotes(String string) {
        if (string.startsWith("\"") && string.endsWith("\"")) {
            return string.substring(1, string.length() - 1);
        }
        return string;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the row whose device id equals the selected id, and every other row is type
        // 0. Because types are recomputed on each notify, selecting another device moves the
        // distinct layout to that row.
        if (DeviceManager.getInstance().getSelectedDeviceId().equals(devices.get(position).getDeviceId())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Linear search over every Place constant for one whose index matches. Returns the first
     * match, or null when none matches.
     */
    public WifiDevicePlaceFragment.Place findPlace(int index) {
        for (WifiDevicePlaceFragment.Place place : WifiDevicePlaceFragment.Place.values()) {
            if (place.getIndex() == index) {
                return place;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final DeviceViewHolder holder, final int position) {
        holder.nameView.setText(devices.get(position).getDeviceName());
        holder.placeView.setText(WifiDevicePlaceFragment.Place.getPlaceByIndex(devices.get(position).getDevicePlace()).getName());
        // A device with no private IP gets the fixed thumbnail, color and text. Otherwise the
        // defaults saved by the holder are put back, which matters because a recycled holder may
        // still carry the no-IP look from an earlier row.
        if(TextUtils.isEmpty(devices.get(position).getDevicePrivateIP())){
            holder.thumbView.setImageResource(R.drawable.device_list_adapter_image_resource);
            holder.stateView.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.device_list_adapter_text_color));
            holder.stateView.setText(ResourceUtils.getStringRes(R.string10.device_list_adapter_text));
        } else{
            holder.thumbView.setImageDrawable(holder.defaultThumb);
            holder.stateView.setTextColor(holder.defaultStateColors);
            // Shows the phone's current SSID, or empty text when Wi‑Fi is off.
            holder.stateView.setText(getCurrentSsid());
        }

        // When the current device is not the master, the six controls that unbind, rename and
        // change place are hidden. INVISIBLE keeps their space in the layout.
        if (!DeviceManager.getInstance().isMasterDevice()) {
            holder.leftIcon.setVisibility(View.INVISIBLE);
            holder.rightIcon.setVisibility(View.INVISIBLE);
            holder.deviceIcon.setVisibility(View.INVISIBLE);
            holder.placeTextView.setVisibility(View.INVISIBLE);
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.actionTextView.setVisibility(View.INVISIBLE);
        }

        // Asks for confirmation, then unbinds this row's device by its id. The outcome is posted
        // as a ViewEnabledHolder: true on success, false on a false result or an error, so
        // listeners get exactly one event either way.
        holder.deviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects this row's device first, through the row target's listener, which does
                // nothing if the device is already selected.
                holder.rowClickTarget.performClick();
                new TimeBoxDialog(context)
                        .builder()
                        .setTitle(ResourceUtils.getStringRes(R.string10.device_list_adapter_title_2))
                        .setNegativeButton(ResourceUtils.getStringRes(R.string10.update_controller_negative_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeviceModel.getInstance().unbindDevice(devices.get(position).getDeviceId(), hostFragment)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                if (aBoolean) {
                                                    EventBusUtils.post(new ViewEnabledHolder(true));
                                                } else {
                                                    EventBusUtils.post(new ViewEnabledHolder(false));
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                EventBusUtils.post(new ViewEnabledHolder(false));
                                            }
                                        });
                            }
                        }).show();
            }
        });

        // Runs the same confirm-and-unbind flow as the device icon, reached from the action text.
        holder.actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rowClickTarget.performClick();
                new TimeBoxDialog(context)
                        .builder()
                        .setTitle(ResourceUtils.getStringRes(R.string10.device_list_adapter_title_2))
                        .setNegativeButton(ResourceUtils.getStringRes(R.string10.update_controller_negative_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeviceModel.getInstance().unbindDevice(devices.get(position).getDeviceId(), hostFragment)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                if (aBoolean) {
                                                    EventBusUtils.post(new ViewEnabledHolder(true));
                                                } else {
                                                    EventBusUtils.post(new ViewEnabledHolder(false));
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                EventBusUtils.post(new ViewEnabledHolder(false));
                                            }
                                        });
                            }
                        }).show();
            }
        });

        // findPlace returns null for an index that matches no Place, so the text falls back to
        // empty.
        WifiDevicePlaceFragment.Place place = findPlace(devices.get(position).getDevicePlace());
        holder.placeTextView.setText(place == null ? "" : place.getName());
        // Adds the place picker fragment, then posts this row's position on the default EventBus.
        // The left icon does exactly the same.
        holder.placeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rowClickTarget.performClick();
                hostFragment.addFragment(BaseFragment.newInstance(hostFragment, WifiDevicePlaceFragment.class));
                EventBus.getDefault().post(new ViewCountHolder(position));
            }
        });

        // Second entry point to the place picker, identical to the place text.
        holder.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rowClickTarget.performClick();
                hostFragment.addFragment(BaseFragment.newInstance(hostFragment, WifiDevicePlaceFragment.class));
                EventBus.getDefault().post(new ViewCountHolder(position));
            }
        });

        // Opens an editable dialog for a new name. An empty entry shows a toast and returns before
        // any request is made.
        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rowClickTarget.performClick();
                editDialog = new TimeBoxDialog(v.getContext())
                        .builder()
                        .setEdit(true)
                        .setTitle(ResourceUtils.getStringRes(R.string10.device_list_adapter_title))
                        .setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editDialog.getEditText().isEmpty()) {
                                    ToastUtil.showToastText(GlobalApplication.getInstance().getString(R.string10.device_list_adapter_toast_text));
                                    return;
                                }
                                // On a true result, the new name is written into DeviceManager's
                                // list at this position and the rows are reloaded from that list.
                                // A false result or an error shows a toast instead. hideLoading
                                // runs on every outcome.
                                DeviceModel.getInstance()
                                        .setDeviceName(editDialog.getEditText(), hostFragment)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                if (aBoolean) {
                                                    // The position indexes DeviceManager's list, the
                                                    // same list that setDevices copies in on the next
                                                    // line.
                                                    DeviceManager.getInstance().getDeviceListResponse().getDeviceList().get(position).setDeviceName(editDialog.getEditText());
                                                    setDevices(DeviceManager.getInstance().getDeviceListResponse().getDeviceList());
                                                } else {
                                                    ToastUtil.showToastText(ResourceUtils.getStringRes(R.string10.device_list_adapter_toast_text_2));
                                                }
                                                hostFragment.hideLoading();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                ToastUtil.showToastText(ResourceUtils.getStringRes(R.string10.device_list_adapter_toast_text_2));
                                                hostFragment.hideLoading();
                                            }
                                        });
                            }
                        }).setNegativeButton(ResourceUtils.getStringRes(R.string10.update_controller_negative_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });

        // Second rename entry point, identical to the right icon.
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rowClickTarget.performClick();
                editDialog = new TimeBoxDialog(v.getContext())
                        .builder()
                        .setEdit(true)
                        .setTitle(ResourceUtils.getStringRes(R.string10.device_list_adapter_title))
                        .setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editDialog.getEditText().isEmpty()) {
                                    ToastUtil.showToastText(GlobalApplication.getInstance().getString(R.string10.device_list_adapter_toast_text));
                                    return;
                                }
                                DeviceModel.getInstance()
                                        .setDeviceName(editDialog.getEditText(), hostFragment)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                if (aBoolean) {
                                                    DeviceManager.getInstance().getDeviceListResponse().getDeviceList().get(position).setDeviceName(editDialog.getEditText());
                                                    setDevices(DeviceManager.getInstance().getDeviceListResponse().getDeviceList());
                                                } else {
                                                    ToastUtil.showToastText(ResourceUtils.getStringRes(R.string10.device_list_adapter_toast_text_2));
                                                }
                                                hostFragment.hideLoading();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                ToastUtil.showToastText(ResourceUtils.getStringRes(R.string10.device_list_adapter_toast_text_2));
                                                hostFragment.hideLoading();
                                            }
                                        });
                            }
                        }).setNegativeButton(ResourceUtils.getStringRes(R.string10.update_controller_negative_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });

        // Selecting a different device clears the host title, selects the device in DeviceManager
        // by position, and reloads the rows so the selected layout moves here. Tapping the already
        // selected device does nothing.
        holder.rowClickTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // select this device unless it is already the selected one
                if (!DeviceManager.getInstance().getSelectedDeviceId().equals(devices.get(position).getDeviceId())) {
                    hostFragment.setTitle("");
                    // Schedules hideLoading 2000 ms later on the looper of the thread handling the
                    // click, independent of the calls below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hostFragment.hideLoading();
                        }
                    }, 2000L);
                    DeviceManager.getInstance().selectDevice(position);
                    setDevices(DeviceManager.getInstance().getDeviceListResponse().getDeviceList());
                }
            }
        });
    }
    /**
     * Both row layouts are read through the same ids, so one holder class serves both view types.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView placeView;
        TextView placeTextView;
        TextView labelView;
        TextView stateView;
        TextView actionTextView;

        ImageView thumbView;
        ImageView deviceIcon;
        ImageView leftIcon;
        ImageView rightIcon;
        ImageView rowClickTarget;
        Drawable defaultThumb;
        ColorStateList defaultStateColors;
        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id09.nameView);
            this.placeView = itemView.findViewById(R.id09.placeView);
            this.thumbView = itemView.findViewById(R.id09.thumbView);
            this.stateView = itemView.findViewById(R.id09.stateView);
            this.deviceIcon = itemView.findViewById(R.id09.deviceIcon);
            this.actionTextView = itemView.findViewById(R.id09.actionTextView);
            this.placeTextView = itemView.findViewById(R.id.text2);
            this.leftIcon = itemView.findViewById(R.id09.leftIcon);
            this.rowClickTarget = itemView.findViewById(R.id09.badge);
            this.labelView = itemView.findViewById(R.id09.labelView);
            this.rightIcon = itemView.findViewById(R.id09.rightIcon);
            // Captures the layout's own thumbnail and state text colors before any binding changes
            // them, so onBindViewHolder can restore them on reused rows.
            this.defaultThumb = thumbView.getDrawable();
            this.defaultStateColors = stateView.getTextColors();

        }

    }
    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DeviceViewHolder holder;
        // View type 1, the selected device, gets item_device_list; all others get
        // item_device_list_2.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout0c.item_device_list, parent, false);
            holder = new DeviceViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout0c.item_device_list_2, parent, false);
            holder = new DeviceViewHolder(view);
        }
        return holder;
    }
    /**
     * A null list is ignored and keeps the current rows. Any other list, including an empty one,
     * replaces the rows and redraws everything, which also recomputes each row's view type.
     */
    public void setDevices(List<DeviceGetListResponse.DeviceListBean> list) {
        if (list != null) {
            devices.clear();
            devices.addAll(list);
            notifyDataSetChanged();
        }
    }
}
