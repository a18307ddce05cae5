/*
 * Drives the preview and play-state display of an animation screen built on AnimationFragmentBase.
 * playAnimation either blanks the preview when the adapter is empty or previews the current
 * PixelBean. On a Wi-Fi device it first pushes the bean to the device through an RxJava chain and
 * shows a spinning loading icon until that chain succeeds or fails. Within this class,
 * setPlayStatus is what changes playStatus and the play icon together, and stopPlayback, the speed
 * seek bar and the refresh hook all work through it or showPreview. The single pending device push
 * lives in playSubscription: each new play replaces it, and onDestroy disposes it.
 */
package com.dormetec.Dormetec.view.fragment.animationNew;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public abstract class AnimationPlayFragment extends AnimationFragmentBase {

    @ViewInject(R.id.top_panel)
    RelativeLayout topPanel;

    @ViewInject(R.id.bottom_panel)
    RelativeLayout bottomPanel;

    @ViewInject(R.id.icon_image)
    ImageView iconImage;

    @ViewInject(R.id.image_preview)
    StrokeImageView dynamicView;

    @ViewInject(R.id.info_text)
    TextView infoText;

    @ViewInject(R.id.gallery_mode)
    RadioGroup modeGroup;

    @ViewInject(R.id.mode_icon)
    ImageView modeIcon;

    @ViewInject(R.id.add_icon)
    ImageView extraIcon;

    @ViewInject(R.id.play_status_icon)
    ImageView playStatusIcon;

    @ViewInject(R.id.select_icon)
    ImageView selectIcon;

    @ViewInject(R.id.layout_controls)
    ViewGroup controlsContainer;

    @ViewInject(R.id.options)
    LinearLayout optionsLayout;

    /**
     * manual marks a call the user started. An automatic call while stopped returns at once, so
     * only a manual call can restart from StopStatus. With an empty adapter the preview is blanked
     * and frames are reset, yet the status still ends as PlayStatus.
     */
    @SuppressLint("CheckResult")
    protected void playAnimation(boolean manual) {

        if (playStatus == PlayImageStatus.StopStatus && !manual) {
            return;
        }

        if (adapter.isEmpty()) {
            dynamicView.setImageResource(R.color.fm_search_page_background_color);
            resetFrames();
            setPlayStatus(PlayImageStatus.PlayStatus);
        } else {
            PixelBean pixelBean = getPixelBean();

            if (GlobalApplication.getInstance().isWifiDevice()) {
                //clear pre subscription
                if (playSubscription != null && !playSubscription.isDisposed()) {
                    playSubscription.dispose();
                }

                setPlayStatus(PlayImageStatus.LoadingStatus);
                // The value that playToDevice emits is slept on an io thread as milliseconds
                // before the main-thread callback runs. For example, an emission of 500 keeps the
                // loading spinner about half a second longer.
                playSubscription = pixelBean.playToDevice()
                        .observeOn(Schedulers.io())
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(Integer integer) throws Exception {
                                Thread.sleep(integer);
                                return integer;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                // Clearing the field marks the push as finished. The error path
                                // does the same, so a failed push also leaves the icon in play
                                // state instead of stuck loading.
                                playSubscription = null;
                                setPlayStatus(PlayImageStatus.PlayStatus);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                playSubscription = null;
                                setPlayStatus(PlayImageStatus.PlayStatus);
                            }
                        });
            } else {
                setPlayStatus(PlayImageStatus.PlayStatus);
            }


            // The local preview starts right away in both branches and does not wait for the
            // device push to finish.
            showPreview(pixelBean);


        }
    }


    /**
     * Stores a copy of the array, so later writes to the caller's array do not reach it. Null and
     * zero-length input are treated alike: the data is cleared and selectIcon is deselected.
     */
    public void setFrameData(byte[] frameData) {

        if (frameData != null && frameData.length > 0) {
            this.frameData = frameData.clone();
            selectIcon.setSelected(true);
        } else {
            this.frameData = null;
            selectIcon.setSelected(false);
        }
    }

    /**
     * Loading swaps in a rotating white loading image with no background. Any other status stops
     * that animation, removes the image and restores the play selector background, which is
     * unselected only for StopStatus. playStatus is written after the icon has been updated.
     */
    protected void setPlayStatus(PlayImageStatus status) {
        if (status == PlayImageStatus.LoadingStatus) {
            playStatusIcon.setBackground(null);
            playStatusIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_loading_white));

            Animation circle = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_circle);
            LinearInterpolator interpolator = new LinearInterpolator();//设置匀速旋转
            circle.setInterpolator(interpolator);
            playStatusIcon.startAnimation(circle);
        } else {
            playStatusIcon.clearAnimation();
            playStatusIcon.setImageDrawable(null);
            playStatusIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.selector_design_play));
            if (status == PlayImageStatus.StopStatus) {
                playStatusIcon.setSelected(false);
            } else {
                playStatusIcon.setSelected(true);
            }
        }

        playStatus = status;
    }

    /**
     * Stores the canvas size, picks a dedicated mode icon for 2x2 and for 4x4 with one shared icon
     * for every other size, and passes the size on to the adapter.
     */
    protected void setAnimationMode(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;


        if (canvasWidth == 2 && canvasHeight == 2) {
            modeIcon.setImageResource(R.drawable.light_karaoke_clock_temp_fragment_value_14);
        } else if (canvasWidth == 4 && canvasHeight == 4) {
            modeIcon.setImageResource(R.drawable.wifi_channel_photo_album_fragment_plus_icon);
        } else {
            modeIcon.setImageResource(R.drawable.animation_play_fragment_image_resource);
        }

        adapter.setCanvasSize(canvasWidth, canvasHeight);
    }

    /**
     * Sets the bean as the still image and then asks the view to play it dynamically with text
     * shown. The speed listener reuses this to refresh the preview.
     */
    protected void showPreview(PixelBean bean) {
        dynamicView.setDynamicShowText(true);
        dynamicView.setImageWithPixelBean(bean);
        dynamicView.tryToDynamicPlay(getActivity(), bean);
    }

    /**
     * Sets StopStatus first, so later automatic playAnimation calls return early. It then halts
     * dynamic playback through the static stopDynamicPlay, blanks the preview and resets the
     * frames.
     */
    protected void stopPlayback() {
        setPlayStatus(PlayImageStatus.StopStatus);
        StrokeImageView.stopDynamicPlay();
        dynamicView.setImageResource(R.color.fm_search_page_background_color);
        resetFrames();
    }


    /**
     * Sets the volume bar's range and position from volumeObserver before attaching the observer,
     * so the bar opens at the current volume.
     */
    @Override
    protected void lazyLoad() {
        //音量按键控制音量
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(volumeObserver.getMaxVolume());
        volumeBar.setProgress(volumeObserver.getVolume());
        volumeBar.setmVolumeChangeObserver(volumeObserver);
    }

    /**
     * Removes itb's refresh hook and disposes any pending push before the base teardown. After
     * that, neither a refresh nor a late push result can call back into this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (itb != null) {
            itb.setStatus(null);
        }
        if (playSubscription != null && !playSubscription.isDisposed()) {
            playSubscription.dispose();
        }
        playSubscription = null;
        super.onDestroy();
    }

    /**
     * Acts only when the user releases the bar. It sends the new speed to the device and, unless
     * playback is stopped, runs showPreview again with the current bean.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            CmdManager.sendPlaySpeed(getPlaySpeed());
            if (playStatus == PlayImageStatus.StopStatus) {

            } else {
                PixelBean pixelBean = getPixelBean();
                showPreview(pixelBean);
            }
        }
    };

    /**
     * Hides itb's title and bottom bars and extraIcon, and registers a refresh hook that calls
     * reloadPreview.
     */
    @Override
    protected void returnLoad(boolean manual) {
        itb.setTitleBarVisibility(View.GONE);
        if (DeviceFunction.MultiSupportEnum.getMode() == DeviceFunction.MultiSupportEnum.SupportMulti && GlobalApplication.getInstance().isWifiDevice() ) {
            extraIcon.setVisibility(View.GONE);
        } else {
            extraIcon.setVisibility(View.GONE);
        }
        itb.setStatus(new Refreshable() {
            @Override
            public void refresh() {
                reloadPreview();
            }
        });
        itb.setBottomBarVisibility(View.GONE);
    }

    /**
     * Holds the device push that playAnimation started. It is null when no push is pending.
     */
    private Disposable playSubscription = null;

    /**
     * Runs the base setup first, then posts a LedFrameMarkerC event, attaches the speed listener
     * and applies the default speed. Gallery11 and PlanetArch both hide the options, mode icon,
     * select icon and controls. Gallery11 also hides the info text, sets galleryLimit to
     * Constant.limitE and caps the speed bar at 400.
     */
    @Override
    protected void standardLoad() {
        super.standardLoad();
        EventBus.getDefault().post(new LedFrameMarkerC());
        seekBar.setOnSeekBarListener(seekListener);
        setPlaySpeed(Constant.defaultCapacity);

        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
            optionsLayout.setVisibility(View.GONE);
            modeIcon.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
            controlsContainer.setVisibility(View.GONE);
            galleryLimit = Constant.limitE;
            seekBar.setMax(400);
            infoText.setVisibility(View.GONE);
        }

        if(DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch){
            optionsLayout.setVisibility(View.GONE);
            modeIcon.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
            controlsContainer.setVisibility(View.GONE);
        }
    }
}
