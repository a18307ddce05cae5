/*
 * Shows the same clock layout as LightClockFragment but mostly mirrors it rather than driving the
 * device: it loads the initial pager page, theme checkboxes and brightness from the shared
 * LightViewModel. After that it follows changes that arrive as sticky EventBus events, each
 * removed once handled. Its only user control wired to the device is the brightness slider.
 * Palette spacing and tablet side padding are recalculated on rotation, and the fragment
 * unregisters from EventBus when its view is destroyed.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.BrightnessEvent;
import com.dormetec.Dormetec.event.ClockThemeEvent;
import com.dormetec.Dormetec.event.LuminanceChangeEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightColorAdapter;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.TimeModeViewPagerAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates this layout and binds each ViewInject field to the view with the matching id
 * before the load callbacks use them.
 */
@ContentView(R.layout.fragment_device_clock_new)
public class LightClockTempFragment extends BaseFragment {
    @ViewInject(R.id.chebox_theme_humidity)
    CheckBox chebox_theme_humidity;
    @ViewInject(R.id.chebox_theme_weather)
    CheckBox chebox_theme_weather;
    @ViewInject(R.id.chebox_theme_number)
    CheckBox chebox_theme_number;
    @ViewInject(R.id.chebox_theme_preview)
    CheckBox chebox_theme_preview;
    @ViewInject(R.id.view_page_time_model)
    ViewPager view_page_time_model;

    @ViewInject(R.id.sb_clock_luminance)
    AppCompatSeekBar sb_clock_luminance;
    /**
     * Never changed here; the pager page is set directly from the device time mode or from events.
     */
    private int currentPosition = 0;
    @ViewInject(R.id.rv_color_list)
    RecyclerView rv_color_list;
    private LightColorAdapter colorAdapter;
    private int pageCount = 8;
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    private boolean userVisible;

    /**
     * Hides the title bar, and also hides the brightness slider when the device reports
     * NoSupportAdjustLight.
     */
    @Override
    public void returnLoad(boolean isLoad) {
        itb.setTitleBarVisibility(View.GONE);
        if (DeviceFunction.AdjustLightEnum.getMode() == DeviceFunction.AdjustLightEnum.NoSupportAdjustLight) {
            sb_clock_luminance.setVisibility(View.GONE);
        }
    }

