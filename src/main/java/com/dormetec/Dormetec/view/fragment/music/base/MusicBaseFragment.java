/*
 * Player screen base that mirrors a playback source supplied by subclasses and sends user actions
 * back to it. Buttons and seek bars call the abstract setters for play, skip, mode, seek, volume
 * and the playlist. updateUi reads the getters, compares each value with a cached copy and touches
 * only views whose value changed. It runs on first load, when the fragment is unhidden, and on
 * each ClearEvent received while resumed. A 500 ms main-thread poll started in standardLoad
 * refreshes only the progress bar and its maximum; onDestroy disposes it.
 */
package com.dormetec.Dormetec.view.fragment.music.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.music.ClearEvent;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_music)
public abstract class MusicBaseFragment extends BaseFragment {
    public enum MusicBaseState {
        Stopped,
        Playing,
    }
    /**
     * Each mode carries the int that updateUi compares with getModeValue. Any value other than
     * RepeatOne's or Random's shows the Circle icon.
     */
    public enum MusicBaseMode {
        Circle(1),
        RepeatOne(2),
        Random(3);

        private int _value;
        private MusicBaseMode(int value) {
            _value = value;
        }

        public int value() {
            return _value;
        }
    }

    @ViewInject(R.id.img_music_play_play)
    private ImageView playButton;

    @ViewInject(R.id.skbar_music_play_current)
    private SeekBar progressSeekBar;

    @ViewInject(R.id.skbar_music_play_volume)
    protected SeekBar volumeSeekBar;

    @ViewInject(R.id.txt_music_play_songname)
    private TextView songNameText;

    @ViewInject(R.id.txt_music_play_artist)
    private TextView artistText;

    @ViewInject(R.id.img_music_play_mode)
    protected ImageView modeButton;

    /**
     * Last state shown on the play button. The play button changes it, and so does updateUi when
     * getPlayState differs.
     */
    private MusicBaseState playState = MusicBaseState.Stopped;
    /**
     * Last int from getModeValue, used only to decide when updateUi redraws the mode icon.
     */
    private int modeValue = MusicBaseMode.Circle.value();

    /**
     * Cached copies of the source's values. updateUi and the poll write a view only when its
     * source value differs from its copy, so at the start a view is written only if its value
     * differs from these initial values.
     */
    private int  lastProgress = 0;
    private int  lastMax  = 0;
    private String cachedSongName = "";
    private String cachedArtist = "";
    private int lastVolume = 7;
    private Disposable refreshDisposable = null;
    /**
     * Mode the mode button cycles from. Only buttonClick changes it; updateUi tracks the source
     * separately through modeValue.
     */
    private MusicBaseMode mode = MusicBaseMode.Circle;

    public abstract int getModeValue();
    public abstract String getSongName();
    public abstract String getArtist();
    public abstract int getProgress();
    public abstract int getMaxProgress();
    public abstract int getVolume();
    public abstract MusicBaseState getPlayState();
    public abstract void setPlaying(boolean isPlaying);
    public abstract void skipSong(boolean isPrevious);
    public abstract void setMode(MusicBaseMode mode);
    public abstract void showPlayList();
    public abstract void seekTo(int position);
    public abstract void setVolume(int volume);

    /**
     * Selects the song name view, which a marquee TextView needs before it scrolls, then syncs
     * every view through updateUi.
     */
    private void refreshView() {
        itb.setBackVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        songNameText.setSelected(true);
        updateUi();
    }

    /**
     * Bound by xUtils to the five player buttons.
     */
    @Event({R.id.img_music_play_mode,R.id.img_music_play_play,R.id.img_music_play_prev,R.id.img_music_play_next,R.id.img_music_play_playlist})
    private void buttonClick(View v) {
        switch(v.getId()) {
            case R.id.img_music_play_prev:
                skipSong(true);
                break;
            case R.id.img_music_play_play:
                // Toggles on the locally cached state rather than asking the source, then tells
                // the subclass and swaps the button icon.
                if (playState == MusicBaseState.Playing) {
                    playState = MusicBaseState.Stopped;
                    setPlaying(false);
                    playButton.setImageResource(R.drawable.a813);
                } else {
                    playState = MusicBaseState.Playing;
                    setPlaying(true);
                    playButton.setImageResource(R.drawable.a822);
                }
                break;
            case R.id.img_music_play_next:
                skipSong(false);
                break;
            case R.id.img_music_play_playlist:
                showPlayList();
                break;
            case R.id.img_music_play_mode:
                LogUtils.logDebug("MusicBaseFragmen", "img_local_play_mode");
                // Cycles Circle, RepeatOne, Random and back to Circle. setMode receives the new
                // mode before the field and the icon change.
                if (mode == MusicBaseMode.Circle) {
                    setMode(MusicBaseMode.RepeatOne);
                    mode = MusicBaseMode.RepeatOne;
                    modeButton.setImageResource(R.drawable.a800);
                } else if (mode == MusicBaseMode.RepeatOne) {
                    setMode(MusicBaseMode.Random);
                    mode = MusicBaseMode.Random;
                    modeButton.setImageResource(R.drawable.a804);
                } else {
                    setMode(MusicBaseMode.Circle);
                    mode = MusicBaseMode.Circle;
                    modeButton.setImageResource(R.drawable.a79a);
                }
                break;
        }
    }

