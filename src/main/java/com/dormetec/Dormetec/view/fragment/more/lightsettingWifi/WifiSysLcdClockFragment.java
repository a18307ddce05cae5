/*
 * Chooses what the LCD shows at start-up and stores it in the system config of the activity-wide
 * WifiLightSettingsModel. Three states are read from that config: start-up clock off means
 * restore, on with channel index 0 means the specified clock shown in the logo, and on with index
 * 1 to 5 means one of the listed channels. Every click handler writes the config, calls
 * saveChannelConfig and then refreshState, which moves the check marks, the logo cover and the
 * list highlight. The logo opens WifiChannelFiveLcdAllFragment in edit mode, and the clock picked
 * there comes back through onSelectClock.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelFiveLcdAllFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelClockSelectView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysLcdClockAloneAdapter;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_sys_lcd_clock)
public class WifiSysLcdClockFragment extends BaseFragment implements IWifiChannelClockSelectView {

    /**
     * Clock type used only to draw the logo cover; it is not written to the config, so a new
     * instance starts at 0 until a clock is picked.
     */
    private int clockType;
    private WifiSysLcdClockAloneAdapter clockAdapter;
    /**
     * Shared with other fragments of the same activity that ask for WifiLightSettingsModel, so
     * they all see the same config object.
     */
    private WifiLightSettingsModel settingsModel;

    @ViewInject(R.id.clRowRestore)
    View clRowRestore;
    @ViewInject(R.id.clRowSpecified)
    View clRowSpecified;
    @ViewInject(R.id.ivCheckRestore)
    ImageView ivCheckRestore;
    @ViewInject(R.id.ivCheckSpecified)
    ImageView ivCheckSpecified;
    @ViewInject(R.id.svLogo)
    com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView svLogo;
    @ViewInject(R.id.tvRestore)
    TextView tvRestore;
    @ViewInject(R.id.tvSpecified)
    TextView tvSpecified;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onSelectClock(ClockListItem item) {
        // The cover ID is worked out before the config changes and is saved as the start-up image
        // file ID.
        String coverId = com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanCoverHelper.getItemCoverId(item, true);
        this.clockType = item.getClockType();
        settingsModel.getSysConf().setStartUpClockOnOff(1);
        // Channel 0 together with the switch on selects the specified clock instead of a list
        // channel.
        settingsModel.getSysConf().setChannelIndex(0);
        settingsModel.getSysConf().setStartUpClockId(item.getClockId());
        settingsModel.getSysConf().setStartUpClockImageFileId(coverId);
        settingsModel.saveChannelConfig();
        refreshState();
    }

    @Override
    public void returnLoad(boolean show) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.wifi_sys_lcd_clock_fragment_title));
        itb.setPlusVisibility(View.GONE);
    }

    private void onRestoreClick(View view) {
        settingsModel.getSysConf().setStartUpClockOnOff(0);
        settingsModel.saveChannelConfig();
        refreshState();
    }

    /**
     * Switches to the specified clock but keeps whatever clock ID and image are already in the
     * config.
     */
    private void onSpecifiedClick(View view) {
        settingsModel.getSysConf().setStartUpClockOnOff(1);
        settingsModel.getSysConf().setChannelIndex(0);
        settingsModel.saveChannelConfig();
        refreshState();
    }

    /**
     * The config switches to the specified clock before the picker opens, so it stays switched
     * even if the user backs out without choosing.
     */
    private void onLogoClick(View view) {
        settingsModel.getSysConf().setStartUpClockOnOff(1);
        settingsModel.getSysConf().setChannelIndex(0);
        settingsModel.saveChannelConfig();
        refreshState();
        WifiChannelFiveLcdAllFragment fragment = BaseFragment.newInstance(itb, WifiChannelFiveLcdAllFragment.class);
        fragment.setEditMode(true);
        fragment.setClockSelectListener(new ClockSelectListener() {
            @Override
            public void onClockSelect(ClockListItem item) {
                onSelectClock(item);
            }
        });
        itb.addFragment(fragment);
    }

    private void refreshState() {
        WifiSysGetConfResponse conf = settingsModel.getSysConf();
        // 开启且通道序号为0时表示使用指定钟表
        int restoreOn = conf.getStartUpClockOnOff() == 0 ? 1 : 0;
        // Example: on with channel 3 gives restoreOn 0 and specifiedOn 0, so neither check mark
        // shows and only the list row is highlighted.
        int specifiedOn = (restoreOn == 0 && conf.getChannelIndex() == 0) ? 1 : 0;
        // Each injected view is null-checked, so a layout without it only skips that part.
        if (ivCheckRestore != null) {
            ivCheckRestore.setVisibility(restoreOn != 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (ivCheckSpecified != null) {
            ivCheckSpecified.setVisibility(specifiedOn != 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (svLogo != null) {
            // 固定区Logo显示当前指定钟表/指定图片
            com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanCoverHelper.setCover(
                    svLogo,
                    conf.getStartUpClockId(),
                    this.clockType,
                    conf.getStartUpClockImageFileId());
        }
        if (clockAdapter != null) {
            // 列表按当前开关和通道序号高亮
            clockAdapter.setSelection(conf.getStartUpClockOnOff(), conf.getChannelIndex());
        }
    }

    private List buildChannelNames() {
        List list = new ArrayList(5);
        String prefix = getString(R.string.wifi_sys_lcd_clock_fragment_prefix);
        // Builds exactly five names, the prefix plus 1 to 5, matching channel indexes 1 to 5.
        for (int i = 1; i <= 5; i++) {
            list.add(prefix + i);
        }
        return list;
    }

    @Override
    protected void standardLoad() {
        this.settingsModel = new ViewModelProvider(requireActivity()).get(WifiLightSettingsModel.class);
        if (tvRestore != null) {
            tvRestore.setText(getString(R.string.wifi_sys_lcd_clock_fragment_text_2));
        }
        if (tvSpecified != null) {
            tvSpecified.setText(getString(R.string.wifi_sys_lcd_clock_fragment_text));
        }

        if (clRowRestore != null) {
            clRowRestore.setOnClickListener(this::onRestoreClick);
        }
        if (clRowSpecified != null) {
            clRowSpecified.setOnClickListener(this::onSpecifiedClick);
        }
        if (svLogo != null) {
            svLogo.setOnClickListener(this::onLogoClick);
        }

        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        clockAdapter = new WifiSysLcdClockAloneAdapter(buildChannelNames());
        rv_list.setAdapter(clockAdapter);

        // 列表通道序号从1开始
        clockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                settingsModel.getSysConf().setStartUpClockOnOff(1);
                // Position 2, the third row, stores channel index 3 and turns the start-up clock
                // on.
                settingsModel.getSysConf().setChannelIndex(position+1);
                settingsModel.saveChannelConfig();
                refreshState();
            }
        });

        // Draws the state already in the config once the listeners and adapter are in place.
        refreshState();
    }

    @Override
    protected void lazyLoad() {
    }
}
