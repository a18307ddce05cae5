package com.dormetec.Dormetec.view.fragment.voiceWifi;

import com.dormetec.Dormetec.utils.Analytics;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.PlayModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.RecordModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.TextModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.VoiceDesignModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.VoiceWifiDataModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.view.VoiceView;

import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.ExecutorService;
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

import com.dormetec.Dormetec.event.VoiceMessageAddedEvent;
import com.dormetec.Dormetec.event.VoiceMessageUpdateEvent;
import com.dormetec.Dormetec.event.VoiceClearedEvent;
import com.dormetec.Dormetec.event.VoiceVolumeEvent;

import com.dormetec.Dormetec.event.PixelBeanEvent;

/**
 * The layout and the ViewInject fields come from the xUtils annotations rather than from explicit
 * inflation.
 */
@ContentView(R.layout.fragment_voice_message_wifi)
public class VoiceMessageWifiFragment extends BaseFragment {
    /**
     * Static, so an unsent draft outlives this fragment. onDestroy saves it and standardLoad
     * restores it when it is non-empty.
     */
    private static String lastInputText = "";
    @ViewInject(R.id.voice_chat_list_recycler)
    RecyclerView mListRecycler;
    @ViewInject(R.id.voice_input_view)
    MEditText mEditText;
    @ViewInject(R.id.voice_speak_btn_layout)
    Button mSpeakButton;
    @ViewInject(R.id.voice_mic_layout)
    LinearLayout mVoiceMicLayout;
    @ViewInject(R.id.voice_layout)
    RelativeLayout mVoiceKeypadLayout;
    @ViewInject(R.id.voice_mic_view_layout)
    RelativeLayout mVoiceMicVoiceLayout;
    @ViewInject(R.id.voice_mic_view)
    VoiceView mVoiceView;
    @ViewInject(R.id.countdown_view)
    TextView mViewCountdown;
    @ViewInject(R.id.voice_send_icon)
    ImageView mVoiceSendImage;
    private boolean sendIconShown = false;
    private String logTag = "VoiceFragment";
    private LinearLayoutManager layoutManager;
    private VoiceWifiMessageAdapter messageAdapter;
    private RecordModel recordModel;
    private PlayModel playModel;
    private boolean isPressing = false;
    private boolean isCancelled = false;
    private boolean allowRecord = true;
    /**
     * Touch y is relative to the speak button, so a release more than 150 px above its top edge
     * cancels instead of sending.
     */
    private double cancelThreshold = -150.0D;
    private Disposable countdownDisposable = null;
    private long recordStartTime;
    private volatile boolean isPolling = false;
    private ExecutorService executorService = null;

