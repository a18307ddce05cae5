/*
 * Drives a sound-control screen: a grid of modes, three grids of press-and-hold atmosphere voices,
 * three switches, and record and play buttons. It sends commands to the device through CmdManager
 * and receives device state back through EventBus events. The four-slot settings array is shared
 * state: a device report replaces it, while a switch toggle or a mode tap changes one slot and
 * resends all four. standardLoad registers for events, builds the grids, starts the players and
 * requests status, and lazyLoad then attaches the switch listener. Record and play stay blocked
 * until a MusicStopEvent reports an inserted card, and onDestroy releases the players and sends
 * stop bytes.
 */
package com.dormetec.Dormetec.view.fragment.soundControl;

import com.dormetec.Dormetec.event.SoundControlEvent;
import com.dormetec.Dormetec.event.SoundControlMicStateEvent;
import com.dormetec.Dormetec.event.SoundControlRecordEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.event.MusicStopEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.music.sd.SdModel;
import com.dormetec.Dormetec.view.fragment.soundControl.adapter.SoundControlAtmosphereAdapter;
import com.dormetec.Dormetec.view.fragment.soundControl.adapter.SoundControlAtmosphereItem;
import com.dormetec.Dormetec.view.fragment.soundControl.adapter.SoundControlModeAdapter;
import com.dormetec.Dormetec.view.fragment.soundControl.adapter.SoundControlModeItem;
import com.dormetec.Dormetec.view.fragment.soundControl.model.SoundControlModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The fragment is its own switch listener; lazyLoad attaches it, and it is detached while device
 * values are written back to the switches.
 */
@ContentView(R.layout.main_tab_sound_control_fragment)
public class SoundControlFragment extends BaseFragment implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener{

    @ViewInject(R.id.cb_switch_1)
    CheckBox cb_switch_1;
    @ViewInject(R.id.cb_switch_2)
    CheckBox cb_switch_2;
    @ViewInject(R.id.cb_switch_3)
    CheckBox cb_switch_3;
    @ViewInject(R.id.rv_mode_list)
    RecyclerView rv_mode_list;
    @ViewInject(R.id.iv_recording)
    ImageView iv_recording;
    @ViewInject(R.id.iv_play)
    ImageView iv_play;
    @ViewInject(R.id.tv_recording)
    TextView tv_recording;
    @ViewInject(R.id.tv_play)
    TextView tv_play;
    /**
     * Set by the record button and by SoundControlRecordEvent; starting a recording also clears
     * playing.
     */
    private boolean recording;
    private boolean playing;
    /**
     * Slot 0 mirrors cb_switch_3, slot 1 cb_switch_1, slot 2 cb_switch_2, and slot 3 holds the
     * selected mode value; switch slots hold 1 for checked and 0 otherwise.
     */
    private int[] settings = new int[4];
    private SoundControlModeAdapter modeAdapter;
    /**
     * False until a MusicStopEvent with sdInserted true arrives, so until then the play and record
     * buttons only show a toast.
     */
    private boolean sdAvailable;

    @ViewInject(R.id.rv_atmosphere_list_1)
    RecyclerView rv_atmosphere_list_1;
    @ViewInject(R.id.rv_atmosphere_list_2)
    RecyclerView rv_atmosphere_list_2;
    @ViewInject(R.id.rv_atmosphere_list_3)
    RecyclerView rv_atmosphere_list_3;

    private SoundControlAtmosphereAdapter atmosphereAdapter1, atmosphereAdapter2, atmosphereAdapter3;

