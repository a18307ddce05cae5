/*
 * Shows a dialog that records audio through AudioStreamManager, plays the recording back with
 * effect parameters, and renders it to MP3. The play button toggles a recording session timed up
 * to one minute. The record button plays the recorded chunks back with a timer sized to that
 * session's length. The preset radio group and the slider set offsetX, offsetY and offsetZ, which
 * are pushed to AudioStreamManager and reused when rendering. Rendering posts the MP3 as a
 * ByteArrayHolder event and closes the dialog; audio is set up in onCreateView and torn down in
 * onStop and onDestroyView.
 */
package com.dormetec.Dormetec.cloud.pixel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.payload.ByteArrayHolder;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.audio.AudioFocusManager;
import com.dormetec.Dormetec.utils.media.Mp3Encoder;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.XRadioGroup;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.AudioStreamManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.dialog_cloud_variation)
public class CloudVariationDialog
        extends DialogFragment
        implements XRadioGroup.OnCheckedChangeListener, View.OnClickListener
{

    private String        TAG    = CloudVariationDialog.class.getSimpleName();
    private View          rootView;
    private ImageView     stopButton;
    private ImageView     recordButton;
    private ImageView     playButton;
    /**
     * Handle of the active timer; startTimer cancels any previous one before subscribing, so at
     * most one timer ticks at a time.
     */
    private Disposable    timerDisposable;
    /**
     * True while recorded audio is being played back from the record button, not while audio is
     * being recorded.
     */
    private boolean       recording;
    /**
     * True while togglePreview has started AudioStreamManager recording and the one-minute timer.
     */
    private boolean       previewing;
    /**
     * Effect parameters last applied; offsetZ tracks the slider as progress minus 25, so the
     * default progress of 25 means 0.
     */
    private float         offsetX;
    private float         offsetY;
    private float         offsetZ;
    /**
     * Milliseconds reached by the last preview timer, later used as the tick count of the playback
     * timer.
     */
    private long          elapsedMillis;
    private TextView      timerText;
    private SeekBar       progressSeekBar;
    private TimeBoxDialog loadingDialog;

    /**
     * Shows the non-cancelable loading dialog, then runs the whole render off the main thread and
     * returns to it only to deliver the result.
     */
    private void renderAndSave()
    {
        showLoading();

        Observable.create(new ObservableOnSubscribe<byte[]>()
        {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception
            {
                // Runs on the io thread, so joining the chunks and the native variations call
                // never block the UI.
                byte[] pcm = concatBytes(AudioStreamManager.getInstance().getRecordedChunks());

                // offsetZ changes when a preset is chosen or when the slider is released.
                emitter.onNext(GlobalApplication.getInstance().getNdkMain()
                                                                        .variations(pcm,
                                                                                    offsetX,
                                                                                    offsetY,
                                                                                    offsetZ));
                emitter.onComplete();
            }
        })
                  .subscribeOn(Schedulers.io())
                  .doOnSubscribe(new Consumer<Disposable>()
                  {
                      @Override
                      public void accept(Disposable disposable) throws Exception
                      {
                      }
                  })
                  .map(new Function<byte[], byte[]>()
                  {
                      // No observeOn comes before this map, so MP3 encoding also runs on the io
                      // thread.
                      @Override
                      public byte[] apply(byte[] bytes) throws Exception
                      {
                          return new Mp3Encoder().encode(bytes);
                      }
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<byte[]>()
                  {
                      // On the main thread, hands the MP3 bytes to ByteArrayHolder subscribers
                      // through EventBusUtils, then closes the loading dialog and this dialog.
                      @Override
                      public void accept(byte[] bytes) throws Exception
                      {
                          EventBusUtils.post(new ByteArrayHolder(bytes));
                          dismissLoading();
                          dismiss();
                      }
                  }, new Consumer<Throwable>()
                  {
                      @Override
                      public void accept(Throwable throwable) throws Exception
                      {
                          // A failure in joining, native processing or encoding still closes both
                          // dialogs, so no result event is posted.
                          Log.e(TAG, "Render failed", throwable);
                          dismissLoading();
                          dismiss();
                      }
                  });
    }

    /**
     * Folds the chunks through CommonUtil.appendBytes in list order, starting from an empty array;
     * an empty list yields a zero-length array.
     */
    private byte[] concatBytes(List<byte[]> m)
    {
        byte[] result = new byte[0];
        for (byte[] b : m)
        {
            result = CommonUtil.appendBytes(result, b);
        }
        return result;
    }

    /**
     * Starting first stops any playback from the record button; stopping leaves elapsedMillis at
     * its last tick so playback can reuse it.
     */
    private void togglePreview()
    {
        if (!previewing)
        {
            updateButtons(true);
            // startTimer(false) resets elapsedMillis and cancels any running timer before the
            // one-minute count begins.
            startTimer(false);
            if (recording)
            {
                recordButton.setImageResource(R.drawable.home_h7_btn_recording_default);
                AudioStreamManager.getInstance().stopPlayback();
                recording = false;
            }
            previewing = true;
            AudioStreamManager.getInstance().startRecording();
        }
        else
        {
            // Cancelling here skips onComplete, so these state resets must be repeated by hand.
            cancelTimer();
            updateButtons(false);
            previewing = false;
            AudioStreamManager.getInstance().stopRecording();
        }
    }

    private void startTimer(final boolean recordMode)
    {
        // Preview mode counts from zero. Record mode keeps elapsedMillis as the count, so with 0
        // the timer completes at once without ticks.
        if (!recordMode)
        {
            elapsedMillis = 0;
        }
        cancelTimer();
        // counts milliseconds up to the recorded length, or up to one minute
        Observable.intervalRange(0,
                                 recordMode ? elapsedMillis : 60 * 1000,
                                 0,
                                 1,
                                 TimeUnit.MILLISECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<Long>()
                  {
                      @Override
                      public void onSubscribe(Disposable d)
                      {
                          // Stored so cancelTimer, onStop and onDestroyView can stop this timer.
                          timerDisposable = d;
                      }

                      @Override
                      public void onNext(Long aLong)
                      {
                          // Only preview ticks update elapsedMillis; playback ticks just redraw
                          // the text.
                          if (!recordMode)
                          {
                              elapsedMillis = aLong;
                          }
                          // Whole seconds go before the colon and hundredths after it: tick 12345
                          // gives large 12 and small 345 / 10 = 34, so the text reads 12:34.
                          String small = String.format("%02d",
                                                       (int) Math.floor((aLong % 1000) / 10));
                          String large = String.format("%02d",
                                                       (int) Math.floor(aLong / 1000));
                          timerText.setText(large + ":" + small);
                      }

                      @Override
                      public void onError(Throwable e)
                      {

                      }

                      @Override
                      public void onComplete()
                      {
                          // Playback ending resets the record button; preview reaching one minute
                          // ends the same way a second play press does.
                          if (recordMode)
                          {
                              clearRecordingContext();
                          }
                          else
                          {
                              timerText.setText("60:00");
                              updateButtons(false);
                              previewing = false;
                              AudioStreamManager.getInstance().stopRecording();
                          }
                      }
                  });
    }

    private void clearRecordingContext()
    {
        recording = false;
        recordButton.setImageResource(R.drawable.home_h7_btn_recording_default);
    }

    private void cancelTimer()
    {
        if (timerDisposable != null && !timerDisposable.isDisposed())
        {
            timerDisposable.dispose();
        }
    }

    /**
     * Layout lookups and listeners must be in place before any click, and the slider starts
     * centered at 25, which means zero offset.
     */
    @SuppressLint("CheckResult")
    private void initView()
    {
        stopButton = rootView.findViewById(R.id.button_stop);
        recordButton = rootView.findViewById(R.id.button_record);
        playButton = rootView.findViewById(R.id.button_play);
        progressSeekBar = rootView.findViewById(R.id.progress_spectrum);
        timerText = rootView.findViewById(R.id.text_timer);
        recordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        rootView.findViewById(R.id.text_render)
                .setOnClickListener(this);
        ((XRadioGroup) rootView.findViewById(R.id.radio_effectors)).setOnCheckedChangeListener(this);

        progressSeekBar.setProgress(25);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Only releasing the slider updates the effect. For example, progress 30 gives
                // offsetZ 5, while offsetX and offsetY keep their preset values.
                offsetZ = seekBar.getProgress() - 25;
                AudioStreamManager.getInstance().setEffectParams(offsetX,
                                                                 offsetY,
                                                                 seekBar.getProgress() - 25);
            }
        });

        // This setup is matched by abandonFocus and release in onDestroyView.
        AudioStreamManager.getInstance().initAudio();
        AudioFocusManager.getInstance().requestFocus();
    }

    /**
     * Does nothing if showLoading has never built the dialog.
     */
    public void dismissLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }


    /**
     * Swaps the play and stop icons between their active and idle images.
     */
    public void updateButtons(boolean playing)
    {
        if (playing)
        {
            playButton.setImageResource(R.drawable.home_h7_btn_play);
            stopButton.setImageResource(R.drawable.home_btn_stop_activation);
        }
        else
        {
            playButton.setImageResource(R.drawable.home_btn_play_default);
            stopButton.setImageResource(R.drawable.home_btn_stop);
        }
    }

    /**
     * Builds the non-cancelable loading dialog once and reuses it on later calls.
     */
    public void showLoading()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new TimeBoxDialog(getActivity()).builder()
                                                            .setCancelable(false)
                                                            .setLoading("");
        }
        loadingDialog.show();
    }

    /**
     * Each preset stores its three offsets and pushes them to AudioStreamManager. The slider then
     * moves to 25 plus offsetZ, so cave gives progress 20. An unlisted id changes no offsets but
     * still resyncs the slider.
     */
    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId)
    {
        if (checkedId == R.id.item_default)
        {
            AudioStreamManager.getInstance().setEffectParams(0, 0, 0);
            offsetX = 0;
            offsetY = 0;
            offsetZ = 0;
        }
        else if (checkedId == R.id.item_cave)
        {
            AudioStreamManager.getInstance().setEffectParams(0, -5, -5);
            offsetX = 0;
            offsetY = -5;
            offsetZ = -5;
        }
        else if (checkedId == R.id.item_sleep)
        {
            offsetX = -3;
            offsetY = 5;
            offsetZ = 4;
            AudioStreamManager.getInstance().setEffectParams(-3, 5, 4);
        }
        else if (checkedId == R.id.item_ethereal)
        {
            offsetX = -20;
            offsetY = 10;
            offsetZ = 0;
            AudioStreamManager.getInstance().setEffectParams(-20, 10, 0);
        }
        else if (checkedId == R.id.item_dance)
        {
            offsetX = -1;
            offsetY = -8;
            offsetZ = -6;
            AudioStreamManager.getInstance().setEffectParams(-1, -8, -6);
        }
        // setProgress here does not fire onStopTrackingTouch, so offsetZ keeps the preset value.
        progressSeekBar.setProgress((int) (25 + offsetZ));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_play:
                // Both audio buttons are ignored until AudioStreamManager reports ready.
                if (!AudioStreamManager.getInstance().isReady())
                {
                    return;
                }
                else
                {
                    togglePreview();
                }
                break;
            case R.id.button_record:
                if (!AudioStreamManager.getInstance().isReady())
                {
                    return;
                }
                // Playback needs at least one recorded chunk.
                if (AudioStreamManager.getInstance().getRecordedChunks().size() < 1)
                {
                    return;
                }
                if (recording)
                {
                    recordButton.setImageResource(R.drawable.home_h7_btn_recording_default);
                    AudioStreamManager.getInstance().stopPlayback();
                    cancelTimer();
                    recording = false;
                }
                else
                {
                    recordButton.setImageResource(R.drawable.home_h7_btn_recording_activation);
                    // An active preview is stopped first, which stops recording and keeps
                    // elapsedMillis for the playback timer.
                    if (previewing)
                    {
                        togglePreview();
                    }
                    AudioStreamManager.getInstance().playRecordedAudio();
                    // The record-mode timer counts up to elapsedMillis and resets the button when
                    // it finishes.
                    startTimer(true);
                    recording = true;
                }

                break;
            case R.id.text_render:
                renderAndSave();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Views must exist before initView looks them up and starts the audio setup.
        rootView = (inflater.inflate(R.layout.dialog_cloud_variation, container, false));
        initView();
        return rootView;
    }


    @Override
    public void onDestroyView()
    {
        // Disposes the timer so no tick touches views after they are destroyed, then releases the
        // audio focus and the stream.
        if (timerDisposable != null)
        {
            timerDisposable.dispose();
        }
        AudioFocusManager.getInstance().abandonFocus();
        AudioStreamManager.getInstance().release();
        super.onDestroyView();

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Needs the dialog to exist. It sets a transparent window background and a width of 80% of
        // the screen width, so 1080 px gives 864.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout((int) (WindowUtil.getScreenWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStop()
    {
        // Stops playback and its timer and resets the record button whenever the dialog leaves the
        // screen.
        AudioStreamManager.getInstance().stopPlayback();
        cancelTimer();
        clearRecordingContext();
        super.onStop();
    }
}
