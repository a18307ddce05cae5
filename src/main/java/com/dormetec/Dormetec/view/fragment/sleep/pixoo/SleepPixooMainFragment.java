/*
 * Runs the Pixoo sleep-timer screen through one shared SleepBean, which the controls edit and the
 * device replies replace. standardLoad registers for events, sends a sleep query, builds the
 * two-column time grid and the color bar, and then asks for the sleep state. A time tap or a
 * toggle of the host switch writes into the bean and sends it with its time. A color or brightness
 * change sends the whole bean when the host switch is checked, and otherwise sends only a single
 * color or luminance command. A SleepBeanHolder reply swaps in the device's bean and pushes its
 * values into the views through setUIData.
 */
package com.dormetec.Dormetec.view.fragment.sleep.pixoo;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.device.SleepBean;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.sleep.model.SleepViewModel;
import com.dormetec.Dormetec.view.fragment.sleep.view.ColorLineBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.StateEvent;
import com.dormetec.Dormetec.event.sleep.SleepBeanHolder;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Pixoo sleep-timer screen. The user picks one of six durations, a color from the gradient bar and
 * a brightness, and each change is sent over Bluetooth. Device replies come back as SleepBeanHolder
 * and StateEvent.
 */
@ContentView(R.layout.fragment_sleep_main_pixoo)
public class SleepPixooMainFragment extends BaseFragment {
    @ViewInject(R.id.rg_sleep_state_groud)
    RadioGroup rg_sleep_state_groud;
    @ViewInject(R.id.rv_sleep_time_list)
    RecyclerView rv_sleep_time_list;
    @ViewInject(R.id.cb_sleep_color)
    ColorLineBar cb_sleep_color;
    @ViewInject(R.id.sb_sleep_luminance)
    SeekBar sb_sleep_luminance;
    private SleepPixooTimeAdapter adapter;
    /**
     * Starts as an empty bean so the listeners have somewhere to write before the device answers.
     * OnMessage(SleepBeanHolder) replaces it with the device's bean.
     */
    private SleepBean sleepBean = new SleepBean();

