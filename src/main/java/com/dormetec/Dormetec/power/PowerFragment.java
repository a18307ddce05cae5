/*
 * Lists the power schedule entries for the current device and keeps them in step with the device
 * and with local storage. Entries are loaded from the stored row for the device's Bluetooth
 * address. Tapping a row opens PowerEditFragment on the same entry object, and the saved entry
 * comes back as a TargetWrapper event that is written to its row and sent to the device. A row's
 * switch sends a mode change at once, and the whole list is stored again when the view is
 * destroyed.
 */
package com.dormetec.Dormetec.power;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.power.PowerMainAdapter;
import com.dormetec.Dormetec.bean.PowerInfo;
import com.dormetec.Dormetec.bean.power.PowerBean;
import com.dormetec.Dormetec.bean.power.PowerBean_Table;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.event.wrapper.TargetWrapper;
import com.dormetec.Dormetec.power.bean.PowerItem;
import com.dormetec.Dormetec.power.helper.PowerHelper;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_power_main)
public class PowerFragment extends BaseFragment {
    @ViewInject(R.id.recycler_item)
    RecyclerView recyclerView;
    PowerMainAdapter powerAdapter;

    private void setupRecycler() {
        powerAdapter = new PowerMainAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(powerAdapter);
        powerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PowerItem item = (PowerItem) powerAdapter.getData().get(position);
                PowerEditFragment fragment = BaseFragment.newInstance(itb, PowerEditFragment.class);
                fragment.setPowerItem(item, position);
                itb.addFragment(fragment);

            }


        });

        powerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PowerItem item = (PowerItem) powerAdapter.getData().get(position);
                // Child clicks are expected only from the row's switch, since the view is cast to
                // UISwitchButton. Checked maps to mode 1 and unchecked to 0.
                item.setMode((byte) (((UISwitchButton) view).isChecked() ? 1 : 0));
                powerAdapter.setData(position, item);
                PowerHelper.sendPowerItem(item);
            }
        });

        loadSavedPowers();

    }

    private void loadSavedPowers() {
        // With no current device nothing is loaded and the list is left as it is.
        if (DeviceManager.getInstance().getCurrentDevice() == null) return;
        PowerBean save = SQLite.select().from(PowerBean.class).where(PowerBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getCurrentDevice().getAddress())).querySingle();
        if (save != null) {
            PowerInfo powerInfo = JSON.parseObject(save.getItemJson(), PowerInfo.class);
            List<PowerItem> items = new ArrayList<>();
            // PowerInfo holds parallel arrays with one slot per entry. The color array's length
            // sets the count, and each item's index is its slot, which is also its adapter
            // position.
            for (int i = 0; i < powerInfo.color.length; i++) {
                PowerItem item = new PowerItem();
                item.setHour(powerInfo.hour[i]);
                item.setMinute(powerInfo.minuter[i]);
                item.setIndex((byte) i);
                item.setWeek(powerInfo.week[i]);
                item.setEnabled(powerInfo.status[i]);
                item.setMode(powerInfo.mode[i]);
                item.setColor(powerInfo.color[i]);
                items.add(item);
            }
            powerAdapter.setNewData(items);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(TargetWrapper wrapper) {
        PowerItem item = wrapper.target;
        // Saving from the edit screen always marks the entry enabled.
        item.enabled = true;
        // This works because index equals the adapter position, as loadSavedPowers set it.
        powerAdapter.setData(item.index, item);
        PowerHelper.sendPowerItem(wrapper.target);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        // Stops event delivery, then stores the current list for this device in the background.
        EventBusUtils.unregister(this);
        PowerHelper.saveItemsAsync(powerAdapter.getData());
        super.onDestroyView();
    }

    @Override
    protected void returnLoad(boolean reLoadData) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.power_title));
        // Unlike the edit screen, no save button is shown here.
        itb.setPlusVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Subscribes before the list is built; onDestroyView unregisters.
        EventBusUtils.registerIfNeeded(this);
        setupRecycler();
    }
}
