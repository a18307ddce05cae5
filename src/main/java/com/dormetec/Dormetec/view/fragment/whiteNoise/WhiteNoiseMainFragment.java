/*
 * Shows and edits the white-noise settings held in the shared WhiteNoiseModel config. standardLoad
 * registers for EventBus, builds the timer options, wires the list and controls, shows the cached
 * config at once and then asks for a fresh one. Each user control writes one field into the shared
 * config and calls saveConfig, which sends the whole config. A fetched config comes back either
 * through the showWhiteNoise callback or as an EventBus event handled on the main thread. Both
 * paths end in showWhiteNoise, which stores the response as the model's config before it updates
 * the widgets.
 */
package com.dormetec.Dormetec.view.fragment.whiteNoise;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.whiteNoise.WhiteNoiseGetResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelConfigTimeDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.whiteNoise.adapter.WhiteNoiseAdapter;
import com.dormetec.Dormetec.view.fragment.whiteNoise.data.WhiteNoiseItem;
import com.dormetec.Dormetec.view.fragment.whiteNoise.model.WhiteNoiseModel;
import com.dormetec.Dormetec.view.fragment.whiteNoise.view.IWhiteNoiseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_white_noise)
public class WhiteNoiseMainFragment extends BaseFragment implements IWhiteNoiseView, IWifiChannelConfigTimeView {
    @ViewInject(R.id.cl_switch_layout)
    ConstraintLayout cl_switch_layout;
    @ViewInject(R.id.cl_duration_layout)
    ConstraintLayout cl_duration_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.rb_shutdown)
    RadioButton rb_shutdown;
    @ViewInject(R.id.rb_standby)
    RadioButton rb_standby;
    @ViewInject(R.id.rg_group)
    RadioGroup rg_group;
    @ViewInject(R.id.ub_switch)
    UISwitchButton ub_switch;
    @ViewInject(R.id.tv_duration_value)
    TextView tv_duration_value;
    private WhiteNoiseAdapter adapter;
    /**
     * Index 0 holds the "no timer" label and every other entry is a number of seconds as a string;
     * the position picked in the dialog indexes this list.
     */
    private ArrayList durationOptions;
    @Override
    protected void lazyLoad() {

    }
    /**
     * isLoadSuccess is not checked: the bottom bar is always hidden and the plus slot always shows
     * the retry text.
     */
    @Override
    public void returnLoad(boolean isLoadSuccess) {
        itb.setBottomBarVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusText(getString(R.string.load_fail_click_retry));
    }
    @Override
    protected void standardLoad() {
        // Registration comes before fetchConfig at the end of this method, so a config posted as
        // an event can already reach onMessageEvent; onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);
        durationOptions = new ArrayList();
        durationOptions.add(getString(R.string.clock_time_no));
        // These values are seconds; showTimeSetting divides by 60, so "600" becomes 10 minutes and
        // "5400" becomes 90.
        durationOptions.add("600");
        durationOptions.add("900");
        durationOptions.add("1800");
        durationOptions.add("2700");
        durationOptions.add("3600");
        durationOptions.add("5400");
        applyRoundedBackground(cl_switch_layout, 10, "#1C1D24");
        adapter = new WhiteNoiseAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 10 dp of space above every row of the list.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect decoration, View view, RecyclerView parent, RecyclerView.State state) {
                decoration.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
            }
        });
        rv_list.setAdapter(adapter);
        // Fills the list from the cached config before any fetch returns; getConfig creates an
        // empty response if none is held yet.
        adapter.setNewData(buildVolumeItems(WhiteNoiseModel.getInstance().getConfig().getVolume()));
        cl_duration_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiChannelConfigTimeDialog wifiChannelConfigTimeDialog = new WifiChannelConfigTimeDialog();
                // The fragment is passed as the IWifiChannelConfigTimeView, so the chosen position
                // comes back through showTimeSetting.
                wifiChannelConfigTimeDialog.setupData(durationOptions, 2,WhiteNoiseMainFragment.this);
                wifiChannelConfigTimeDialog.show(getChildFragmentManager(),"");
            }
        });
        rb_shutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An endStatus of 0 means shutdown and 1 means standby, matching the check in
                // showWhiteNoise. Click listeners are used because setChecked does not fire them,
                // so showing a fetched config does not send it back.
                WhiteNoiseModel.getInstance().getConfig().setEndStatus(0);
                WhiteNoiseModel.getInstance().saveConfig();
            }
        });
        rb_standby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhiteNoiseModel.getInstance().getConfig().setEndStatus(1);
                WhiteNoiseModel.getInstance().saveConfig();

            }
        });
        // Returning false leaves the touch unconsumed, so the switch still toggles as usual.
        ub_switch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        ub_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a state that differs from the config is saved, so the switch and device stay in step
                if ((isChecked?1:0) != WhiteNoiseModel.getInstance().getConfig().getOnOff()){
                    WhiteNoiseModel.getInstance().getConfig().setOnOff(isChecked?1:0);
                    WhiteNoiseModel.getInstance().saveConfig();
                }
            }
        });
        // The cached config is shown first, so the screen has values while fetchConfig runs; this
        // also hides the loading view.
        showWhiteNoise(WhiteNoiseModel.getInstance().getConfig());
        fetchConfig();
    }
    private void fetchConfig() {
        WhiteNoiseModel.getInstance().fetchConfig(this);
    }
    /**
     * The corner radius is given in dp and converted to pixels. Color.parseColor throws
     * IllegalArgumentException on a malformed color string.
     */
    private void applyRoundedBackground(View view, int cornerDp, String colorHex) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), cornerDp));
        shape.setColor(Color.parseColor(colorHex));
        view.setBackground(shape);
    }

    /**
     * Pairs volumes[i] with the i-th icon in this fixed order and makes one item per volume entry.
     * The adapter later writes slider changes back by row position, so this order must match the
     * config's volume array.
     */
    private List buildVolumeItems(int[] volumes) {
        List iconResList = new ArrayList();
        List result = new ArrayList();
        iconResList.add(R.drawable.music_play_icon_sound);
        iconResList.add(R.drawable.music_play_icon_bells);
        iconResList.add(R.drawable.music_play_icon_birds);
        iconResList.add(R.drawable.music_play_icon_wind1);
        iconResList.add(R.drawable.music_play_icon_wind2);
        iconResList.add(R.drawable.music_play_icon_campfire);
        iconResList.add(R.drawable.music_play_icon_fountain);
        iconResList.add(R.drawable.music_play_icon_rain);
        for (int i = 0; i < volumes.length; i++) {
            result.add(new WhiteNoiseItem(((Integer) iconResList.get(i)).intValue(), volumes[i]));
        }
        return result;
    }

    /**
     * A value of 0 gives the "no timer" label; any other value is shown as minutes, so 30 becomes
     * "30min".
     */
    private String formatDuration(int minutes) {
        if (minutes == 0) {
            return getString(R.string.clock_time_no);
        }
        return minutes + "min";
    }

    /**
     * Position 0 stores 0. Any other position stores its seconds divided by 60: position 3,
     * "1800", stores 30 and shows "30min". The saved and shown values match what formatDuration
     * gives for the same minutes.
     */
    @Override
    public void showTimeSetting(int position, int value) {
        WhiteNoiseModel.getInstance().getConfig().setTime(position==0?0:ResourceUtils.parseInt((String)durationOptions.get(position))/60);
        WhiteNoiseModel.getInstance().saveConfig();
        tv_duration_value.setText(position==0?( String)durationOptions.get(position)+"":ResourceUtils.parseInt((String)durationOptions.get(position))/60+"min");

    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so showWhiteNoise can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WhiteNoiseGetResponse response) {
      showWhiteNoise(response);
    }

    @Override
    public void showWhiteNoise(WhiteNoiseGetResponse response) {
        // A null response, as sent by the model on a failed request, leaves the shown values and
        // the config unchanged, but the loading view is still hidden below.
        if (response != null) {
            // The config is replaced before setChecked runs, so the switch listener compares
            // against the new onOff value.
            WhiteNoiseModel.getInstance().setConfig(response);
            // Setting the state here sends nothing, because the config already holds this state.
            ub_switch.setChecked(response.getOnOff() == 1);
            tv_duration_value.setText(formatDuration(response.getTime()));
            adapter.setNewData(buildVolumeItems(response.getVolume()));
            // Only 1 selects standby; any other endStatus selects shutdown.
            if (response.getEndStatus() == 1) {
                rb_standby.setChecked(true);
            } else {
                rb_shutdown.setChecked(true);
            }
        }
        itb.hideLoading();
    }

}
