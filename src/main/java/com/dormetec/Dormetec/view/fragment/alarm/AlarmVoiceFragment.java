/*
 * Records a voice clip of at most about ten seconds for an alarm and sends the chosen alarm
 * picture to the Bluetooth device. Pressing start_tv sends the voice start command, starts
 * VoiceRecorder and begins a one-second counter. Releasing the button, or the ninth tick, calls
 * stopVoice, which resets the UI, cancels the counter and sends the stop command 500 ms later.
 * VoiceStatusEvent from the device then plays the processed audio or discards it. A PixelBeanEvent
 * previews the picture, animated when it has more than one valid frame, and sends its frame
 * commands. onDestroy disposes every timer and releases the recorder.
 */
package com.dormetec.Dormetec.view.fragment.alarm;

import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.event.AlarmCreateEvent;
import com.dormetec.Dormetec.event.AlarmShowEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.VoiceStatusEvent;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.XRadioGroup;
import com.dormetec.Dormetec.utils.audio.VoiceRecorder;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.voice.model.VoiceModel;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.alarm_voice_layout_new)
public class AlarmVoiceFragment extends BaseFragment {
    @ViewInject(R.id.voice_pic)
    StrokeImageView voice_pic;
    @ViewInject(R.id.time_txt)
    TextView time_txt;
    @ViewInject(R.id.voice_say)
    ImageView voice_say;
    @ViewInject(R.id.voice_blackspot)
    ImageView voice_blackspot;
    @ViewInject(R.id.start_tv)
    TextView start_tv;
    /**
     * Set from outside through setTriggerMode, then cast to a byte inside the voice start and
     * alarm picture commands.
     */
    private int triggerMode;
    private VoiceRecorder voiceModel;
    private Disposable sendTimer;
    /**
     * True only from a press that actually started recording until stopVoice. This lets ACTION_UP
     * ignore releases when no recording was started.
     */
    private boolean recording;
    /**
     * Decoded preview frames. They are replaced as a whole by startPreview's decode task and read
     * by the preview timer.
     */
    private List<Bitmap> bitmaps;
    private Disposable previewTimer;
    private Disposable decodeTask;

    /**
     * recording is always cleared. The UI reset, the counter disposal and, when flag is true, the
     * delayed stop command happen only once a recorder exists.
     */
    private void stopVoice(boolean flag) {
        recording = false;
        if (voiceModel != null) {
            updateRecordingUi(false);
            if (null != sendTimer) {
                sendTimer.dispose();
            }
            if (flag) {
                sendStopCommand();
            }
        }
    }

    /**
     * Nulling the field makes repeated calls harmless.
     */
    private void disposePreview() {
        if (previewTimer == null)
            return;
        previewTimer.dispose();
        previewTimer = null;
    }

