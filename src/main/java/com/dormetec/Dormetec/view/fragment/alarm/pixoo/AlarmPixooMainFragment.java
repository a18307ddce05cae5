/*
 * Shows the device's ten alarm slots as a list and keeps them in step with the device and a local
 * table. standardLoad registers for events, builds the list and asks AlarmViewModel for the
 * alarms. An AlarmRefreshEvent fills the list from the row stored under the current device
 * address. Tapping a row posts that slot as a sticky AlarmWeekState and opens the edit screen,
 * whose AlarmSaveEvent writes the edit back. Each change sends the whole ten-slot table with
 * sendAlarm, and on destroy the table is saved to the database as JSON.
 */
package com.dormetec.Dormetec.view.fragment.alarm.pixoo;

import com.dormetec.Dormetec.event.alarm.AlarmWeekState;
import com.dormetec.Dormetec.alarm.pixoo.ui.AlarmPixooEditFragment;
import com.dormetec.Dormetec.event.alarm.AlarmRefreshEvent;
import com.dormetec.Dormetec.event.AlarmSaveEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.alarm.AlarmBean;
import com.dormetec.Dormetec.bean.alarm.AlarmBean_Table;
import com.dormetec.Dormetec.bean.alarm.AlarmPixooBean;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmGetInfo;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.adapter.pixoo.AlarmPixooMainAdapter;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.schedulers.Schedulers;

@ContentView(R.layout.fragment_alarm_pixoo_main)
public class AlarmPixooMainFragment extends BaseFragment {
    /**
     * Holds the rows that getAlarmInfo, saveAlarmsToDb and both event handlers read and index by
     * slot position.
     */
    private AlarmPixooMainAdapter adapter;
    @ViewInject(R.id.rv_alarm_list)
    RecyclerView rv_alarm_list;

    @Override
    protected void lazyLoad() {

    }

    /**
     * Uses rv_alarm_list, so it must run after view injection; standardLoad calls it before
     * requesting data so the adapter exists for the handlers.
     */
    private void initViews() {
        adapter = new AlarmPixooMainAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_alarm_list.setHasFixedSize(true);
        rv_alarm_list.setLayoutManager(mLayoutManager);
        rv_alarm_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's own parameter is named adapter, so the field is reached through
                // the outer instance.
                AlarmPixooBean bean = AlarmPixooMainFragment.this.adapter.getData().get(position);
                // Being sticky, the event stays available to the edit fragment opened on the next
                // line even if it subscribes afterwards. Volume travels only as a flag: a volume
                // of 5 becomes true here, and the save handler then stores it as 1.
                EventBusUtils.postSticky(new AlarmWeekState(bean.getHour(), bean.getMinuter(), bean.getWeek(), position, bean.getColor(), bean.getVolume() != 0));
                itb.addFragment(BaseFragment.newInstance(itb, AlarmPixooEditFragment.class));
            }
        });
        adapter.setOnSwitchClickListener(new AlarmPixooMainAdapter.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v, boolean isChecked, int position) {
                // Here adapter is the field, since this callback has no parameter of that name.
                AlarmPixooBean bean = adapter.getData().get(position);
                bean.setOn_off(isChecked);
                adapter.setData(position, bean);
                // Passes the full ten-slot table together with the position that changed.
                AlarmViewModel.sendAlarm(getAlarmInfo(), position, null, 0, false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        System.out.println("standardLoad=========================   AlarmPixooMainFragment");
        EventBusUtils.registerIfNeeded(this);
        initViews();
        AlarmViewModel.requestAlarmList();
    }

    @Override
    public void returnLoad(boolean fromInternet) {
        // Without an itb host there is nothing to set, so it returns early.
        if (itb == null) return;
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(ResourceUtils.getStringRes(R.string.alarm));
    }

    /**
     * Copies the first ten rows, slot by slot, into the parallel arrays of AlarmGetInfo; the
     * adapter must hold at least ten rows or list.get throws. It is called on the main thread by
     * the handlers and on the io thread by saveAlarmsToDb.
     */
    public AlarmGetInfo getAlarmInfo() {
        AlarmGetInfo getInfo = new AlarmGetInfo();
        List<AlarmPixooBean> list = adapter.getData();
        for (int i = 0; i < 10; i++) {
            AlarmPixooBean bean = list.get(i);
            getInfo.hour[i] = bean.getHour();
            getInfo.minuter[i] = bean.getMinuter();
            getInfo.week[i] = bean.getWeek();
            getInfo.on_off[i] = bean.isOn_off();
            getInfo.volume[i] = bean.getVolume();
            getInfo.color[i] = bean.getColor();
        }
        return getInfo;
    }

    public void saveAlarmsToDb() {
        // Nothing to store until loadAlarmsFromDb has filled all ten rows.
        if (adapter == null || adapter.getData().size() < 10) {
            return;
        }
        // The boolean carries no data; just(true) with observeOn(io) only moves the delete and
        // save off the calling thread.
        Observable.just(true)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // Deleting every row for this address before saving keeps a single stored
                        // table per device, which is what querySingle in loadAlarmsFromDb relies
                        // on.
                        SQLite.delete().from(AlarmBean.class).where(AlarmBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).execute();
                        AlarmBean bean = new AlarmBean();
                        bean.setItemJson(JSON.toJSONString(getAlarmInfo()));
                        bean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
                        bean.save();
                    }
                });
    }

    /**
     * Leaves the list unchanged when no device is connected or nothing is stored for its address.
     * Each parsed array must hold at least ten entries.
     */
    private void loadAlarmsFromDb() {
        if (null == DeviceManager.getInstance().getCurrentDevice()) {
            return;
        }
        String addr = DeviceManager.getInstance().getDeviceAddress();
        AlarmBean bean = SQLite.select().from(AlarmBean.class).where(AlarmBean_Table.bluetooth_address.eq(addr)).querySingle();
        if (bean == null) return;
        AlarmGetInfo info = JSON.parseObject(bean.getItemJson(), AlarmGetInfo.class);
        List<AlarmPixooBean> newList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            AlarmPixooBean bean1 = new AlarmPixooBean();
            bean1.setHour(info.hour[i]);
            bean1.setMinuter(info.minuter[i]);
            bean1.setWeek(info.week[i]);
            bean1.setOn_off(info.on_off[i]);
            bean1.setColor(info.color[i]);
            bean1.setVolume(info.volume[i]);
            newList.add(bean1);
        }
        // Replaces the whole list, so row changes not yet written by saveAlarmsToDb are
        // overwritten by the stored table.
        adapter.setNewData(newList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(AlarmRefreshEvent event) {
        loadAlarmsFromDb();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(AlarmSaveEvent event) {
        // The event position indexes the list directly and must be a valid row. Saving an edit
        // always switches that alarm on, and the volume flag is stored as 1 or 0.
        AlarmPixooBean bean = adapter.getData().get(event.getPosition());
        bean.setWeek((byte) event.getWeek());
        bean.setHour((byte) event.getHour());
        bean.setMinuter((byte) event.getMinuter());
        bean.setOn_off(true);
        bean.setVolume(event.isVolumeOn() ? (byte) 1 : 0);
        bean.setColor(event.getColor());
        adapter.setData(event.getPosition(), bean);
        AlarmViewModel.sendAlarm(getAlarmInfo(), event.getPosition(), null, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving here means the stored table matches the list last shown when the fragment goes
        // away.
        EventBusUtils.unregister(this);
        saveAlarmsToDb();
    }
}
