/*
 * Runs the Wi-Fi sleep screen by editing one DIdaSleepGetResponse held in data, which goes back
 * through DidaSleepPresenter.applySleepData after each change. standardLoad creates an empty
 * response, builds the time grid and scene grid, asks the presenter to load, and registers for
 * EventBus. Settings arrive either through showSleepData or through a sticky DIdaSleepGetResponse
 * event. Once the event has been applied, hasLoaded makes showSleepData ignore later responses.
 * lazyLoad attaches the control listeners, and returnLoad wires the host switch to the status
 * field.
 */
package com.dormetec.Dormetec.view.fragment.sleep.wifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;
import com.dormetec.Dormetec.http.response.sleep.DIdaSleepGetResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.normal.SpacesItemDecoration;
import com.dormetec.Dormetec.view.fragment.sleep.view.ColorLineBar;
import com.dormetec.Dormetec.view.fragment.sleep.wifi.presenter.DidaSleepPresenter;
import com.dormetec.Dormetec.view.fragment.sleep.wifi.view.ISleepMainView;
import com.dormetec.Dormetec.view.fragment.sleep.wifi.view.WifiSleepSceneAdapter;
import com.dormetec.Dormetec.view.fragment.sleep.wifi.view.WifiSleepTimeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sleep_main_wifi)
public class WifiSleepMainFragment extends BaseFragment implements ISleepMainView {
    @ViewInject(R.id.rv_scene_list)
    RecyclerView rv_scene_list;
    @ViewInject(R.id.rv_time_list)
    RecyclerView rv_time_list;
    @ViewInject(R.id.cb_sleep_color)
    ColorLineBar cb_sleep_color;
    @ViewInject(R.id.sb_luminance_bar)
    SeekBar sb_luminance_bar;
    @ViewInject(R.id.sb_volume_bar)
    SeekBar sb_volume_bar;
    @ViewInject(R.id.ub_show_time)
    UISwitchButton ub_show_time;
    private WifiSleepTimeAdapter adapter;
    /**
     * The response being edited. applySleepResponse replaces it with the received object, so later
     * edits change that object.
     */
    private DIdaSleepGetResponse data;
    /**
     * Set once a sticky event has been applied, after which showSleepData no longer overwrites the
     * screen.
     */
    private boolean hasLoaded;
    private WifiSleepSceneAdapter sceneAdapter;

    public void applySleepResponse(DIdaSleepGetResponse dIdaSleepGetResponse) {
        this.data = dIdaSleepGetResponse;
        // Maps minutes to a tile index, for example 45 to index 3. Minutes outside the six tiles
        // leave the checked tile as it is.
        switch (dIdaSleepGetResponse.getMinute()) {
            case 10:
                this.adapter.selectTime(0);
                break;
            case 15:
                this.adapter.selectTime(1);
                break;
            case 30:
                this.adapter.selectTime(2);
                break;
            case 45:
                this.adapter.selectTime(3);
                break;
            case 60:
                this.adapter.selectTime(4);
                break;
            case 90:
                this.adapter.selectTime(5);
                break;
        }
        this.sceneAdapter.selectScene(dIdaSleepGetResponse.getScene());
        this.itb.getSwitchButton().setClick(false);
        this.itb.getSwitchButton().setChecked(dIdaSleepGetResponse.getStatus() == 1);
        this.sb_luminance_bar.setProgress(dIdaSleepGetResponse.getBrightness());
        this.sb_volume_bar.setProgress(dIdaSleepGetResponse.getVolume());
        // The color field must decode to at least three bytes, read as red, green and blue.
        byte[] rgbBytes = ResourceUtils.base64Decode(dIdaSleepGetResponse.getColor());
        // & 0xFF turns each signed byte back into the range 0 to 255, so byte -56 becomes 200.
        // With no exact match on the bar, the thumb goes to position 0.
        this.cb_sleep_color.setProgress((int) this.cb_sleep_color.findPositionOfColor(Color.rgb(rgbBytes[0] & 0xFF, rgbBytes[1] & 0xFF, rgbBytes[2] & 0xFF)));
        this.ub_show_time.setClick(false);
        boolean showTime = true;
        // Only a value of 1 turns the show-time switch on, and every other value turns it off.
        if (dIdaSleepGetResponse.getShowTime() != 1) {
            showTime = false;
        }
        this.ub_show_time.setChecked(showTime);
    }

