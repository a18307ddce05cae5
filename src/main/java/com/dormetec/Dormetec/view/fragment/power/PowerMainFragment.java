/*
 * Lists the current device's timed power entries and pushes each change to the device. Entries are
 * read from a locally stored JSON row keyed by the device's Bluetooth address. Tapping a row opens
 * PowerEditFragment on that entry, while the row's switch changes the mode and sends it at once.
 * Edits return as PowerSetChangedEvent, which replaces the row and sends it, and PowerRefreshEvent
 * reloads from storage. The adapter's list is saved back when the view is destroyed.
 */
package com.dormetec.Dormetec.view.fragment.power;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.PowerInfo;
import com.dormetec.Dormetec.bean.power.PowerBean;
import com.dormetec.Dormetec.bean.power.PowerBean_Table;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.power.info.PowerSetInfo;
import com.dormetec.Dormetec.view.fragment.power.model.PowerModel;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.event.PowerRefreshEvent;
import com.dormetec.Dormetec.event.PowerSetChangedEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_alarm_main_power)
public class PowerMainFragment extends BaseFragment {
    @ViewInject(R.id.rv_power_list)
    RecyclerView rv_power_list;

    /**
     * Holds entries in stored order, so each entry's index matches its row position.
     */
    PowerMainAdapter adapter;

    private void initList() {
        adapter = new PowerMainAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_power_list.setHasFixedSize(true);
        rv_power_list.setLayoutManager(linearLayoutManager);
        rv_power_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the adapter's own object, so edits made in PowerEditFragment change this
                // row's data directly.
                PowerSetInfo powerSetInfo = PowerMainFragment.this.adapter.getData().get(position);
                PowerEditFragment powerEditFragment = BaseFragment.newInstance(itb, PowerEditFragment.class);
                powerEditFragment.setInfoAndPosition(powerSetInfo, position);
                itb.addFragment(powerEditFragment);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Assumes the clicked child is the row's UISwitchButton; its checked state becomes
                // mode 1 or 0 and is sent to the device immediately.
                PowerSetInfo powerSetInfo = PowerMainFragment.this.adapter.getData().get(position);
                powerSetInfo.setMode((byte) (((UISwitchButton) view).isChecked() ? 1 : 0));
                PowerMainFragment.this.adapter.setData(position, powerSetInfo);
                PowerModel.sendPowerSettings(powerSetInfo);
            }
        });
        // Shows stored entries before the device query that standardLoad starts.
        loadPowerList();
    }

    /**
     * Leaves the list unchanged when no device is connected or no row is stored for its address.
     */
    private void loadPowerList() {
        if (DeviceManager.getInstance().getCurrentDevice() == null) return;
        PowerBean bleBean = SQLite.select().from(PowerBean.class).where(PowerBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).querySingle();
        if (bleBean != null) {
            // The JSON holds parallel arrays, and the color array's length sets the entry count,
            // so hour, minuter, week, status and mode must be at least as long; e.g. three colours
            // give entries with index 0, 1 and 2.
            PowerInfo info = JSON.parseObject(bleBean.getItemJson(), PowerInfo.class);
            List<PowerSetInfo> list = new ArrayList<>();
            for (int i = 0; i < info.color.length; i++) {
                PowerSetInfo item = new PowerSetInfo();
                item.setHour(info.hour[i]);
                item.setMinute(info.minuter[i]);
                item.setIndex((byte) i);
                item.setWeek(info.week[i]);
                item.setStatus(info.status[i]);
                item.setMode(info.mode[i]);
                item.setColor(info.color[i]);
                list.add(item);
            }
            adapter.setNewData(list);


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(PowerRefreshEvent event) {
        loadPowerList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(PowerSetChangedEvent event) {
        // Marks the entry changed, replaces the row at its index and sends it; using index as the
        // row position holds because loadPowerList numbers entries from 0 in list order.
        PowerSetInfo setInfo = event.info;
        setInfo.changed = true;
        adapter.setData(setInfo.index, setInfo);
        PowerModel.sendPowerSettings(event.info);
    }


    @Override
    public void returnLoad(boolean isFirstLoad) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.smart_time_setting));
        itb.setPlusVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        // Stops event delivery, then persists the adapter's current entries, including any edits,
        // through PowerModel.savePowerList.
        EventBusUtils.unregister(this);
        PowerModel.savePowerList(adapter.getData());
        super.onDestroyView();
    }

    @Override
    protected void standardLoad() {
        // Builds the list from storage, registers for events and only then queries the device, so
        // any event posted in response is received.
        initList();
        EventBusUtils.registerIfNeeded(this);
        PowerModel.queryPower();
    }

    @Override
    protected void lazyLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event) {
        // In BlueArchMode, shows a message whose OK button leaves this screen.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.help_msg_7), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
        }
    }
}
