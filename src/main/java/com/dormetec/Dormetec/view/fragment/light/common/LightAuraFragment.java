/*
 * Drives a device's lighting screen: a color disk with an on/off switch, effect-mode radio
 * buttons, a brightness seek bar, a row of seven preset color swatches and three light-button
 * controls. Color, mode, switch and brightness changes are written into the shared LightViewModel
 * light state and sent through BluetoothManager3. They go either by sendLightModeCmd or by a
 * command CmdManager builds; the light buttons send their CmdManager commands directly.
 * standardLoad registers the fragment on the event bus, wires the listeners and fills the widgets
 * from the stored state, and onDestroy unregisters it. EventBus handlers keep the seek bar and the
 * light-button row in step when brightness or the connected device changes elsewhere.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.BrightnessEvent;
import com.dormetec.Dormetec.event.ColorChangeEvent;
import com.dormetec.Dormetec.event.LuminanceChangeEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.XRadioGroup;
import com.dormetec.Dormetec.view.custom.color.ColorSelectDisk;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightColorAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.ClockRefreshEvent;

@ContentView(R.layout.fragment_aura)
public class LightAuraFragment extends BaseFragment implements ColorSelectDisk.onColorCallback, ColorSelectDisk.onSwitchrCallback, XRadioGroup.OnCheckedChangeListener {

    /**
     * Its color and switch callbacks are routed to onColor and onSwitch in this fragment.
     */
    @ViewInject(R.id.mSelectPicke)
    ColorSelectDisk mSelectPicke;

    @ViewInject(R.id.aura_mode_group)
    XRadioGroup aura_mode_group;

    @ViewInject(R.id.aura_luminance)
    AppCompatSeekBar aura_luminance;


    /**
     * Shown only while the device reports SupportLightButton; standardLoad and two event handlers
     * re-apply that rule.
     */
    @ViewInject(R.id.cl_layout)
    ConstraintLayout cl_layout;

    @ViewInject(R.id.rv_color_list)
    RecyclerView rv_color_list;
    /**
     * The selected position stays at -1 (nothing highlighted) until a swatch is tapped.
     */
    private LightColorAdapter colorAdapter;

    /**
     * On tablets in landscape, side padding on this container narrows the swatch area.
     */
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;

    @Override
    public void returnLoad(boolean isReload) {
        // The brightness bar is only ever hidden here, never shown again, so a later device that
        // supports adjustment relies on the layout default.
        if (DeviceFunction.AdjustLightEnum.getMode() == DeviceFunction.AdjustLightEnum.NoSupportAdjustLight) {
            aura_luminance.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        LogUtil.e("DeviceFunction.LightButtonEnum .getMode()      " + DeviceFunction.LightButtonEnum.getMode());
        // The visibility of the light-button row is re-evaluated by the ClockRefreshEvent and
        // BlueChangeDeviceEvent handlers below.
        if (DeviceFunction.LightButtonEnum.getMode() == DeviceFunction.LightButtonEnum.SupportLightButton) {
            cl_layout.setVisibility(View.VISIBLE);
        } else {
            cl_layout.setVisibility(View.GONE);
        }
        // This lets the @Subscribe handlers receive color, brightness and device events; it is
        // paired with unregister in onDestroy.
        EventBusUtils.registerIfNeeded(this);
        aura_mode_group.setOnCheckedChangeListener(this);
        mSelectPicke.setSwitchCallback(this);

        mSelectPicke.setCallback(this);
        aura_luminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only releasing the thumb sends anything, so a drag produces one brightness command
            // rather than one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightViewModel.getInstance().getDeviceLightInfo().setBrightness(seekBar.getProgress());
                BluetoothManager3.getInstance().sendCommand(CmdManager.getBrightnessCmd((byte) seekBar.getProgress()));
                // Order: state stored, command sent, then the event is posted so every subscriber,
                // this fragment included, syncs its slider.
                EventBusUtils.post(new LuminanceChangeEvent(seekBar.getProgress()));
            }
        });
        // The widgets are filled after the listeners are attached; setChecked below sends nothing
        // because onCheckedChanged acts only on a pressed button.
        mSelectPicke.setOpenSwitch(LightViewModel.getInstance().getDeviceLightInfo().isLightOn());
        aura_luminance.setProgress(LightViewModel.getInstance().getDeviceLightInfo().getBrightness());

        int lightMode = LightViewModel.getInstance().getDeviceLightInfo().getEffectMode();
        // Effect mode to button: 0 to mode1, 1 to mode5, 2 to mode2, 3 to mode3, 4 to mode4, the
        // reverse of onCheckedChanged's mapping; any other value leaves no button checked.
        switch (lightMode) {
        case 0:
            RadioButton radioButton0 = null;
            radioButton0 = aura_mode_group.findViewById(R.id.aura_mode1);
            radioButton0.setChecked(true);
            break;
        case 1:
            radioButton0 = aura_mode_group.findViewById(R.id.aura_mode5);
            radioButton0.setChecked(true);
            break;
        case 2:
            radioButton0 = aura_mode_group.findViewById(R.id.aura_mode2);
            radioButton0.setChecked(true);
            break;
        case 3:
            radioButton0 = aura_mode_group.findViewById(R.id.aura_mode3);
            radioButton0.setChecked(true);
            break;
        case 4:
            radioButton0 = aura_mode_group.findViewById(R.id.aura_mode4);
            radioButton0.setChecked(true);
            break;
        }


        // 初始化颜色列表
        List<Integer> lightColors = new ArrayList<>();
        lightColors.add(Color.parseColor("#FF0000")); // 红色
        lightColors.add(Color.parseColor("#F5A623")); // 橙色
        lightColors.add(Color.parseColor("#FFF300")); // 黄色
        lightColors.add(Color.parseColor("#00FF05")); // 绿色
        lightColors.add(Color.parseColor("#00E4FF")); // 青色
        lightColors.add(Color.parseColor("#0D00FF")); // 蓝色
        lightColors.add(Color.parseColor("#FF00E5")); // 紫色
        colorAdapter = new LightColorAdapter(lightColors);
        // The span count equals the number of colors (seven), so all the swatches sit in one row.
        rv_color_list.setLayoutManager(new GridLayoutManager(getActivity(), lightColors.size(), GridLayoutManager.VERTICAL, false));
        updateLayoutSpacing(); // 动态更新间距

        rv_color_list.setAdapter(colorAdapter);

        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight is updated before the color is sent; applyColor also resets the
                // effect mode to 0.
                colorAdapter.setSelectedPosition(position);
                int selectedColor = (int) colorAdapter.getData().get(position);
                applyColor(selectedColor);
            }
        });
        // Starts with no swatch highlighted, even if the stored color matches one.
        colorAdapter.setSelectedPosition(-1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets recompute the spacing on rotation; phones keep the spacing computed in
        // standardLoad.
        if (CommonUtil.isTablet(getContext())) {
            updateLayoutSpacing(); // 重新计算间距
            colorAdapter.notifyDataSetChanged(); // 刷新列表数据
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Recomputes the swatch gaps for the current screen and orientation and replaces the previous
     * decoration.
     */
    private void updateLayoutSpacing() {
        // 移除已有的间距设置
        if (rv_color_list.getItemDecorationCount() > 0) {
            // Each call adds a new decoration, so the old one is removed first to keep offsets
            // from stacking on every rotation.
            rv_color_list.removeItemDecorationAt(0);
        }
        if (CommonUtil.isTablet(getContext())) {
            int screenOrientation = getResources().getConfiguration().orientation;
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 40% of the screen width is split equally into left and right padding, so the
                // swatches share the remaining width minus a 40dp margin.
                int layoutWidth = (int) (WindowUtil.getScreenWidth() * 0.4);
                cl_bg_layout.setPadding(layoutWidth / 2, 0, layoutWidth / 2, 0);
                int spacings = calculateSpacing(7, 35, (WindowUtil.getScreenWidth() - (DensityUtil2.dp2px(getContext(), 40.0F) + layoutWidth)));
                addItemSpacing(spacings);
            } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                cl_bg_layout.setPadding(0, 0, 0, 0);
                // Portrait tablets and phones use the full screen width minus 40dp; the padding is
                // cleared in case landscape had set it.
                int spacings = calculateSpacing(7, 35, (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 40.0F)));
                addItemSpacing(spacings);
            }
        } else {
            int spacings = calculateSpacing(7, 35, (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 40.0F)));
            addItemSpacing(spacings);
        }
    }

    // 计算间距
    private int calculateSpacing(int spanCount, int colorWidth, float cl_bg_layoutWidth) {
        // Example: 7 swatches of 35dp at 2 px/dp take 490px; with 1000px available, 510px remain,
        // and 510 / 14 gives 36px on each side of each swatch (integer division drops the rest). A
        // width narrower than the swatches gives a negative result.
        int totalColorWidth = (int) (spanCount * DensityUtil2.dp2px(getContext(), colorWidth));
        int totalSpacing = (int) (cl_bg_layoutWidth - totalColorWidth);
        return totalSpacing / (spanCount * 2);
    }

    // 添加动态间距
    private void addItemSpacing(int spacing) {
        rv_color_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);

                // 通用左右间距
                outRect.right = spacing;
                // Equal left and right offsets make each inner gap twice the spacing and each
                // outer edge one spacing.
                outRect.left = spacing;
            }
        });
    }

    // 应用颜色到设备
    public void applyColor(int color) {
        // Any solid color forces effect mode 0 and checks the first mode button so the radio group
        // matches the device state.
        aura_mode_group.check(R.id.aura_mode1);
        LightViewModel.getInstance().getDeviceLightInfo().setEffectMode(0);
        // The channels come from the ARGB int: 0xFFF5A623 gives red 0xF5, green 0xA6, blue 0x23,
        // and the alpha byte is dropped.
        LightViewModel.getInstance().getDeviceLightInfo().setRed((byte) ((color & 0x00ff0000) >> 16));
        LightViewModel.getInstance().getDeviceLightInfo().setGreen((byte) ((color & 0x0000ff00) >> 8));
        LightViewModel.getInstance().getDeviceLightInfo().setBlue((byte) (color & 0x000000ff));
        LightViewModel.getInstance().getDeviceLightInfo().setLightOn(true);
        // The command is sent after every field is set, so one command carries the mode, the color
        // and the on state together.
        LightViewModel.getInstance().sendLightModeCmd();
        mSelectPicke.setOpenSwitch(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread.
     */
    @Subscribe
    public void mSubscribe(ColorChangeEvent event) {
        applyColor(event.color);
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId) {
        // Only a user tap passes the isPressed test, so the check() calls in standardLoad and
        // applyColor change the selection without sending commands.
        if (group.findViewById(checkedId) != null && group.findViewById(checkedId).isPressed()) {
            switch (checkedId) {
            case R.id.aura_mode1://白光
                LightViewModel.getInstance().getDeviceLightInfo().setLightOn(true);
                LightViewModel.getInstance().getDeviceLightInfo().setEffectMode(0);
                LightViewModel.getInstance().sendLightModeCmd();
                // After the mode-0 command, applyColor sets the RGB to 255, 255, 255 and sends a
                // second command that carries the white color.
                applyColor(Color.parseColor("#FFFFFF"));
                mSelectPicke.setOpenSwitch(true);
                break;
            case R.id.aura_mode2:
                LightViewModel.getInstance().getDeviceLightInfo().setLightOn(true);
                LightViewModel.getInstance().getDeviceLightInfo().setEffectMode(2);
                LightViewModel.getInstance().sendLightModeCmd();
                mSelectPicke.setOpenSwitch(true);
                break;
            case R.id.aura_mode3:
                LightViewModel.getInstance().getDeviceLightInfo().setLightOn(true);
                LightViewModel.getInstance().getDeviceLightInfo().setEffectMode(3);
                LightViewModel.getInstance().sendLightModeCmd();
                mSelectPicke.setOpenSwitch(true);
                break;
            case R.id.aura_mode4:
                LightViewModel.getInstance().getDeviceLightInfo().setLightOn(true);
                LightViewModel.getInstance().getDeviceLightInfo().setEffectMode(4);
                LightViewModel.getInstance().sendLightModeCmd();
                mSelectPicke.setOpenSwitch(true);
                break;
            case R.id.aura_mode5:
                LightViewModel.getInstance().getDeviceLightInfo().setLightOn(true);
                // aura_mode5 maps to effect mode 1, matching case 1 in standardLoad.
                LightViewModel.getInstance().getDeviceLightInfo().setEffectMode(1);
                LightViewModel.getInstance().sendLightModeCmd();
                mSelectPicke.setOpenSwitch(true);
                break;
            }
        }
    }

    @Override
    public void onColor(int a, int r, int color) {
        applyColor(color);
    }

    @Override
    public void onSwitch(boolean isOpen) {
        // Only the on state changes; the stored mode and color are resent as they are.
        LightViewModel.getInstance().getDeviceLightInfo().setLightOn(isOpen);
        LightViewModel.getInstance().sendLightModeCmd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrightnessEvent event) {
        // Updates the slider and the stored brightness without sending a command, so it reflects a
        // change made elsewhere.
        if (event != null) {
            aura_luminance.setProgress(event.brightness);
            LightViewModel.getInstance().getDeviceLightInfo().setBrightness(event.brightness);
        }
    }

    @Event(value = {R.id.btn_memory, R.id.btn_descend, R.id.btn_ascend})
    private void mOnClick(View view) {
        // Button codes are descend 2, memory 1 and ascend 0; they go straight to the device
        // without touching LightViewModel.
        switch (view.getId()) {
        case R.id.btn_descend:
            BluetoothManager3.getInstance().sendCommand(CmdManager.getLightButtonCmd((byte) 2));
            break;
        case R.id.btn_memory:
            BluetoothManager3.getInstance().sendCommand(CmdManager.getLightButtonCmd((byte) 0x01));
            break;
        case R.id.btn_ascend:
            BluetoothManager3.getInstance().sendCommand(CmdManager.getLightButtonCmd((byte) 0));
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LuminanceChangeEvent event) {
        // Also receives the event this fragment posts in onStopTrackingTouch, which sets the same
        // progress again.
        aura_luminance.setProgress(event.getLuminance());
        LightViewModel.getInstance().getDeviceLightInfo().setBrightness(event.getLuminance());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
        // Same visibility rule as standardLoad, re-applied on a clock refresh.
        if (DeviceFunction.LightButtonEnum.getMode() == DeviceFunction.LightButtonEnum.SupportLightButton) {
            cl_layout.setVisibility(View.VISIBLE);
        } else {
            cl_layout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueChangeDeviceEvent event) {
        // Re-applied when the connected device changes, since that device's LightButtonEnum mode
        // decides the row.
        if (DeviceFunction.LightButtonEnum.getMode() == DeviceFunction.LightButtonEnum.SupportLightButton) {
            cl_layout.setVisibility(View.VISIBLE);
        } else {
            cl_layout.setVisibility(View.GONE);
        }
    }
}