    @Override
    protected void standardLoad() {
        // gradient bar
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(50);
        drawable.setColors(new int[]{Color.parseColor("#0D00FF"), Color.parseColor("#FF00E5")}); // RGB颜色
        view_page_time_model.setBackground(drawable);

        // Chooses 12 pages when the device pixel model's enum ordinal is at or beyond
        // DevicePixel32, and 8 otherwise.
        if (DeviceFunction.DevicePixelModelEnum.getMode().ordinal() >=
                DeviceFunction.DevicePixelModelEnum.DevicePixel32.ordinal()) {
            pageCount = 12;
        } else {
            pageCount = 8;
        }
        // Registering here delivers any pending sticky ClockThemeEvent, LuminanceChangeEvent or
        // BrightnessEvent at once, so those can override the values that standardLoad is about to
        // read from the model.
        EventBusUtils.registerIfNeeded(this);
        view_page_time_model.setAdapter(new TimeModeViewPagerAdapter(getActivity()));

        List<Integer> list = new ArrayList<>();
        list.add(Color.parseColor("#FF0000"));
        list.add(Color.parseColor("#F5A623"));
        list.add(Color.parseColor("#FFF300"));
        list.add(Color.parseColor("#00FF05"));
        list.add(Color.parseColor("#00E4FF"));
        list.add(Color.parseColor("#0D00FF"));
        list.add(Color.parseColor("#FF00E5"));
        list.add(Color.parseColor("#FFFFFF"));
        colorAdapter = new LightColorAdapter(list);
        rv_color_list.setLayoutManager(new GridLayoutManager(getActivity(), list.size(), RecyclerView.VERTICAL, false));
        updateColorListLayout();
        rv_color_list.setAdapter(colorAdapter);
        // -1 leaves every swatch unhighlighted until a ClockThemeEvent reports a colour change.
        colorAdapter.setSelectedPosition(-1);
        //led 亮度
        sb_clock_luminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release the brightness is stored, sent as one byte and rebroadcast; the sticky
            // luminance handler here sets the slider to that same value.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightViewModel.getInstance().getDeviceLightInfo().setBrightness(seekBar.getProgress());
                BluetoothManager3.getInstance().sendCommand(CmdManager.brightnessCmd((byte) seekBar.getProgress()));
                EventBusUtils.post(new LuminanceChangeEvent(seekBar.getProgress()));
            }
        });

        // Index 0 is not shown; indices 1 to 3 fill the humidity, weather and number boxes. The
        // preview box is set only by events.
        byte[] themeFlag = LightViewModel.getInstance().getDeviceLightInfo().getTimeFlags();
        for (int i = 0; i < themeFlag.length; i++) {
            switch (i) {
                case 1:
                    chebox_theme_humidity.setChecked(themeFlag[i] == 1);
                    break;
                case 2:
                    chebox_theme_weather.setChecked(themeFlag[i] == 1);
                    break;
                case 3:
                    chebox_theme_number.setChecked(themeFlag[i] == 1);
                    break;
            }
        }
        // Page index is the time mode plus one, matching LightClockFragment, so mode 0 shows page
        // 1.
        view_page_time_model.setCurrentItem(LightViewModel.getInstance().getDeviceLightInfo().getTimeMode() + 1, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void mSubscribe(ClockThemeEvent event) {
        if (event.isColorChanged()) {
            colorAdapter.setSelectedPosition(event.getColor());
        }
        if (event.isThemeChanged()) {
            switch (event.getThemeIndex()) {
                case 1:
                    chebox_theme_humidity.setChecked(event.getThemeValue());
                    break;
                case 2:
                    chebox_theme_weather.setChecked(event.getThemeValue());
                    break;
                case 3:
                    chebox_theme_number.setChecked(event.getThemeValue());
                    break;
                case 4:
                    chebox_theme_preview.setChecked(event.getThemeValue());
                    break;
            }
        }
        if (event.isTimeModeChanged()) {
            // Jumps without animation so the mirror snaps straight to the sender's page.
            view_page_time_model.setCurrentItem(event.getTimeModeValue(), false);
        }
        EventBusUtils.removeStickyEventOfClass(ClockThemeEvent.class);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = isVisibleToUser;
        }
    }

    /**
     * Updates only the slider and leaves the stored brightness alone. The sticky copy is then
     * removed so it is not applied again after re-registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(LuminanceChangeEvent event) {
        sb_clock_luminance.setProgress(event.getLuminance());
        EventBusUtils.removeStickyEventOfClass(LuminanceChangeEvent.class);
    }

    /**
     * Null events are ignored. A delivered level moves the slider, and the sticky copy is cleared
     * so it is not replayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BrightnessEvent event) {
        if (event != null) {
            sb_clock_luminance.setProgress(event.level);
            EventBusUtils.removeStickyEventOfClass(BrightnessEvent.class);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Unregisters when the view goes, before the super call, so no handler touches the detached
     * views.
     */
    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 若当前为平板设备，则旋转层次固定，为了让RecyclerView能适应当前屏幕布局
        if (CommonUtil.isTablet(getContext())) {
            // Uses the new configuration directly for the side padding. updateColorListLayout then
            // sets the padding again from the resources' current orientation.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int sideWidth = (int) (WindowUtil.getScreenWidth() * 0.4 / 2);
                cl_bg_layout.setPadding(sideWidth, 0, sideWidth, 0);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                cl_bg_layout.setPadding(0, 0, 0, 0);
            }
            updateColorListLayout();
            colorAdapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gap per side of each column: (width - columns * swatch px) / (columns * 2). For example, if
     * the width is 1040 and dp2px(35) gives 105, this is 12 px.
     */
    private int computeItemOffset(int columnCount, int offset, float canvasWidth) {
        return (int) ((canvasWidth - DensityUtil2.dp2px(getContext(), offset) * columnCount) / (columnCount * 2));
    }

    /**
     * Removes the one spacing decoration added earlier, so rebuilding on rotation does not stack
     * gaps; then it adds a decoration sized to the width that is now available.
     */
    private void updateColorListLayout() {
        // 若当前RecyclerView设置了ItemDecoration，则需要删掉原有的，否则会重绘
        if (rv_color_list.getItemDecorationCount() > 0)
            rv_color_list.removeItemDecorationAt(0);
        if (CommonUtil.isTablet(getContext())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 平板横屏时，两侧共留出屏幕宽度的0.4作为边距
                int sideWidth = (int) (0.4 * WindowUtil.getScreenWidth());
                cl_bg_layout.setPadding(sideWidth / 2, 0, sideWidth / 2, 0);
                addColorItemSpacing(computeItemOffset(8, 35, (
                        WindowUtil.getScreenWidth() - sideWidth - DensityUtil2.dp2px(getContext(), 20)
                )));
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                cl_bg_layout.setPadding(0, 0, 0, 0);
                addColorItemSpacing(computeItemOffset(8, 35, (
                        WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 20)
                )));
            }
        } else {
            // 若为手机，不需要发生改变
            addColorItemSpacing(computeItemOffset(8, 35, (
                    WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 20)
            )));
        }
    }

    private void addColorItemSpacing(int spacing) {
        rv_color_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildLayoutPosition(view);
                // The same inset on both sides of every swatch, whatever its position.
                outRect.right = outRect.left = spacing;
            }
        });
    }
}
