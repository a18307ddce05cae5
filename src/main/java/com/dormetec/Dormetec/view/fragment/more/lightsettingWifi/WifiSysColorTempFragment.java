/*
 * Edits one color temperature value with a seek bar and returns it to a WifiSysSettingsFragment.
 * Before the view loads, the owner sets the starting value with setColorTemp and itself with
 * setParentFragment. The bar shows the value shifted by 256, and releasing the bar stores the
 * unshifted value. The plus button passes the last stored value to updateColorTemp.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_sys_color_temp)
public class WifiSysColorTempFragment extends BaseFragment {

    /**
     * Kept unshifted; the bar position is this value plus 256.
     */
    private int colorTemp;
    @ViewInject(R.id.ss_bar)
    AppCompatSeekBar ss_bar;
    private WifiSysSettingsFragment parentFragment;

    @Override
    protected void lazyLoad() {
    }

    public void setColorTemp(int colorTemp) {
        this.colorTemp = colorTemp;
    }

    public void setParentFragment(WifiSysSettingsFragment wifiSysSettingsFragment) {
        this.parentFragment = wifiSysSettingsFragment;
    }

    @Override
    public void returnLoad(boolean show) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle(ResourceUtils.getStringRes(R.string.wifi_sys_color_temp_fragment_title));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a parent the value goes nowhere, but back is still disabled.
                if (WifiSysColorTempFragment.this.parentFragment != null) {
                    WifiSysColorTempFragment.this.parentFragment.updateColorTemp(WifiSysColorTempFragment.this.colorTemp);
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // 进度条从0开始，色温值偏移256
        this.ss_bar.setProgress(this.colorTemp + 256);
        this.ss_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Removes the offset again: releasing at 300 stores 44, and a starting value of
                // -56 places the bar at 200.
                WifiSysColorTempFragment.this.colorTemp = seekBar.getProgress() - 256;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }
}