    @Override
    protected void lazyLoad() {
        // All listeners are attached here, so this assumes standardLoad has already created
        // adapter and sceneAdapter.
        this.ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WifiSleepMainFragment.this.data.setShowTime((isChecked) ? 1 : 0);
                DidaSleepPresenter.getInstance().applySleepData(data, true, WifiSleepMainFragment.this.itb.isSwitchOn());
            }
        });
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                WifiSleepMainFragment.this.adapter.selectTime(position);
                // The minutes are parsed from the tile text: "45min".split("min")[0] gives "45",
                // which becomes 45. Each label must be digits followed by "min".
                WifiSleepMainFragment.this.data.setMinute(Integer.parseInt(WifiSleepMainFragment.this.adapter.getData().get(position).getTimeTxt().split("min")[0]));
                DidaSleepPresenter.getInstance().applySleepData(data, true, WifiSleepMainFragment.this.itb.isSwitchOn());
            }
        });
        this.sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                WifiSleepMainFragment.this.sceneAdapter.selectScene(position);
                // The scene is stored as the tapped position itself.
                WifiSleepMainFragment.this.data.setScene(position);
                DidaSleepPresenter.getInstance().applySleepData(data, false, WifiSleepMainFragment.this.itb.isSwitchOn());
            }
        });
        this.cb_sleep_color.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int colorAt = WifiSleepMainFragment.this.cb_sleep_color.getColorAt(seekBar.getProgress());
                // Packs the three channels into three bytes and Base64-encodes them, the reverse
                // of the decode in applySleepResponse.
                WifiSleepMainFragment.this.data.setColor(ResourceUtils.base64Encode(new byte[]{(byte) Color.red(colorAt), (byte) Color.green(colorAt), (byte) Color.blue(colorAt)}));
                DidaSleepPresenter.getInstance().applySleepData(data, false, WifiSleepMainFragment.this.itb.isSwitchOn());
            }
        });
        this.sb_luminance_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                WifiSleepMainFragment.this.data.setBrightness(seekBar.getProgress());
                DidaSleepPresenter.getInstance().applySleepData(data, false, WifiSleepMainFragment.this.itb.isSwitchOn());
            }
        });
        this.sb_volume_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                WifiSleepMainFragment.this.data.setVolume(seekBar.getProgress());
                DidaSleepPresenter.getInstance().applySleepData(data, false, WifiSleepMainFragment.this.itb.isSwitchOn());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Unregisters from EventBus and then tells the presenter to leave the sleep test.
        DidaSleepPresenter.getInstance().exitSleepTest();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(DIdaSleepGetResponse dIdaSleepGetResponse) {
        // The sticky event always overwrites the screen, and it is then removed so a later
        // registration does not replay it.
        applySleepResponse(dIdaSleepGetResponse);
        this.hasLoaded = true;
        EventBusUtils.removeStickyEvent(dIdaSleepGetResponse);
    }

    @Override
    public void returnLoad(boolean isClick) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setSwitchVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.set_timing));
        this.itb.getSwitchButton().setEnabled(true);
        this.itb.setMenuVisibility(View.GONE);
        // The host switch sets status to 1 when turned on and 0 when turned off, then sends with
        // true as both flags.
        this.itb.setButListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                WifiSleepMainFragment.this.data.setStatus((isOpen) ? 1 : 0);
                DidaSleepPresenter.getInstance().applySleepData(data, true, true);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Starts from an empty response so the listeners have an object to write into before any
        // data arrives.
        this.data = new DIdaSleepGetResponse();
        // Creates adapter, which applySleepResponse needs before the first response is applied.
        WifiSleepMainFragment.this.setupTimeList();
        this.sceneAdapter = new WifiSleepSceneAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.rv_scene_list.setLayoutManager(gridLayoutManager);
        this.rv_scene_list.addItemDecoration(new SpacesItemDecoration(new int[]{5, 5, 5, 5}, new int[]{1, 2, 3, 4}));
        this.rv_scene_list.setAdapter(this.sceneAdapter);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f));
        gradientDrawable.setColor(Color.parseColor("#F5A623"));
        this.rv_time_list.setBackground(gradientDrawable);
        // The presenter is asked for data before registration. EventBus hands any sticky response
        // to onMessage when register runs.
        DidaSleepPresenter.getInstance().loadSleepData(this);
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void showSleepData(DIdaSleepGetResponse dIdaSleepGetResponse) {
        // Ignores null and any response that arrives after the sticky event has been applied.
        if (dIdaSleepGetResponse != null && !this.hasLoaded) {
            applySleepResponse(dIdaSleepGetResponse);
        }
    }

    private void setupTimeList() {
        // Three columns here, so the six time tiles fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        List<PixooSleepDataItem> arrayList = new ArrayList<>();
        arrayList.add(new PixooSleepDataItem(true, "10min"));
        arrayList.add(new PixooSleepDataItem(false, "15min"));
        arrayList.add(new PixooSleepDataItem(false, "30min"));
        arrayList.add(new PixooSleepDataItem(false, "45min"));
        arrayList.add(new PixooSleepDataItem(false, "60min"));
        arrayList.add(new PixooSleepDataItem(false, "90min"));
        this.rv_time_list.setLayoutManager(gridLayoutManager);
        this.rv_time_list.addItemDecoration(createItemDecoration());
        this.adapter = new WifiSleepTimeAdapter();
        this.rv_time_list.setAdapter(this.adapter);
        this.adapter.setNewData(arrayList);
    }

    /**
     * The time grid's decoration adds no offsets, so its tiles sit edge to edge on the orange
     * rounded background.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
                                       RecyclerView.State state) {
            }
        };
    }
}