    /**
     * Reads every value from the getters but sets only the views whose value differs from its
     * cache. Example: if only getProgress moved from 40 to 45, only the progress bar is set.
     */
    protected void updateUi() {

        if (!cachedSongName.equals(getSongName())) {
            LogUtils.logDebug("MusicBaseFragmen", "Change Song Name");
            cachedSongName = getSongName();
            songNameText.setText(getSongName());
        } else {
            LogUtils.logDebug("MusicBaseFragmen", "Don't Song Name");
        }
        if (!cachedArtist.equals(getArtist())) {
            cachedArtist = getArtist();
            artistText.setText(getArtist());
        }

        // The icon follows getPlayState, so a state changed by the source overrides one set by the
        // play button.
        if (playState != getPlayState()) {
            playState = getPlayState();
            if (getPlayState() == MusicBaseState.Playing) {
                LogUtils.logDebug("MusicBaseFragmen", "Playing");
                playButton.setImageResource(R.drawable.a822);
            } else {
                LogUtils.logDebug("MusicBaseFragmen", "Not Playing");
                playButton.setImageResource(R.drawable.a813);
            }
        }

        int newModeValue = getModeValue();
        if (modeValue != newModeValue) {
            modeValue = newModeValue;
            if(newModeValue == MusicBaseMode.RepeatOne.value()) {
                modeButton.setImageResource(R.drawable.a800);
            } else if(newModeValue == MusicBaseMode.Random.value()) {
                modeButton.setImageResource(R.drawable.a804);
            } else {
                modeButton.setImageResource(R.drawable.a79a);
            }
        }

        if (lastVolume != getVolume()) {
            lastVolume = getVolume();
            volumeSeekBar.setProgress(getVolume());
        }

        // Max is set before progress, so a new progress beyond the old max is not clamped by the
        // SeekBar.
        if (lastMax != getMaxProgress()) {
            lastMax = getMaxProgress();
            progressSeekBar.setMax(getMaxProgress());
        }

        if (lastProgress != getProgress()) {
            lastProgress = getProgress();
            progressSeekBar.setProgress(getProgress());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // Stops the poll, so it no longer reads the subclass or sets the seek bar after
        // destruction.
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment refreshes it; hiding changes nothing.
        if (!hidden) {
            refreshView();
        }
    }

    /**
     * Delivered on the main thread because updateUi touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearEvent clearEvent) {
        updateUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events are received only between onResume and onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        refreshView();
        // A seek is sent only when the drag ends, so dragging does not issue a seek for every
        // step.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.logDebug("MusicBaseFragmen","Start Seek");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int i = seekBar.getProgress();
                seekTo(i);
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Volume is also applied once, on release, from the bar's final position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int volume = seekBar.getProgress();
                LogUtils.logDebug("MusicBaseFragmen","Vol " + volume);
                setVolume(volume);
            }
        });
        // Poll the playback position on the main thread every 500 ms
        refreshDisposable = Observable.interval(500,500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

                // Only the progress bar is polled; name, artist, state, mode and volume wait for
                // updateUi.
                if (lastMax != getMaxProgress()) {
                    lastMax = getMaxProgress();
                    progressSeekBar.setMax(getMaxProgress());
                }

                if (lastProgress != getProgress()) {
                    lastProgress = getProgress();
                    progressSeekBar.setProgress(getProgress());
                }
            }
        });
    }

    @Override
    protected void returnLoad(boolean loadFlat) {

    }
}
