/*
 * Shows the notification type list through NotifAdapter, which is given this fragment instance
 * along with icons and titles. When a CloudPixelHolder event arrives, it sends a picture to the
 * device for the row in clickPos. standardLoad registers for EventBus and toggles the notification
 * listener. lazyLoad sets the title bar and only then calls initView, which picks icons and titles
 * for the mode, applies first-run defaults and builds the adapter. onMessage uses adapter, so it
 * depends on lazyLoad having run; it refreshes the list and sends commands but stores no picture
 * data itself.
 */
package com.dormetec.Dormetec.view.fragment.home;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.notify.NotifAdapter;
import com.dormetec.Dormetec.bean.device.NotifPicBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.notification.NotificationPrefs;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.home.model.HomeDataLoader;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_notif_setting)
public class NotifSettingFragment extends BaseFragment {
    /**
     * Row titles, built in initView for the current mode and passed to NotifAdapter with icons.
     */
    String[] titles;
    private String tag = NotifSettingFragment.class.getName();
    /**
     * Row icons for MiniUiArch and the default mode, 13 entries. initView replaces them with
     * planetIcons in PlanetArch mode.
     */
    int[] icons = {
            R.drawable.timebox_x_pic_kakao,
            R.drawable.timebox_x_pic_instagram,
            R.drawable.timebox_x_pic_snapchat,
            R.drawable.notif_setting_fragment_value,
            R.drawable.notif_setting_fragment_value_3,
            R.drawable.notif_setting_fragment_value_4,
            R.drawable.notif_setting_fragment_value_5,
            R.drawable.notif_setting_fragment_value_6,
            R.drawable.notif_setting_fragment_value_7,
            R.drawable.notif_setting_fragment_value_8,
            R.drawable.notif_setting_fragment_value_9,
            R.drawable.notif_setting_fragment_value_2,
            R.drawable.cloud_level_fragment_image_resource_6,
    };

    /**
     * Icons used only in PlanetArch mode: 14 entries, matching the 14 titles built for that mode.
     */
    int[] planetIcons = {
            R.drawable.notif_setting_fragment_value_10,
            R.drawable.notif_setting_fragment_value_11,
            R.drawable.lyric_main_fragment_value_5,
            R.drawable.lyric_main_fragment_value_6,
            R.drawable.lyric_main_fragment_value_7,
            R.drawable.lyric_main_fragment_value_8,
            R.drawable.lyric_main_fragment_value_9,
            R.drawable.lyric_main_fragment_value_10,
            R.drawable.lyric_main_fragment_value_12,
            R.drawable.notif_setting_fragment_value_12,
            R.drawable.lyric_main_fragment_value,
            R.drawable.lyric_main_fragment_value_2,
            R.drawable.lyric_main_fragment_value_3,
            R.drawable.lyric_main_fragment_value_4,
    };

    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created only in initView, which runs from lazyLoad. onMessage dereferences it without a
     * check, so an event arriving before lazyLoad would fail.
     */
    private NotifAdapter adapter;

