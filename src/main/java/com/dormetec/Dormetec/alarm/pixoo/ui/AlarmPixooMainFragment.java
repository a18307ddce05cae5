/*
 * Shows the ten alarm slots stored for the current Bluetooth device and keeps them in step with
 * the device. loadAlarms reads one AlarmBean row by device address and unpacks its JSON into
 * per-slot beans. Tapping a row posts a sticky AlarmWeekState and opens AlarmPixooEditFragment,
 * while toggling a switch or receiving an AlarmRepeatState updates that bean and resends all ten
 * slots through AlarmViewModel.sendAlarm. getAlarmInfo rebuilds the array form from the adapter,
 * and saveAlarms writes it back to the database when the fragment is destroyed.
 */
package com.dormetec.Dormetec.alarm.pixoo.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.pixoo.AlarmPixooMainAdapter;
import com.dormetec.Dormetec.bean.alarm.AlarmBean;
import com.dormetec.Dormetec.bean.alarm.AlarmBean_Table;
import com.dormetec.Dormetec.bean.alarm.AlarmPixooBean;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmGetInfo;
import com.dormetec.Dormetec.event.alarm.AlarmRepeatState;
import com.dormetec.Dormetec.event.alarm.AlarmWeekState;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Comment: 闹钟主页面
 */
@ContentView(R.layout.x_layout_alarm_pixoo)
public class AlarmPixooMainFragment extends BaseFragment {
    @ViewInject(R.id.recycle_view)
    RecyclerView recyclerView;
    private AlarmPixooMainAdapter adapter;
    @Override
    protected void standardLoad() {
        // Registered first so that AlarmRepeatState events posted while this screen is alive are
        // received.
        EventBusUtils.registerIfNeeded(this);
        initAdapter();
    }
    /**
     * init adapter
     */
    private void initAdapter() {
        adapter = new AlarmPixooMainAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                AlarmPixooBean bean = (AlarmPixooBean) AlarmPixooMainFragment.this.adapter.getData().get(i);
                AlarmWeekState alarmWeekState;
                // Volume doubles as the edit screen's switch state, with non-zero meaning checked.
                // The row index goes along so the edit result can be tied to this slot.
                alarmWeekState = new AlarmWeekState(bean.hour, bean.minuter, bean.week, i, bean.getColor(), bean.getVolume() != 0);
                EventBusUtils.postSticky(alarmWeekState);
                itb.addFragment(newInstance(itb, AlarmPixooEditFragment.class));
            }
        });
        adapter.setOnSwitchClickListener(new AlarmPixooMainAdapter.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View view, boolean isChecked, int position) {
                // The bean is updated in place before getAlarmInfo runs, so the full set sent to
                // the device already holds the new on/off state.
                AlarmPixooBean bean = (AlarmPixooBean) adapter.getData().get(position);
                bean.setOn_off(isChecked);
                adapter.setData(position, bean);
                AlarmViewModel.sendAlarm(getAlarmInfo(), position, null, 0, false);
            }
        });
        loadAlarms();
    }
    private void loadAlarms() {
        // Without a current device there is no address to look up, so the list stays empty.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        AlarmBean infoModel = (AlarmBean) SQLite.select().from(AlarmBean.class).where(AlarmBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).querySingle();
        if (infoModel != null) {
            AlarmGetInfo info = JSON.parseObject(infoModel.getItemJson(), AlarmGetInfo.class);
            List<AlarmPixooBean> list = new ArrayList<>();
            // Exactly ten slots are copied, with index i of each stored array becoming row i.
            for (int i = 0; i < 10; i++) {
                AlarmPixooBean bean = new AlarmPixooBean();
                bean.setHour(info.hour[i]);
                bean.setMinuter(info.minuter[i]);
                bean.setWeek(info.week[i]);
                bean.setOn_off(info.on_off[i]);
                bean.setColor(info.color[i]);
                bean.setVolume(info.volume[i]);
                list.add(bean);
            }
            adapter.setNewData(list);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(AlarmRepeatState repeatState) {
        // endMinute serves as the row index into the adapter. The week comes from endHour, the
        // color from repeatMask and the volume from enabled as 1 or 0, and the alarm is always
        // switched on.
        AlarmPixooBean bean = (AlarmPixooBean) adapter.getData().get(repeatState.getEndMinute());
        bean.setWeek((byte) repeatState.getEndHour());
        bean.setHour((byte) repeatState.getStartHour());
        bean.setMinuter((byte) repeatState.getStartMinute());
        bean.setOn_off(true);
        bean.setVolume((byte) (repeatState.isEnabled() ? 1 : 0));
        bean.setColor(repeatState.getRepeatMask());
        adapter.setData(repeatState.getEndMinute(), bean);
        AlarmViewModel.sendAlarm(getAlarmInfo(), repeatState.getEndMinute(), null, 0, false);
    }
    @Override
    public void onDestroy() {
        // Unregistered before saving so that no further events change the list.
        EventBusUtils.unregister(this);
        saveAlarms();
        super.onDestroy();
    }
    public AlarmGetInfo getAlarmInfo() {
        // Copies rows 0..9 of the adapter into the parallel arrays used by both the device command
        // and the stored JSON, so the adapter needs at least ten rows.
        AlarmGetInfo info = new AlarmGetInfo();
        List<AlarmPixooBean> data = adapter.getData();
        for (int i = 0; i < 10; i++) {
            info.hour[i] = data.get(i).getHour();
            info.minuter[i] = data.get(i).getMinuter();
            info.week[i] = data.get(i).getWeek();
            info.on_off[i] = data.get(i).isOn_off();
            info.volume[i] = data.get(i).getVolume();
            info.color[i] = data.get(i).getColor();
        }
        return info;
    }
    public void saveAlarms() {
        // Nothing to persist until loadAlarms has filled all ten rows.
        if (adapter == null || adapter.getData().size() < 10) {
            return;
        }
        // The write runs on the io scheduler. The old record for this address is deleted and a new
        // one saved, so each device keeps a single record, as the querySingle in loadAlarms
        // expects.
        Observable.just(true).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                SQLite.delete().from(AlarmBean.class).where(AlarmBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).execute();
                AlarmBean infoModel = new AlarmBean();
                infoModel.setItemJson(JSON.toJSONString(getAlarmInfo()));
                infoModel.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
                infoModel.save();
            }
        });
    }
    @Override
    protected void returnLoad(boolean show) {
        // This list has no plus action, only the title.
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(ResourceUtils.getStringRes(R.string.x_alarm_tip));
    }
    @Override
    protected void lazyLoad() {
    }

}
