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

@ContentView(2131493130)
public class NotifSettingFragment extends BaseFragment {
    String[] titles;
    private String tag = NotifSettingFragment.class.getName();
    /**
     * Rows are matched to titles by index, so icons[i] and titles[i] describe the same row.
     * Reordering either array changes which row a slot index refers to.
     */
    int[] icons = {
            2131233387,
            2131233386,
            2131233388,
            2131232530,
            2131232532,
            2131232533,
            2131232534,
            2131232535,
            2131232536,
            2131232537,
            2131232538,
            2131232531,
            2131232631,
    };

    /**
     * Used only in PlanetArch mode. initView assigns this array to icons by reference, so after
     * that both fields point to the same array.
     */
    int[] planetIcons = {
            2131232704,
            2131232705,
            2131232711,
            2131232712,
            2131232713,
            2131232714,
            2131232715,
            2131232716,
            2131232718,
            2131232706,
            2131232707,
            2131232708,
            2131232709,
            2131232710,
    };

    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;

    private NotifAdapter adapter;

    /**
     * Turns every listed app on. This runs only on first load, before a saved address exists, so
     * later user choices are not overwritten.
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


    /**
     * The title set depends on the UI mode, and PlanetArch also swaps the icon set. This must run
     * after recyclerView has been injected from the layout.
     */
    private void initView() {
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            titles = new String[]{
                    ResourceUtils.getStringRes(2131755799),
                    ResourceUtils.getStringRes(2131755777),
                    ResourceUtils.getStringRes(2131756826),
                    ResourceUtils.getStringRes(2131755604),
                    ResourceUtils.getStringRes(2131756895),
                    ResourceUtils.getStringRes(2131755774),
                    ResourceUtils.getStringRes(2131755935),
                    ResourceUtils.getStringRes(2131756954),
                    ResourceUtils.getStringRes(2131756819),
                    ResourceUtils.getStringRes(2131755837),
                    ResourceUtils.getStringRes(2131756953),
                    ResourceUtils.getStringRes(2131756237),
                    ResourceUtils.getStringRes(2131756861),

            };
        } else {
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
                icons = planetIcons;
                titles = new String[]{
                        ResourceUtils.getStringRes(2131755799),
                        ResourceUtils.getStringRes(2131755777),
                        ResourceUtils.getStringRes(2131756826),
                        ResourceUtils.getStringRes(2131755604),
                        ResourceUtils.getStringRes(2131756895),
                        ResourceUtils.getStringRes(2131755774),
                        ResourceUtils.getStringRes(2131755935),
                        ResourceUtils.getStringRes(2131756954),
                        ResourceUtils.getStringRes(2131756819),
                        ResourceUtils.getStringRes(2131755837),
                        ResourceUtils.getStringRes(2131756953),
                        ResourceUtils.getStringRes(2131756237),
                        ResourceUtils.getStringRes(2131756861),
                        ResourceUtils.getStringRes(2131756933),

                };
            } else {
                titles = new String[]{
                        ResourceUtils.getStringRes(2131755799),
                        ResourceUtils.getStringRes(2131755777),
                        ResourceUtils.getStringRes(2131756826),
                        ResourceUtils.getStringRes(2131755604),
                        ResourceUtils.getStringRes(2131756895),
                        ResourceUtils.getStringRes(2131755774),
                        ResourceUtils.getStringRes(2131755935),
                        ResourceUtils.getStringRes(2131756954),
                        ResourceUtils.getStringRes(2131756819),
                        ResourceUtils.getStringRes(2131755837),
                        ResourceUtils.getStringRes(2131756953),
                        ResourceUtils.getStringRes(2131756237),
                        ResourceUtils.getStringRes(2131756861),
                        ResourceUtils.getStringRes(2131756933),

                };
            }
        }

        // The saved address works as a first-run marker. A null value means the defaults were
        // never written, so they are enabled once and the marker is stored to prevent repeating
        // this.
        if (NotificationPrefs.getSavedAddress() == null) {
            enableDefaultNotifications();

            NotificationPrefs.saveAddress(Constant.notificationTagValue);
        }

        adapter = new NotifAdapter(icons, titles, NotifSettingFragment.this);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        // The listener state is checked every time this runs, so the user is sent to settings
        // again on each load while access stays off.
        if (!isNotificationListenerEnabled(getContext())) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // The resolveActivity check skips startActivity on devices with no activity for this
            // action, which would otherwise throw ActivityNotFoundException.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        String manufacturer = android.os.Build.MANUFACTURER;
        LogUtils.logDebug(tag, "手机厂商 " + manufacturer);
    }

    /**
     * Returns true only when this app's package is in the system's set of enabled notification
     * listeners.
     */
    public boolean isNotificationListenerEnabled(Context context) {

        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Index of the row last chosen. onMessage sends the incoming picture to this slot, so it must
     * be set before a CloudPixelHolder event arrives.
     */
    private int clickPos;

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    @Override
    protected void lazyLoad() {
        itb.setTitle(getString(2131755923));
        // Closing from the toolbar turns back navigation off through FragmentUtils.
        itb.setCloseListener(v -> FragmentUtils.setBackEnabled(false));
        initView();

    }

    @Override
    public void onDetach() {
        // This pairs with the register call in standardLoad.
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
     * Delivered on the main thread because the adapter refresh touches views. One picture can
     * produce several command packets, and each is written in the order CmdManager returns them.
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
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(2131755957));
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackDrawable(getResources().getDrawable(2131232291));
        // The plus (clear all) button is shown only outside MiniUiArch and PlanetArch.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {

        } else {
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TimeBoxDialog(getContext()).builder().setMsg(getString(2131756043)).setPositiveButton(getString(2131756045), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the stored rows, the HomeDataLoader cache and the device's
                            // pictures, in that order.
                            SQLite.delete().from(NotifPicBean.class).execute();
                            HomeDataLoader.clearData();
                            SppService.getInstance().writeAsync(CmdManager.getClearNotifPicsCmd());
                        }
                    }).setNegativeButton(getString(2131755158), null).show();
                }
            });
        }
    }

    @Override
    protected void standardLoad() {
        itb.setTitleBarVisibility(View.VISIBLE);
        // Registers for CloudPixelHolder events, which onMessage handles until onDetach.
        EventBus.getDefault().register(this);
        PermissionHelper.getInstance().toggleNotificationListener(getContext());
    }
}
