/*
 * Lets the user set red, green and blue with three seek bars, preset from the values given through
 * setRgb. Nothing is sent while a bar is dragged. When the user lifts a finger from any bar, an
 * RgbValue event with all three current progress values is posted through EventBusUtils.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.widget.SeekBar;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import com.dormetec.Dormetec.event.RgbValue;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.wifi_white_balance_fragment)
public class WifiWhiteBalanceFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    @ViewInject(R.id.sb_r)
    SeekBar sb_r;
    @ViewInject(R.id.sb_g)
    SeekBar sb_g;
    @ViewInject(R.id.sb_b)
    SeekBar sb_b;
    private int red;
    private int green;
    private int blue;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // All three bars are read, not just the one released, so every event carries a complete
        // colour.
        EventBusUtils.post(new RgbValue(sb_r.getProgress(), sb_g.getProgress(), sb_b.getProgress()));
    }

    @Override
    public void returnLoad(boolean isLoad) {
        itb.setTitle(getString(R.string.main_setwhilebalance));
    }

    @Override
    protected void standardLoad() {
        sb_r.setOnSeekBarChangeListener(this);
        sb_g.setOnSeekBarChangeListener(this);
        sb_b.setOnSeekBarChangeListener(this);
        // setProgress does not trigger onStopTrackingTouch, so presetting posts no event; setRgb
        // must run before this, otherwise the bars start at 0.
        sb_r.setProgress(red);
        sb_g.setProgress(green);
        sb_b.setProgress(blue);
    }

    public void setRgb(int r, int g, int b) {
        red = r;
        green = g;
        blue = b;
    }

    @Override
    protected void lazyLoad() {
    }
}
