/*
 * Shows the Wi-Fi channel settings as a list of rows and keeps each row and the shared
 * WifiChannelModel config in step. standardLoad builds rows from a placeholder config, then
 * requests the real config; onGetConfig rebuilds the rows and requests clock info, and
 * onGetClockInfo hides the loading indicator. Each user edit is written into the row objects and
 * into the model's config, which is then saved. A clock picked in ImportWifiClockActivity comes
 * back as a ClockSelectEvent on the EventBus and is applied to the row at selectedIndex.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ClockSelectEvent;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetConfigResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.activity.ImportWifiClockActivity;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelConfigAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelConfigItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWIfiChannelClockView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelClockSelectView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelStarupView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiNightViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_wifi_channel_config)
public class WifiChannelConfigFragment extends BaseFragment implements IWifiChannelStarupView, IWifiChannelConfigTimeView, IWIfiChannelClockView, IWifiChannelClockSelectView {
    /**
     * Shared between the click handler that fills a dialog's options and onTimeValueSelected,
     * which parses the chosen entry back out by index. It must not be refilled between showing a
     * dialog and its callback.
     */
    private ArrayList<String> timeOptions;
    private WifiChannelConfigAdapter adapter;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Position of the row last touched. onSelectClock writes the returned clock into this row, so
     * it is set before ImportWifiClockActivity is started.
     */
    private int selectedIndex;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean ret) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string11.wifi_channel_config_fragment_title));
        itb.setPlusVisibility(View.GONE);
        itb.setRightButton(View.GONE, null, null);
    }

    @Override
    protected void standardLoad() {
        // Needed so onMessage receives ClockSelectEvent; onDestroy undoes it.
        EventBusUtils.registerIfNeeded(this);
        timeOptions = new ArrayList<>();
        // Guarantees getConfig() is non-null. buildItems and the change handlers call its getters
        // and setters before the real config arrives, so the first rows show a blank response's
        // values.
        if (WifiChannelModel.getInstance().getConfig() == null) {
            WifiChannelModel.getInstance().setConfig(new WifiChannelGetConfigResponse());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // These rows are temporary; onGetConfig replaces them with rows built from the fetched
        // config.
        adapter = new WifiChannelConfigAdapter(buildItems(WifiChannelModel.getInstance().getConfig()));
        adapter.setOnHandleValueListener(new WifiChannelConfigAdapter.OnHandleValueListener() {
            @Override
            public void onClockClick(int index) {
                selectedIndex = index;
                Intent intent = new Intent(getContext(), ImportWifiClockActivity.class);
                startActivity(intent);
            }

            @Override
            public void onValueChanged(int value, WifiChannelConfigItem item, int index) {
                selectedIndex = index;
                // Brightness (type 2) goes through the model's setBrightness and is not passed to
                // saveConfig here, unlike rotation (4), gallery show-time flag (8) and channel
                // index (9).
                if (item.getItemType() == 2) {
                    item.setBrightness(value);
                    WifiChannelModel.getInstance().setBrightness(value);
                } else if (item.getItemType() == 4) {
                    item.setRotationFlag(value);
                    WifiChannelModel.getInstance().getConfig().setRotationFlag(value);
                    WifiChannelModel.getInstance().saveConfig(WifiChannelModel.getInstance().getConfig());
                } else if (item.getItemType() == 8) {
                    item.setGalleryShowTimeFlag(value);
                    WifiChannelModel.getInstance().getConfig().setGalleryShowTimeFlag(value);
                    WifiChannelModel.getInstance().saveConfig(WifiChannelModel.getInstance().getConfig());
                } else if (item.getItemType() == 9) {
                    // For type 9, choosing 0 while no start-up clock image is set opens the clock
                    // import screen instead of changing the channel. onSelectClock later sets
                    // channelIndex to 0 once a clock comes back.
                    if (value == 0) {
                        if (TextUtils.isEmpty(item.getStartUpClockImageFileId())) {
                            Intent intent = new Intent(getContext(), ImportWifiClockActivity.class);
                            startActivity(intent);
                        } else {
                            item.setChannelIndex(value);
                            WifiChannelModel.getInstance().getConfig().setChannelIndex(value);
                            WifiChannelModel.getInstance().saveConfig(WifiChannelModel.getInstance().getConfig());
                        }
                    } else {
                        item.setChannelIndex(value);
                        WifiChannelModel.getInstance().getConfig().setChannelIndex(value);
                        WifiChannelModel.getInstance().saveConfig(WifiChannelModel.getInstance().getConfig());
                    }
                }
                // Runs for every type, including the redirect case where the row itself was not
                // changed.
                adapter.notifyItemChanged(index);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                WifiChannelConfigItem item = (WifiChannelConfigItem) WifiChannelConfigFragment.this.adapter.getItem(position);
                // Type 3 opens the night view screen, types 5, 6 and 7 open a time dialog, and
                // type 10 opens clock import. Any other type does nothing on click apart from
                // updating selectedIndex.
                if (item.getItemType() == 3) {
                    WifiNightViewFragment fragment = BaseFragment.newInstance(itb, WifiNightViewFragment.class);
                    itb.addFragment(fragment);
                } else if (item.getItemType() == 5) {
                    WifiChannelConfigTimeDialog dialog = new WifiChannelConfigTimeDialog();
                    timeOptions.clear();
                    timeOptions.add(String.valueOf(10));
                    timeOptions.add(String.valueOf(20));
                    timeOptions.add(String.valueOf(30));
                    timeOptions.add(String.valueOf(40));
                    timeOptions.add(String.valueOf(50));
                    timeOptions.add(String.valueOf(60));
                    timeOptions.add(String.valueOf(120));
                    timeOptions.add(String.valueOf(300));
                    timeOptions.add(String.valueOf(600));
                    // The 0 passed here matches the clock-time branch of onTimeValueSelected, and
                    // this fragment receives that callback.
                    dialog.setOptions(timeOptions, 0, WifiChannelConfigFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 6) {
                    WifiChannelConfigTimeDialog dialog = new WifiChannelConfigTimeDialog();
                    timeOptions.clear();
                    timeOptions.add(String.valueOf(10));
                    timeOptions.add(String.valueOf(20));
                    timeOptions.add(String.valueOf(30));
                    timeOptions.add(String.valueOf(40));
                    timeOptions.add(String.valueOf(50));
                    timeOptions.add(String.valueOf(60));
                    timeOptions.add(String.valueOf(120));
                    timeOptions.add(String.valueOf(300));
                    timeOptions.add(String.valueOf(600));
                    // The 1 matches the gallery-time branch of onTimeValueSelected.
                    dialog.setOptions(timeOptions, 1, WifiChannelConfigFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 7) {
                    WifiChannelConfigTimeDialog dialog = new WifiChannelConfigTimeDialog();
                    timeOptions.clear();
                    // This list starts with a text label instead of a number. It is the one entry
                    // that onTimeValueSelected does not parse, and 2 selects that branch.
                    timeOptions.add(getString(R.string11.wifi_channel_config_fragment_value));
                    timeOptions.add(String.valueOf(3));
                    timeOptions.add(String.valueOf(5));
                    timeOptions.add(String.valueOf(10));
                    timeOptions.add(String.valueOf(15));
                    timeOptions.add(String.valueOf(30));
                    timeOptions.add(String.valueOf(60));
                    dialog.setOptions(timeOptions, 2, WifiChannelConfigFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 10) {
                    Intent intent = new Intent(getContext(), ImportWifiClockActivity.class);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        itb.showLoading("");
        // The loading indicator stays up until onGetClockInfo, or until onGetConfig receives null.
        WifiChannelModel.getInstance().requestConfig(this);
    }


    @Override
    public void onTimeValueSelected(int index, int type) {
        List<WifiChannelConfigItem> items = adapter.getData();
        if (type == 0) {
            for (WifiChannelConfigItem item : items) {
                item.setClockTime(Integer.parseInt(timeOptions.get(index)));
            }
            WifiChannelModel.getInstance().getConfig().setClockTime(Integer.parseInt(timeOptions.get(index)));
        } else if (type == 1) {
            for (WifiChannelConfigItem item : items) {
                item.setGalleryTime(Integer.parseInt(timeOptions.get(index)));
            }
            WifiChannelModel.getInstance().getConfig().setGalleryTime(Integer.parseInt(timeOptions.get(index)));
        } else if (type == 2) {
            // the first option is a text label and stands for 0
            for (WifiChannelConfigItem item : items) {
                item.setSingleGalleyTime(index == 0 ? 0 : Integer.parseInt(timeOptions.get(index)));
            }
            WifiChannelModel.getInstance().getConfig().setSingleGalleyTime(index == 0 ? 0 : Integer.parseInt(timeOptions.get(index)));
        }

        // The whole list is refreshed because every row was updated.
        adapter.notifyDataSetChanged();
        WifiChannelModel.getInstance().saveConfig(WifiChannelModel.getInstance().getConfig());
    }

    @Override
    public void onGetClockInfo(WifiChannelGetClockInfoResponse response) {
        List<WifiChannelConfigItem> items = adapter.getData();
        for (WifiChannelConfigItem item : items) {
            item.setBrightness(response.getBrightness());
        }
        adapter.notifyDataSetChanged();
        itb.hideLoading();
    }

    @Override
    public void onGetClockList(WifiChannelGetClockListResponse response) {

    }

    @Override
    public void onTimeSet(int time) {

    }

    @Override
    public void onGetConfig(WifiChannelGetConfigResponse rsp) {
        // On null, the placeholder rows stay, the loading indicator is hidden, and clock info is
        // not requested.
        if (null != rsp) {
            WifiChannelModel.getInstance().setConfig(rsp);
            adapter.setNewData(buildItems(rsp));
            // The loading indicator stays visible until this second request answers in
            // onGetClockInfo.
            WifiChannelModel.getInstance().requestClockInfo(this);
        } else {
            itb.hideLoading();
        }
    }

    /**
     * Rows in order are a titled header (type 1), type 2, type 3, a second header and type 7. With
     * start-up channel support a third header and type 9 follow, giving seven rows; without it a
     * single type 10 row follows, giving six. No rows of types 4, 5, 6 or 8 are created here.
     */
    private List<WifiChannelConfigItem> buildItems(WifiChannelGetConfigResponse rsp) {
        List<WifiChannelConfigItem> items = new ArrayList<>();
        items.add(fillItem(new WifiChannelConfigItem(1), rsp, getString(R.string11.wifi_channel_config_fragment_fill_item_2)));
        items.add(fillItem(new WifiChannelConfigItem(2), rsp, ""));
        items.add(fillItem(new WifiChannelConfigItem(3), rsp, ""));
        items.add(fillItem(new WifiChannelConfigItem(1), rsp, getString(R.string11.wifi_channel_config_fragment_fill_item_3)));
        items.add(fillItem(new WifiChannelConfigItem(7), rsp, ""));
        if (DeviceFunction.getInstance().supportStartUpChannel) {
            items.add(fillItem(new WifiChannelConfigItem(1), rsp, getString(R.string11.wifi_channel_config_fragment_fill_item)));
            items.add(fillItem(new WifiChannelConfigItem(9), rsp, ""));
        } else {
            items.add(fillItem(new WifiChannelConfigItem(10), rsp, ""));
        }
        return items;
    }

    /**
     * Only type 1 gets a title, and only types 9 and 10 get the start-up clock fields; type 9 also
     * gets the channel index. The common timing, flag and rotation fields below are copied into
     * every item whatever its type, which is why later edits update all rows.
     */
    private WifiChannelConfigItem fillItem(WifiChannelConfigItem item, WifiChannelGetConfigResponse rsp, String title) {
        if (item.getItemType() == 1) {
            item.setTitle(title);
        } else if (item.getItemType() == 9) {
            item.setChannelIndex(rsp.getChannelIndex());
            item.setStartUpClockId(rsp.getStartUpClockId());
            item.setStartUpClockImageFileId(rsp.getStartUpClockImageFileId());
        } else if (item.getItemType() == 10) {
            item.setStartUpClockId(rsp.getStartUpClockId());
            item.setStartUpClockImageFileId(rsp.getStartUpClockImageFileId());
        }
        item.setClockTime(rsp.getClockTime());
        item.setGalleryTime(rsp.getGalleryTime());
        item.setGalleryShowTimeFlag(rsp.getGalleryShowTimeFlag());
        item.setRotationFlag(rsp.getRotationFlag());
        item.setSingleGalleyTime(rsp.getSingleGalleyTime());
        item.setSingleGalleyTime(rsp.getSingleGalleyTime());

        return item;
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops events from reaching this fragment after it is destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so onSelectClock can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ClockSelectEvent event) {
        ClockListItem clock = event.getClockItem();
        onSelectClock(clock);
    }

    /**
     * Replaces the start-up clock in the row at selectedIndex and resets its channel index to 0.
     * The same three values are written to the model config and saved, and adapter.setData puts
     * the changed item back at that position.
     */
    public void onSelectClock(ClockListItem clock) {
        WifiChannelConfigItem item = adapter.getItem(selectedIndex);
        item.setStartUpClockId(clock.getClockId());
        item.setStartUpClockImageFileId(clock.getImagePixelId());
        item.setChannelIndex(0);
        adapter.setData(selectedIndex, item);
        WifiChannelModel.getInstance().getConfig().setChannelIndex(0);
        WifiChannelModel.getInstance().getConfig().setStartUpClockId(clock.getClockId());
        WifiChannelModel.getInstance().getConfig().setStartUpClockImageFileId(clock.getImagePixelId());
        WifiChannelModel.getInstance().saveConfig(WifiChannelModel.getInstance().getConfig());
    }
}
