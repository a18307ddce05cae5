/*
 * Runs a light device's clock settings screen: a looping time-mode pager, an eight-colour palette
 * row, a colour bar and a brightness slider. standardLoad fills the controls from the shared
 * LightViewModel device light info and then asks the device for its clock state. User actions
 * write into that same info object and then call sendTimeLightCmd, or send their own command for
 * brightness and preview. The changes are also broadcast as ClockThemeEvent or
 * LuminanceChangeEvent. Incoming EventBus events move the controls to match. The fragment
 * registers on EventBus in standardLoad and unregisters in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.BrightnessEvent;
import com.dormetec.Dormetec.event.ClockThemeEvent;
import com.dormetec.Dormetec.event.LuminanceChangeEvent;
import com.dormetec.Dormetec.event.PreviewEvent;

import com.dormetec.Dormetec.event.ColorEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightColorAdapter;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.TimeModeViewPagerAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates this layout and binds each ViewInject field to the view with the given id, so
 * these fields can only be used after that injection.
 */
@ContentView(R.layout.fragment_device_clock_new)
public class LightClockFragment extends BaseFragment {
    @ViewInject(R.id.cb_color_select)
    ColorBar cb_color_select;
    @ViewInject(R.id.chebox_theme_humidity)
    CheckBox chebox_theme_humidity;
    @ViewInject(R.id.chebox_theme_weather)
    CheckBox chebox_theme_weather;
    @ViewInject(R.id.chebox_theme_number)
    CheckBox chebox_theme_number;
    @ViewInject(R.id.chebox_theme_preview)
    CheckBox chebox_theme_preview;
    @ViewInject(R.id.view_page_time_model)
    NoScrollViewPager view_page_time_model;
    @ViewInject(R.id.sb_clock_luminance)
    AppCompatSeekBar sb_clock_luminance;
    /**
     * Pager page index, kept equal to the device time mode plus one; the page-stepping methods
     * wrap it within 1..pageCount-2.
     */
    private int currentPosition = 0;
    @ViewInject(R.id.rv_color_list)
    RecyclerView rv_color_list;
    private LightColorAdapter colorAdapter;
    /**
     * Holds 8 only until standardLoad replaces it with the adapter's view count; it sets the wrap
     * bounds of the page-stepping methods.
     */
    private int pageCount = 8;
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    private boolean userVisible;

