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

@ContentView(2131493130)
public class NotifListFragment extends BaseFragment {
    String[] titles;
    private String tag = NotifListFragment.class.getName();
    /**
     * Row position is also the slot index sent to the device in preview, picture and color
     * commands. Keep this order aligned with titles.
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
     * Used only in PlanetArch mode, assigned to icons by reference in initView.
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

    private NotifListAdapterNew adapter;

    /**
     * Turns every listed app on. This is called only when no saved address exists yet.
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
     * lazyLoad dereferences adapter, so this must have run before lazyLoad does.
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

        // A null saved address marks first use. Defaults are written once, and storing the marker
        // stops later loads from resetting user choices.
        if (NotificationPrefs.getSavedAddress() == null) {
            enableDefaultNotifications();

            NotificationPrefs.saveAddress(Constant.notificationTagValue);
        }

        // Outside MiniUiArch, data stays null when no device is connected and the database is not
        // read. In MiniUiArch, no database read happens at all.
        List<NotifPicBean> data = null;
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            // one empty slot per icon
            data = new ArrayList<>();
            for (int icon : icons) {
                data.add(null);
            }
        } else {
            if (DeviceManager.getInstance().getCurrentDevice() != null) {
                data = SQLite.select().from(NotifPicBean.class).queryList();
            }
        }
        // Logs the row count, with 0 when data is null, together with the current device.
        LogUtil.e("查询到的数据   " + (data == null ? 0 : data.size()) + "   " + DeviceManager.getInstance().getCurrentDevice());
        adapter = new NotifListAdapterNew(icons, titles, data);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        // The listener state is rechecked on every build. resolveActivity guards against devices
        // with no matching settings screen.
        if (!isNotificationListenerEnabled(getContext())) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }

    }

    public boolean isNotificationListenerEnabled(Context context) {

        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    private int clickPos;

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    /**
     * Does nothing when the adapter has no data. clickPos must be a valid index into that data.
     * The whole list is saved afterwards, not only the changed row.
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

    @Override
    protected void lazyLoad() {
        itb.setTitle(getString(2131755923));
        // Image taps are ignored in MiniUiArch. In other modes the row index is stored first, so a
        // picture chosen in the gallery and delivered to onMessage lands on this row. PlanetArch
        // opens the color picker instead.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_item_notif_img:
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
                    case R.id.iv_item_notif_phone:
                        // The phone icon asks the device to preview the slot at this position.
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
     * Replaces the picture bytes of the row at clickPos, persists the full list, then sends the
     * picture to the device packet by packet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder cloudPixelHolder) {
        NotifPicBean notifPicBean = (NotifPicBean) adapter.getData().get(clickPos);
        notifPicBean.setPicData(cloudPixelHolder.pixelBean.pixelToBytes());
        adapter.setData(clickPos, notifPicBean);
        HomeDataLoader.saveData(adapter.getData());
        LogUtil.e("clickPos       NormalPixelBeanEvent       " + clickPos);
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
        // The plus (clear all) button is offered only outside MiniUiArch and PlanetArch.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {

        } else {
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TimeBoxDialog(getContext()).builder().setMsg(getString(2131756043)).setPositiveButton(getString(2131756045), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the stored rows and the cache first, so reloadFromDb refills
                            // the adapter from an already empty table before the device is told to
                            // clear.
                            SQLite.delete().from(NotifPicBean.class).execute();
                            HomeDataLoader.clearData();
                            adapter.reloadFromDb();
                            SppService.getInstance().writeAsync(CmdManager.getClearNotifPicsCmd());
                        }
                    }).setNegativeButton(getString(2131755158), null).show();
                }
            });
        }


    }

    /**
     * Registers for CloudPixelHolder events and builds the list here. The unregister call is in
     * onDetach.
     */
    @Override
    protected void standardLoad() {
        itb.setTitleBarVisibility(View.VISIBLE);
        EventBus.getDefault().register(this);
        PermissionHelper.getInstance().toggleNotificationListener(getContext());
        initView();
    }
}
