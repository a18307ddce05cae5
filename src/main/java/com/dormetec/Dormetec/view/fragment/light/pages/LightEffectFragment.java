/*
 * Controls the multi-colour light effect: a looping pager of presets, eight colour buttons, four
 * option toggles and a brightness bar, all writing into the shared LightModeController effect
 * setting. Most changes are pushed with sendMultiSetting. The fourth toggle and brightness go out
 * as their own commands, and a status query is sent on load. LightSettingEvent posts tell other
 * listeners which preset, colour or flag changed. standardLoad registers for events, sizes the
 * pager for the device model, restores toggles and the preset page, then queries the device;
 * onDestroy unregisters.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.LightEffectAdapter;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.payload.LevelHolder;
import com.dormetec.Dormetec.event.payload.LightSettingEvent;
import com.dormetec.Dormetec.event.payload.PayloadBooleanHolder;
import com.dormetec.Dormetec.event.payload.PayloadIntHolder;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.common.view.LightIndicator;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_effect)
public class LightEffectFragment extends BaseFragment {
    @ViewInject(R.id.cb_a1)
    CheckBox firstToggle;
    @ViewInject(R.id.cb_a4)
    CheckBox fourthToggle;
    @ViewInject(R.id.cb_a3)
    CheckBox thirdToggle;
    @ViewInject(R.id.cb_a2)
    CheckBox secondToggle;
    @ViewInject(R.id.rb_red)
    RadioButton red;
    @ViewInject(R.id.rb_green)
    RadioButton green;
    @ViewInject(R.id.rb_blue)
    RadioButton blue;
    @ViewInject(R.id.rb_yellow)
    RadioButton yellow;
    @ViewInject(R.id.rb_cyan)
    RadioButton cyan;
    @ViewInject(R.id.rb_magenta) RadioButton magenta;
    @ViewInject(R.id.rb_orange) RadioButton orange;
    @ViewInject(R.id.rb_white) RadioButton white;
    @ViewInject(R.id.vp_effect)
    ViewPager effectPager;
    @ViewInject(R.id.sb_br)
    AppCompatSeekBar brightnessBar;
    @ViewInject(R.id.view_indicator)
    LightIndicator indicator;
    /**
     * Last selected pager position, read when scrolling settles to decide whether to wrap around.
     */
    private int currentPage = 0;
    /**
     * Pager length including one padding page at each end; standardLoad sets it to 11 or 8 by
     * device model.
     */
    private int pageCount = 8;
    /**
     * Set once a colour button has been checked; until then applyColor writes black instead of the
     * given colour.
     */
    private boolean colorSelected;
    /**
     * Set true the first time the fragment becomes visible and not reset in this class. Page
     * selections before that are ignored, so positioning the pager during load does not send a
     * preset.
     */
    private boolean visibleToUser;
    private void requestStatus() {
        SppService.getInstance().writeAsync(CmdManager.getLightQueryCmd());
    }
    private void sendPresetIndex(int index) {
        LightSettingEvent event = new LightSettingEvent();
        event.setEffectChanged(true);
        event.setEffectIndex(index);
        EventBusUtils.post(event);
    }
    private void sendFlag(int index, boolean open) {
        LightSettingEvent event = new LightSettingEvent();
        event.setFlagChanged(true);
        event.setFlag(open);
        event.setFlagIndex(index);
        // Sticky, so a subscriber that registers later still receives the most recent flag change.
        EventBusUtils.postSticky(event);
    }
    private void sendSelectedIndex(int index) {
        LightSettingEvent event = new LightSettingEvent();
        event.setSelectedChanged(true);
        event.setSelectedIndex(index);
        EventBusUtils.post(event);
    }
    @Event({R.id.rb_red, R.id.rb_green, R.id.rb_blue, R.id.rb_yellow, R.id.rb_cyan, R.id.rb_magenta, R.id.rb_orange, R.id.rb_white})
    private void mEvent(View view) {
        switch (view.getId()) {
            case R.id.rb_red:
                if (red.isChecked()) {
                    colorSelected = true;
                    sendPresetIndex(0);
                    applyColor(Color.parseColor("#FF0000"));
                }
                break;
            case R.id.rb_green:
                if (green.isChecked()) {
                    colorSelected = true;
                    sendPresetIndex(1);
                    applyColor(Color.parseColor("#00FF05"));
                }
                break;
            case R.id.rb_blue:
                if (blue.isChecked()) {
                    colorSelected = true;
                    sendPresetIndex(2);
                    applyColor(Color.parseColor("#0D00FF"));
                }
                break;
            case R.id.rb_yellow:
                if (yellow.isChecked()) {
                    colorSelected = true;
                    sendPresetIndex(3);
                    applyColor(Color.parseColor("#FFF300"));
                }
                break;
            case R.id.rb_cyan:
                if (cyan.isChecked()) {
                    colorSelected = true;
                    sendPresetIndex(4);
                    applyColor(Color.parseColor("#00E4FF"));
                }
                break;
            case R.id.rb_magenta:
                if (magenta.isChecked()) {
                    colorSelected = true;
                    sendPresetIndex(5);
                    applyColor(Color.parseColor("#FF00E5"));
                }
                break;
            case R.id.rb_orange:
                if (orange.isChecked()) {
                    colorSelected = true;
                    sendPresetIndex(6);
                    applyColor(Color.parseColor("#F5A623"));
                }
                break;
            case R.id.rb_white:
                if (white.isChecked()) {
                    colorSelected = true;
                    sendPresetIndex(7);
                    applyColor(Color.parseColor("#FFFFFF"));
                }
                break;
        }
        LightModeController.getInstance().sendMultiSetting();
    }
    @Event(value = {R.id.cb_a5, R.id.cb_a1, R.id.cb_a2, R.id.cb_a3, R.id.cb_a4}, type = CompoundButton.OnCheckedChangeListener.class)
    private void mEvent(CompoundButton buttonView, boolean p) {
        // Ignores changes not caused by a touch, such as the setChecked calls in standardLoad and
        // in the sticky PayloadBooleanHolder handler.
        if (!buttonView.isPressed()) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.cb_a2:
                // cb_a1 to cb_a3 store 1 or 0 at flags index 1 to 3, matching the restore loop in
                // standardLoad.
                if (secondToggle.isChecked()) {
                    LightModeController.getInstance().getEffectSetting().getFlags()[2] = 1;
                } else {
                    LightModeController.getInstance().getEffectSetting().getFlags()[2] = 0;
                }
                sendFlag(2, secondToggle.isChecked());
                break;
            case R.id.cb_a1:
                if (firstToggle.isChecked()) {
                    LightModeController.getInstance().getEffectSetting().getFlags()[1] = 1;
                } else {
                    LightModeController.getInstance().getEffectSetting().getFlags()[1] = 0;
                }
                sendFlag(1, firstToggle.isChecked());
                break;
            case R.id.cb_a3:
                if (thirdToggle.isChecked()) {
                    LightModeController.getInstance().getEffectSetting().getFlags()[3] = 1;
                } else {
                    LightModeController.getInstance().getEffectSetting().getFlags()[3] = 0;
                }
                sendFlag(3, thirdToggle.isChecked());
                break;
            case R.id.cb_a4:
                // The fourth toggle is not kept in the flags array. It goes out as a separate
                // switch command and is skipped by the multi-setting send below.
                sendFlag(4, fourthToggle.isChecked());
//只针对此属性需要单独设置
                SppService.getInstance().writeAsync(CmdManager.getLightSwitchCmd(fourthToggle.isChecked()));
                break;
        }
        if (buttonView.getId() != R.id.cb_a4) {
            LightModeController.getInstance().sendMultiSetting();
        }
    }
    public void applyColor(int color) {
        int r = 0;
        int g = 0;
        int b = 0;
        // When no colour has been chosen, r, g and b stay 0. Example: 0x00E4FF gives 0, 228 and
        // 255, and the byte cast stores 228 and 255 as -28 and -1.
        if (colorSelected) {
            r = (color & 0x00ff0000) >> 16;
            g = (color & 0x0000ff00) >> 8;
            b = color & 0x000000ff;
        } else {
            colorSelected = false;
        }
        LightModeController.getInstance().getEffectSetting().setEffectRed((byte) r);
        LightModeController.getInstance().getEffectSetting().setEffectGreen((byte) g);
        LightModeController.getInstance().getEffectSetting().setEffectBlue((byte) b);
    }
    @Subscribe
    public void mSubscribe(PositionHolder position) {
        // The position field is handled as a packed colour. It tints the orange button and,
        // through applyColor, sets the effect colour, which is then sent. No thread mode is set,
        // so this runs on the posting thread.
        int color = position.position;
        int r = (color & 0x00ff0000) >> 16;
        int g = (color & 0x0000ff00) >> 8;
        int b = color & 0x000000ff;
        orange.setBackgroundColor(Color.rgb(r, g, b));
        applyColor(position.position);
        LightModeController.getInstance().sendMultiSetting();
    }
    @Override
    public void onDestroy() {
//解注册
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayloadIntHolder event) {
        // This handler only moves the bar. Reposting the value as a LevelHolder lets the
        // LevelHolder handlers here and in other registered screens store it.
        if (event != null) {
            LogUtils.logDebug("----------->返回屏幕亮度数值 event " + event.value);
            brightnessBar.setProgress(event.value);
            EventBusUtils.post(new LevelHolder(event.value));
        }
    }
    @Override
    protected void returnLoad(boolean isInit) {
        itb.setTitleBarVisibility(View.GONE);
        if (DeviceFunction.AdjustLightEnum.getMode() == DeviceFunction.AdjustLightEnum.NoSupportAdjustLight) {
//不支持调整
            brightnessBar.setVisibility(View.GONE);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.visibleToUser = isVisibleToUser;
        }
    }
    @Override
    protected void standardLoad() {
        // The 32-pixel model gets 11 pager pages and larger indicator numbers; every other model
        // gets 8 pages.
        if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel32) {
            indicator.setNumSize(18);
            pageCount = 11;
        } else {
            pageCount = 8;
            indicator.setNumSize(12);
        }