    /**
     * Hides the title bar on every load, and also hides the brightness slider when the device mode
     * is NoSupportAdjustLight.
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
        LogUtil.e("standardLoad=============");
        // gradient bar
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(50);
        drawable.setColors(new int[]{Color.parseColor("#0D00FF"), Color.parseColor("#FF00E5")}); // RGB颜色
        view_page_time_model.setBackground(drawable);

        EventBusUtils.registerIfNeeded(this);
        TimeModeViewPagerAdapter adapter = new TimeModeViewPagerAdapter(getActivity());
        view_page_time_model.setAdapter(adapter);
        // The pager's page count is taken from the adapter, so the wrap bounds follow however many
        // time-mode views the adapter builds.
        pageCount = adapter.getViewCount();

        // Eight fixed palette colours; list.size() also sets the grid span, so all swatches sit in
        // one row.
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
        // On a swatch tap the highlight moves first, then the index is broadcast, the RGB bytes
        // are written into the device info, and only then is the command sent, so the command
        // carries the new colour.
        colorAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            colorAdapter.setSelectedPosition(position);
            int color = colorAdapter.getData().get(position);
            postLuminance(position);
            applyColor(color);
            LightViewModel.getInstance().sendTimeLightCmd();
        });
        // -1 starts with no swatch highlighted, because the device colour loaded below can be any
        // shade picked on the colour bar.
        colorAdapter.setSelectedPosition(-1);
        cb_color_select.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The colour is applied and sent only when the finger lifts, so dragging along the bar
            // sends one command, not one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int color = cb_color_select.getColor();
                applyColor(color);
                LightViewModel.getInstance().sendTimeLightCmd();
            }
        });
        //led 亮度
        sb_clock_luminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release the brightness is stored in the device info and sent as a single byte. It
            // is then rebroadcast, and this fragment's own LuminanceChangeEvent handler receives
            // it too.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightViewModel.getInstance().getDeviceLightInfo().setBrightness(seekBar.getProgress());
                BluetoothManager3.getInstance().sendCommand(CmdManager.brightnessCmd((byte) seekBar.getProgress()));
                EventBusUtils.post(new LuminanceChangeEvent(seekBar.getProgress()));
            }
        });

        // Index 0 of the flags is not tied to any checkbox here; indices 1, 2 and 3 map to
        // humidity, weather and number. The preview box is filled from preferences instead.
        byte[] themeFlag = LightViewModel.getInstance().getDeviceLightInfo().getTimeFlags();
        for (int i = 0; i < themeFlag.length; i++) {
            LogUtil.e("time_check ===============   " + themeFlag[i] + "    " + i);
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
        // Device time mode 0 is shown on page 1. For example, mode 2 gives page 3, and the pager
        // jumps there without animation.
        currentPosition = LightViewModel.getInstance().getDeviceLightInfo().getTimeMode() + 1;
        LogUtil.e("get    currentPosition  " + currentPosition);
        chebox_theme_preview.setChecked(PreferenceUtil.isPreviewEnabled());
        view_page_time_model.setCurrentItem(LightViewModel.getInstance().getDeviceLightInfo().getTimeMode() + 1, false);
        int rr = LightViewModel.getInstance().getDeviceLightInfo().getRed();
        int gg = LightViewModel.getInstance().getDeviceLightInfo().getGreen();
        int bb = LightViewModel.getInstance().getDeviceLightInfo().getBlue();

        // The colour channels are stored as signed bytes, so each is masked back to 0..255. For
        // example, a stored red of -11 becomes 245 (0xF5) before it is rebuilt into a colour for
        // the bar.
        cb_color_select.matchingColor(Color.rgb(rr & 0xff, gg & 0xff, bb & 0xff));

        // Runs last, after every control is filled from cached values, so the query reply can
        // correct them.
        sendDeviceCommand();
    }

    /**
     * Sticky, so a PreviewEvent posted before this fragment registered is still delivered. The
     * handler removes it after use, so later registrations do not replay it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(PreviewEvent event) {
        if (event != null) {
            PreferenceUtil.setPreviewEnabled(event.checked);
            chebox_theme_preview.setChecked(event.checked);
            EventBusUtils.removeStickyEventOfClass(PreviewEvent.class);
        }
    }

    private void sendDeviceCommand() {
        // 这调用，获取时钟界面所有的ui数据
        BluetoothManager3.getInstance().sendCommand(CmdManager.queryClockCmd());
    }

    /**
     * Moves one page on with animation and wraps past the end without animation. With pageCount 8,
     * stepping from page 6 gives 7, which is >= 7, so it wraps to page 1 and time mode 0 is
     * stored. The new page index is broadcast, written back as mode = page - 1, and sent.
     */
    private void goToNextPage() {
        currentPosition++;
        if (currentPosition >= pageCount - 1) {
            currentPosition = 1;
            view_page_time_model.setCurrentItem(currentPosition, false);

        } else {
            view_page_time_model.setCurrentItem(currentPosition);
        }
        postTimeMode(currentPosition);
        LightViewModel.getInstance().getDeviceLightInfo().setTimeMode(currentPosition - 1);
        LightViewModel.getInstance().sendTimeLightCmd();
    }

    /**
     * The mirror of goToNextPage. With pageCount 8, stepping back from page 1 reaches 0 and jumps
     * to page 6, time mode 5, without animation; any other step animates.
     */
    private void goToPreviousPage() {
        currentPosition--;
        if (currentPosition == 0) {
            currentPosition = pageCount - 2;
            view_page_time_model.setCurrentItem(currentPosition, false);
        } else {
            view_page_time_model.setCurrentItem(currentPosition);
        }

        postTimeMode(currentPosition);
        LightViewModel.getInstance().getDeviceLightInfo().setTimeMode(currentPosition - 1);
        LightViewModel.getInstance().sendTimeLightCmd();
    }

