/*
 * Edits one channel's LED effects through a six-row list whose row index equals its item type: 0
 * aura level, 1 clock, 2 aura colour, 3 eq, 4 V&J, 5 frame. A sticky ChannelConfigHolder supplies
 * the config object; its handler copies the values into the rows and keeps the object in
 * channelConfig. Every listener then edits channelConfig in step with the matching row. Eq and
 * frame sub-editors are opened with sticky holders and report back through TextHolder and
 * StringHolder. The title bar's plus button hands the edited channelConfig to
 * ChannelSyncManager.updateChannelConfig.
 */
package com.dormetec.Dormetec.view.fragment.light.channel;

import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DidaChannelLedMainAdapter;
import com.dormetec.Dormetec.adapter.dida.DidaChannelLedTypeAdapter;
import com.dormetec.Dormetec.bean.light.DidaChannelLedBean;
import com.dormetec.Dormetec.event.channel.ChannelConfigHolder;
import com.dormetec.Dormetec.event.channel.IdNameHolder;
import com.dormetec.Dormetec.event.channel.IdTitleHolder;
import com.dormetec.Dormetec.event.channel.StringHolder;
import com.dormetec.Dormetec.event.channel.TextHolder;
import com.dormetec.Dormetec.event.view.ViewIndex;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.light.channel.repo.ChannelSyncManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_channel_led) public class ChannelLedFragment
    extends BaseFragment {

  /**
   * Injected by xUtils from the layout; shows the six rows built in initMainItems.
   */
  @ViewInject(R.id.didaChannelRecyclerView) RecyclerView ledRecycler;

  private DidaChannelLedMainAdapter mainAdapter;

  /**
   * Config of the channel being edited, set only by the sticky ChannelConfigHolder handler; every
   * listener and dialog reads or writes it, so they assume that event has arrived first.
   */
  private ChannelGetConfigResponse.ChanneConfiglItem channelConfig;

  // preset aura colours, picked by index
  private void applyColorPreset(int index) {
    // Positions 0 to 7 of the colour row map to fixed RGB values; any other position leaves the
    // aura colour unchanged.
    switch (index) {
      case 0:
        setAuraFromRgb(0xFF0000);
        break;
      case 1:
        setAuraFromRgb(0x00FF05);
        break;
      case 2:
        setAuraFromRgb(0x0D00FF);
        break;
      case 3:
        setAuraFromRgb(0xFFF300);
        break;
      case 4:
        setAuraFromRgb(0x00E4FF);
        break;
      case 5:
        setAuraFromRgb(0xFF00E5);
        break;
      case 6:
        setAuraFromRgb(0xF5A623);
        break;
      case 7:
        setAuraFromRgb(0xFFFFFF);
        break;
      default:
        break;
    }
  }

  /**
   * One item per type 0 to 5, added in type order, so list index and type match; bindConfig, the
   * switch handler and the event handlers all reach rows by these fixed indices.
   */
  private void initMainItems() {
    List<ChannelLedMultipleItem> items = new ArrayList<>();
    items.add(new ChannelLedMultipleItem(0));
    items.add(new ChannelLedMultipleItem(1));
    items.add(new ChannelLedMultipleItem(2));
    items.add(new ChannelLedMultipleItem(3));
    items.add(new ChannelLedMultipleItem(4));
    items.add(new ChannelLedMultipleItem(5));
    mainAdapter = new DidaChannelLedMainAdapter(items);
    ledRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    ledRecycler.setAdapter(mainAdapter);
  }

  /**
   * True only when the clock, aura, eq, frame and V&J switches in channelConfig are all 0; used to
   * refuse a change that would leave every effect off.
   */
  private boolean isAllOff() {
    return channelConfig.getAuraSwitch()==0
        && channelConfig.getClockSwitch()==0
        && channelConfig.getEqSwitch() == 0
        && channelConfig.getFrameSwitch()==0
        && channelConfig.getvJSwitch()==0;
  }

  /**
   * isEq picks the eq path (row 3) or the frame path (row 5) for both dialog entries; the index
   * passed to each click is ignored.
   */
  private void showEffectDialog(boolean isEq) {
    new TimeBoxDialog(getActivity()).builder()
        .addItem(getString(R.string.eqModeTitle), "",
            new TimeBoxDialog.OnItemClickListener() {
              @Override public void onClick(int index) {
                if (isEq) {
                  // Posted sticky so the editor fragment opened next still receives the channel
                  // index and current eq data id once it registers.
                  EventBusUtils.postSticky(
                      new IdNameHolder(channelConfig.getChannelIndex(),
                          channelConfig.getEqDataId()));
                  itb.addFragment(
                      BaseFragment.newInstance(itb, LightMakeImageFragment.class));
                } else {
                  // Same hand-off for the frame editor, carrying the user frame data id instead.
                  EventBusUtils.postSticky(
                      new IdTitleHolder(channelConfig.getChannelIndex(),
                          channelConfig.getFrameUserDataId()));
                  itb.addFragment(
                      BaseFragment.newInstance(itb,
                          DidaChannelFrameFragment.class));
                }
              }
            })
        .addItem(getString(R.string.reset), "", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int index) {
            if (isEq) {
              // Reset drops the stored eq data and moves the selection to eq 1, because option 0
              // uses eqDataId and the item click handler refuses it while that is empty; the
              // switch is forced on and row 3 redrawn.
              ChannelSyncManager.getInstance().clearEqData(channelConfig.getChannelIndex());
              channelConfig.setEqDataId(null);
              channelConfig.setEqId(1);
              channelConfig.setEqSwitch(1);
              mainAdapter.getData().get(3).setEqId(1);
              mainAdapter.getData().get(3).setEqSwitch(1);
              mainAdapter.notifyItemChanged(3);
            } else {
              // Frame reset mirrors it: the user frame slot is 1, so the selection falls back to
              // frame 0, with the switch on and row 5 redrawn.
              ChannelSyncManager.getInstance().clearFrame(channelConfig.getChannelIndex());
              channelConfig.setFrameUserDataId(null);
              channelConfig.setFrameId(0);
              channelConfig.setFrameSwitch(1);
              mainAdapter.getData().get(5).setFrameId(0);
              mainAdapter.getData().get(5).setFrameSwitch(1);
              mainAdapter.notifyItemChanged(5);
            }
          }
        })
        .show();
  }

  /**
   * Re-checks the button the user just turned off, so the view agrees with the switch value the
   * caller restores.
   */
  private void showSwitchRequired(CompoundButton view) {
    ToastUtil.showToastText(getString(R.string.switchTip));
    view.setChecked(true);
  }

  /**
   * Drops the alpha byte and keeps red, green and blue in that order; for 0xF5A623 the bytes are
   * 0xF5, 0xA6 and 0x23, which ResourceUtils.bytesToHex turns into the stored string.
   */
  public void setAuraFromRgb(int rgb) {
    int red = Color.red(rgb);
    int green = Color.green(rgb);
    int blue = Color.blue(rgb);
    byte[] colors = new byte[3];
    colors[0] = (byte) red;
    colors[1] = (byte) green;
    colors[2] = (byte) blue;
    String colorString = ResourceUtils.bytesToHex(colors);
    channelConfig.setAuraColor(colorString);
  }

  /**
   * Copies the incoming config into rows 1 to 5 by fixed index and redraws the whole list; row 0
   * is left alone, since only the ViewIndex event sets it. mainAdapter must already exist.
   */
  public void bindConfig(ChannelGetConfigResponse.ChanneConfiglItem config) {
    ChannelLedMultipleItem timeItem = mainAdapter.getData().get(1);
    timeItem.setClockSwitch(config.getClockSwitch());
    timeItem.setClockColorStyle(config.getClockColorStyle());
    timeItem.setClockStyle(config.getClockStyle());
    timeItem.setClockAttribute(config.getClockAttribute());
    ChannelLedMultipleItem colorSetting = mainAdapter.getData().get(2);
    colorSetting.setAuraSwitch(config.getAuraSwitch());
    colorSetting.setAuraColor(config.getAuraColor());
    ChannelLedMultipleItem voice2image = mainAdapter.getData().get(3);
    voice2image.setEqDataId(config.getEqDataId());
    voice2image.setEqId(config.getEqId());
    voice2image.setEqSwitch(config.getEqSwitch());
    ChannelLedMultipleItem vj = mainAdapter.getData().get(4);
    vj.setVJId(config.getvJId());
    vj.setVJSwitch(config.getvJSwitch());
    ChannelLedMultipleItem curFrame = mainAdapter.getData().get(5);
    curFrame.setFrameId(config.getFrameId());
    curFrame.setFrameSwitch(config.getFrameSwitch());
    curFrame.setFrameUserDataId(config.getFrameUserDataId());
    mainAdapter.notifyDataSetChanged();
  }

  public void showNotAllowedToast() {
    ToastUtil.showToast(getString(R.string.toast_not_allow));
  }

  /**
   * Registering here delivers any pending sticky events, including ChannelConfigHolder. Modes 3
   * and 5 match the eq and frame rows and open their dialog; other modes do nothing.
   */
  @Override protected void lazyLoad() {
    EventBusUtils.registerIfNeeded(this);
    mainAdapter.setModeListener(new DidaChannelLedMainAdapter.ModeListener() {
      @Override public void onModeChanged(int mode) {
        switch (mode) {
          case 3:
            showEffectDialog(true);
            break;
          case 5:
            showEffectDialog(false);
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Pairs with the registration in lazyLoad.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  /**
   * Sticky, so a config posted before this fragment registered still arrives. bindConfig reads the
   * event's config, then the same object becomes channelConfig and takes its channelIndex from the
   * holder id, which the sync calls and editor hand-offs use.
   */
  @Subscribe(sticky = true) public void onMessage(ChannelConfigHolder holder) {
    bindConfig(holder.getConfig());
    channelConfig = holder.getConfig();
    channelConfig.setChannelIndex(holder.getId());
  }

  /**
   * Each return to this page rewires the plus button: it sends channelConfig through
   * ChannelSyncManager and turns back navigation off.
   */
  @Override protected void returnLoad(boolean isStart) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setPlusDrawable(getResources().getDrawable(R.mipmap.icon_title_sync));
    itb.setPlusVisibility(View.VISIBLE);
    itb.setPlusListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        ChannelSyncManager.getInstance().updateChannelConfig(channelConfig);
        FragmentUtils.setBackEnabled(false);
      }
    });
  }

  /**
   * Builds the rows, then wires the listeners that turn taps, switches and colour picks into edits
   * of channelConfig.
   */
  @Override protected void standardLoad() {
    initMainItems();
    mainAdapter.setViewListener(new DidaChannelLedMainAdapter.ViewListener() {
      @Override
      public void onItemClicked(DidaChannelLedTypeAdapter adapter, View view, int position) {
        // The tapped option's type says which row it belongs to, and its position becomes the
        // stored id or style index.
        switch (adapter.getData().get(position).getType()) {
          case 5:
            // Frame option 1 is the user-made frame; with no frameUserDataId it is refused, and
            // the early return leaves the selection unchanged.
            if (TextUtils.isEmpty(channelConfig.getFrameUserDataId())
                && position == 1) {
              showNotAllowedToast();
              return;
            } else {
              channelConfig.setFrameId(position);
            }
            break;
          case 1:
            // Multiple-style entries store their clock attribute list; otherwise the position is
            // either the clock colour style or the clock style, as isSetTimeColor tells.
            if (adapter.getData().get(position).isMultiple()) {
              channelConfig.setClockAttribute(
                  adapter.getData().get(position).getClockAttribute());
            } else {
              if (adapter.getData().get(position).isSetTimeColor()) {
                channelConfig.setClockColorStyle(position);
              } else {
                channelConfig.setClockStyle(position);
              }
            }
            break;
          case 3:
            // Eq option 0 uses eqDataId; with none set, the tap is refused before the selection
            // moves.
            if (TextUtils.isEmpty(channelConfig.getEqDataId())
                && position == 0) {
              showNotAllowedToast();
              return;
            }
            channelConfig.setEqId(position);
            break;
          case 4:
            channelConfig.setvJId(position);
            break;
          case 2:
            // The colour row's position is a preset index; for example position 6 stores the hex
            // of 0xF5A623.
            applyColorPreset(position);
            break;
        }
        // Reached only when no early return refused the tap, so a refused option is never toggled
        // or selected.
        if (adapter.getData().get(position).isMultiple()) {
          adapter.toggleClockAttribute(position);
        } else {
          adapter.selectItem(position);
        }
      }
    });
    mainAdapter.setButListener(new DidaChannelLedMainAdapter.ButtonListener() {
      @Override public void onSwitchChanged(CompoundButton view, boolean isCheck,int tag) {
        // Clock and aura have their own switch ids; the three setting rows share
        // didaChannelSettingItem, so tag, which holds the row index 3, 4 or 5, tells them apart.
        // Each case writes 1 or 0 to both the row and channelConfig so they stay in step.
        switch (view.getId()) {
          case R.id.didaChannelTimePic:
            mainAdapter.getData().get(1).setClockSwitch(isCheck ? 1 : 0);
            channelConfig.setClockSwitch(isCheck ? 1 : 0);
            break;
          case R.id.didaChannelAuraSetting:
            mainAdapter.getData().get(2).setAuraSwitch(isCheck ? 1 : 0);
            channelConfig.setAuraSwitch(isCheck ? 1 : 0);
            break;
          case R.id.didaChannelSettingItem:
            if(tag==3){
              mainAdapter.getData().get(3).setEqSwitch(isCheck?1:0);
              channelConfig.setEqSwitch(isCheck?1:0);
            }else if(tag==4){
              mainAdapter.getData().get(4).setVJSwitch(isCheck?1:0);
              channelConfig.setvJSwitch(isCheck?1:0);
            }else if(tag==5){
              mainAdapter.getData().get(5).setFrameSwitch(isCheck?1:0);
              channelConfig.setFrameSwitch(isCheck?1:0);
            }
            break;
          default:
            break;
        }
        // at least one effect must stay on: turn the switch just changed back on
        if(isAllOff()){
          showSwitchRequired(view);
          // Example: with only the clock on, turning it off makes all five switches 0, so the
          // toast shows and the clock switch is set back to 1 in both the row and channelConfig.
          switch (view.getId()) {
            case R.id.didaChannelTimePic:
              mainAdapter.getData().get(1).setClockSwitch( 1);
              channelConfig.setClockSwitch( 1);
              break;
            case R.id.didaChannelAuraSetting:
              mainAdapter.getData().get(2).setAuraSwitch(1);
              channelConfig.setAuraSwitch(1);
              break;
            case R.id.didaChannelSettingItem:
              if(tag==3){
                mainAdapter.getData().get(3).setEqSwitch(1);
                channelConfig.setEqSwitch(1);
              }else if(tag==4){
                mainAdapter.getData().get(4).setVJSwitch(1);
                channelConfig.setvJSwitch(1);
              }else if(tag==5){
                mainAdapter.getData().get(5).setFrameSwitch(1);
                channelConfig.setFrameSwitch(1);
              }
              break;
            default:
              break;
          }
        }
      }
    });
    mainAdapter.setColorListener(new DidaChannelLedMainAdapter.ColorListener() {
      // desc is stored as given as the aura colour, unlike presets, which go through
      // setAuraFromRgb.
      @Override public void onColorChanged(String desc) {
        channelConfig.setAuraColor(desc);
      }
    });
    mainAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
      @Override
      public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        return true;
      }
    });
  }

  /**
   * Sent back by the eq editor with the new data id: eq option 0, the one that uses that data, is
   * selected and switched on, and row 3 is redrawn.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(TextHolder holder) {
    channelConfig.setEqId(0);
    channelConfig.setEqDataId(holder.getText());
    channelConfig.setEqSwitch(1);
    mainAdapter.getData().get(3).setEqId(0);
    mainAdapter.getData().get(3).setEqSwitch(1);
    mainAdapter.notifyItemChanged(3);
  }

  /**
   * Frame editor counterpart: the new user frame data id selects frame 1, the user slot, and turns
   * the frame switch on.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(StringHolder holder) {
    channelConfig.setFrameUserDataId(holder.getText());
    channelConfig.setFrameId(1);
    channelConfig.setFrameSwitch(1);
    mainAdapter.getData().get(5).setFrameId(1);
    mainAdapter.getData().get(5).setFrameSwitch(1);
    mainAdapter.notifyItemChanged(5);
  }

  /**
   * Sticky, so the last index posted reaches row 0 even if it was sent before registration.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onMessage(ViewIndex message) {
    mainAdapter.getData().get(0).setAuraLevel(message.getIndex());
    mainAdapter.notifyItemChanged(0);
  }
}
