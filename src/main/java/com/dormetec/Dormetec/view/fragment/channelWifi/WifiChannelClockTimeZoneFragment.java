/*
 * Shows two settings rows built from the device system config: one chooses automatic or manual
 * time zone mode, and one picks a time zone from a search screen. Both rows are filled from the
 * same config snapshot held by the view model, first from its cached copy and then from the loaded
 * response. A tap records the row position and opens either a selection dialog or the search
 * fragment. Their results come back through onSelectResult and showSearchItem, which write the
 * change into the model's config, save it with setSysConf, and mirror it onto the rows before
 * refreshing the list.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.system.SearchListItem;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSelectDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysTimeZoneSearchFragment;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsAdapter;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsItem;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingsView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_time_zone)
public class WifiChannelClockTimeZoneFragment
        extends BaseFragment
        implements IWifiSysSelectView, IWifiSysSettingsView {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private WifiSysSettingsAdapter adapter;
    /**
     * Option labels for the mode dialog. Index 0 is the automatic label and index 1 the manual
     * one, so a dialog selection index doubles as the time zone mode value.
     */
    private List titles;
    /**
     * Row tapped last; showSearchItem uses it to update the row that opened the search screen.
     */
    private int selectedPosition;
    private WifiLightSettingsModel model;

    @Override
    protected void lazyLoad() {
    }

    /**
     * Row types 10 and 11 are the mode row and the time zone row, which the click listener tells
     * apart; both carry the same copy of the config values.
     */
    private List buildItems(WifiSysGetConfResponse data) {
        final List items = new ArrayList<>();

        final WifiSysSettingsItem item10 = new WifiSysSettingsItem(10);
        fillItem(item10, data, "");
        items.add(item10);

        final WifiSysSettingsItem item11 = new WifiSysSettingsItem(11);
        fillItem(item11, data, "");
        items.add(item11);

        return items;
    }

    /**
     * Copies every config field from data onto the item, some through setters with unrelated
     * names, such as location mode into seekMax. Brightness comes from the model rather than from
     * data, so model must already be assigned when this runs.
     */
    private WifiSysSettingsItem fillItem(WifiSysSettingsItem item, WifiSysGetConfResponse data, String time24flag) {
        if (item.getItemType() == 1) {
            item.setHeaderTitle(time24flag);
        }

        item.setTime24Flag(data.getTime24Flag());
        item.setSeekMax(data.getLocationMode());
        item.setMode(data.getLocationCityId());
        item.setTypeName(data.getLocationCityName());
        item.setScale(data.getLongitude());
        item.setWeight(data.getLatitude());
        item.setTimeZoneValue(data.getTimeZoneValue());
        item.setTimeZoneMode(data.getTimeZoneMode());
        item.setTimeZoneName(data.getTimeZoneName());
        item.setTemperatureMode(data.getTemperatureMode());
        item.setFlag(data.getDeviceAutoUpdate());
        item.setStartupFileId(data.getStartupFileId());


        item.setLimit(data.getGyrateAngle());
        item.setWhiteBalanceR(data.getWhiteBalanceR());
        item.setWhiteBalanceG(data.getWhiteBalanceG());
        item.setWhiteBalanceB(data.getWhiteBalanceB());
        item.setRightOffsetValue(data.getMirrorFlag());
        item.setBottomOffset(data.getHighLight());
        item.setTypeCode(model.getBrightness());
        return item;
    }

    /**
     * Each row holds its own copy of the mode, so a mode change is written to every row to keep
     * them consistent.
     */
    private void setAllTimeZoneMode(int mode) {
        final Iterator iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            final WifiSysSettingsItem item = (WifiSysSettingsItem) iterator.next();
            item.setTimeZoneMode(mode);
        }
    }

    @Override
    protected void standardLoad() {
        // The model is created first because buildItems reads its brightness and its cached
        // config.
        model = new ViewModelProvider(this).get(WifiLightSettingsModel.class);
        titles = new ArrayList<>();
        titles.add(ResourceUtils.getStringRes(R.string.wifi_sys_time_zone_mode_auto));
        titles.add(ResourceUtils.getStringRes(R.string.wifi_sys_time_zone_mode_manual));
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The rows start from the model's cached config, so the list has content while the fresh
        // config loads.
        adapter = new WifiSysSettingsAdapter(buildItems(model.getSysConf()), this.getActivity());
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                WifiChannelClockTimeZoneFragment.this.selectedPosition = position;
                WifiSysSettingsItem item = WifiChannelClockTimeZoneFragment.this.adapter.getItem(position);
                if (item.getItemType() == 10) {
                    final WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    // Request code 2 is the value onSelectResult checks before it accepts the
                    // answer.
                    dialog.setData(titles, 2, WifiChannelClockTimeZoneFragment.this);
                    dialog.show(WifiChannelClockTimeZoneFragment.this.getChildFragmentManager(), "");
                } else if (item.getItemType() == 11) {
                    WifiSysTimeZoneSearchFragment timeZoneSearchFragment = BaseFragment.newInstance
                            (itb, WifiSysTimeZoneSearchFragment.class);
                    timeZoneSearchFragment.setSettingsView(WifiChannelClockTimeZoneFragment.this);
                    itb.addFragment(timeZoneSearchFragment);
                }
            }
        });

        // The loading indicator stays up until showSysConfig runs.
        itb.showLoading("");
        model.loadSysConf(this);
    }

    @Override
    public void onSelectResult(String data, int titleZero, int selectIndex) {
        // Only answers to the mode dialog are handled; a selectIndex of 1, for example, means the
        // manual entry was picked and becomes mode 1.
        if (titleZero == 2) {
            // The model config is changed before setSysConf so the saved values include the new
            // mode.
            model.getSysConf().setTimeZoneMode(selectIndex);
            setAllTimeZoneMode(selectIndex);
            adapter.notifyDataSetChanged();
            model.setSysConf();
        }
    }

    @Override
    public void showSearchItem(SearchListItem result) {
        model.getSysConf().setTimeZoneValue(result.getTimeZoneValue());
        model.getSysConf().setTimeZoneName(result.getTimeZoneName());
        // Choosing a specific zone forces mode 1, the index of the manual title in titles.
        model.getSysConf().setTimeZoneMode(1);
        model.setSysConf();

        WifiSysSettingsItem item = adapter.getItem(selectedPosition);
        item.setTimeZoneValue(result.getTimeZoneValue());
        item.setTimeZoneName(result.getTimeZoneName());
        item.setTimeZoneMode(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void returnLoad(boolean noNet) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle("");
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    public void showSysConfig(WifiSysGetConfResponse data) {
        // A null response keeps the current rows but still hides the loading indicator.
        if (data != null) {
            // 更新数据
            adapter.setNewData(buildItems(data));
        }
        itb.hideLoading();
    }

    @Override
    public void showClockInfo(WifiChannelGetClockInfoResponse data) {

    }
}
