/*
 * Records a short voice clip while the status bar is held down, and drives a Bluetooth device with
 * record-start and record-stop commands around it. It also previews a picture picked from the
 * gallery, as a frame animation or a single frame. Pressing down sends the start command with the
 * current mode, starts the recorder and starts a ten-tick countdown. Releasing, or reaching the
 * last tick, stops recording and sends the stop command half a second later. Status events from
 * the device then play the processed recording or handle one that ran too long. standardLoad must
 * run before any touch or radio event, because those handlers use presenter without a null check.
 */
package com.dormetec.Dormetec.alarm.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.bluetooth.VoiceStatusEvent;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.alarm.AlarmData;
import com.dormetec.Dormetec.event.alarm.DidaConfirmEvent;
import com.dormetec.Dormetec.event.alarm.TitleBarRestoreEvent;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.utils.audio.VoiceRecorder;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.view.voice.pic.VoicePicUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.XRadioGroup;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dida_play_fragment)
public class DidaPlayFragment extends BaseFragment {

    @ViewInject(R.id.statusBar)
    TextView statusBar;
    @ViewInject(R.id.actionIcon)
    ImageView actionIcon;
    @ViewInject(R.id.secondaryIcon)
    ImageView secondaryIcon;
    @ViewInject(R.id.countdownText)
    TextView countdownText;
    @ViewInject(R.id.previewImage)
    StrokeImageView previewImage;
    /**
     * True from an accepted touch-down until stopRecording runs, so ACTION_UP can ignore releases
     * that never started a recording or that came after the countdown had already stopped it.
     */
    private boolean recording;
    /**
     * Sent as the second byte of the record-start command; it stays 0 unless setMode is called.
     */
    private int mode;
    private VoiceRecorder presenter;
    private Disposable countdownDisposable;

    /**
     * Decoded bitmaps that the frame timer cycles through. The whole list is replaced once
     * decoding finishes, and it is only read and written on the main thread.
     */
    private List<Bitmap> frames;
    private Disposable frameDisposable;


