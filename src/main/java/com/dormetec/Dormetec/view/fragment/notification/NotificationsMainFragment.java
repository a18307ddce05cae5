/*
 * Shows the list of notification icons and keeps it in step with the device over Bluetooth.
 * standardLoad registers for EventBus, builds the list, checks notification-listener access, loads
 * saved items through NotifyModel and asks for the device's storage status. Tapping an icon
 * records selectedPosition, then opens either a color dialog or the image gallery; the chosen
 * image comes back as a PixelBeanEvent that onMessage applies to that row. Each change is saved
 * through NotifyModel and sent to the device as commands. The title bar's plus button clears every
 * notification on the device, in the database and in the model.
 */
package com.dormetec.Dormetec.view.fragment.notification;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.ConfigManager;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.device.NotifyPicBean;
import com.dormetec.Dormetec.bean.device.NotifyPicBean_Table;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.notification.model.NotifyModel;
import com.dormetec.Dormetec.view.fragment.notification.view.INotificationsMainView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(value = R.layout.fragment_notification_main)
public class NotificationsMainFragment extends BaseFragment implements INotificationsMainView {
    private String logTag = getClass().getName();
    private NotifListAdapterNew adapter;
    @ViewInject(R.id.notification_list)
    RecyclerView notification_list;
    /**
     * Index of the row whose icon was last tapped. onMessage reads it when an image result arrives
     * later, so it must be set before the gallery opens.
     */
    private int selectedPosition;

    /**
     * Builds the list. On Android 13+ it asks for the listener permission through the helper;
     * on every version, it opens the system listener settings if this app is not enabled. The list
     * is loaded in both cases.
     */
    private void initView() {
        adapter = new NotifListAdapterNew();
        notification_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        notification_list.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The callback body is empty, so nothing below depends on the permission result.
            PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                @Override
                public void superPermission() {
                }
            }, this, new String[]{Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE});
            if (!isNotificationListenerEnabled(getContext())) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                // Checking resolveActivity first avoids an ActivityNotFoundException on devices
                // with no screen for this settings action.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

            NotifyModel.getInstance().loadList(this);
        } else {
            if (!isNotificationListenerEnabled(getContext())) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            NotifyModel.getInstance().loadList(this);
        }
    }

    /**
     * True only when this app's package is in the enabled-listener set.
     */
    public boolean isNotificationListenerEnabled(Context context) {
        if (NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    private void showFullDialog() {
        // Shown when the device reports full storage. The positive button's handler is empty.
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.photo_full_tips))
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    public void setPlanetIndexColor(int selectedPosition, int colorInt) {
        System.out.println("clickPos       setPanetIndexColor       " + this.selectedPosition);
        // The color command goes to the device first, then the stored bean is updated.
        BluetoothManager3.getInstance().sendCommand(CmdManager.setPlanetIndexColorCmd(selectedPosition, colorInt));
        List<NotifyPicBean> newList = adapter.getData();
        if (null != newList) {
            // selectedPosition must be a valid index here; get throws otherwise.
            NotifyPicBean iconSetBean = newList.get(selectedPosition);
            iconSetBean.setColor(colorInt);
            // setData replaces the row and refreshes it, so convert rebinds it with the new color.
            adapter.setData(selectedPosition, iconSetBean);
            NotifyModel.getInstance().saveList(newList);
        }
    }

    @Override
    protected void lazyLoad() {
        itb.setTitle(getString(R.string.text_notification_icon));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.buttonView:
                        // Icon taps do nothing on the Mini architecture.
                        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) {
                            // Stored before the dialog or gallery opens, because the result comes
                            // back later and is applied to this index.
                            setSelectedPosition(position);
                            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
                                new PlanetNotificationColorDialog().showColorDialog(getChildFragmentManager(), NotificationsMainFragment.this, position);
                            } else {
                                JumpControl.create().setGalleryEnum(GalleryEnum.TIME_GALLEY).openImportGallery(itb);
                            }
                        }
                        break;
                    case R.id.notif_name:
                        // Sends a delete command for this index; the local list is not changed
                        // here.
                        BluetoothManager3.getInstance().sendCommand(CmdManager.buildDeleteNotifCmd(position));
                        break;
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Pairs with the register call in standardLoad.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onLoadData(List list) {
        // Replaces all rows, so every row is rebound through convert.
        adapter.setNewData(list);
    }

    @Override
    protected void standardLoad() {
        // The comparison is always true, so the title is made visible.
        itb.setTitleVisible((View.VISIBLE) == View.VISIBLE);
        // Registering here lets onMessage and onMessageEvent receive events posted after this
        // point.
        EventBus.getDefault().register(this);
        ConfigManager.getInstance().init(getContext());
        initView();

        // When a storage-status response is posted as an event, onMessageEvent handles it.
        DeviceStorageStatusHelper.request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelBeanEvent messageEvent) {
        // The image result is applied to the row chosen at the last icon tap.
        NotifyPicBean notifyBean = adapter.getData().get(selectedPosition);
        notifyBean.setPicData(messageEvent.pixelBean.pixelToBytes());
        adapter.setData(selectedPosition, notifyBean);
        NotifyModel.getInstance().saveList(adapter.getData());

        LogUtil.e("clickPos       NormalPixelBeanEvent       " + selectedPosition);
        // The pixel data is split into several commands, which are sent in list order.
        List<byte[]> gifCmd = CmdManager.buildNotifPixelCmds(selectedPosition, messageEvent.pixelBean);
        for (byte[] command : gifCmd)
            BluetoothManager3.getInstance().sendCommand(command);

        // The sticky event is removed so it is not delivered again on a later registration.
        EventBusUtils.removeStickyEvent(messageEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse messageEvent) {
        // Only a full flag of 1 shows the warning.
        if (messageEvent.getFull() == 1) {
            showFullDialog();
        }
    }

    @Override
    public void returnLoad(boolean success) {
        // Defaults are set first: back and plus hidden. Every architecture except Mini then shows
        // them and attaches the delete-all action.
        itb.setBackEnabled(true);
        itb.setTitle(getString(R.string.app_bar_notification_text));
        itb.setBackVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitleVisible((View.VISIBLE) == View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_earch));

        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) {
            itb.setBackVisibility(View.VISIBLE);
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string.notification_delete_all))
                            .setPositiveButton(getString(R.string.text_delete), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The order is: clear command to the device, then delete this
                                    // device's rows from the database, then clear the model. The
                                    // list is reloaded only after clearAll emits.
                                    BluetoothManager3.getInstance().sendCommand(CmdManager.buildClearNotifCmd());
                                    SQLite.delete().from(NotifyPicBean.class).where(NotifyPicBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).execute();
                                    NotifyModel.getInstance().clearAll().subscribe(new Consumer() {
                                        public void onCleared(Boolean result) {
                                            NotifyModel.getInstance().loadList(NotificationsMainFragment.this);
                                        }

                                        @Override
                                        public void accept(Object result) {
                                            // The raw Consumer casts the emitted value to Boolean,
                                            // and onCleared reloads whatever that value is.
                                            onCleared((Boolean) result);
                                        }
                                    });
                                }
                            }).setNegativeButton(getString(R.string.common_cancel), null).show();

                }
            });
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
