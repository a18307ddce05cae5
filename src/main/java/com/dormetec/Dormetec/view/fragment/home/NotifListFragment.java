/*
 * Shows a list of notification types, each row with an icon and a title, and lets the user set a
 * per-row picture or color depending on the mode from DeviceFunction.UiArchEnum. standardLoad
 * registers for EventBus and calls initView, which picks icons and titles for the mode, applies
 * first-run defaults, loads saved NotifPicBean rows and builds the adapter. lazyLoad wires row
 * taps and needs that adapter to exist already. A color comes back through ColorPickerDialog
 * calling updateItemColor, and a picture comes back as a CloudPixelHolder event. Both paths save
 * the list through HomeDataLoader and send commands through SppService, with clickPos carrying the
 * tapped row between the tap and the result.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.notify.NotifListAdapterNew;
import com.dormetec.Dormetec.bean.device.NotifPicBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.notification.NotificationPrefs;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.home.model.HomeDataLoader;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_notif_setting)
public class NotifListFragment extends BaseFragment {
    /**
     * Row titles, built in initView for the current mode and handed to the adapter together with
     * icons.
     */
    String[] titles;
    private String tag = NotifListFragment.class.getName();
    /**
     * Row icons for MiniUiArch and the default mode, 13 entries. In PlanetArch mode initView
     * replaces this array with planetIcons.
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
     * Row icons used only in PlanetArch mode: 14 entries, matching the 14 titles built for that
     * mode.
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
     * Created in initView. lazyLoad, updateItemColor, onMessage and the clear action all
     * dereference it, so none of them may run before initView.
     */
    private NotifListAdapterNew adapter;

    /**
     * Turns on all 14 notification types through NotificationPrefs. initView calls this only on
     * first run, so choices the user makes later are not overwritten.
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
            // PlanetArch swaps in the 14 planet icons and adds a fourteenth title, giving 14 of
            // each.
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
                // Any other mode keeps the 13 default icons but gets the same 14 titles as
                // PlanetArch.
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

        // A null saved address marks first run. Defaults are enabled, then
        // Constant.notificationTagValue is saved, so the check fails on later opens as long as
        // getSavedAddress returns what saveAddress stored.
        if (NotificationPrefs.getSavedAddress() == null) {
            enableDefaultNotifications();

            NotificationPrefs.saveAddress(Constant.notificationTagValue);
        }

        List<NotifPicBean> data = null;
        // Mini mode reads nothing from the database. The list holds 13 nulls, one slot per icon,
        // so the adapter gets a list the same size as icons.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            // one empty slot per icon
            data = new ArrayList<>();
            for (int icon : icons) {
                data.add(null);
            }
        } else {
            // Other modes load every saved NotifPicBean row, but only while DeviceManager reports
            // a current device. Without one, data stays null and is passed to the adapter as null.
            if (DeviceManager.getInstance().getCurrentDevice() != null) {
                data = SQLite.select().from(NotifPicBean.class).queryList();
            }
        }
        // Logs the row count, 0 when data is null, together with the current device.
        LogUtil.e("查询到的数据   " + (data == null ? 0 : data.size()) + "   " + DeviceManager.getInstance().getCurrentDevice());
        adapter = new NotifListAdapterNew(icons, titles, data);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        // If this app is not an enabled notification listener, this opens the system listener
        // settings. resolveActivity guards startActivity, which throws ActivityNotFoundException
        // when no activity handles the intent.
        if (!isNotificationListenerEnabled(getContext())) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }

    }

    /**
     * Returns true when this app's package name is in the set of packages whose notification
     * listener is enabled, and false otherwise.
     */
    public boolean isNotificationListenerEnabled(Context context) {

        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Row of the last image tap, stored before the color dialog or gallery opens. onMessage later
     * writes the received picture into this row. Starts at 0 until the first tap.
     */
    private int clickPos;

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    /**
     * Applies a color chosen in ColorPickerDialog to one row: it sets the bean's color, refreshes
     * only that row, then saves the whole list through HomeDataLoader. Only the PlanetArch branch
     * opens that dialog, so the null entries built in Mini mode are not reached this way. The null
     * check skips everything when the adapter holds no list.
     */
    public void updateItemColor(int clickPos, int color) {
        List<NotifPicBean> data = adapter.getData();
        if (data != null) {
            NotifPicBean notifPicBean = data.get(clickPos);
            notifPicBean.setColor(color);
            adapter.setData(clickPos, notifPicBean);
            adapter.notifyItemChanged(clickPos);
            HomeDataLoader.saveData(data);
        }
    }

    /**
     * Depends on adapter from initView. Sets the title and handles taps on two child views of each
     * row.
     */
    @Override
    protected void lazyLoad() {
        itb.setTitle(getString(R.string10.notif_setting_fragment_title));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_item_notif_img:
                        // Mini mode ignores image taps. In other modes the row is first stored in
                        // clickPos. PlanetArch then opens a color picker for that row, and the
                        // remaining modes open the picture gallery. onMessage treats the next
                        // CloudPixelHolder event as that row's picture.
                        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) {
                            setClickPos(position);
                            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
                                new ColorPickerDialog().showFor(getChildFragmentManager(), NotifListFragment.this, position);
                            } else {
                                PageNavigator pageNavigator = PageNavigator.create();
                                pageNavigator.withGalleryType(GalleryEnum.TIME_GALLEY);
                                pageNavigator.openGallery(itb);
                            }
                        }
                        break;
                    // Phone icon: in every mode, sends a preview command for the tapped row.
                    case R.id.iv_item_notif_phone:
                        SppService.getInstance().writeAsync(CmdManager.getNotifPreviewCmd(position));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Undoes the EventBus registration made in standardLoad, so events stop reaching this
        // fragment once it is detached.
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
     * Runs on the main thread because it touches the adapter. The received picture is taken as the
     * picture for clickPos: its bytes are stored in that row's bean and the whole list is saved.
     * This assumes the adapter holds a non-null list with a bean at clickPos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder cloudPixelHolder) {
        NotifPicBean notifPicBean = adapter.getData().get(clickPos);
        notifPicBean.setPicData(cloudPixelHolder.pixelBean.pixelToBytes());
        adapter.setData(clickPos, notifPicBean);
        HomeDataLoader.saveData(adapter.getData());
        LogUtil.e("clickPos       NormalPixelBeanEvent       " + clickPos);
        // One picture can take several commands. Each is written in the order getNotifPicCmds
        // returns them.
        for (byte[] abyte : CmdManager.getNotifPicCmds(clickPos, cloudPixelHolder.pixelBean)) {
            SppService.getInstance().writeAsync(abyte);
        }
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        // Resets the title bar for this screen: back button with the sort drawable, the second
        // title, and the plus button hidden by default.
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string10.notif_setting_fragment_title_2));
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackDrawable(getResources().getDrawable(R.drawable.icon_sort3x));
        // Mini and PlanetArch keep the plus button hidden. Other modes show it as a clear-all
        // action behind a confirmation dialog.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {

        } else {
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive button runs the clear. The negative button is given no
                    // listener.
                    new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string10.notif_setting_fragment_msg)).setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears saved pictures in this order: database rows, HomeDataLoader's
                            // copy, the adapter reloaded from the now-empty table, then the device
                            // through a clear command.
                            SQLite.delete().from(NotifPicBean.class).execute();
                            HomeDataLoader.clearData();
                            adapter.reloadFromDb();
                            SppService.getInstance().writeAsync(CmdManager.getClearNotifPicsCmd());
                        }
                    }).setNegativeButton(getString(R.string10.update_controller_negative_button), null).show();
                }
            });
        }


    }

    @Override
    protected void standardLoad() {
        // Registers for CloudPixelHolder events, paired with the unregister in onDetach. It then
        // toggles the notification listener through PermissionHelper and builds the list in
        // initView.
        itb.setTitleBarVisibility(View.VISIBLE);
        EventBus.getDefault().register(this);
        PermissionHelper.getInstance().toggleNotificationListener(getContext());
        initView();
    }
}