    /**
     * Clears the flag before anything else, so a later ACTION_UP is ignored even when presenter is
     * null. Disposing the countdown keeps its last tick from calling this a second time. Pass
     * false when the device has already ended the recording itself.
     */
    private void stopRecording(boolean sendStopCmd) {
        recording = false;
        if (null == presenter) {
            return;
        }
        setRecordingUi(false);
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }
        if (sendStopCmd) {
            sendDelayedStop();
        }
    }

    /**
     * Nulls the field after disposing, so repeated calls do nothing.
     */
    private void disposeFrameTimer() {
        if (null == frameDisposable) {
            return;
        }
        frameDisposable.dispose();
        frameDisposable = null;
    }

    /**
     * Decodes every byte array into a bitmap on a new thread and delivers the whole list on the
     * main thread. The display timer starts at once, so until the new list arrives, ticks keep
     * showing the previous frames, or nothing while the list is empty.
     */
    private void startFrameAnimation(List<byte[]> originFrames, int speedMs) {
        Observable.fromIterable(originFrames)
                // 转换流
                .flatMap(new Function<byte[], ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(byte[] p) throws Exception {
                        return PixelBitmapFactory.loadBitmapAsync(p);
                    }
                })
                .toList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Bitmap>>() {
                    @Override
                    public void accept(List<Bitmap> bitmaps) throws Exception {
                        frames = bitmaps;
                    }
                });
        // Only one timer may write to the preview, so the old one is stopped before it is
        // replaced.
        disposeFrameTimer();
        frameDisposable = Observable.interval(speedMs, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The size check also keeps the modulo below from dividing by zero.
                        if (null == frames || frames.size() <= 0)
                            return;
                        // The tick count wraps around the list: with 4 frames, tick 6 shows frame
                        // 6 % 4 = 2.
                        int index = (int) (aLong % frames.size());
                        previewImage.setImageBitmap(frames.get(index));
                    }
                });
    }

    /**
     * Each voice preset radio passes its own triple of values to the recorder. An unlisted id
     * leaves the current settings unchanged.
     */
    @Event(value = R.id.radioGroup, type = XRadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(final XRadioGroup checkGroup, int radioId) {
        switch (radioId) {
            case R.id.radioGroup_boy:
                presenter.setVariations(0, 0, 0);
                break;
            case R.id.radioGroup_man:
                presenter.setVariations(0, -5, -5);
                break;
            case R.id.radioGroup_women:
                presenter.setVariations(0, 5, 5);
                break;
            case R.id.radioGroup_girl:
                presenter.setVariations(-20, 10, 0);
                break;
        }
    }

    /**
     * The gallery's selection comes back as a CloudPixelHolder event, handled by onMessage below.
     */
    @Event(R.id.previewImage)
    private void onClick(View view) {
        PageNavigator pageNavigator = PageNavigator.create();
        pageNavigator.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
        pageNavigator.openGallery(itb);
    }

    /**
     * Always returns true so that this listener keeps receiving the rest of the gesture, including
     * ACTION_UP.
     */
    @Event(value = R.id.statusBar, type = View.OnTouchListener.class)
    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press is refused while recorded chunks exist. In this class they are only
                // cleared by the too-long status branch below.
                if (!presenter.getRecordedChunks().isEmpty()) {
                    return true;
                }
                recording = true;
                // Hides back and plus during recording. TitleBarRestoreEvent shows them again.
                itb.setPlusVisibility(View.GONE);
                itb.setBackVisibility(View.GONE);
                SppService.getInstance().writeAsync(CmdManager.getVoiceRecordStartCmd((byte) 0, (byte) mode));
                presenter.startRecording();
                actionIcon.setImageDrawable(getResources().getDrawable(R.drawable.dida_play_action_icon_play));
                setRecordingUi(true);
                // With zero initial delay the interval emits 0 through 9, one second apart, and
                // take(10) ends it. Tick 9 arrives about nine seconds after the press and stops
                // the recording automatically. The text shows the elapsed seconds.
                countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(10)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                countdownText.setText(aLong + "\tS");
                                if (aLong == 9) {
                                    // The recorder's own flag is cleared before stopping, the same
                                    // order the ACTION_UP branch uses.
                                    presenter.recording = false;
                                    stopRecording(true);
                                }
                            }
                        });
                break;
            case MotionEvent.ACTION_UP:
                if (!recording) {
                    return true;
                }
                presenter.recording = false;
                stopRecording(true);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Waits 500 ms on a fresh thread so the UI thread is never blocked, then writes the stop
     * command. An interrupt skips the command.
     */
    public void sendDelayedStop() {
        io.reactivex.schedulers.Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    SppService.getInstance().writeAsync(CmdManager.getVoiceRecordStopCmd());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Swaps both icons and the status bar background colour between the recording and idle states.
     */
    public void setRecordingUi(boolean recording) {
        if (recording) {
            secondaryIcon.setImageDrawable(getResources().getDrawable(R.drawable.dida_play_secondary_icon_play));
            actionIcon.setImageDrawable(getResources().getDrawable(R.drawable.dida_play_action_icon_stop));
            statusBar.setBackgroundColor(Color.parseColor("#9B9B9B"));
        } else {
            statusBar.setBackgroundColor(Color.parseColor("#F29600"));
            secondaryIcon.setImageDrawable(getResources().getDrawable(R.drawable.dida_play_secondary_icon_recording));
            actionIcon.setImageDrawable(getResources().getDrawable(R.drawable.dida_play_action_icon_play));
        }

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Sets up the title bar. Its confirm button posts DidaConfirmEvent and calls
     * FragmentUtils.setBackEnabled(false).
     */
    @Override
    protected void returnLoad(boolean from) {
        itb.setTitle(getString(R.string.word_tips_dida_desc));
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.dida_title_bar_ok));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new DidaConfirmEvent());
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * Registers for bus events and creates the recorder used by every touch and status handler.
     */
    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        presenter = new VoiceRecorder();
        presenter.init();
        frames = new ArrayList<>();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TitleBarRestoreEvent event) {
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackVisibility(View.VISIBLE);
    }

    /**
     * Stops both timers and releases the recorder before unregistering, so no tick or event
     * touches the fragment after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeFrameTimer();
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }
        if (null != presenter) {
            presenter.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder eventHolder) {
        // More than one frame starts the animation. A single frame stops any running animation and
        // is drawn directly. The list must hold at least one frame.
        if (eventHolder.pixelBean.getDbListDataS().size() > 1) {
            startFrameAnimation(eventHolder.pixelBean.getDbListDataS(), eventHolder.pixelBean.getSpeed());
        } else {
            disposeFrameTimer();
            byte[] colors = eventHolder.pixelBean.getDbListDataS().get(0);
            VoicePicUtil.loadBitmapInto(previewImage, colors);
        }
        // Forwards the chosen picture's name, speed and frames to other subscribers as AlarmData.
        EventBus.getDefault().post(new AlarmData(5,
                eventHolder.pixelBean.getName(),
                eventHolder.pixelBean.getSpeed(),
                1,
                eventHolder.pixelBean.getDbListDataS()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceStatusEvent voiceStatusEvent) {
        // Status 1 plays the processed recording. Status 2 means the recording ran too long: the
        // chunks are discarded, which also lets a new press start, and recording stops without
        // sending another stop command. Any other status only sends the delayed stop.
        if (voiceStatusEvent.status == 1) {
            presenter.playProcessedAsync().subscribe();
        } else if (voiceStatusEvent.status == 2) {
            presenter.getRecordedChunks().clear();
            presenter.recording = false;
            stopRecording(false);
            presenter.playProcessedAsync().subscribe();
            ToastUtil.showToastText(getString(R.string.word_record_too_long));
        } else {
            sendDelayedStop();
        }
    }
}