    @Override
    protected void lazyLoad() {
        // Returning true consumes every touch, so the pager never swipes by hand; each finger-up
        // anywhere on it advances one time mode.
        view_page_time_model.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        goToNextPage();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Splits a packed ARGB int into the three channel bytes of the device info and drops alpha.
     * For example, 0xF5A623 stores red 0xF5, green 0xA6 and blue 0x23. It only updates the model;
     * callers must send the command themselves.
     */
    public void applyColor(int color) {
        LightViewModel.getInstance().getDeviceLightInfo().setRed((byte) ((color & 0xFF0000) >> 16));
        LightViewModel.getInstance().getDeviceLightInfo().setGreen((byte) ((color & 0xFF00) >> 8));
        LightViewModel.getInstance().getDeviceLightInfo().setBlue((byte) ((color & 0xFF)));
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread. It applies the colour
     * from the event and sends it.
     */
    @Subscribe
    public void mSubscribe(ColorEvent event) {
        applyColor(event.color);
        LightViewModel.getInstance().sendTimeLightCmd();
    }

    /**
     * Handles the previous and next arrows. The stepping methods already send the time light
     * command, and the call after the switch sends it once more.
     */
    @Event(value = {R.id.iv_clock_pre, R.id.iv_clock_next})
    private void mEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_clock_next:
                goToNextPage();
                break;
            case R.id.iv_clock_pre:
                goToPreviousPage();
                break;
        }
        LightViewModel.getInstance().sendTimeLightCmd();
    }

    @Event(type = CompoundButton.OnCheckedChangeListener.class,
            value = {R.id.chebox_theme_humidity, R.id.chebox_theme_weather, R.id.chebox_theme_number, R.id.chebox_theme_preview})
    private void mEvent(CompoundButton compoundButton, boolean check) {
        // isPressed is true only while the user is touching the button. This guard ignores
        // checkbox changes made by code, such as setChecked in standardLoad or in event handlers,
        // so those never write flags or send commands.
        if (compoundButton.isPressed()) {
            switch (compoundButton.getId()) {
                case R.id.chebox_theme_humidity:
                    if (chebox_theme_humidity.isChecked()) {
                        LightViewModel.getInstance().getDeviceLightInfo().getTimeFlags()[1] = 1;
                    } else {
                        LightViewModel.getInstance().getDeviceLightInfo().getTimeFlags()[1] = 0;
                    }
                    postThemeOption(1, chebox_theme_humidity.isChecked());
                    break;
                case R.id.chebox_theme_weather:
                    if (chebox_theme_weather.isChecked()) {
                        LightViewModel.getInstance().getDeviceLightInfo().getTimeFlags()[2] = 1;
                    } else {
                        LightViewModel.getInstance().getDeviceLightInfo().getTimeFlags()[2] = 0;
                    }
                    postThemeOption(2, chebox_theme_weather.isChecked());
                    break;
                case R.id.chebox_theme_number:
                    if (chebox_theme_number.isChecked()) {
                        LightViewModel.getInstance().getDeviceLightInfo().getTimeFlags()[3] = 1;
                    } else {
                        LightViewModel.getInstance().getDeviceLightInfo().getTimeFlags()[3] = 0;
                    }
                    postThemeOption(3, chebox_theme_number.isChecked());
                    break;
                // Preview is kept in local preferences, not in the time flags, and has a command
                // of its own. For that reason the time light command below is skipped for it.
                case R.id.chebox_theme_preview:
                    PreferenceUtil.setPreviewEnabled(chebox_theme_preview.isChecked());
                    postThemeOption(4, chebox_theme_preview.isChecked());
                    BluetoothManager3.getInstance().sendCommand(CmdManager.previewCmd(chebox_theme_preview.isChecked()));
                    break;
            }
            if (compoundButton.getId() != R.id.chebox_theme_preview) {
                LightViewModel.getInstance().sendTimeLightCmd();
            }
        }
    }