    private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // When the host switch is off, a tap is ignored: the checked tile stays the same
                // and nothing is sent.
                if (SleepPixooMainFragment.this.itb.isSwitchOn()) {
                    SleepPixooMainFragment.this.adapter.selectTime(position);
                    // The byte cast keeps only the low 8 bits of the minutes value returned for
                    // the position.
                    sleepBean.time = (byte) SleepViewModel.indexToSleepMinutes(position);
                    SleepViewModel.sendSleepSettingsWithTime(sleepBean,
                            SleepPixooMainFragment.this.itb.isSwitchOn());
                }
            }
        };
    }

    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
                                       RecyclerView.State state) {
                // The decoration works from the item's adapter position, not its on-screen index,
                // so it stays correct while the grid scrolls.
                int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
                // Recomputed on every call: 1 dp converted to pixels, for example 3 px on a
                // density of 3.0.
                int dp2px = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0f);
                // Every item gets a bottom gap. Items whose 1-based position is a multiple of 2
                // (positions 1, 3, 5, ...) get no right gap, and all other items get one.
                if ((childLayoutPosition + 1) % 2 != 0) {
                    rect.right = dp2px;
                    rect.bottom = dp2px;
                    return;
                }
                rect.bottom = dp2px;
                rect.right = 0;
            }
        };
    }

    @Event(value = R.id.rg_sleep_state_groud, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_sleep_close_device:
                // Sends state 0 for the close option and state 1 for quick mode, the same mapping
                // OnMessage(StateEvent) uses to check these buttons. Any other checked id sends
                // nothing.
                BluetoothManager3.getInstance().sendCommand(CmdManager.buildSleepStateCommand(0));
                break;
            case R.id.rb_sleep_quick_model:
                BluetoothManager3.getInstance().sendCommand(CmdManager.buildSleepStateCommand(1));
                break;
        }
    }

    private void setupSeekBarListeners() {
        this.cb_sleep_color.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is used as an index into the bar's sampled color table, so the sent
                // color is the pixel under the thumb.
                int colorAt = SleepPixooMainFragment.this.cb_sleep_color.getColorAt(seekBar.getProgress());
                sleepBean.color_r = Color.red(colorAt);
                sleepBean.color_g = Color.green(colorAt);
                sleepBean.color_b = Color.blue(colorAt);
                // With the host switch checked, the whole bean is sent, so the new color goes out
                // together with the time, brightness and on flag.
                if (SleepPixooMainFragment.this.itb.getSwitchButton().isChecked()) {
                    SleepViewModel.sendSleepSettings(sleepBean,
                            SleepPixooMainFragment.this.itb.isSwitchOn());
                } else {
                    // Each channel is a value from 0 to 255 narrowed to a byte, so 200 is stored
                    // as -56 with the same eight bits.
                    BluetoothManager3.getInstance().sendCommand(CmdManager.buildColorCommand((byte) Color.red(colorAt), (byte) Color.green(colorAt), (byte) Color.blue(colorAt)));
                }
            }
        });
        this.sb_sleep_luminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bean stores the raw progress even when only the luminance command is sent,
                // so a later full send carries the same brightness.
                sleepBean.light = seekBar.getProgress();
                if (SleepPixooMainFragment.this.itb.getSwitchButton().isChecked()) {
                    SleepViewModel.sendSleepSettings(sleepBean, SleepPixooMainFragment.this.itb.isSwitchOn());
                } else {
                    // The progress is narrowed to a byte, so any value above 127 becomes negative
                    // in Java but keeps its low eight bits.
                    BluetoothManager3.getInstance().sendCommand(CmdManager.buildLuminanceCommand((byte) seekBar.getProgress()));
                }
            }
        });
    }

    private void initView() {
        this.adapter = new SleepPixooTimeAdapter();
        // Two columns, which is the layout the item decoration's odd/even rule assumes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        List<PixooSleepDataItem> arrayList = new ArrayList<>();
        // The first tile (10min) starts checked until a device reply calls selectTime.
        arrayList.add(new PixooSleepDataItem(true, "10min"));
        arrayList.add(new PixooSleepDataItem(false, "15min"));
        arrayList.add(new PixooSleepDataItem(false, "30min"));
        arrayList.add(new PixooSleepDataItem(false, "45min"));
        arrayList.add(new PixooSleepDataItem(false, "60min"));
        arrayList.add(new PixooSleepDataItem(false, "90min"));
        this.rv_sleep_time_list.setLayoutManager(gridLayoutManager);
        this.rv_sleep_time_list.addItemDecoration(createItemDecoration());
        this.rv_sleep_time_list.setAdapter(this.adapter);
        this.adapter.setNewData(arrayList);
        this.adapter.setOnItemClickListener(createItemClickListener());
        setupSeekBarListeners();
        // The gradient resource must be a BitmapDrawable for this cast. It is stretched to the
        // screen width and 2 dp high for drawing only. ColorLineBar's color table and max still
        // come from the unscaled resource width.
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.shape_sleep_pixoo_color_bar)).getBitmap(), WindowUtil.getScreenWidth(), DensityUtil2.dp2px(getContext(), 2.0f), true);
        // The old progress drawable's bounds are saved and put back on the new drawable, so the
        // stretched image fills the same area.
        Rect bounds = this.cb_sleep_color.getProgressDrawable().getBounds();
        this.cb_sleep_color.setProgressDrawable(new BitmapDrawable(getResources(), resizeBitmap));
        this.cb_sleep_color.getProgressDrawable().setBounds(bounds);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(StateEvent stateEvent) {
        int state = stateEvent.getState();
        // States other than 0 and 1 leave the radio group as it is. RadioGroup.check notifies the
        // group's listener when the selection changes, so this can also send the matching state
        // command.
        if (state == 0) {
            this.rg_sleep_state_groud.check(R.id.rb_sleep_close_device);
        } else if (state == 1) {
            this.rg_sleep_state_groud.check(R.id.rb_sleep_quick_model);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the host's switch and detaches its listener, so later toggles no longer write into
        // this fragment's bean.
        EventBusUtils.unregister(this);
        FragmentHost itb = this.itb;
        if (itb != null) {
            itb.setSwitchVisibility(View.GONE);
            this.itb.getSwitchButton().setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void returnLoad(boolean z) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setSwitchVisibility(View.VISIBLE);
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.set_timing));
        this.itb.getSwitchButton().setEnabled(true);
        this.itb.setMenuVisibility(View.GONE);
        // The listener is attached on every returnLoad. onDestroy removes it.
        this.itb.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Toggling updates the on flag, sends the bean with its time, and then saves the
                // bean through DbUtils.
                sleepBean.on = isChecked;
                SleepViewModel.sendSleepSettingsWithTime(sleepBean, SleepPixooMainFragment.this.itb.isSwitchOn());
                DbUtils.saveRecord("dibot_db", 45, sleepBean);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Registration comes first so replies to the query and state request below can reach the
        // two OnMessage handlers.
        EventBusUtils.registerIfNeeded(this);
        BluetoothManager3.getInstance().sendCommand(CmdManager.buildSleepQueryCommand());
        // initView must run before any reply is applied, because setUIData uses the adapter and
        // the seek bars it sets up.
        initView();
        SleepViewModel.requestSleepState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(SleepBeanHolder sleepDataEvent) {
        SleepBean received = sleepDataEvent.sleepBean;
        // A holder without a bean is ignored, and the current bean and views stay as they are.
        if (received != null) {
            this.sleepBean = received;
            setUIData();
        }
    }

    private void setUIData() {
        // The bean's minutes are mapped back to a tile index. A value with no tile leaves nothing
        // checked.
        int sleepMinutesToIndex = SleepViewModel.sleepMinutesToIndex(this.sleepBean.time);
        this.adapter.selectTime(sleepMinutesToIndex);
        // findPositionOfColor needs an exact ARGB match. Color.rgb always sets alpha to 0xFF, so
        // only a fully opaque sampled pixel can match. With no match the thumb goes to position 0.
        this.cb_sleep_color.setProgress((int) this.cb_sleep_color.findPositionOfColor(Color.rgb(this.sleepBean.color_r, this.sleepBean.color_g, this.sleepBean.color_b)));
        this.sb_sleep_luminance.setProgress(this.sleepBean.light);
        // Sets the host switch to the bean's on flag.
        this.itb.setSwitchChecked(this.sleepBean.on);
    }

    /**
     * All setup happens in standardLoad, so this hook does nothing here.
     */
    @Override
    protected void lazyLoad() {
    }
}
