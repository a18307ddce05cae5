package com.dormetec.Dormetec.view.fragment.eSport;

import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerInfo;
import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerSettings;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetRGBInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelFiveLcdRGBColorPickerDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdRGBView;
import com.dormetec.Dormetec.view.fragment.eSport.adapter.ESportRgbAdapter;
import com.dormetec.Dormetec.view.fragment.eSport.view.IESportEqualizerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Every control change writes into the shared settings object and resends the whole object, not
 * just the changed field.
 */
@ContentView(2131558717)
public class ESportConfigFragment extends BaseFragment implements IWifiChannelFiveLcdRGBView, IESportEqualizerView {

    @ViewInject(2131364423)
    RecyclerView rv_effect_list;

    @ViewInject(2131362386)
    ConstraintLayout cl_voice_layout;

    @ViewInject(2131362231)
    ConstraintLayout cl_color_layout;

    @ViewInject(2131364971)
    TextView tv_color;

    @ViewInject(2131365423)
    UISwitchButton ub_audio_answer;

    @ViewInject(2131365037)
    TextView tv_equalizer_context;

    @ViewInject(2131364468)
    AppCompatSeekBar sb_brightness;

    @ViewInject(2131364949)
    TextView tv_bar_title;

    @ViewInject(2131364973)
    TextView tv_color_mode_type_title;

    @ViewInject(2131364670)
    SwipeRefreshLayout sl_refresh_layout;

    private List effectNames = new ArrayList();

    /**
     * Sends a fresh EqualizerInfo with only preset set. The preset also indexes effectNames, so it
     * must be 0 or 1, the two names added in standardLoad.
     */
    private void applyEqualizer(int preset) {
        EqualizerInfo playInfo = new EqualizerInfo();
        playInfo.preset = preset;
        CmdManager.sendEqualizerInfo(playInfo);
        tv_equalizer_context.setText((CharSequence) this.effectNames.get(playInfo.preset));
    }

    private void setRoundedStrokeBackground(TextView view, int cornerDp, int strokeColor, int fillColor) {
        GradientDrawable bg = new GradientDrawable();
        // The stroke is always 3dp wide, whatever corner radius is passed.
        bg.setStroke(DensityUtil2.dp2px(getContext(), 3.0f), strokeColor);
        bg.setColor(fillColor);
        bg.setCornerRadius(DensityUtil2.dp2px(getContext(), cornerDp));
        view.setBackground(bg);
    }

