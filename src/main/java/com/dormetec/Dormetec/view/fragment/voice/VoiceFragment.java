/*
 * A voice-changer screen: the user holds voice_say or start_tv to record through VoiceUtils, and a
 * one-second timer caps recording at 60 seconds. On release a loading dialog appears, and
 * recording ends through a VoiceStatusEvent of status 1, either posted locally or after a
 * record-finish command is sent to the device. The onMessageEvent handler then finishes the
 * recording and closes the dialog. Radio presets set three gains locally and send a matching
 * voice-changer index over Bluetooth. A picture arriving as a PixelBeanEvent is shown, kept as a
 * VoicePicBean and sent to the device; standardLoad restores it from the database. standardLoad
 * registers with EventBus and creates VoiceUtils, and onDestroy undoes both and switches the voice
 * changer off.
 */
package com.dormetec.Dormetec.view.fragment.voice;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.voice.VoicePicBean;
import com.dormetec.Dormetec.bluetooth.VoiceStatusEvent;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.XRadioGroup;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.voice.model.VoiceModel;
import com.dormetec.Dormetec.view.fragment.voice.model.VoiceUtils;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import com.dormetec.Dormetec.utils.PlayerController;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.fragment_voice)
public class VoiceFragment extends BaseFragment implements XRadioGroup.OnCheckedChangeListener, View.OnTouchListener {
    @ViewInject(R.id.radioGroup)
    XRadioGroup radioGroup;
    @ViewInject(R.id.robot_sound)
    RadioButton robotSound;
    @ViewInject(R.id.sb_speed)
    SeekBar sb_speed;
    @ViewInject(R.id.start_tv)
    TextView start_tv;
    @ViewInject(R.id.voice_blackspot)
    ImageView voice_blackspot;
    @ViewInject(R.id.voice_mic)
    ImageView voice_mic;
    @ViewInject(R.id.voice_pic)
    StrokeImageView voice_pic;
    @ViewInject(R.id.voice_say)
    ImageView voice_say;
    @ViewInject(R.id.voice_speed_layout)
    ConstraintLayout voice_speed_layout;
    @ViewInject(R.id.voice_text)
    TextView voice_text;
    /**
     * Wall-clock milliseconds of the last press on a record control.
     */
    long touchDownTime;
    /**
     * Null until standardLoad runs; resetRecordView, onTouch and onDestroy check for that.
     */
    private VoiceUtils voiceUtils;
    /**
     * True while a picture is shown; the long-press delete acts only when it is set.
     */
    private boolean hasVoicePic;
    private List dataList;
    /**
     * Recording countdown. It is disposed before a new one starts, on release and in onDestroy.
     */
    private Disposable timerDisposable;
    private TimeBoxDialog loadingDialog;
    /**
     * When true, standardLoad hides the picture even on devices that support it.
     */
    private boolean picHidden = false;
    private VoicePicBean savedPicBean = null;
    private String logTag = getClass().getSimpleName();
    /**
     * The last chosen preset gains: low, mid, high. The seek bar keeps low and mid and replaces
     * only high.
     */
    private float eqLow = 0.0f;
    private float eqMid = 0.0f;
    private float eqHigh = 0.0f;

    /**
     * Does nothing if showLoading has never built the dialog.
     */
    private void dismissLoading() {
        TimeBoxDialog timeBoxDialog = this.loadingDialog;
        if (timeBoxDialog != null) {
            timeBoxDialog.dismiss();
        }
    }