    /**
     * Every id listed here must also be handled by a case below. Ids left out of the list never
     * reach this method.
     */
    @Event(value = {R.id.middle_btn, R.id.left_btn, R.id.back_bt, R.id.accelerometer_shake_right, R.id.accelerometer_shake_left, R.id.voice_show_speak_layout, R.id.voice_message_wifi_fragment_create, R.id.voice_message_wifi_fragment_create_2, R.id.voice_show_keypad_layout, R.id.voice_send_icon, R.id.monitor})
    private void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.voice_show_keypad_layout:
                this.mVoiceMicLayout.setVisibility(View.GONE);
                this.mVoiceKeypadLayout.setVisibility(View.VISIBLE);
                // Keeps the newest message in view after switching input modes.
                this.layoutManager.scrollToPosition(this.messageAdapter.getVoiceCount() - 1);
                break;
            case R.id.voice_show_speak_layout:
                this.mVoiceKeypadLayout.setVisibility(View.GONE);
                this.mVoiceMicLayout.setVisibility(View.VISIBLE);
                this.layoutManager.scrollToPosition(this.messageAdapter.getVoiceCount() - 1);
                break;
            case R.id.voice_message_wifi_fragment_create:
            case R.id.voice_message_wifi_fragment_create_2:
                JumpControl.create().setGalleryEnum(GalleryEnum.DESIGN_GALLERY).openImportGallery(this.itb);
                break;
            case R.id.back_bt:
                // Each of these five ids feeds a fixed x, y, z triple to recordModel; middle_btn
                // sends all zeros.
                this.recordModel.feedSensorData(-3.0F, 5.0F, 4.0F);
                break;
            case R.id.accelerometer_shake_left:
                this.recordModel.feedSensorData(-1.0F, -8.0F, -6.0F);
                break;
            case R.id.accelerometer_shake_right:
                this.recordModel.feedSensorData(-20.0F, 10.0F, 0.0F);
                break;
            case R.id.left_btn:
                this.recordModel.feedSensorData(0.0F, -5.0F, -5.0F);
                break;
            case R.id.middle_btn:
                this.recordModel.feedSensorData(0.0F, 0.0F, 0.0F);
                break;
            case R.id.voice_send_icon:
                String text = this.mEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    TextModel.sendText(TextModel.createTextVoice(text));
                    // The list is reloaded after sending so the new text message exists before
                    // scrolling to it.
                    this.messageAdapter.setList(VoiceWifiDataModel.loadVoices());
                    this.layoutManager.scrollToPosition(this.messageAdapter.getVoiceCount() - 1);
                    // Clearing the text fires afterTextChanged, which resets sendIconShown and
                    // already picks this same drawable.
                    this.mEditText.setText("");
                    this.mVoiceSendImage.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_speed_0));
                }
                break;
            case R.id.monitor:
                this.toggleMonitor();
                break;
        }
    }

    /**
     * Discards the clip: the recorder stops and nothing is sent. Both flags return to false so the
     * next press starts a fresh recording.
     */
    private void cancelRecording() {
        this.disposeCountdown();
        if (this.isPressing) {
            LogUtils.logDebug(this.logTag, " \u4e0a\u6ed1\u53d6\u6d88");
            this.mVoiceMicVoiceLayout.setVisibility(View.GONE);
            this.recordModel.stopRecord();
            this.isPressing = false;
            this.isCancelled = false;
        }
    }

    private void prepareRecord(){
        recordModel.init();
    }

    /**
     * isCancelled is set at once, so a second call does nothing until the posted runnable clears
     * both flags. A release and the 60-second tick can both call this. The zero delay moves the
     * stop-or-send step after the current event has been handled.
     */
    private void finishRecording() {
        this.disposeCountdown();
        if (this.isPressing && !this.isCancelled) {
            this.isCancelled = true;
            this.mVoiceMicVoiceLayout.setVisibility(View.GONE);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clips shorter than one second are discarded instead of sent
                    if (System.currentTimeMillis() - VoiceMessageWifiFragment.this.recordStartTime < 1000L) {
                        VoiceMessageWifiFragment.this.recordModel.stopRecord();
                    } else {
                        VoiceMessageWifiFragment.this.recordModel.sendVoice(VoiceMessageWifiFragment.this.itb);
                    }

                    VoiceMessageWifiFragment.this.isPressing = false;
                    VoiceMessageWifiFragment.this.isCancelled = false;
                }
            }, 0L);
        }

    }

    private void disposeCountdown() {
        if (this.countdownDisposable != null) {
            this.mViewCountdown.setVisibility(View.GONE);
            this.countdownDisposable.dispose();
            this.countdownDisposable = null;
        }

    }

    /**
     * The isPressing guard makes repeated calls (every ACTION_MOVE, monitor loop) no-ops during a
     * press. Without it a second recording and a second timer would start.
     */
    private void startRecording() {
        if (!this.isPressing) {
            this.isPressing = true;
            // Ticks once per second; shows a countdown for the last seconds and stops at 60
            this.countdownDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                public void onTick(Long aLong) {
                    // Ticks 51 to 59 show 9 down to 1; tick 55 shows "5". From tick 60
                    // finishRecording runs, which also disposes this timer.
                    if (aLong > 50L && aLong < 60L) {
                        VoiceMessageWifiFragment.this.mViewCountdown.setVisibility(View.VISIBLE);
                        VoiceMessageWifiFragment.this.mViewCountdown.setText("" + (60L - aLong));
                    } else if (aLong >= 60L) {
                        VoiceMessageWifiFragment.this.finishRecording();
                    }

                    LogUtils.logDebug(VoiceMessageWifiFragment.this.logTag, "aLong " + aLong);
                }

                @Override
                public void accept(Object o) {
                    onTick((Long) o);
                }
            });
            this.recordStartTime = System.currentTimeMillis();
            this.recordModel.startRecord();
            this.mVoiceMicVoiceLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The first call starts a background loop and the second sets isPolling false. The loop checks
     * the flag only at the top of each pass, so a clip in progress is still finished and the 5 s
     * pause still runs. shutdown() does not interrupt the running task.
     */
    private void toggleMonitor() {
        if (!this.isPolling) {
            this.isPolling = true;
            this.executorService = GlobalApplication.getInstance().getExecutor();
            // Repeatedly records clips of random length while monitoring is on
            this.executorService.execute(new Runnable() {
                @Override
                public void run() {
                    while(VoiceMessageWifiFragment.this.isPolling) {
                        android.app.Activity activity = VoiceMessageWifiFragment.this.getActivity();
                        if (activity == null) {
                            break;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VoiceMessageWifiFragment.this.startRecording();
                            }
                        });
                        // nextInt(59000) + 1000 gives 1000 to 59999 ms. Every clip lasts at least
                        // one second, so it passes the one-second discard check, and it ends
                        // before the 60-tick limit.
                        long time = (new Random()).nextInt(59000) + 1000;

                        try {
                            Thread.sleep(time);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        activity = VoiceMessageWifiFragment.this.getActivity();
                        if (activity == null) {
                            break;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VoiceMessageWifiFragment.this.finishRecording();
                            }
                        });

                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } else {
            this.isPolling = false;
            if (this.executorService != null) {
                this.executorService.shutdown();
            }

            this.executorService = null;
        }

    }

    @Override
    public boolean getAllowEnterTransitionOverlap() {
        return super.getAllowEnterTransitionOverlap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The draft is saved for the next instance. Then playback, recording and the countdown are
        // stopped, and the bus registration made in standardLoad is removed.
        lastInputText = mEditText.getText().toString();
        // 0 is View.VISIBLE and restores the bottom bar that standardLoad and returnLoad hide with
        // 8 (View.GONE).
        itb.setBottomBarVisibility(View.VISIBLE);
        // Ends the monitor loop; the executor is the application's, so it stays running.
        this.isPolling = false;
        this.playModel.stop();
        this.recordModel.stopRecord();
        this.disposeCountdown();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(VoiceClearedEvent event) {
        // Posted by the settings screen after it clears the stored voices.
        this.messageAdapter.setList(VoiceWifiDataModel.loadVoices());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug(this.logTag, "onResume");
    }

    @Override
    public void returnLoad(boolean isReturn) {
        this.itb.setBottomBarVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(this.getString(R.string.voice_message_wifi_fragment_title));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceMessageWifiFragment.this.itb.addFragment(BaseFragment.newInstance(VoiceMessageWifiFragment.this.itb, VoiceMessageWifiSettingFragment.class));
            }
        });
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setPlusDrawable(VoiceMessageWifiFragment.this.getResources().getDrawable(R.drawable.voice_message_wifi_fragment_plus_drawable));
        this.mEditText.setTextColor(PreferenceUtil.getVoiceTextColor());
        this.mEditText.setBackgroundColor(PreferenceUtil.getVoiceBackgroundColor());
        Analytics.report(this.getActivity(), "2");
    }

    @Override
    protected void standardLoad() {
        // Unregistered in onDestroy. recordModel and playModel must exist before the adapter
        // receives playModel and before prepareRecord runs at the end.
        EventBus.getDefault().register(this);
        this.itb.setBottomBarVisibility(View.GONE);
        VoiceWifiDataModel.fetchVoiceList();
        this.recordModel = new RecordModel();
        this.playModel = new PlayModel();
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.messageAdapter = VoiceWifiMessageAdapter.create(this.getActivity(), VoiceWifiDataModel.loadVoices(), this.playModel);
        this.mListRecycler.setLayoutManager(this.layoutManager);
        this.mListRecycler.setAdapter(this.messageAdapter);
        this.layoutManager.scrollToPosition(this.messageAdapter.getVoiceCount() - 1);
        this.mSpeakButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.logDebug(VoiceMessageWifiFragment.this.logTag, "MotionEvent " + event);
                // Raw MotionEvent action codes: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL. Returning false
                // leaves the button's own touch handling in place.
                switch(event.getAction()) {
                    case 0:
                        LogUtils.logDebug(VoiceMessageWifiFragment.this.logTag, "ACTION_DOWN");
                        VoiceMessageWifiFragment.this.startRecording();
                        break;
                    case 1:
                    case 3:
                        LogUtils.logDebug(VoiceMessageWifiFragment.this.logTag, "ACTION_UP");
                        if (event.getY() < VoiceMessageWifiFragment.this.cancelThreshold) {
                            VoiceMessageWifiFragment.this.cancelRecording();
                        } else {
                            VoiceMessageWifiFragment.this.finishRecording();
                        }
                        break;
                    case 2:
                        // No-op while a press is already recording. A MOVE whose DOWN did not
                        // start a recording starts one here.
                        VoiceMessageWifiFragment.this.startRecording();
                        if (event.getY() < VoiceMessageWifiFragment.this.cancelThreshold) {
                            LogUtils.logDebug(VoiceMessageWifiFragment.this.logTag, " \u4e0d\u53d1\u9001\u4e86");

                        }
                }

                return false;
            }
        });
        this.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logDebug(VoiceMessageWifiFragment.this.logTag, "onFocusChange " + hasFocus);
                // Either way the list scrolls to the last message 200 ms after the focus change.
                // Losing focus also hides the soft keyboard first.
                if (hasFocus) {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VoiceMessageWifiFragment.this.layoutManager.scrollToPosition(VoiceMessageWifiFragment.this.messageAdapter.getVoiceCount() - 1);
                        }
                    }, 200L);
                } else {
                    InputMethodManager iMM = (InputMethodManager) VoiceMessageWifiFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (iMM != null) {
                        iMM.hideSoftInputFromWindow(VoiceMessageWifiFragment.this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }

                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VoiceMessageWifiFragment.this.layoutManager.scrollToPosition(VoiceMessageWifiFragment.this.messageAdapter.getVoiceCount() - 1);
                        }
                    }, 200L);
                }

            }
        });
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // sendIconShown records which drawable is set, so the icon changes only when the
                // text switches between empty and non-empty, not on every keystroke.
                if (TextUtils.isEmpty(s) && VoiceMessageWifiFragment.this.sendIconShown) {
                    VoiceMessageWifiFragment.this.mVoiceSendImage.setImageDrawable(VoiceMessageWifiFragment.this.getResources().getDrawable(R.drawable.icon_speed_0));
                    VoiceMessageWifiFragment.this.sendIconShown = false;
                } else if (!TextUtils.isEmpty(s) && !VoiceMessageWifiFragment.this.sendIconShown) {
                    VoiceMessageWifiFragment.this.mVoiceSendImage.setImageDrawable(VoiceMessageWifiFragment.this.getResources().getDrawable(R.drawable.icon_speed_0_n));
                    VoiceMessageWifiFragment.this.sendIconShown = true;
                }

            }
        });
        if (!TextUtils.isEmpty(lastInputText)) {
            // setText fires afterTextChanged, so the send icon matches the restored draft.
            this.mEditText.setText(lastInputText);
        }

        this.prepareRecord();
    }

    @Subscribe(
            threadMode = ThreadMode.ASYNC
    )
    public void onMessageEvent(PixelBeanEvent event) {
        // Delivered with ThreadMode.ASYNC, so createDesignVoice runs off the main thread.
        EventBusUtils.clearStickyEvents();
        VoiceDesignModel.createDesignVoice(event.pixelBean);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(VoiceMessageAddedEvent event) {
        this.layoutManager.scrollToPosition(this.messageAdapter.getVoiceCount() - 1);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(VoiceMessageUpdateEvent event) {
        LogUtils.logDebug(this.logTag, "VoiceMessageUpdateEvent");
        this.messageAdapter.setList(VoiceWifiDataModel.loadVoices());
        this.layoutManager.scrollToPosition(this.messageAdapter.getVoiceCount() - 1);
    }

    @Override
    protected void lazyLoad() {
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(VoiceVolumeEvent event) {
        // Maps event volume 200..270 onto 0..1; 235 gives 0.5. Values outside that range give
        // results below 0 or above 1, which are passed on unclamped.
        int minVolume = 200;
        int maxVolume = 270;
        int range = maxVolume - minVolume;
        float volume = ((float) event.volume - (float) minVolume) / (float) range;
        this.mVoiceView.setVolume(volume);
    }
}