    /**
     * Enables all 14 notification types through NotificationPrefs. Called from initView only when
     * no address has been saved yet.
     */
    private void enableDefaultNotifications() {
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_KAKAO, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_INSTAGRAM, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_SNAPCHAT, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_FACEBOOK, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_TWITTER, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_INCOMING_CALL, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_MISSED_CALL, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_WHATSAPP, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_SKAYPE, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_LINE, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_WECHAT, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_QQ, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_TIMEBOX, true);
        NotificationPrefs.setNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_VIBER, true);
    }


    private void initView() {
        // Mini mode keeps the 13 default icons and gets 13 titles, one per icon.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            titles = new String[]{
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_4),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_3),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_8),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_10),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_2),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_5),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_13),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_7),
                    ResourceUtils.getStringRes(R.string10.home_adapter_value_6),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_12),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_6),
                    ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_9),

            };
        } else {
            // PlanetArch swaps in the 14 planet icons and gets 14 titles.
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
                icons = planetIcons;
                titles = new String[]{
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_4),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_3),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_8),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_10),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_2),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_5),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_13),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_7),
                        ResourceUtils.getStringRes(R.string10.home_adapter_value_6),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_12),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_6),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_9),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_11),

                };
            } else {
                // Other modes keep the 13 default icons and get the same 14 titles as PlanetArch.
                titles = new String[]{
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_4),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_3),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_8),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_10),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_2),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_5),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_13),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_7),
                        ResourceUtils.getStringRes(R.string10.home_adapter_value_6),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_12),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_6),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_9),
                        ResourceUtils.getStringRes(R.string10.notif_setting_fragment_value_11),

                };
            }
        }

        // First-run check: when no address is saved, defaults are enabled and
        // Constant.notificationTagValue is saved, so later opens skip this as long as
        // getSavedAddress returns the stored value.
        if (NotificationPrefs.getSavedAddress() == null) {
            enableDefaultNotifications();

            NotificationPrefs.saveAddress(Constant.notificationTagValue);
        }

        // No row data list is loaded here. The adapter receives only icons, titles and this
        // fragment.
        adapter = new NotifAdapter(icons, titles, NotifSettingFragment.this);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        // When this app is not an enabled notification listener, opens the system listener
        // settings. resolveActivity guards against ActivityNotFoundException when nothing handles
        // the intent.
        if (!isNotificationListenerEnabled(getContext())) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        // Logs the device manufacturer from Build.MANUFACTURER under this class's tag.
        String manufacturer = android.os.Build.MANUFACTURER;
        LogUtils.logDebug(tag, "手机厂商 " + manufacturer);
    }

    /**
     * True only when this app's package name is among the packages with an enabled notification
     * listener.
     */
    public boolean isNotificationListenerEnabled(Context context) {

        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Row that onMessage sends the picture for. Nothing in this class assigns it; it changes only
     * through the public setClickPos and is 0 until then.
     */
    private int clickPos;

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    /**
     * Sets the title and builds the list. initView runs here rather than in standardLoad, so
     * adapter exists only after this call.
     */
    @Override
    protected void lazyLoad() {
        itb.setTitle(getString(R.string10.notif_setting_fragment_title));
        // Closing through the title bar turns back navigation off via
        // FragmentUtils.setBackEnabled(false).
        itb.setCloseListener(v -> FragmentUtils.setBackEnabled(false));
        initView();

    }

    @Override
    public void onDetach() {
        // Pairs with the EventBus registration in standardLoad.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.PlanetArch)
                if (DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery16) {
                } else {

                }
        }
        super.onDetach();

    }

    /**
     * Runs on the main thread. It redraws every row, then sends the received picture for clickPos
     * as the commands from getNotifPicCmds, written one at a time in their returned order. The
     * picture itself is not stored in any bean or saved through HomeDataLoader here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder cloudPixelHolder) {
        adapter.notifyDataSetChanged();
        for (byte[] abyte : CmdManager.getNotifPicCmds(clickPos, cloudPixelHolder.pixelBean)) {
            SppService.getInstance().writeAsync(abyte);
        }
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        // Resets the title bar: back button with the sort drawable, the second title, and the plus
        // button hidden by default.
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string10.notif_setting_fragment_title_2));
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackDrawable(getResources().getDrawable(R.drawable.icon_sort3x));
        // Mini and PlanetArch keep the plus button hidden. Other modes show it as a clear-all
        // action guarded by a confirmation dialog whose negative button gets no listener.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {

        } else {
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string10.notif_setting_fragment_msg)).setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes all NotifPicBean rows, clears HomeDataLoader's copy, then
                            // sends the clear command to the device. The adapter is not refreshed
                            // here.
                            SQLite.delete().from(NotifPicBean.class).execute();
                            HomeDataLoader.clearData();
                            SppService.getInstance().writeAsync(CmdManager.getClearNotifPicsCmd());
                        }
                    }).setNegativeButton(getString(R.string10.update_controller_negative_button), null).show();
                }
            });
        }
    }

    @Override
    protected void standardLoad() {
        // Registers for CloudPixelHolder events and toggles the notification listener. The list is
        // built later, in lazyLoad.
        itb.setTitleBarVisibility(View.VISIBLE);
        EventBus.getDefault().register(this);
        PermissionHelper.getInstance().toggleNotificationListener(getContext());
    }
}
