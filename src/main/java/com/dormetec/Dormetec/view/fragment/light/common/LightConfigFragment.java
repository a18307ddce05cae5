/*
 * Sets which light mode the device starts in, along with a preference time and a custom-page loop
 * time, through CmdManager requests whose replies arrive as EventBus events. standardLoad
 * registers for events, asks the device for its current values and lists the modes this device
 * supports. A tapped row is converted to a device channel number by matching its name against a
 * fixed full list. The time rows open WifiChannelConfigTimeDialog with an option list held in a
 * field; the dialog's showTimeSetting callback reads that list back by position, and its type (1
 * preference, 2 loop) tells the two rows apart. LightChannelModel caches the channel and the
 * preference value.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.WifiPreferenceEvent;
import com.dormetec.Dormetec.event.CustomTimeEvent;

import com.dormetec.Dormetec.event.PowerOnChannelEvent;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelConfigTimeDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightStarupAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightChannelModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_config)
public class LightConfigFragment extends BaseFragment implements IWifiChannelConfigTimeView {


    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.cl_custom_loop_time_bg_layout)
    ConstraintLayout cl_custom_loop_time_bg_layout;
    @ViewInject(R.id.cl_preference_bg_layout)
    ConstraintLayout cl_preference_bg_layout;

    @ViewInject(R.id.tv_custom_loop_time_context)
    TextView tv_custom_loop_time_context;
    @ViewInject(R.id.tv_custom_loop_time_title)
    TextView tv_custom_loop_time_title;

    @ViewInject(R.id.tv_power_title)
    TextView tv_power_title;
    @ViewInject(R.id.tv_preference_time_context)
    TextView tv_preference_time_context;
    @ViewInject(R.id.tv_preference_title)
    TextView tv_preference_title;

    private LightStarupAdapter adapter;
    /**
     * Options of the open time dialog; showTimeSetting indexes into it, so it must keep the same
     * entries until the dialog reports back.
     */
    private ArrayList options=new ArrayList();
    /**
     * Names of the modes this device supports, in list order; list row positions index this list.
     */
    private List displayItems=new ArrayList();
    /**
     * Full list of mode names in device channel order: the index of a name is the channel number
     * sent to the device.
     */
    private List valueItems=new ArrayList();

    @Override
    public void returnLoad(boolean isOpen) {
        // Shows the title bar with this page's title and hides the back control.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle(getString(R.string.light_config_fragment_title));
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Rebuilds both name lists and returns the displayed one. Example: with flag support but no
     * aura, equalizer, multi-custom or lyric, four names are shown while the value list has six.
     * The custom entry is at display position 3 but at channel 5.
     */
    private List buildDisplayItems() {
        displayItems= new ArrayList<>();
        valueItems= new ArrayList<>();
        if (DeviceFunction.DiscoverFunEnum.getMode() == DeviceFunction.DiscoverFunEnum.KaraokeDiscover) {
            displayItems.add(getString(R.string.light_config_fragment_value_6));
        } else {
            displayItems.add(getString(R.string.light_config_fragment_value));
        }
        if (DeviceFunction.getInstance().supportAura) {
            displayItems.add(getString(R.string.light_config_fragment_value_2));
        }
        displayItems.add(getString(R.string.light_config_fragment_value_3));
        // The equalizer takes precedence over the flag here; the value list also uses channel 4
        // for whichever of the two applies.
        if (DeviceFunction.getInstance().supportEqualizer) {
            displayItems.add(getString(R.string.my_clock_store_fragment_item_2));
        } else {
            if (DeviceFunction.FlagEnum.getMode() == DeviceFunction.FlagEnum.SupportFlag) {
                displayItems.add(getString(R.string.light_config_fragment_value_5));
            }
        }
        // Multi-custom devices list three numbered custom entries, which take channels 5 to 7 in
        // the value list.
        if (DeviceFunction.getInstance().supportMultiCustom) {
            displayItems.add(getString(R.string.my_clock_store_fragment_item) + "1");
            displayItems.add(getString(R.string.my_clock_store_fragment_item) + "2");
            displayItems.add(getString(R.string.my_clock_store_fragment_item) + "3");
        } else {
            displayItems.add(getString(R.string.my_clock_store_fragment_item));
        }
        if (DeviceFunction.getInstance().supportLyric) {
            displayItems.add(getString(R.string.lyric_main_fragment_title));
        }
        if (DeviceFunction.DiscoverFunEnum.getMode() == DeviceFunction.DiscoverFunEnum.KaraokeDiscover) {
            valueItems.add(getString(R.string.light_config_fragment_value_6));
        } else {
            valueItems.add(getString(R.string.light_config_fragment_value));
        }
        valueItems.add(getString(R.string.light_config_fragment_value_2));
        valueItems.add(getString(R.string.light_config_fragment_value_3));
        valueItems.add(getString(R.string.light_config_fragment_value_4));
        if (DeviceFunction.getInstance().supportEqualizer) {
            valueItems.add(getString(R.string.my_clock_store_fragment_item_2));
        } else {
            valueItems.add(getString(R.string.light_config_fragment_value_5));
        }
        if (DeviceFunction.getInstance().supportMultiCustom) {
            valueItems.add(getString(R.string.my_clock_store_fragment_item) + "1");
            valueItems.add(getString(R.string.my_clock_store_fragment_item) + "2");
            valueItems.add(getString(R.string.my_clock_store_fragment_item) + "3");
        } else {
            valueItems.add(getString(R.string.my_clock_store_fragment_item));
        }
        if (DeviceFunction.getInstance().supportLyric) {
            valueItems.add(getString(R.string.lyric_main_fragment_title));
        }
        return displayItems;
    }




    @Override
    protected void standardLoad() {
        // Karaoke-discover devices hide the custom loop time row.
        if(DeviceFunction.DiscoverFunEnum.getMode() == DeviceFunction.DiscoverFunEnum.KaraokeDiscover){
            tv_custom_loop_time_title.setVisibility(View.GONE);
            cl_custom_loop_time_bg_layout.setVisibility(View.GONE);
        }
        tv_preference_title.setVisibility(DeviceFunction.getInstance().supportPreference ? View.VISIBLE : View.GONE);
        cl_preference_bg_layout.setVisibility(DeviceFunction.getInstance().supportPreference ? View.VISIBLE : View.GONE);
        // Registered before the get requests so that their reply events can reach this fragment.
        EventBusUtils.registerIfNeeded(this);
        CmdManager.getPowerOnChannel();
        CmdManager.getPreferenceTime();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // buildDisplayItems has to run before selectPosition below, because it fills both name
        // lists.
        adapter=new LightStarupAdapter(buildDisplayItems());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
                // Highlights the row first, then finds the value entry with the same name and
                // sends its index as the power-on channel, also caching it in LightChannelModel.
                adapter.setSelectedPosition(position);
                String show = (String) displayItems.get(position);
                // 显示列表与设备通道序号不一一对应，按名称查找设备序号
                for (int index = 0; index < valueItems.size(); index++) {
                    if (((String) valueItems.get(index)).equals(show)) {
                        LogUtil.e("设置的开机          " + index);
                        CmdManager.setPowerOnChannel(index);
                        LightChannelModel.getInstance().setValue(index);
                    }
                }
            }
        });
        rv_list.setAdapter(adapter);
        // Cached preference value; 0 is shown with the same label the dialog uses as its first
        // option.
        int asInt = LightChannelModel.getInstance().getIndex();
        tv_preference_time_context.setText(WifiChannelModel.formatDuration(asInt == 0 ? getString(R.string.wifi_channel_subscribe_fragment_value_2) : (asInt + "")));
        // Highlights the cached channel until a PowerOnChannelEvent reply updates it.
        selectPosition(LightChannelModel.getInstance().getValue());
        CmdManager.getCustomLoopTime();
    }

    /**
     * Maps a device channel to a list row through its name; a channel out of range, or a name not
     * shown on this device, leaves the highlight unchanged.
     */
    public void selectPosition(int value) {
        if (value >= 0 && value < valueItems.size()) {
            String s = (String) valueItems.get(value);
            for (int i = 0; i < displayItems.size(); i++) {
                if (s.equals(displayItems.get(i))) {
                    adapter.setSelectedPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, so replies that arrive after the view is gone are
        // not delivered here.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(WifiPreferenceEvent event) {
        // Caches and shows the reported preference time; 0 is shown with the label string instead
        // of a number.
        LightChannelModel.getInstance().setIndex(event.getTime());
        tv_preference_time_context.setText(WifiChannelModel.formatDuration(event.getTime() == 0 ? getString(R.string.wifi_channel_subscribe_fragment_value_2) : (event.getTime() + "")));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PowerOnChannelEvent event) {
        LogUtil.e("PowerOnChannelEvent          " + event.channel);
        // Caches the reported channel, then highlights its row.
        LightChannelModel.getInstance().setValue(event.channel);
        selectPosition(event.channel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomTimeEvent event) {
        System.out.println("LightCustomTimeEvent ==========>  " + event.getTime());
        String formatTime = formatTime(event.getTime());
        tv_custom_loop_time_context.setText(formatTime);
    }

    /**
     * Below 60 seconds the value is shown in seconds, otherwise in whole minutes by integer
     * division: 30 gives "30s", 90 gives "1min" and 1800 gives "30min".
     */
    private String formatTime(int seconds) {
        String result = "";
        if (seconds < 60) {
            result = seconds + "s";
        } else {
            result = seconds / 60 + "min";
        }
        return result;
    }

    @Event(value = {R.id.cl_preference_bg_layout, R.id.cl_custom_loop_time_bg_layout})
    private void buttonClick(View v) {
        WifiChannelConfigTimeDialog timeDialog = new WifiChannelConfigTimeDialog();
        // The shared list is cleared and refilled for whichever row was tapped.
        options.clear();
        switch (v.getId()) {
            case R.id.cl_custom_loop_time_bg_layout:
                // Loop times in seconds, formatted later by formatTime; the dialog reports back
                // with type 2.
                options.add("0");
                options.add("30");
                options.add("60");
                options.add("300");
                options.add("600");
                options.add("900");
                options.add("1800");
                timeDialog.setupData(options, 2, LightConfigFragment.this);
                break;
            case R.id.cl_preference_bg_layout:
                // The first preference option is a label rather than a number; showTimeSetting
                // maps it to 0.
                options.add(getString(R.string.wifi_channel_subscribe_fragment_value_2));
                options.add(String.valueOf(3));
                options.add(String.valueOf(5));
                options.add(String.valueOf(10));
                options.add(String.valueOf(15));
                options.add(String.valueOf(30));
                options.add(String.valueOf(60));
                timeDialog.setupData(options, 1, LightConfigFragment.this);
                break;
        }
        // The dialog reports the chosen position back through showTimeSetting on this fragment.
        timeDialog.show(getChildFragmentManager(), "");
    }


    @Override
    public void showTimeSetting(int position, int type) {
        if (type == 1) {
            // Position 0 is the label entry, so it is stored and sent as 0 without parsing; any
            // other position parses its numeric option, so position 3 gives 10.
            LightChannelModel.getInstance().setIndex(position==0?0:Integer.parseInt((String) options.get(position)));
            String formatDuration = WifiChannelModel.formatDuration((String) options.get(position));
            tv_preference_time_context.setText(formatDuration);
            CmdManager.setPreferenceTime(position == 0 ? 0 : Integer.parseInt((String) options.get(position)));
        } else if (type == 2) {
            // Example: position 3 is "300", which is sent as 300 and shown as "5min".
            CmdManager.setCustomLoopTime(ResourceUtils.parseInt((String) options.get(position)));
            tv_custom_loop_time_context.setText(formatTime(ResourceUtils.parseInt((String) options.get(position))));
        }
    }
}
