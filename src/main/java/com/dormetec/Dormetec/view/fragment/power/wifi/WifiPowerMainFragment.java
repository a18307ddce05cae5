/*
 * Lists the power-on schedules from "PowerOn/GetList", one row per schedule. Each row shows its
 * time in 12- or 24-hour form, its on/off mode, its repeat days and an enable switch. Tapping a
 * row remembers its position and opens WifiPowerEditFragment with that entry. The edited entry
 * returns as a PowerItemEvent on the main thread, which enables it, puts it back in the row at the
 * remembered position and sends it through WifiPowerModel. Touching a row's switch flips its
 * enable flag, updates the row and sends it the same way. EventBus registration in initView is
 * paired with unregistering in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.power.wifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.power.PowerOnListItem;
import com.dormetec.Dormetec.http.response.power.WifiPowerOnGetListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.fragment.power.wifi.model.WifiPowerModel;

import com.dormetec.Dormetec.event.PowerItemEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import android.view.MotionEvent;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.http.BaseRequestJson;
import android.text.format.DateFormat;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.util.List;

@ContentView(R.layout.fragment_wifi_power_main)
public class WifiPowerMainFragment extends BaseListFragment<PowerOnListItem, WifiPowerOnGetListResponse> {
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Index of the row last opened for editing; the event handler writes the edited entry back to
     * this index.
     */
    private int position = 0;

    /**
     * Seven day names, indexed the same as an entry's repeat list in convert.
     */
    private int[] weekNames = new int[]{
            R.string.wifi_alarm_edit_fragment_value,
            R.string.wifi_alarm_edit_fragment_value_2,
            R.string.wifi_alarm_edit_fragment_value_3,
            R.string.wifi_alarm_edit_fragment_value_4,
            R.string.wifi_alarm_edit_fragment_value_5,
            R.string.wifi_alarm_edit_fragment_value_6,
            R.string.wifi_alarm_edit_fragment_value_7
    };

    /**
     * Only the hour goes through the Calendar. Hour 15 gives Calendar.HOUR 3, so 15 and 5 give
     * "03:05". Hours 0 and 12 are special-cased to "12:mm" because Calendar.HOUR is 0 for them.
     */
    public static String formatTime(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        String result = "";
        if (hour == 12 || hour == 0) {
            result = "12:" + String.format("%02d", min);
        } else {
            result = String.format("%02d", calendar.get(Calendar.HOUR)) + ":" + String.format("%02d", min);
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(PowerItemEvent message) {
        // A saved edit is always stored as enabled, whatever its earlier switch state was.
        message.getItem().setEnableFlag(1);
        listAdapter.setData(position, message.getItem());
        WifiPowerModel.getInstance().setPowerOn(message.getItem());
    }

    @Override
    public ListConfig createListConfig() {
        return new WifiPowerMainFragment$1(this);
    }

    @Override
    public void loadData() {
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void initView() {
        EventBusUtils.registerIfNeeded(this);
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets a 1dp bottom gap.
                final int divider = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1);
                outRect.bottom = divider;
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiPowerMainFragment.this.position = position;
                // setItem gives the new fragment a copy, so this row changes only through the
                // returned event.
                WifiPowerEditFragment fragment = BaseFragment.newInstance(itb, WifiPowerEditFragment.class);
                PowerOnListItem item = WifiPowerMainFragment.this.listAdapter.getItem(position);

                fragment.setItem(item);
                itb.addFragment(fragment);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean flag) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.wifi_power_edit_fragment_title));
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }

/**
 * The power schedule list: rows of item_power_main with the time, on or off, the repeat days and
 * an on/off switch; all schedules come in one PowerOn/GetList reply.
 */
class WifiPowerMainFragment$1 extends ListConfig {
    /**
     * Kept so the switch listener can reach the fragment's adapter.
     */
    final WifiPowerMainFragment fragment;