//注册
        EventBusUtils.registerIfNeeded(this);
        effectPager.setAdapter(new LightEffectAdapter(getActivity()));
        effectPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                if(!visibleToUser){
                    return;
                }
                // The first and last positions are padding; they send nothing and are replaced
                // when scrolling stops. Page i stands for preset i - 1, so with pageCount 8, pages
                // 1 to 6 are presets 0 to 5.
                if (i == 0 || i == pageCount - 1) {
                    return;
                } else {
                    sendSelectedIndex(i - 1);
                    indicator.setCheckPos(i - 1);
                    LightModeController.getInstance().getEffectSetting().setPresetIndex(i - 1);
                    LightModeController.getInstance().sendMultiSetting();
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    // State 0 is idle. Landing on padding page 0 jumps without animation to
                    // pageCount - 2 (6 when pageCount is 8). Landing on the last page jumps to 1.
                    // This makes the pager wrap, and the jump goes through onPageSelected, which
                    // sends the real preset.
                    case 0:
                        if (currentPage == 0) {
                            effectPager.setCurrentItem(pageCount - 2, false);
                        } else if (currentPage == pageCount - 1) {
                            effectPager.setCurrentItem(1, false);
                        }
                        break;
                }
            }
        });
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is sent as its own command when the finger lifts, then broadcast so
                // other screens' bars follow.
                LightModeController.getInstance().getEffectSetting().setBrightness(seekBar.getProgress());
                SppService.getInstance().writeAsync(CmdManager.getBrightnessCmd((byte) seekBar.getProgress()));
                EventBusUtils.post(new LevelHolder(seekBar.getProgress()));
            }
        });
        byte[] flags = LightModeController.getInstance().getEffectSetting().getFlags();
        // Only indexes 1 to 3 have toggles here; the fourth toggle's state comes from the sticky
        // PayloadBooleanHolder instead.
        for (int i = 0; i < flags.length; i++) {
            switch (i) {
                case 1:
                    firstToggle.setChecked(flags[i] == 1);
                    break;
                case 2:
                    secondToggle.setChecked(flags[i] == 1);
                    break;
                case 3:
                    thirdToggle.setChecked(flags[i] == 1);
                    break;
            }
        }
//设置初始索引
        effectPager.setCurrentItem(LightModeController.getInstance().getEffectSetting().getPresetIndex() + 1, false);
        // Asks the device for its current light state once the UI has been restored.
        requestStatus();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayloadBooleanHolder event) {
        if (event != null) {
            fourthToggle.setChecked(event.enabled);
            // Removing the sticky event after use stops it from being applied again on a later
            // registration.
            EventBusUtils.removeStickyEventOfClass(PayloadBooleanHolder.class);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LevelHolder level) {
        // Mirrors a level posted by either brightness bar; nothing is sent from here.
        brightnessBar.setProgress(level.getLevel());
        LightModeController.getInstance().getEffectSetting().setBrightness(level.getLevel());
    }
    @Override
    protected void lazyLoad() {

    }
}
