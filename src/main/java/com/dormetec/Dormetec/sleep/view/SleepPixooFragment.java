/*
 * Drives a device's sleep settings screen with a two-column grid of six durations, a colour bar, a
 * brightness bar, two light-mode radio buttons and the title-bar switch. All of these read and
 * edit one SleepBean and write commands through SppService. standardLoad registers for EventBus
 * events, sends the sleep init command, builds the views and then asks for the sleep status. A
 * SleepBeanHolder event then replaces the bean, and setUIData copies it onto the views. When the
 * switch is off, colour and brightness changes go out as plain light commands instead of the full
 * sleep setting.
 */
package com.dormetec.Dormetec.sleep.view;

import android.graphics.Color;
import android.graphics.Rect;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.pixoo.SleepPixooTimeAdapter;
import com.dormetec.Dormetec.bean.device.SleepBean;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.sleep.SleepBeanHolder;
import com.dormetec.Dormetec.event.sleep.SleepDuration;
import com.dormetec.Dormetec.sleep.command.SleepCommands;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ColorBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sleep_pixoo)
public class SleepPixooFragment extends BaseFragment {

  @ViewInject(R.id.time_list) RecyclerView timeList;
  @ViewInject(R.id.sleep_mode_group) RadioGroup modeGroup;
  private SleepPixooTimeAdapter adapter;
  @ViewInject(R.id.color_bar) ColorBar colorBar;
  @ViewInject(R.id.seek_light) SeekBar lightSeekBar;
  /**
   * The shared settings record that every listener edits and sends. It starts as a fresh SleepBean
   * and is replaced whole when a SleepBeanHolder event arrives.
   */
  private SleepBean bean = new SleepBean();

  private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
    return new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Selection and command are both skipped when itb.isSwitchOn() returns false.
        boolean on = itb.isSwitchOn();