    /**
     * Cancels any earlier decode, decodes every frame on a new thread, collects the results into
     * one list and assigns it on the main thread.
     */
    private void startPreview(final List<byte[]> list, final int speed) {
        if (decodeTask != null) {
            decodeTask.dispose();
        }
        decodeTask = Observable
                .fromIterable(list)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return PixelBitmapFactory.loadBitmapAsync((byte[]) o);
                    }
                })
                .toList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Bitmap>>() {
                    public void accept(List<Bitmap> bitmap) {
                        bitmaps = bitmap;
                    }
                });

        disposePreview();
        // Cycle through the decoded frames at the picture's speed
        previewTimer = Observable.interval(speed, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            public void accept(Long number) {
                // Decoding can still be running while the timer ticks. Until it ends, bitmaps
                // holds the previous list, or the empty one from standardLoad, so a tick shows old
                // frames or nothing.
                if (bitmaps != null && bitmaps.size() > 0) {
                    // The tick count wraps over the frame count. With 4 frames, tick 5 gives 5 % 4
                    // = 1, which is the second frame.
                    int i = (int) (number % (bitmaps.size()));
                    voice_pic.setImageBitmap(bitmaps.get(i));
                }

            }
        });
    }

    @Event(type = XRadioGroup.OnCheckedChangeListener.class, value = R.id.all_day_alarm_txt)
    private void onCheckedChanged(XRadioGroup group, int checkedId) {
        if (checkedId == R.id.a_radio_female) {
            voiceModel.setVariations(0, 0, 0);
        } else if (checkedId == R.id.b_radio_male) {
            voiceModel.setVariations(0, -5, -5);
        } else if (checkedId == R.id.c_radio_robot) {
            voiceModel.setVariations(0, 5, 5);
        } else if (checkedId == R.id.d_radio_child) {
            voiceModel.setVariations(-20.f, 10, 0);
        }
    }

    @Event(value = R.id.voice_pic)
    private void onClick(View view) {
        JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY).openImportGallery(itb);
    }

    @Event(type = View.OnTouchListener.class, value = R.id.start_tv)
    private boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new recording starts only when the recorder holds no chunks. Chunks are
                // cleared only in the status 2 branch of onMessageEvent.
                if (voiceModel.getRecordedChunks().isEmpty()) {
                    recording = true;
                    // Hides plus and blocks back while recording. AlarmShowEvent turns both back
                    // on.
                    itb.setPlusVisibility(View.GONE);
                    itb.setBackEnabled(false);
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceStartCmd((byte) 0, (byte) triggerMode));
                    voiceModel.startRecording();
                    voice_say.setImageDrawable(getResources().getDrawable(R.mipmap.icon_voice_zb));
                    updateRecordingUi(true);
                    // Count the seconds and stop recording after the tenth one
                    sendTimer = Observable.interval(0, 1, TimeUnit.SECONDS).take(10).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        public void accept(Long number) {
                            time_txt.setText(number + "\t" + "S");
                            // interval(0, 1) emits 0 at once, so tick 9 arrives nine seconds after
                            // the press, and take(10) completes on that same tick.
                            if (number == 9) {
                                // Clears the recorder's own recording field as well as this
                                // fragment's flag.
                                voiceModel.recording = false;
                                stopVoice(true);
                            }
                        }
                    });
                }
                // Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP
                // to this listener.
                return true;
            case MotionEvent.ACTION_UP:
                // After an automatic stop at tick 9, recording is already false, so this release
                // sends no second stop command.
                if (recording) {
                    voiceModel.recording = false;
                    stopVoice(true);
                }
                break;
        }
        return true;
    }

    /**
     * Sends the stop command from a new thread after a 500 ms wait, which keeps the UI thread
     * free. If the wait is interrupted, the stack trace is printed and the command is skipped.
     */
    public void sendStopCommand() {
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceStopCmd());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setTriggerMode(int trigger) {
        this.triggerMode = trigger;
    }

    /**
     * Switches the icons and the start button background between the recording look and the idle
     * look.
     */
    public void updateRecordingUi(boolean isRecording) {
        if (isRecording) {
            voice_blackspot.setImageDrawable(getResources().getDrawable(R.mipmap.ic_dh));
            voice_say.setImageDrawable(getResources().getDrawable(R.mipmap.icon_voice_gzgv));
            start_tv.setBackgroundColor(Color.parseColor("#9B9B9B"));
        } else {
            start_tv.setBackgroundColor(Color.parseColor("#F29600"));
            voice_blackspot.setImageDrawable(getResources().getDrawable(R.mipmap.ic_dhxz));
            voice_say.setImageDrawable(getResources().getDrawable(R.mipmap.icon_voice_zb));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposePreview();
        if (decodeTask != null) {
            decodeTask.dispose();
        }
        if (sendTimer != null) {
            sendTimer.dispose();
        }
        if (voiceModel != null) {
            voiceModel.release();
        }
        if (itb != null) {
            itb.setBackEnabled(true);
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelBeanEvent pixelBeanEvent) {
        // With more than one valid frame, the frames cycle every speed milliseconds. Otherwise the
        // first frame is shown as a still image.
        if (pixelBeanEvent.pixelBean.getValidCnt() > 1) {
            startPreview(pixelBeanEvent.pixelBean.getListDatas(), pixelBeanEvent.pixelBean.getSpeed());
        } else {
            disposePreview();
            VoiceModel.loadPixelPreview(voice_pic, pixelBeanEvent.pixelBean.getListDatas().get(0));
        }
        List<byte[]> list = pixelBeanEvent.pixelBean.getListDatas();
        // The count argument is list.size() cast to a byte, so only its low 8 bits go into the
        // command. Each packet returned is sent in order.
        List<byte[]> byteList = CmdManager.getAlarmPictureCmds((byte) triggerMode, (byte) list.size(), pixelBeanEvent.pixelBean.getSpeed(), list);
        for (byte[] aByteList : byteList) {
            BluetoothManager3.getInstance().sendCommand(aByteList);
        }
        // Drops any sticky copy so the picture is not delivered again.
        EventBusUtils.removeStickyEvent(pixelBeanEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceStatusEvent bleEvent) {
        // Status 1 plays the processed audio. Status 2 throws away the chunks, which allows a new
        // recording, stops without sending the stop command, plays, and shows an error toast. Any
        // other status sends the stop command.
        if (bleEvent.status == 1) {
            voiceModel.playProcessedAsync().subscribe();
        } else if (bleEvent.status == 2) {
            voiceModel.getRecordedChunks().clear();
            voiceModel.recording = false;
            stopVoice(false);
            voiceModel.playProcessedAsync().subscribe();
            ToastUtil.showToast(getString(R.string.data_error));
        } else {
            sendStopCommand();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AlarmShowEvent alarmShowEvent) {
        // Undoes the hiding of plus and the back lock applied on ACTION_DOWN.
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackEnabled(true);
    }

    @Override
    public void returnLoad(boolean b) {
        itb.setTitle(getString(R.string.alar_clok));
        itb.setTitleBarVisibility(View.VISIBLE);
        // Plus stays hidden until AlarmShowEvent arrives. Its click posts a non-sticky
        // AlarmCreateEvent.
        itb.setPlusVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.icon_yes));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AlarmCreateEvent());
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // This is a plain register, and EventBus throws if the same instance is registered twice,
        // so standardLoad must run only once per instance.
        EventBus.getDefault().register(this);
        voiceModel = new VoiceRecorder();
        voiceModel.init();
        // Starts empty so that preview ticks before the first decode draw nothing.
        bitmaps = new ArrayList<>();
    }

    @Override
    protected void lazyLoad() {

    }
}
