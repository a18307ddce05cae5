/*
 * Shows and edits a device's location setting as four rows in a list, backed by the shared system
 * configuration held in WifiLightSettingsModel. standardLoad first fills the list from the
 * configuration the model already holds, then asks the model to load it again, and showSysConfig
 * rebuilds the rows and hides the loading indicator when that call returns. Tapping a row opens a
 * mode picker, a city search screen, or a number dialog for longitude or latitude. Each choice is
 * written into the model's configuration and saved with setSysConf, and the matching row fields
 * are updated so the list redraws without a reload.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.system.SearchListItem;
import com.dormetec.Dormetec.http.response.system.WeatherSearchCityResponse;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSelectDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsAdapter;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsItem;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingsView;
import com.dormetec.Dormetec.view.fragment.weather.WeatherLocateFragment;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_clock_device_area)
public class WifiChannelClockDeviceAreaFragment extends BaseFragment implements IWifiSysSelectView, IWifiSysSettingsView {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Picker labels in index order: 0 manual, 1 city name, 2 city location. The index the dialog
     * returns is used directly as the location mode in onSelectResult.
     */
    private ArrayList options;
    private WifiSysSettingsAdapter adapter;
    private WifiLightSettingsModel settingsModel;
    /**
     * Position of the most recently tapped row, written on each click.
     */
    private int selectedPosition;

    @Override
    public void showSysConfig(WifiSysGetConfResponse data) {
        // A null response leaves the existing rows in place, but the loading indicator is still
        // hidden.
        if (data != null) {
            List<WifiSysSettingsItem> list = buildItems(data);
            adapter.setNewData(list);
        }
        itb.hideLoading();
    }

    /**
     * Builds the four rows in a fixed order as item types 6 to 9. The click handler uses these
     * types to choose the action: mode picker, city search, longitude entry, latitude entry. Every
     * row is bound to the same configuration, so each row carries the whole location state.
     */
    private List<WifiSysSettingsItem> buildItems(WifiSysGetConfResponse data) {
        List<WifiSysSettingsItem> list = new ArrayList<>();
        WifiSysSettingsItem item = new WifiSysSettingsItem(6);
        list.add(bindItem(item, data, getString(R.string.channel_timezone_mode_manual)));
        item = new WifiSysSettingsItem(7);
        list.add(bindItem(item, data, getString(R.string.channel_location_city_hint)));
        item = new WifiSysSettingsItem(8);
        list.add(bindItem(item, data, ""));
        item = new WifiSysSettingsItem(9);
        list.add(bindItem(item, data, ""));
        return list;
    }

    /**
     * Copies the configuration into the generic item fields, and the mapping does not follow the
     * names: seekMax holds the location mode, mode the city id, typeName the city name, scale the
     * longitude and weight the latitude. The setAll methods and the city callback rely on this
     * same mapping. The hint is stored only for items of type 1, and typeCode comes from the
     * model's brightness rather than from data.
     */
    private WifiSysSettingsItem bindItem(WifiSysSettingsItem item, WifiSysGetConfResponse data, String hint) {
        if (item.getItemType() == 1) {
            item.setHint(hint);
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
        item.setTypeCode(settingsModel.getBrightness());
        return item;
    }

    @Override
    public void showClockInfo(WifiChannelGetClockInfoResponse data) {

    }

    @Override
    public void showSearchItem(SearchListItem data) {

    }

    @Override
    public void returnLoad(boolean apply) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.setting_location_manager));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // The model is scoped to this fragment, so its configuration is the one loaded by
        // loadSysConf below and saved by each edit.
        settingsModel = new ViewModelProvider(this).get(WifiLightSettingsModel.class);
        options = new ArrayList();
        options.add(getString(R.string.channel_timezone_mode_manual));
        options.add(getString(R.string.channel_timezone_mode_city_name));
        options.add(getString(R.string.channel_timezone_mode_city_location));

        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first rows come from whatever configuration the model holds before loading;
        // showSysConfig replaces them once the load returns.
        adapter = new WifiSysSettingsAdapter(buildItems(settingsModel.getSysConf()), getActivity());
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                selectedPosition = position;
                WifiSysSettingsItem item = adapter.getItem(position);
                // Type 6 opens the picker with type 1, and the selection comes back through
                // onSelectResult.
                if (item.getItemType() == 6) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(options, 1, WifiChannelClockDeviceAreaFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 7) {
                    WeatherLocateFragment fragment = newInstance(itb, WeatherLocateFragment.class);
                    fragment.setSearchResultListener(new WeatherLocateFragment.ISearchResult() {
                        @Override
                        public void onCitySelected(WeatherSearchCityResponse.CityListBean cityListBean) {
                            // A chosen city sets location mode 1 and stores the name and id in the
                            // configuration. The same values are mirrored only into the tapped row
                            // before the list redraws and the configuration is saved.
                            settingsModel.getSysConf().setLocationCityName(cityListBean.getCityName());
                            settingsModel.getSysConf().setLocationCityId(cityListBean.getCityId());
                            settingsModel.getSysConf().setLocationMode(1);

                            item.setTypeName(cityListBean.getCityName());
                            item.setMode(cityListBean.getCityId());
                            item.setSeekMax(1);

                            adapter.notifyDataSetChanged();
                            settingsModel.setSysConf();
                        }
                    });
                    itb.addFragment(fragment);
                } else if (item.getItemType() == 8) {
                    TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
                    // Longitude entry accepts signed decimals. On OK the text is parsed with
                    // ResourceUtils.parseFloat, the mode switches to 2, every row's scale gets the
                    // value, and the configuration is saved. Cancel changes nothing.
                    dialog.builder().setMsg(getString(R.string.channel_timezone_value_tip)).setEdit(true).setEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER).setEditText("").setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settingsModel.getSysConf().setLocationMode(2);
                            settingsModel.getSysConf().setLongitude(ResourceUtils.parseFloat(dialog.getEditText()));
                            setAllLongitude(settingsModel.getSysConf().getLongitude());
                            settingsModel.setSysConf();
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).show();
                } else if (item.getItemType() == 9) {
                    TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
                    // Same flow as longitude, except the parsed value goes into latitude and into
                    // every row's weight.
                    dialog.builder().setMsg(getString(R.string.channel_timezone_value_tip)).setEdit(true).setEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER).setEditText("").setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settingsModel.getSysConf().setLocationMode(2);
                            settingsModel.getSysConf().setLatitude(ResourceUtils.parseFloat(dialog.getEditText()));
                            setAllLatitude(settingsModel.getSysConf().getLatitude());
                            settingsModel.setSysConf();
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).show();
                }
            }
        });
        // The loading indicator shown here is hidden in showSysConfig, which loadSysConf calls
        // back on this fragment.
        itb.showLoading("");
        settingsModel.loadSysConf(this);
    }

    @Override
    public void onSelectResult(String content, int type, int value) {
        if (type == 1) {
            if (value == 0 || !TextUtils.isEmpty(settingsModel.getSysConf().getLocationCityName()) || value == 2) {
                settingsModel.getSysConf().setLocationMode(value);
                settingsModel.setSysConf();

                if(value == 0){
                    WeatherManger.startWeather(this, false, false);
                }
            }
            setAllLocationMode(value);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the mode into seekMax of every row without redrawing; the caller notifies the adapter
     * afterwards.
     */
    private void setAllLocationMode(int mode) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for(WifiSysSettingsItem item : data){
            item.setSeekMax(mode);
        }
    }

    /**
     * Unlike setAllLocationMode, this method and setAllLongitude redraw the list themselves.
     */
    private void setAllLatitude(float latitude) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for(WifiSysSettingsItem item : data){
            item.setWeight(latitude);
        }
        adapter.notifyDataSetChanged();
    }

    private void setAllLongitude(float longitude) {
        List<WifiSysSettingsItem> data = adapter.getData();
        for(WifiSysSettingsItem item : data){
            item.setScale(longitude);
        }
        adapter.notifyDataSetChanged();
    }
}