    /**
     * Builds three six-item voice grids with voice ids 0 to 17 running across them, and list
     * indexes 0, 1 and 2 that key SoundControlModel. It needs the injected RecyclerViews, so it
     * runs from standardLoad.
     */
    private void initAtmosphereLists() {
        List<SoundControlAtmosphereItem> list1 = new ArrayList<>();
        list1.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_seal_one_selected, R.drawable.icon_sound_control_seal_one_default, R.string.app_name, 0));
        list1.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_seal_two_selected, R.drawable.icon_sound_control_seal_two_default, R.string.app_name, 1));
        list1.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_seal_three_selected, R.drawable.icon_sound_control_seal_three_default, R.string.app_name, 2));
        list1.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_bird_one_selected, R.drawable.icon_sound_control_bird_one_dafult, R.string.app_name, 3));
        list1.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_bird_two_selected, R.drawable.icon_sound_control_bird_two_default, R.string.app_name, 4));
        list1.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_bird_three_selected, R.drawable.icon_sound_control_bird_three_default, R.string.app_name, 5));
        atmosphereAdapter1 = new SoundControlAtmosphereAdapter();
        setupAtmosphereList(list1, rv_atmosphere_list_1, atmosphereAdapter1, 0);

        List<SoundControlAtmosphereItem> list2 = new ArrayList<>();
        list2.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_drum_one_selected, R.drawable.icon_sound_control_drum_one_default, R.string.app_name, 6));
        list2.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_drum_two_selected, R.drawable.icon_sound_control_drum_two_default, R.string.app_name, 7));
        list2.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_drum_three_selected, R.drawable.icon_sound_control_drum_three_default, R.string.app_name, 8));
        list2.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_drum_four_selected, R.drawable.icon_sound_control_drum_four_default, R.string.app_name, 9));
        list2.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_drum_five_selected, R.drawable.icon_sound_control_drum_five_default, R.string.app_name, 10));
        list2.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_drum_six_selected, R.drawable.icon_sound_control_drum_six_default, R.string.app_name, 11));
        atmosphereAdapter2 = new SoundControlAtmosphereAdapter();
        setupAtmosphereList(list2, rv_atmosphere_list_2, atmosphereAdapter2, 1);

        List<SoundControlAtmosphereItem> list3 = new ArrayList<>();
        list3.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_rap_one_selected, R.drawable.icon_sound_control_rap_one_default, R.string.app_name, 12));
        list3.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_rap_two_selected, R.drawable.icon_sound_control_rap_two_default, R.string.app_name, 13));
        list3.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_rap_three_selected, R.drawable.icon_sound_control_rap_three_default, R.string.app_name, 14));
        list3.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_rap_four_selected, R.drawable.icon_sound_control_rap_four_default, R.string.app_name, 15));
        list3.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_rap_five_selected, R.drawable.icon_sound_control_rap_five_default, R.string.app_name, 16));
        list3.add(new SoundControlAtmosphereItem(R.drawable.icon_sound_control_rap_six_selected, R.drawable.icon_sound_control_rap_six_default, R.string.app_name, 17));
        atmosphereAdapter3 = new SoundControlAtmosphereAdapter();
        setupAtmosphereList(list3, rv_atmosphere_list_3, atmosphereAdapter3, 2);
    }

    /**
     * Lays out one voice grid in two columns and wires press and release per item. Enabled state
     * is tracked per list in SoundControlModel, so a list plays at most one held voice at a time
     * through this path.
     */
    private void setupAtmosphereList(List<SoundControlAtmosphereItem> list, RecyclerView recyclerView, SoundControlAtmosphereAdapter adapter, final int listIndex) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only right and bottom gaps of 8dp are added, so items have no left or top
                // offset.
                outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 8.0f);
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 8.0f);
            }
        });
        adapter.setClickListener(new SoundControlAtmosphereAdapter.OnVoiceClickListener() {
            @Override
            public void onVoiceUp(int voiceId, int position, ImageView icon, int iconId) {
                icon.setImageResource(iconId);
                // The guard matters when a press was ignored: releasing that item finds it not
                // enabled and leaves the other held item in the same list untouched.
                if (SoundControlModel.getInstance().isEnabled(listIndex, position))
                    SoundControlModel.getInstance().setEnabled(listIndex, position, false);
                System.out.println("onVoiceUp ===============  " + position + "   " + listIndex);
            }

            @Override
            public void onVoiceDown(int voice, int position, ImageView icon, int iconId) {
                System.out.println("onVoiceDown ===============  " + listIndex + "   " + position);
                // Example: with item 1 of list 0 held, pressing item 2 of list 0 finds
                // isAnyEnabled true, so item 2 keeps its icon and no voice starts.
                if (!SoundControlModel.getInstance().isAnyEnabled(listIndex)) {
                    icon.setImageResource(iconId);
                    SoundControlModel.getInstance().setEnabled(listIndex, position, true);
                    SoundControlModel.getInstance().playVoice(voice, listIndex);
                }
            }
        });
        adapter.setNewData(list);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Switches the play and record icons between their normal and unavailable images and stores
     * the flag that gates both button handlers.
     */
    private void updateControlIcons(boolean available) {
        if (available) {
            iv_play.setImageResource(R.drawable.icon_sdmusic_play);
            iv_recording.setImageResource(R.drawable.icon_usb_recording);
        } else {
            iv_play.setImageResource(R.drawable.sound_control_fragment_image_resource);
            iv_recording.setImageResource(R.drawable.icon_usb_recording_stop);
        }
        sdAvailable = available;
    }


    /**
     * With recordingFailed true, closing the dialog also calls
     * FragmentUtils.setBackEnabled(false). The tips icon passes false, and a mic state of 0 passes
     * true.
     */
    private void showTipsDialog(boolean recordingFailed) {
        SoundControlTipsDialog soundControlTipsDialog = new SoundControlTipsDialog();
        soundControlTipsDialog.setStopOnDismiss(recordingFailed);
        soundControlTipsDialog.show(getChildFragmentManager(), "");
    }


    @Event({R.id.iv_play, R.id.iv_recording, R.id.et_btn_quit, R.id.iv_point})
    private void onButListener(View view) {

        switch (view.getId()) {
            case R.id.iv_point:
                showTipsDialog(false);
                break;
            case R.id.et_btn_quit:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.iv_play:
                // Both buttons share this guard, so without an SD report neither changes state nor
                // sends a byte.
                if (!sdAvailable) {
                    ToastUtil.showToast(getString(R.string.soundcontrol_sd));
                    return;
                }
                // Stopping playback sends byte 4 and starting it sends byte 3; the local flag
                // flips before any device confirmation.
                if (playing) {
                    playing = false;
                    iv_play.setImageResource(R.drawable.icon_sdmusic_play);
                    CmdManager.setSoundControlRecordState((byte) 4);
                    iv_recording.setVisibility(View.VISIBLE);
                    tv_recording.setVisibility(View.VISIBLE);
                    tv_play.setText(getString(R.string.stop));
                } else {
                    playing = true;
                    iv_recording.setVisibility(View.GONE);
                    tv_recording.setVisibility(View.GONE);
                    tv_play.setText(getString(R.string.exe_play));
                    iv_play.setImageResource(R.drawable.icon_sdmusic_stop);
                    CmdManager.setSoundControlRecordState((byte) 3);
                }
                break;
            case R.id.iv_recording:
                if (!sdAvailable) {
                    ToastUtil.showToast(getString(R.string.soundcontrol_sd));
                    return;
                }
                // Stopping a recording sends byte 2 and starting one sends byte 1.
                if (recording) {
                    recording = false;
                    iv_recording.setImageResource(R.drawable.icon_usb_recording);
                    tv_recording.setText(getString(R.string.dormetec_record_mode));
                    iv_play.setVisibility(View.VISIBLE);
                    tv_play.setVisibility(View.VISIBLE);
                    CmdManager.setSoundControlRecordState((byte) 2);
                    LogUtil.e("停止录音=============  ");
                } else {
                    recording = true;
                    // Starting a recording clears playing and resets the play icon, so the play
                    // button starts from its idle look when it reappears.
                    playing = false;
                    iv_play.setImageResource(R.drawable.icon_sdmusic_play);
                    iv_play.setVisibility(View.GONE);
                    tv_play.setVisibility(View.GONE);
                    iv_recording.setImageResource(R.drawable.icon_sdmusic_stop);
                    tv_recording.setText(getString(R.string.exe_play));
                    CmdManager.setSoundControlRecordState((byte) 1);
                    LogUtil.e("开始录音=============  ");
                }
                break;
        }

    }

    /**
     * Passing null lets the switches be set in code without sending settings to the device.
     */
    private void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        cb_switch_1.setOnCheckedChangeListener(listener);
        cb_switch_2.setOnCheckedChangeListener(listener);
        cb_switch_3.setOnCheckedChangeListener(listener);
    }

    /**
     * Until this runs the switches have no listener, so toggles made before then are not sent.
     */
    @Override
    protected void lazyLoad() {
        setCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes made by a touch are sent, so setChecked calls from code never resend
        // settings even while the listener is attached.
        if (!buttonView.isPressed())
            return;
        if (buttonView.getId() == R.id.cb_switch_1) {
            settings[1] = isChecked ? 1 : 0;
        } else if (buttonView.getId() == R.id.cb_switch_2) {
            settings[2] = isChecked ? 1 : 0;
        } else if (buttonView.getId() == R.id.cb_switch_3) {
            // The third switch writes slot 0 and shows a constraint toast on every user toggle, on
            // or off.
            settings[0] = isChecked ? 1 : 0;
            ToastUtil.showToast(getString(R.string.soundcontrol_constraint));
        }
        // The full array goes out, including the current mode in slot 3, so every toggle resends
        // all settings.
        CmdManager.setSoundControlSettings(settings);
    }



    /**
     * Sends the stop-play byte and then the stop-record byte whatever the current state, after
     * releasing the voice players.
     */
    @Override
    public void onDestroy() {
        SoundControlModel.getInstance().release();
        CmdManager.setSoundControlRecordState((byte) 4);
        CmdManager.setSoundControlRecordState((byte) 2);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Registration happens in standardLoad through registerIfNeeded, so a recreated view can
        // register again without a duplicate subscription.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicStopEvent event) {
        System.out.println("SdPullPushEvent ===========  " + event.sdInserted);
        // The only place sdAvailable is set, so each card insert or removal report refreshes both
        // icons and the button gate.
        if (!event.sdInserted)
            updateControlIcons(false);
        else
            updateControlIcons(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SoundControlRecordEvent event) {
        System.out.println("SoundControlRecordEvent============  " + event.getState());
        // State 1 shows recording, 2 shows playing, and 3 resets both to idle. Any other value
        // changes nothing on screen but still triggers the SD status request. The text labels are
        // not updated here.
        if (event.getState() == 1) {
            recording = true;
            iv_recording.setImageResource(R.drawable.icon_sdmusic_stop);
            iv_play.setVisibility(View.GONE);
            iv_recording.setVisibility(View.VISIBLE);
        } else if (event.getState() == 2) {
            playing = true;
            iv_play.setImageResource(R.drawable.icon_sdmusic_stop);
            iv_play.setVisibility(View.VISIBLE);
            iv_recording.setVisibility(View.GONE);
        } else if (event.getState() == 3) {
            recording = false;
            playing = false;
            iv_play.setImageResource(R.drawable.icon_sdmusic_play);
            iv_recording.setImageResource(R.drawable.icon_usb_recording);
            iv_play.setVisibility(View.VISIBLE);
            iv_recording.setVisibility(View.VISIBLE);
        }
        SdModel.getInstance().requestStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SoundControlMicStateEvent event) {
        LogUtil.e("SoundControlMicStateEvent ===========  " + event.getState());
        // Only state 0 reacts, opening the tips dialog that also calls
        // FragmentUtils.setBackEnabled(false) when closed.
        if (event.getState() == 0) {
            showTipsDialog(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from taking over the gesture, and returns false so the touched view
        // still handles the event itself.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void returnLoad(boolean tag) {
        // Hides the plus and right buttons of the inherited itb bar whenever this screen is
        // returned to.
        itb.setPlusVisibility(View.GONE);
        itb.setRightButton(View.GONE, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SoundControlEvent event) {
        System.out.println("SoundControlEvent ===========  " + Arrays.toString(event.getValues()));
        // The device array replaces the local one and must hold at least four values, because
        // slots 0 to 3 are read below.
        settings = event.getValues();
        // The listener is detached around the setChecked calls and reattached afterwards, so
        // reflecting device state does not send it back.
        setCheckedChangeListener(null);
        cb_switch_1.setChecked(settings[1] == 1);
        cb_switch_2.setChecked(settings[2] == 1);
        cb_switch_3.setChecked(settings[0] == 1);
        // The selection is keyed by mode value, not list position, which matches what the mode
        // click handler passes.
        modeAdapter.setSelectedPosition(settings[3]);
        setCheckedChangeListener(this);
    }

    @Override
    protected void standardLoad() {
        // Runs the setup order: register for events, build the mode grid, build the voice grids,
        // start the players, and only then request device state, whose replies arrive as events.
        EventBusUtils.registerIfNeeded(this);
        List<SoundControlModeItem> modeList = new ArrayList<>();
        modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_atmosphere_selected, R.drawable.icon_sound_control_mode_atmosphere_default, R.string.sound_control_fragment_sound_control_mode_item_5, 0));
        // In simple mode, modes 1 and 2 are left out and the list has seven items, so positions
        // stop matching mode values; position 1 then holds mode 3.
        if (!DeviceFunction.getInstance().simpleSoundControl) {
            modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_fashion_selected, R.drawable.icon_sound_control_mode_fashion_default, R.string.sound_control_fragment_sound_control_mode_item_6, 1));
            modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_melody_selected, R.drawable.icon_sound_control_mode_melody_default, R.string.sound_control_fragment_sound_control_mode_item_7, 2));
        }
        modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_sync_selected, R.drawable.icon_sound_control_mode_sync_default, R.string.sound_control_fragment_sound_control_mode_item, 3));
        modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_pleasure_selected, R.drawable.icon_sound_control_mode_pleasure_default, R.string.sound_control_fragment_sound_control_mode_item_4, 4));
        modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_spectrum_selected, R.drawable.icon_sound_control_mode_spectrum_default, R.string.sound_control_fragment_sound_control_mode_item_8, 5));
        modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_wave_selected, R.drawable.icon_sound_control_mode_wave_default, R.string.app_name, 6));
        modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_cymatics_selected, R.drawable.icon_sound_control_mode_cymatics_default, R.string.sound_control_fragment_sound_control_mode_item_3, 7));
        modeList.add(new SoundControlModeItem(R.drawable.icon_sound_control_mode_beat_selected, R.drawable.icon_sound_control_mode_beat_default, R.string.sound_control_fragment_sound_control_mode_item_2, 8));
        modeAdapter = new SoundControlModeAdapter();
        modeAdapter.setNewData(modeList);
        rv_mode_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_mode_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
                // Bottom spacing is half the 20dp left gap in pixels, with integer division, so an
                // odd pixel count rounds down; for example, 55px gives 27px.
                outRect.bottom = outRect.left / 2;
            }
        });
        modeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses getMode rather than position, so slot 3 gets the same value whether or not
                // simple mode removed items.
                modeAdapter.setSelectedPosition(modeAdapter.getItem(position).getMode());
                settings[3] = modeAdapter.getItem(position).getMode();
                CmdManager.setSoundControlSettings(settings);
            }
        });
        rv_mode_list.setAdapter(modeAdapter);
        initAtmosphereLists();
        // Players are prepared before any voice can be pressed and are released in onDestroy.
        SoundControlModel.getInstance().initPlayers();
        CmdManager.requestSoundControlStatus();
        CmdManager.requestSoundControlMicState();
        CmdManager.requestSoundControlRecordState();

    }

}