        if (on) {
          SleepPixooFragment.this.adapter.selectItem(position);
          // Positions follow the order of the six items built in initView, so tapping position 3
          // stores 45 minutes, which is then sent as the first byte of the time command.
          bean.time = (byte) SleepCommands.indexToMinutes(position);
          SleepCommands.sendSleepTimeCommand(bean, itb.isSwitchOn());
        }
      }
    };
  }

  private RecyclerView.ItemDecoration createItemDecoration() {
    return new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int spacePx = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0F);

        // Every second item gets no right gap, and all items get the bottom gap.
        if ((position + 1) % 2 != 0) {
          // Position 0 gives 1 % 2 = 1, so left-column cells get a 1dp right gap that separates
          // the two columns. Position 1 gives 2 % 2 = 0 and takes the else branch.
          outRect.right = spacePx;
          outRect.bottom = spacePx;
        } else {
          outRect.bottom = spacePx;
          outRect.right = 0;
        }
      }
    };
  }

  /**
   * Both bars act only in onStopTrackingTouch, so one drag sends one command instead of one per
   * progress step.
   */
  private void setupListeners() {
    colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the bar position to a packed colour and splits it into 0 to 255 channels. These
        // are kept in the bean even when only a colour command is sent.
        int colorRgb = colorBar.getColor(seekBar.getProgress());

        bean.color_r = Color.red(colorRgb);
        bean.color_g = Color.green(colorRgb);
        bean.color_b = Color.blue(colorRgb);

        // With the title-bar switch checked, the whole sleep setting goes out. Otherwise only the
        // light colour is written, and the bean still carries the colour for a later sleep
        // command.
        if (itb.getSwitchButton().isChecked()) {
          SleepCommands.sendSleepCommand(bean, itb.isSwitchOn());
        } else {
          byte[] command =
            CmdManager.getLightColorCommand((byte) Color.red(colorRgb), (byte) Color.green(colorRgb),
              (byte) Color.blue(colorRgb));

          SppService.getInstance().writeAsync(command);
        }
      }
    });

    lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // sendSleepCommand keeps only the low 8 bits of light, while the else branch casts the
        // progress straight to a byte.
        bean.light = seekBar.getProgress();

        if (itb.getSwitchButton().isChecked()) {
          SleepCommands.sendSleepCommand(bean, itb.isSwitchOn());
        } else {
          byte[] command = CmdManager.getLightBrightnessCommand((byte) seekBar.getProgress());
          SppService.getInstance().writeAsync(command);
        }
      }
    });
  }

  private void initView() {
    adapter = new SleepPixooTimeAdapter();
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

    List<PixooSleepDataItem> datas = new ArrayList<>();
    // The list order must match SleepCommands.indexToMinutes and minutesToIndex, since positions
    // are turned into minutes and back. Only the first item is built with true.
    datas.add(new PixooSleepDataItem(true, "10min"));
    datas.add(new PixooSleepDataItem(false, "15min"));
    datas.add(new PixooSleepDataItem(false, "30min"));
    datas.add(new PixooSleepDataItem(false, "45min"));
    datas.add(new PixooSleepDataItem(false, "60min"));
    datas.add(new PixooSleepDataItem(false, "90min"));

    timeList.setLayoutManager(layoutManager);
    timeList.addItemDecoration(createItemDecoration());
    timeList.setAdapter(adapter);
    adapter.setNewData(datas);
    adapter.setOnItemClickListener(createItemClickListener());

    setupListeners();
  }

  /**
   * Radio ids other than rb_one and rb_two send nothing. RadioGroup.check also calls this listener
   * when the checked id changes, so a mode reported by a SleepDuration event is written back as a
   * light mode command.
   */
  @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.sleep_mode_group)
  private void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
    switch (checkedId) {
      case R.id.rb_one:
        SppService.getInstance().writeAsync(CmdManager.getLightModeCommand(0));
        break;
      case R.id.rb_two:
        SppService.getInstance().writeAsync(CmdManager.getLightModeCommand(1));
        break;
    }
  }

  @Override protected void lazyLoad() {
  }

  /**
   * Pushes the current bean onto the views. Minutes outside the six options map to index 0, and 60
   * minutes gives index 4.
   */
  private void setUIData() {
    int minutes = bean.time;
    int index = SleepCommands.minutesToIndex(minutes);
    adapter.selectItem(index);
    int progress = (int) colorBar.matchingColor(Color.rgb(bean.color_r, bean.color_g, bean.color_b));
    colorBar.setProgress(progress);
    lightSeekBar.setProgress(bean.light);
    itb.setSwitchChecked(bean.on);
  }

  /**
   * Shows the title bar with its switch and binds it. Each toggle stores the state in the bean,
   * sends the settings with the duration and updates the stored record.
   */
  @Override protected void returnLoad(boolean isInteractionInitial) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setSwitchVisibility(View.VISIBLE);
    itb.setTitle(getString(R.string.sleep_state));
    itb.getSwitchButton().setEnabled(true);
    itb.setPlusVisibility(View.GONE);
    itb.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        bean.on = b;
        SleepCommands.sendSleepTimeCommand(bean, itb.isSwitchOn());
        DbUtils.updateRecord("dibot_db", 20, bean);
      }
    });
  }

  /**
   * Registers for events before asking for status so the SleepBeanHolder reply can be received. It
   * builds the views first because setUIData needs the adapter and both bars in place.
   */
  @Override protected void standardLoad() {
    EventBusUtils.registerIfNeeded(this);
    SppService.getInstance().writeAsync(CmdManager.getSleepInitCommand());
    initView();
    SleepCommands.requestSleepStatus();
  }

  /**
   * A duration of 0 checks rb_one and 1 checks rb_two; other values leave the group unchanged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void OnMessage(SleepDuration shakeDeviation) {
    int duration = shakeDeviation.getDuration();
    switch (duration) {
      case 0:
        modeGroup.check(R.id.rb_one);
        break;
      case 1:
        modeGroup.check(R.id.rb_two);
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void OnMessage(SleepBeanHolder holder) {
    SleepBean bean = holder.sleepBean;
    // A null bean keeps the current one and leaves the views as they are.
    if (bean != null) {
      this.bean = bean;
      setUIData();
    }
  }

  @Override public void onDestroy() {
    EventBusUtils.unregister(this);
    // Hides the switch and detaches its listener so later toggles no longer reach this fragment's
    // bean.
    if (itb != null) {
      itb.setSwitchVisibility(View.GONE);
      itb.getSwitchButton().setOnCheckedChangeListener(null);
    }
    super.onDestroy();
  }
}