    /**
     * Puts the tapped palette index, not a brightness value, into the event's luminance field and
     * marks that field as changed.
     */
    private void postLuminance(int position) {
        ClockThemeEvent clockThemeEvent = new ClockThemeEvent();
        clockThemeEvent.setLuminanceChanged(true);
        clockThemeEvent.setLuminance(position);
        EventBusUtils.post(clockThemeEvent);
    }

    /**
     * Posted as sticky, so a subscriber that registers later still gets the last theme change.
     * Index 4 stands for the preview box; indices 1 to 3 match the time flag slots.
     */
    private void postThemeOption(int themeIndex, boolean isCheck) {
        ClockThemeEvent clockThemeEvent = new ClockThemeEvent();
        clockThemeEvent.setThemeChanged(true);
        clockThemeEvent.setThemeValue(isCheck);
        clockThemeEvent.setThemeIndex(themeIndex);
        EventBusUtils.postSticky(clockThemeEvent);
    }

    /**
     * Carries the pager page index, which is one more than the device time mode stored by the
     * callers. It is posted as non-sticky, so only subscribers already registered receive it.
     */
    private void postTimeMode(int timeMode) {
        ClockThemeEvent event = new ClockThemeEvent();
        event.setTimeModeChanged(true);
        event.setTimeMode(timeMode);
        EventBusUtils.post(event);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This only ever becomes true here; a later false hint leaves the field unchanged.
            userVisible = isVisibleToUser;
        }
    }

    /**
     * Receives its own slider broadcasts as well as external ones, and keeps the slider and the
     * stored brightness in step without sending anything to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LuminanceChangeEvent event) {
        sb_clock_luminance.setProgress(event.getLuminance());
        LightViewModel.getInstance().getDeviceLightInfo().setBrightness(event.getLuminance());
    }

    /**
     * Moves the slider to the reported level, then rebroadcasts it as a LuminanceChangeEvent,
     * which the handler above turns into the stored brightness.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrightnessEvent event) {
        if (event != null) {
            LogUtils.logDebug("" + event.level);
            sb_clock_luminance.setProgress(event.level);
            EventBusUtils.post(new LuminanceChangeEvent(event.level));
        }
    }

    /**
     * Follows a time mode reported from elsewhere by moving the pager with animation. It sends
     * nothing back, so there is no command loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightPositionEvent event) {
        currentPosition = event.getTimeMode() + 1;
        view_page_time_model.setCurrentItem(currentPosition, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Only tablets rebuild the palette spacing on rotation; on phones the spacing computed at load
     * time stays.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 若当前为平板设备，则旋转层次固定，为了让RecyclerView能适应当前屏幕布局
        if (CommonUtil.isTablet(getContext())) {
            updateColorListLayout();
            colorAdapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Splits the width left after the swatches into equal left and right gaps for each column. For
     * example, if canvasWidth is 1040 px and dp2px(35) gives 105, then (1040 - 8*105) / 16 = 12 px
     * per side.
     */
    private int computeItemOffset(int columnCount, int offset, float canvasWidth) {
        return (int) ((canvasWidth - DensityUtil2.dp2px(getContext(), offset) * columnCount) / (columnCount * 2));
    }

    /**
     * Removes only decoration index 0, relying on addColorItemSpacing being the single source of
     * decorations. Without the removal, the spacings would stack on each rebuild. When the
     * orientation is neither landscape nor portrait on a tablet, the old spacing is removed and no
     * new one is added.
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
                // Gives every swatch the same left and right inset, whatever its position, so each
                // column takes swatch width plus twice this spacing.
                outRect.right = outRect.left = spacing;
            }
        });
    }
}