    WifiPowerMainFragment$1(WifiPowerMainFragment fragment) {
        this.fragment = fragment;
        // The request object is set on the fragment as soon as the config is created, before any
        // load.
        fragment.setRequest(new BaseRequestJson());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rv_list;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return sl_refresh_layout;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_power_main;
    }

    @Override
    public Class getResponseClass() {
        return WifiPowerOnGetListResponse.class;
    }

    @Override
    public String getUrl() {
        return "PowerOn/GetList";
    }

    @Override
    public void convert(BaseViewHolder helper, PowerOnListItem item, List payloads) {
        // The time is seconds since midnight.
        int hour = item.getTime() / 3600;
        // Same seconds-to-time split as the edit screen: 27000 gives 7 and 30.
        int minute = (item.getTime() % 3600) / 60;
        helper.setVisible(R.id09.power_main_adapter_visible, false);
        // In 24-hour mode the AM/PM view is hidden and 27000 shows as "07:30". Otherwise 15:05
        // shows as "PM" and "03:05".
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            helper.setVisible(R.id09.power_main_adapter_visible_2, false);
            helper.setText(R.id09.luck_record_adapter_text_2, String.format("%02d:%02d", hour, minute));
        } else {
            helper.setVisible(R.id09.power_main_adapter_visible_2, true);
            helper.setText(R.id09.power_main_adapter_visible_2, hour >= 12 ? "PM" : "AM");
            helper.setText(R.id09.luck_record_adapter_text_2, formatTime(hour, minute));
        }
        // Flag 0 selects the first mode string, matching the edit screen, where 0 is "on".
        helper.setText(R.id09.power_main_adapter_text_color, getString(item.getPowerOnFlag() == 0 ? R.string10.power_main_adapter_text : R.string10.power_main_adapter_text_2));
        String days = "";
        List<Integer> repeat = item.getRepeatArray();
        // Here the repeat list starts at the first weekday, with no leading "no repeat" cell. The
        // loop stops at the shorter of the list and the seven names and skips null elements, so
        // 1,0,1,0,0,0,0 gives the first and third names, each followed by two spaces.
        for (int i = 0; repeat != null && i < repeat.size() && i < weekNames.length; i++) {
            if (repeat.get(i) != null && repeat.get(i) == 1) {
                days = days + getString(weekNames[i]) + "  ";
            }
        }
        helper.setText(R.id09.power_main_adapter_text_color_2, days);
        UISwitchButton switchButton = helper.getView(R.id09.switchButton_2);
        switchButton.setChecked(item.getEnableFlag() == 1);
        // The listener is set again on every bind, so a recycled switch acts on the entry it
        // currently shows.
        switchButton.setOnTouchListener(new WifiPowerMainFragment$1$1(this, item, switchButton, helper));
    }

    @Override
    public List getItems(WifiPowerOnGetListResponse response) {
        return response.getPowerOnList();
    }
}

/**
 * Flips a row's enable flag when its switch is touched, stores the flip in the row and sends the
 * entry through WifiPowerModel.
 */
class WifiPowerMainFragment$1$1 implements View.OnTouchListener {
    final WifiPowerMainFragment$1 outer;
    final PowerOnListItem item;
    final UISwitchButton switchButton;
    final BaseViewHolder holder;
    WifiPowerMainFragment$1$1(WifiPowerMainFragment$1 outer, PowerOnListItem item, UISwitchButton switchButton, BaseViewHolder holder) {
        this.outer = outer;
        this.item = item;
        this.switchButton = switchButton;
        this.holder = holder;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN the switch has not toggled yet, so its new state is the opposite of
            // isChecked(). Returning false still lets the switch handle the touch itself.
            boolean check = !(switchButton.isChecked());
            item.setEnableFlag(check ? 1 : 0);

            outer.fragment.listAdapter.setData(holder.getLayoutPosition(), item);
            WifiPowerModel.getInstance().setPowerOn(item);

        }
        return false;
    }

}
}