    /**
     * Puts the record controls back in their idle look and clears the recording flag. It does not
     * stop capture or send any command. It does nothing before standardLoad has created
     * voiceUtils.
     */
    private void resetRecordView() {
        if (this.voiceUtils == null) {
            return;
        }
        VoiceModel.applyVoiceState(this.voice_text, this.voice_mic, this.voice_say, this.voice_mic, this.start_tv, false);
        this.voice_say.setImageDrawable(getResources().getDrawable(R.mipmap.bg_voice_say_mini));
        this.voice_blackspot.setImageDrawable(getResources().getDrawable(R.mipmap.icon_voice_mic));
        this.start_tv.setText(getString(R.string.memorial_list_live) + " 00");
        this.voiceUtils.recording = false;
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled or dismissed by an outside
     * touch, so only dismissLoading closes it.
     */
    private void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new TimeBoxDialog(getActivity()).builder(false).setLoading("").setCancelable(false).setCanceledOnTouchOutside(false);
        }
        this.loadingDialog.show();
    }

    private void startRecord() {
        VoiceModel.applyVoiceState(this.voice_text, this.voice_mic, this.voice_say, this.voice_blackspot, this.start_tv, true);
        this.voiceUtils.startRecording();
        // An earlier countdown is disposed first so that two timers never write the label at once.
        Disposable disposable = this.timerDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        // one tick per second, recording ends after 60 seconds
        this.timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long l) {
                VoiceFragment.this.start_tv.setText(VoiceFragment.this.getString(R.string.st_voice_gesture_talk) + "\t" + l + "s");
                // The interval emits at once, so ticks run 0 to 59. Tick 59 is the 60th second,
                // and only the view is reset then: no finish command is sent and no loading dialog
                // is shown.
                if (l.longValue() == 59) {
                    VoiceFragment.this.resetRecordView();
                    VoiceFragment.this.timerDisposable.dispose();
                }
            }
        });
    }

    /**
     * The side length comes from the first frame, so the list must hold at least one frame. All
     * frames are joined into one multi-frame PixelBean played at the given speed.
     */
    private void showVoicePic(List list, int speed) {
        int sideLength = ColorUtils.getSideLength((byte[]) list.get(0));
        this.voice_pic.setImageWithPixelBean(PixelBean.initWithMultiPixelData(CommonUtil.concatAll(list), sideLength, sideLength, speed, true));
    }

    @Event({R.id.voice_pic})
    private void onClick(View view) {
        if (!DeviceFunction.getInstance().supportVoicePic) {
            return;
        }
        JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY).openImportGallery(this.itb);
    }

    @Event(type = View.OnLongClickListener.class, value = {R.id.voice_pic})
    private boolean onLongClick(View view) {
        if (!this.hasVoicePic) {
            return true;
        }
        final TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
        timeBoxDialog.builder().setMsg(getString(R.string.voice_delete_pic)).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                timeBoxDialog.dismiss();
            }
        }).setPositiveButton(getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                VoiceFragment.this.hasVoicePic = false;
                DbUtils.deleteAllOfClass("dibot_db", 45, VoicePicBean.class);
                VoiceFragment.this.savedPicBean = null;
                VoiceFragment.this.voice_pic.setImageDrawable(VoiceFragment.this.getActivity().getResources().getDrawable(R.drawable.voice_pic_default));
                BluetoothManager3.getInstance().sendCommand(CmdManager.getClearVoicePicCmd());
            }
        }).show();
        return true;
    }

    public void sendRecordFinish() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getRecordFinishCmd());
    }

    @Override
    protected void lazyLoad() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceChangerCmd(true, (byte) 0));
        PlayerController.getInstance().pause();
    }

    @Override
    public void onCheckedChanged(XRadioGroup xRadioGroup, int checkedId) {
        this.voiceUtils.setGains(this.eqLow, this.eqMid, this.eqHigh);
        if (checkedId == R.id.eq_1) {
            this.voiceUtils.setGains(0.0f, 0.0f, 0.0f);
            this.eqLow = 0.0f;
            this.eqMid = 0.0f;
            this.eqHigh = 0.0f;
            BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceChangerCmd(true, (byte) 0));
        } else if (checkedId == R.id.eq_2) {
            this.voiceUtils.setGains(0.0f, -5.0f, -5.0f);
            this.eqLow = 0.0f;
            this.eqMid = -5.0f;
            this.eqHigh = -5.0f;
            BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceChangerCmd(true, (byte) 1));
        } else if (checkedId == R.id.eq_3) {
            this.eqLow = -3.0f;
            this.eqMid = 5.0f;
            this.eqHigh = 4.0f;
            this.voiceUtils.setGains(-3.0f, 5.0f, 4.0f);
            BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceChangerCmd(true, (byte) 2));
        } else if (checkedId == R.id.eq_4) {
            this.eqLow = -20.0f;
            this.eqMid = 10.0f;
            this.eqHigh = 0.0f;
            this.voiceUtils.setGains(-20.0f, 10.0f, 0.0f);
            BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceChangerCmd(true, (byte) 3));
        } else if (checkedId == R.id.robot_sound) {
            this.eqLow = -1.0f;
            this.eqMid = -8.0f;
            this.eqHigh = -6.0f;
            this.voiceUtils.setGains(-1.0f, -8.0f, -6.0f);
            BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceChangerCmd(true, (byte) 4));
        }
        this.sb_speed.setProgress((int) (25.0f + this.eqHigh));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VoiceUtils voiceUtils = this.voiceUtils;
        if (voiceUtils != null) {
            voiceUtils.release();
        }
        Disposable disposable = this.timerDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceChangerCmd(false, (byte) 0));
        PlayerController.getInstance().resume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelBeanEvent pixelBeanEvent) {
        if (!DeviceFunction.getInstance().supportVoicePic) {
            EventBusUtils.removeStickyEvent(pixelBeanEvent);
            return;
        }
        this.hasVoicePic = true;
        showVoicePic(pixelBeanEvent.pixelBean.getListDatas(), pixelBeanEvent.pixelBean.getSpeed());
        // Each frame is passed through turnData with the row and column counts before it is stored
        // as JSON; standardLoad passes stored frames through turnData again when it restores them.
        List listDataS = pixelBeanEvent.pixelBean.getListDatas();
        List listDataS2 = new ArrayList();
        Iterator it = listDataS.iterator();
        while (it.hasNext()) {
            listDataS2.add(ColorUtils.turnData((byte[]) it.next(), pixelBeanEvent.pixelBean.getRowCnt(), pixelBeanEvent.pixelBean.getColumnCnt()));
        }
        VoicePicBean createVoicePic = VoiceModel.createVoicePic(JSON.toJSONString(listDataS2), pixelBeanEvent.pixelBean.getSpeed());
        // If createVoicePic returns null, the previously saved bean is kept.
        if (createVoicePic != null) {
            this.savedPicBean = createVoicePic;
        }
        // Commands are built from the raw data, the frame count of the database list and the
        // speed, then sent in order.
        Iterator commands = CmdManager.getVoicePicCmds(pixelBeanEvent.pixelBean.getData(), pixelBeanEvent.pixelBean.getDbListDataS().size(), pixelBeanEvent.pixelBean.getSpeed()).iterator();
        while (commands.hasNext()) {
            BluetoothManager3.getInstance().sendCommand((byte[]) commands.next());
        }
        EventBusUtils.removeStickyEvent(pixelBeanEvent);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(VoiceStatusEvent bluetoothEvent2) {
        byte type = bluetoothEvent2.status;
        if (type == 1) {
            BluetoothManager3.getInstance().sendCommand(CmdManager.getRecordStateCmd((byte) 1));
            this.voiceUtils.finishRecording().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean bool) {
                    VoiceFragment.this.dismissLoading();
                }
            });
        } else if (type == 0) {
            try {
                Thread.sleep(500L);
                sendRecordFinish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 0) {
            this.touchDownTime = System.currentTimeMillis();
            VoiceUtils voiceUtils = this.voiceUtils;
            if (voiceUtils != null) {
                voiceUtils.getPcmChunkList().clear();
                startRecord();
            }
        } else if (action == 1) {
            showLoading();
            if (this.timerDisposable != null) {
                resetRecordView();
                this.timerDisposable.dispose();
            }
            // In a music mode the device is told recording finished. Otherwise a local status-1
            // event runs the finish path in onMessageEvent.
            if (DeviceFunction.getInstance().supportMusic && DeviceFunction.MusicEnum.getMode() != DeviceFunction.MusicEnum.NotMusic) {
                sendRecordFinish();
            } else {
                VoiceStatusEvent bluetoothEvent2 = new VoiceStatusEvent();
                bluetoothEvent2.status = (byte) 1;
                EventBus.getDefault().post(bluetoothEvent2);
            }
        }
        return true;
    }

    @Override
    public void returnLoad(boolean z) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.bottom_control_voice));
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        this.voiceUtils = new VoiceUtils();
        this.start_tv.setText(getString(R.string.memorial_list_live) + " 00");
        this.voiceUtils.initAudio();
        this.voice_say.setOnTouchListener(this);
        this.start_tv.setOnTouchListener(this);
        this.radioGroup.setOnCheckedChangeListener(this);
        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) {
            this.voice_say.setVisibility(View.GONE);
            if (!this.picHidden && DeviceFunction.getInstance().supportVoicePic) {
                this.voice_pic.setVisibility(View.VISIBLE);
            } else {
                this.voice_pic.setVisibility(View.GONE);
            }
            this.start_tv.setVisibility(View.VISIBLE);
        } else {
            this.voice_say.setVisibility(View.VISIBLE);
            this.start_tv.setVisibility(View.GONE);
            this.voice_pic.setVisibility(View.GONE);
            this.robotSound.setVisibility(View.GONE);
            this.voice_speed_layout.setVisibility(View.GONE);
        }
        this.dataList = new ArrayList();
        // restore the picture saved for the connected device
        if (DeviceFunction.getInstance().supportVoicePic && DeviceManager.getInstance().getCurrentDevice() != null) {
            List list = DbUtils.findWhere("dibot_db", 45, VoicePicBean.class, "bluetooth_address", DeviceManager.getInstance().getDeviceAddress());
            if (list != null && list.size() > 0) {
                VoicePicBean voicePicBean = (VoicePicBean) list.get(0);
                // The address on the returned row is checked again before the picture is used.
                if (DeviceManager.getInstance().getDeviceAddress().equals(voicePicBean.getBluetooth_address())) {
                    this.hasVoicePic = true;
                    // Stored JSON is parsed back to frames. The side length comes from the first
                    // frame, so an empty stored list would fail here.
                    List<byte[]> parseArray = JSON.parseArray(voicePicBean.getPicData(), byte[].class);
                    ArrayList arrayList = new ArrayList();
                    int sideLength = ColorUtils.getSideLength(parseArray.get(0));
                    for (byte[] bytes : parseArray) {
                        arrayList.add(ColorUtils.turnData(bytes, sideLength, sideLength));
                    }
                    showVoicePic(arrayList, voicePicBean.getSpeed());
                    this.savedPicBean = voicePicBean;
                }
            }
        }
        // progress 25 means no change of the high gain
        this.sb_speed.setProgress(25);
        // Gain changes only when the thumb is released: high becomes progress minus 25, so 30
        // gives 5. Low and mid stay as the preset left them, and nothing is sent to the device.
        this.sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VoiceFragment.this.voiceUtils.setGains(VoiceFragment.this.eqLow, VoiceFragment.this.eqMid, seekBar.getProgress() - 25);
            }
        });
    }
}
