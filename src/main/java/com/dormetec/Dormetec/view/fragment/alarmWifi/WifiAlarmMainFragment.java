/*
 * Displays the device's Wi-Fi alarms in a list and keeps that list in step with the server, and
 * optionally with the device over Bluetooth. standardLoad registers for EventBus, creates the
 * adapter, wires tap-to-edit and, unless the list is fixed, long-press-to-delete, then asks
 * WifiAlarmModel for the list. The fragment passes itself to the model as the IAlarmMainView,
 * whose callbacks are onAlarmListLoaded and onError. lazyLoad adds the on/off switch handler,
 * which edits the item in place and posts it to "Alarm/Set". Bus events reload the list, clear it
 * together with its local cache, or leave the screen in Bluetooth mode.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi;

import com.dormetec.Dormetec.event.ClearAlarmListEvent;

import com.dormetec.Dormetec.event.StickyAlarmEvent;

import com.dormetec.Dormetec.event.WifiUpdateAlarmListEvent;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.alarm.AlarmListItem;
import com.dormetec.Dormetec.http.response.alarm.AlarmGetListResponse;
import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.adapter.pixoo.AlarmPixooMainAdapter;
import com.dormetec.Dormetec.view.fragment.alarmWifi.model.WifiAlarmModel;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.IAlarmMainView;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.WifiAlarmMainAdapter;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.schedulers.Schedulers;

@ContentView(R.layout.fragment_wifi_alarm_main)
public class WifiAlarmMainFragment extends BaseFragment implements IAlarmMainView {
    @ViewInject(R.id.rv_alarm_list)
    RecyclerView rv_alarm_list;
    private WifiAlarmMainAdapter adapter;

    private int selectedPosition;

    /**
     * The loading indicator shown here is hidden only in onAlarmListLoaded or onError.
     */
    private void loadAlarmList() {
        this.itb.showLoading(getString(R.string.gallery_loading_hard));
        WifiAlarmModel.getInstance().getAlarmList(this);
    }

    public void showDeleteDialog(final int position, final int alarmId) {
        new TimeBoxDialog(getActivity())
                .builder()
                .setTitle(ResourceUtils.getStringRes(R.string.wifi_alarm_dlg_delete_msg))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.music_dlg_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.gallery_menu_item_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row leaves the adapter at once, without waiting on the model's
                        // delete, and position and alarmId are the values captured when the dialog
                        // opened.
                        adapter.remove(position);
                        WifiAlarmModel.getInstance().deleteAlarm(alarmId);
                    }
                }).show();
    }

    @Override
    public void onAlarmListLoaded(AlarmGetListResponse response) {
        // The expired-alarm pass runs on the response list before the adapter receives it, so the
        // rows reflect that pass.
        WifiAlarmModel.getInstance().disableExpiredAlarms(response.getAlarmList());
        adapter.setNewData(response.getAlarmList());
        this.itb.hideLoading();
    }

    @Override
    protected void lazyLoad() {
        // adapter is assigned only in standardLoad, so this must run after it or the call hits a
        // null adapter.
        adapter.setOnSwitchClickListener(new AlarmPixooMainAdapter.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View view, boolean isChecked, int position) {
                AlarmListItem item = adapter.getItem(position);
                // A checked switch stores 1 and an unchecked one stores 0; the row is redrawn and
                // the next fire time recomputed before the item is sent.
                item.setEnableFlag(isChecked ? 1 : 0);
                adapter.notifyItemChanged(position);
                WifiAlarmModel.getInstance().adjustNextAlarmTime(item);
                // Both subscribeOn and observeOn use the io scheduler, so the success and error
                // consumers run on a background thread, not the main thread.
                BaseParams.postRx("Alarm/Set", item, AlarmSetResponse.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer() {
                            public void handleResponse(AlarmSetResponse response) {
                                // The item goes over Bluetooth only after the server call succeeds
                                // and only when the device flag asks for it; on failure the error
                                // consumer just logs.
                                if (DeviceFunction.getInstance().syncAlarmOverBluetooth) {
                                    BluetoothManager3.getInstance().sendRequest(item);
                                }
                            }

                            @Override
                            public void accept(Object o) {
                                handleResponse((AlarmSetResponse) o);
                            }
                        }, new Consumer() {
                            @Override
                            public void accept(Object o) {
                                LogUtil.e("onSwitchClick ===============   " + o);
                            }
                        });
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad, so no bus events arrive after destruction.
        EventBusUtils.unregister(this);
    }
    @Override
    public void onError() {
        this.itb.hideLoading();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event) {
        // Acts only when the global mode is Bluetooth; confirming the message leaves this screen
        // through goBack.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.diy_new_tips_tool_dot), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itb.goBack();
                }
            });
        }
    }

    @Override
    public void returnLoad(boolean isAdd) {
        if (this.itb == null) {
            return;
        }
        this.itb.setTitleBarVisibility(View.VISIBLE);
        // The plus button is hidden first and made visible again only when the device's alarm list
        // is not fixed.
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.common_alarm));
        if (DeviceFunction.getInstance().fixedAlarmList) {
            this.itb.setPlusVisibility(View.GONE);
        }else{
            this.itb.setPlusVisibility(View.VISIBLE);
        }
        this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.com_icon_add));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the list at 10 alarms: with 10 rows the toast shows and no editor opens;
                // with 9 the editor opens and receives 9 as the current count.
                if (adapter.getItemCount() >= 10) {
                    ToastUtil.showToast(getString(R.string.max_alarm_excess));
                    return;
                }
                WifiAlarmEditFragment fragment = BaseFragment.newInstance(itb, WifiAlarmEditFragment.class);
                fragment.setAllAlarmSize(adapter.getData().size());
                itb.addFragment(fragment);
            }
        });

    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        adapter = new WifiAlarmMainAdapter();
        rv_alarm_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_alarm_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                WifiAlarmEditFragment fragment = BaseFragment.newInstance(itb, WifiAlarmEditFragment.class);
                fragment.setAlarmItem(WifiAlarmMainFragment.this.adapter.getData().get(position));
                itb.addFragment(fragment);
            }
        });

        // Long-press delete exists only when the alarm list is not fixed, matching the plus button
        // rule in returnLoad.
        if (!DeviceFunction.getInstance().fixedAlarmList) {
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // The listener's adapter parameter shadows the field, so the typed field is
                    // reached through WifiAlarmMainFragment.this.
                    showDeleteDialog(position, WifiAlarmMainFragment.this.adapter.getData().get(position).getAlarmId());
                    return true;
                }
            });
        }
        loadAlarmList();
    }

    @Subscribe
    public void onMessage(WifiUpdateAlarmListEvent event) {
        LogUtil.e("WifiUpdateAlarmListEvent ===================================  这里");
        loadAlarmList();
    }

    @Subscribe(sticky = true)
    public void onMessage(StickyAlarmEvent alarmEvent) {
        // As a sticky subscriber this receives the last posted StickyAlarmEvent on registration;
        // removing it stops later registrations from receiving it again.
        EventBusUtils.removeStickyEventOfClass(StickyAlarmEvent.class);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ClearAlarmListEvent event) {
        // Empties the visible list, then deletes every DidaAlarmCacheBean row, since the delete
        // has no where clause.
        adapter.setNewData(null);
        SQLite.delete().from(DidaAlarmCacheBean.class).execute();
    }

}