    private RecyclerView.ItemDecoration itemDecoration;
    private void setupItemDecoration() {
        rv_effect_list.getItemDecorationCount();
        // Removing the previous decoration first keeps offsets from stacking if this runs again.
        rv_effect_list.removeItemDecoration(itemDecoration);
        itemDecoration  = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each grid cell gets 10dp left and 15dp bottom spacing.
                outRect.left = DensityUtil2.dp2px(getContext(),10);
                outRect.bottom = DensityUtil2.dp2px(getContext(),15);
            }
        };
        rv_effect_list.addItemDecoration(itemDecoration);
    }

    private void setRoundedBackground(ConstraintLayout view, int cornerDp, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(DensityUtil2.dp2px(getContext(), cornerDp));
        view.setBackground(bg);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isReConnect)
    {
    }

    private ESportRgbAdapter rgbAdapter;
    @Override
    protected void standardLoad() {
        // Order matters: index 0 and 1 must match the dialog items in showEqualizerChoices and the
        // preset values sent to the device.
        effectNames.add(ResourceUtils.getStringRes(2131951626));
        effectNames.add(ResourceUtils.getStringRes(2131951624));
        sl_refresh_layout.setEnabled(false);
        // 圆角背景
        setRoundedBackground(cl_color_layout, 12, android.graphics.Color.parseColor("#1C1D24"));
        setRoundedBackground(cl_voice_layout, 12, android.graphics.Color.parseColor("#1C1D24"));

        rgbAdapter = new ESportRgbAdapter();
        setupItemDecoration();
        // Three columns, so the 16 icons fill five rows plus one cell.
        rv_effect_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rgbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rgbAdapter.setSelectedPosition(position);
                // effectIndex is the adapter position, which is the index into getEffectIconIds.
                settings.effectIndex =position;
                CmdManager.sendEqualizerSettings(settings);
            }
        });
        rv_effect_list.setAdapter(rgbAdapter);
        rgbAdapter.setNewData(getEffectIconIds());

        sb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent only when the drag ends, so one command goes out per gesture; setProgress
                // from refreshSettings does not send.
                settings.brightness = seekBar.getProgress();
                CmdManager.sendEqualizerSettings(settings);
            }
        });
        ub_audio_answer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.audioAnswer = isChecked ?1:0;
                CmdManager.sendEqualizerSettings(settings);
            }
        });
        // Registered last because the sticky EqualizerSettings event is delivered during register,
        // and refreshSettings needs rgbAdapter and the views already set up.
        EventBusUtils.registerIfNeeded(this);
    }

    ///////////////////颜色相关//////////////////////
    ///////////////////start///////////////////////
    @Override
    public void onRgbInfoLoaded(WifiChannelGetRGBInfoResponse response) {

    }

    @Override
    public void setRgbState(int color, boolean isAuto) {
        // Auto mode leaves the stored RGB untouched; only manual mode overwrites it.
        if(isAuto){
            tv_color.setBackgroundResource(2131233686);
            tv_color_mode_type_title.setText(getString(2131954645));
        }else {
            settings.red = Color.red(color);
            settings.green = Color.green(color);
            settings.blue = Color.blue(color);
            setRoundedStrokeBackground(tv_color, 20,  android.graphics.Color.parseColor("#ACB1F4"),color);
            tv_color_mode_type_title.setText(getString(2131954647));
        }
        // Encoding is 1 for auto and 0 for manual; refreshSettings and the color picker read the
        // same values.
        settings.colorMode = isAuto?1:0;
        CmdManager.sendEqualizerSettings(settings);
    }

    @Override
    public void onRgbClockInfoLoaded(WifiChannelGetClockInfoResponse response) {

    }
    /**
     * Replaced wholesale by each incoming settings event; the listeners mutate it and resend it.
     */
    private EqualizerSettings settings = new EqualizerSettings();

    /**
     * List order defines the effectIndex values, so reordering changes which effect an index
     * selects on the device.
     */
    private List getEffectIconIds() {
        List<Integer> arrayList = new ArrayList<>();
        arrayList.add(Integer.valueOf(2131231489));
        arrayList.add(Integer.valueOf(2131231497));
        arrayList.add(Integer.valueOf(2131231498));
        arrayList.add(Integer.valueOf(2131231499));
        arrayList.add(Integer.valueOf(2131231500));
        arrayList.add(Integer.valueOf(2131231501));
        arrayList.add(Integer.valueOf(2131231502));
        arrayList.add(Integer.valueOf(2131231503));
        arrayList.add(Integer.valueOf(2131231504));
        arrayList.add(Integer.valueOf(2131231490));
        arrayList.add(Integer.valueOf(2131231491));
        arrayList.add(Integer.valueOf(2131231492));
        arrayList.add(Integer.valueOf(2131231493));
        arrayList.add(Integer.valueOf(2131231494));
        arrayList.add(Integer.valueOf(2131231495));
        arrayList.add(Integer.valueOf(2131231496));
        return arrayList;
    }

    /**
     * Sticky, so the latest settings arrive on registration even if they were posted before this
     * fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EqualizerSettings settings) {
        this.settings = settings;
        refreshSettings();
    }

    /**
     * Mirrors settings into the UI only; none of these setters sends a command from this method.
     */
    private void refreshSettings() {
        rgbAdapter.setSelectedPosition(settings.effectIndex);
        ub_audio_answer.setClick(false);
        ub_audio_answer.setChecked(this.settings.audioAnswer == 1);
        sb_brightness.setProgress(this.settings.brightness);
        if(this.settings.colorMode == 0)
        {
            int color = Color.rgb(this.settings.red, this.settings.green, this.settings.blue);
            setRoundedStrokeBackground(tv_color, 20,  android.graphics.Color.parseColor("#ACB1F4"),color);
            tv_color_mode_type_title.setText(getString(2131954647));
        }else {
            tv_color.setBackgroundResource(2131233686);
            tv_color_mode_type_title.setText(getString(2131954645));
        }
    }

    /**
     * The dialog's item index is passed as the preset, so item order must match effectNames.
     */
    private void showEqualizerChoices() {
        TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
        dialog.addItem(this.getString(2131951626), "", new TimeBoxDialog.OnItemClickListener() {
            public void onClick(int which) {
                ESportConfigFragment.this.applyEqualizer(which);
            }
        });
        dialog.addItem(this.getString(2131951624), "", new TimeBoxDialog.OnItemClickListener() {
            public void onClick(int which) {
                ESportConfigFragment.this.applyEqualizer(which);
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EqualizerInfo info) {
        // info.preset must be 0 or 1, the indexes of effectNames.
        tv_equalizer_context.setText((CharSequence) this.effectNames.get(info.preset));
    }

    @Override
    public void showEqualizerItem(int position, String effectName) {
        tv_equalizer_context.setText(effectName);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no main-thread event reaches this fragment after destroy.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only at load, so the custom bar is restored whenever the
        // screen comes back.
        itb.setTitleBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        tv_bar_title.setText(getString(2131951627));
        super.onResume();
    }

    /**
     * Both equalizer ids open the same preset chooser; the color view opens the picker seeded with
     * the current RGB and auto flag.
     */
    @Event({2131364971, 2131365037, 2131365038})
    private void mClick(View view) {
        switch (view.getId()) {
            case 2131365037:
            case 2131365038:
                showEqualizerChoices();
                return;
            case 2131364971:
                WifiChannelFiveLcdRGBColorPickerDialog colorPickerDialog = new WifiChannelFiveLcdRGBColorPickerDialog();
                // This fragment is the callback, so the picker's choice comes back through
                // setRgbState.
                colorPickerDialog.init(this, Color.rgb(this.settings.red, this.settings.green, this.settings.blue),this.settings.colorMode==1);
                colorPickerDialog.show(getChildFragmentManager(), "");
                return;
            default:
                return;
        }
    }
}
