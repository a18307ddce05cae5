/*
 * Shows the planet light page: a grid of preset colours, a colour disk with an on/off switch, a
 * brightness slider, and sound, scene and mic buttons. User input is written into LightViewModel's
 * cached deviceLightInfo and sent over Bluetooth, either with sendLightModeCmd or with CmdManager
 * bytes passed to BluetoothManager3. EventBus messages update the cache, the slider and the mic
 * icon. standardLoad registers for events and builds the grid, lazyLoad attaches listeners and
 * copies the cached state into the views, and onDestroy unregisters.
 */
package com.dormetec.Dormetec.view.fragment.light.planet;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.BrightnessEvent;
import com.dormetec.Dormetec.event.LuminanceChangeEvent;
import com.dormetec.Dormetec.event.MicStateEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.LightPositionEvent;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.color.ColorSelectDisk;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.PlanetColorAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_planet_main)
public class LightPlanetMainFragment extends BaseFragment implements ColorSelectDisk.onColorCallback, ColorSelectDisk.onSwitchrCallback {

    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    @ViewInject(R.id.rv_color_list)
    RecyclerView rv_color_list;
    @ViewInject(R.id.color_select)
    ColorSelectDisk mSelectPicke;
    @ViewInject(R.id.aura_luminance)
    AppCompatSeekBar aura_luminance;
    @ViewInject(R.id.iv_mic)
    ImageView iv_mic;
    PlanetColorAdapter colorAdapter;
    /**
     * Set by MicStateEvent and flipped by the mic button; it decides which value the next tap
     * sends.
     */
    private boolean micOn;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightPositionEvent deviceLightInfo) {
        // Replaces the cached state without saving it or refreshing the views.
        LightViewModel.getInstance().setDeviceLightInfo(deviceLightInfo);
    }

    /**
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LuminanceChangeEvent event) {
        // setProgress does not call onStopTrackingTouch, so this updates the slider and cache
        // without sending a brightness command back.
        aura_luminance.setProgress(event.getLuminance());
        LightViewModel.getInstance().getDeviceLightInfo().setBrightness(event.getLuminance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrightnessEvent event) {
        if (event != null) {
            aura_luminance.setProgress(event.brightness);
            LightViewModel.getInstance().getDeviceLightInfo().setBrightness(event.brightness);
        }
    }

    /**
     * State 0 turns the flag and icon off; any other value turns them on. No command is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MicStateEvent micEvent) {
        if (micEvent != null) {
            if (micEvent.state == 0) {
                micOn = false;
                iv_mic.setImageResource(R.drawable.planet_mic_turn_off);
            } else {
                micOn = true;
                iv_mic.setImageResource(R.drawable.planet_mic_turn_on);
            }
        }
    }

    /**
     * 配置变化后
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets rework the spacing here; the adapter refresh lays the grid out again with
        // the new decoration.
        if (CommonUtil.isTablet(getContext())) {
            updateLayoutPadding();
            colorAdapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Removes the one decoration this method adds, so repeated calls don't stack spacing. On a
     * landscape tablet, 40% of the width becomes side padding, split evenly, and spacing is worked
     * out from the rest. For example, a 2000 px screen gets 400 px per side and spacing from 1200
     * px. Otherwise the full width is used.
     */
    private void updateLayoutPadding() {
        if (rv_color_list.getItemDecorationCount() > 0) {
            rv_color_list.removeItemDecorationAt(0);
        }
        if (CommonUtil.isTablet(getContext())) {
            final int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int padding = (int) (WindowUtil.getScreenWidth() * 0.4);
                cl_bg_layout.setPadding(padding / 2, 0, padding / 2, 0);
                addSpacingDecoration(calcItemSpacing(8, 35, WindowUtil.getScreenWidth() - padding));
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                cl_bg_layout.setPadding(0, 0, 0, 0);
                addSpacingDecoration(calcItemSpacing(8, 35, WindowUtil.getScreenWidth()));
            }
        } else {
            addSpacingDecoration(calcItemSpacing(8, 35, WindowUtil.getScreenWidth()));
        }
    }

    /**
     * Divides the width left after count cells of leftMargin dp into count parts, then halves it,
     * since each cell gets the value on both sides. Example: 1080 px at 105 px per 35 dp leaves
     * 240, and 240 / 8 / 2 = 15.
     */
    private int calcItemSpacing(int count, int leftMargin, float screenWidth) {
        int leftWidth = (int) (screenWidth - DensityUtil2.dp2px(getContext(), leftMargin) * count);
        return leftWidth / count / 2;
    }

    private void addSpacingDecoration(final int spacing) {
        rv_color_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildLayoutPosition(view);
                // Each cell gets the same offset on both sides, so neighbours end up twice the
                // spacing apart.
                outRect.left = spacing;
                outRect.right = spacing;
            }
        });
    }


    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        // Eight colours, matching the eight grid columns and the count passed to calcItemSpacing,
        // so they fill one row.
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#ffffff"));
        colorList.add(Color.parseColor("#FAC8A9"));
        colorList.add(Color.parseColor("#FF0000"));
        colorList.add(Color.parseColor("#FFAA00"));
        colorList.add(Color.parseColor("#FFFF02"));
        colorList.add(Color.parseColor("#ADFF00"));
        colorList.add(Color.parseColor("#00AAFF"));
        colorList.add(Color.parseColor("#01FFFF"));

        colorAdapter = new PlanetColorAdapter(colorList);

        rv_color_list.setLayoutManager(new GridLayoutManager(getActivity(), 8, RecyclerView.VERTICAL, false));
        // The decoration is added before the adapter, so the first layout already uses the
        // spacing.
        updateLayoutPadding();
        rv_color_list.setAdapter(colorAdapter);
        mSelectPicke.setSwitchCallback(this);
        mSelectPicke.setCallback(this);
    }


    @Event(value = {R.id.tv_sound, R.id.tv_scene, R.id.iv_mic})
    private void mOnClick(View v) {
        switch (v.getId()) {

            case R.id.tv_sound:
                // The sound button sends function byte 0 and the scene button sends 1.
                BluetoothManager3.getInstance().sendCommand(CmdManager.getPlanetFunctionCmd((byte) 0));
                break;
            case R.id.tv_scene:
                BluetoothManager3.getInstance().sendCommand(CmdManager.getPlanetFunctionCmd((byte) 1));

                break;
            case R.id.iv_mic:
                // Flips the flag and icon first, then passes 0 or 1 to CmdManager.setPlanetMic,
                // which is called directly rather than through sendCommand.
                if (micOn) {
                    micOn = false;
                    iv_mic.setImageResource(R.drawable.planet_mic_turn_off);
                    CmdManager.setPlanetMic((byte) 0);
                } else {
                    micOn = true;
                    iv_mic.setImageResource(R.drawable.planet_mic_turn_on);
                    CmdManager.setPlanetMic((byte) 1);
                }
                break;

        }
    }


    @Override
    public void returnLoad(boolean isHidden) {
        itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void lazyLoad() {
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                colorAdapter.setSelectedPosition(position);
                applyColor(colorAdapter.getData().get(position));

            }
        });

        aura_luminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Stores and sends the brightness only when the drag ends, so each gesture sends one
            // command. The byte cast keeps the low eight bits, so progress above 127 goes out as a
            // negative byte.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightViewModel.getInstance().getDeviceLightInfo().setBrightness(seekBar.getProgress());
                BluetoothManager3.getInstance().sendCommand(CmdManager.getPlanetBrightnessCmd((byte) seekBar.getProgress()));
            }
        });
        // getDeviceLightInfo loads or creates the state if no device event has arrived yet.
        mSelectPicke.setOpenSwitch(LightViewModel.getInstance().getDeviceLightInfo().isLightOn());
        aura_luminance.setProgress(LightViewModel.getInstance().getDeviceLightInfo().getBrightness());
    }

    /**
     * Ignores the alpha byte of the packed colour; 0xFFFAC8A9, for example, gives 250, 200, 169.
     * It clears the effect mode, stores the channels, turns the light on, sends the full colour
     * command and sets the disk switch on to match.
     */
    public void applyColor(int d) {
        int rs = (d & 0xff0000) >> 16;
        int rg = (d & 0xff00) >> 8;
        int bs = (d & 0xff);

        LightViewModel.getInstance().getDeviceLightInfo().setEffectMode(0);
        LightViewModel.getInstance().getDeviceLightInfo().setRed((byte) rs);
        LightViewModel.getInstance().getDeviceLightInfo().setGreen((byte) rg);
        LightViewModel.getInstance().getDeviceLightInfo().setBlue((byte) bs);
        LightViewModel.getInstance().getDeviceLightInfo().setLightOn(true);
        LightViewModel.getInstance().sendLightModeCmd();
        mSelectPicke.setOpenSwitch(true);
        LogUtil.e("setColorData====================== " + rs + "   " + rg + "   " + bs);
    }

    @Override
    public void onColor(int rs, int rg, int bs) {
        LogUtil.e("颜色选择" + bs);
        // Only bs is passed on, and applyColor reads all three channels from it as a packed
        // colour.
        applyColor(bs);

    }

    @Override
    public void onSwitch(boolean isOn) {
        //设置开关后重新赋值
        LightViewModel.getInstance().getDeviceLightInfo().setLightOn(isOn);
        LightViewModel.getInstance().sendLightModeCmd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reads the field rather than the getter, so a page shown before any state is cached sends
        // nothing and starts no database load.
        if (!hidden && LightViewModel.getInstance().deviceLightInfo != null) {
            LightViewModel.getInstance().sendLightModeCmd();
        }
        super.onHiddenChanged(hidden);
    }
}
