/*
 * Lets the user switch the clock's temperature unit between Celsius (mode 0) and Fahrenheit (mode
 * 1), using the system config held by WifiLightSettingsModel. standardLoad gets the model, draws
 * the buttons from the config it already has, shows loading, and asks for fresh config.
 * showSysConfig redraws the buttons from the response and hides the loading. A tap redraws the
 * buttons, writes the mode into the model's config object, and pushes the whole config with
 * setSysConf.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.system.SearchListItem;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingsView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_temperature)
public class WifiChannelClockTemperatureFragment extends BaseFragment implements IWifiSysSettingsView {
    /**
     * Scoped to this fragment and created in standardLoad, so onClick depends on that method
     * having run.
     */
    private WifiLightSettingsModel settingsModel;

    @ViewInject(R.id.tv_temp_f)
    TextView tv_temp_f;

    @ViewInject(R.id.tv_temp_c)
    TextView tv_temp_c;


    @Event({R.id.tv_temp_c, R.id.tv_temp_f})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_temp_c:
                updateTemperatureButtons(tv_temp_f, tv_temp_c, 0);
                settingsModel.getSysConf().setTemperatureMode(0);
                break;
            case R.id.tv_temp_f:
                updateTemperatureButtons(tv_temp_f, tv_temp_c, 1);
                settingsModel.getSysConf().setTemperatureMode(1);
                break;
            default:
                break;
        }
        // Runs after either branch and sends the whole config object, including the mode that was
        // just changed.
        settingsModel.setSysConf();
    }

    /**
     * Only mode 1 highlights Fahrenheit; any other value, such as 0 or 2, highlights Celsius. Both
     * drawables are built again on every call, each with a 1px white stroke.
     */
    private void updateTemperatureButtons(TextView fahrenheit, TextView celsius, int temperatureMode) {
        if (temperatureMode == 1) {
            GradientDrawable deselectedBg = new GradientDrawable();
            deselectedBg.setStroke(1, Color.WHITE);
            deselectedBg.setColor(Color.parseColor("#31373C"));

            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(1, Color.WHITE);
            bg.setColor(Color.parseColor("#FFE131"));

            fahrenheit.setBackground(bg);
            fahrenheit.setTextColor(Color.WHITE);
            celsius.setBackground(deselectedBg);
            celsius.setTextColor(Color.parseColor("#5F5F5F"));
        } else {
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(1, Color.WHITE);
            bg.setColor(Color.parseColor("#FFE131"));

            GradientDrawable deselectedBg = new GradientDrawable();
            deselectedBg.setStroke(1, Color.WHITE);
            deselectedBg.setColor(Color.parseColor("#31373C"));

            celsius.setBackground(bg);
            celsius.setTextColor(Color.WHITE);
            fahrenheit.setBackground(deselectedBg);
            fahrenheit.setTextColor(Color.parseColor("#5F5F5F"));
        }
    }

    @Override
    protected void standardLoad() {
        settingsModel = new ViewModelProvider(this).get(WifiLightSettingsModel.class);
        // Draws the buttons from the config the model already holds, before the server answers.
        updateTemperatureButtons(tv_temp_f, tv_temp_c, settingsModel.getSysConf().getTemperatureMode());
        itb.showLoading("");
        // The loading indicator shown above is hidden only in showSysConfig, which this request
        // leads to.
        settingsModel.loadSysConf(this);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Left empty; this screen reacts only to showSysConfig.
     */
    @Override
    public void showSearchItem(SearchListItem item) {
    }

    @Override
    public void showClockInfo(WifiChannelGetClockInfoResponse response) {

    }

    @Override
    public void showSysConfig(WifiSysGetConfResponse response) {
        if (response != null) {
            // A null response leaves the buttons as standardLoad drew them, but the loading
            // indicator is still hidden.
            updateTemperatureButtons(tv_temp_f, tv_temp_c, response.getTemperatureMode());
        }
        itb.hideLoading();
    }

    @Override
    public void returnLoad(boolean isReload) {
        // Shows the title bar with an empty title and hides the menu button.
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle("");
        this.itb.setMenuVisibility(View.GONE);
    }
}
