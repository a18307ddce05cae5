/*
 * Lets the user type a title for a chosen video, then passes it on to the adjust step. open()
 * creates this fragment only when DeviceFunction reports supportVideoTitle; otherwise it goes
 * straight to WifiPhotoVideoAdjFragment with a request that has no title. standardLoad sizes the
 * video frame, sets up the player and copies every edit of et_title into the shared
 * PhotoAddToAlbumRequest. The right button pauses playback and hands that same request to the
 * adjust fragment. EventBus registration starts in lazyLoad and ends in onDestroy. While
 * registered, a DataChangedEvent closes this fragment.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;

import com.dormetec.Dormetec.event.DataChangedEvent;

import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.StateEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.gif_add_title_layout2)
public class WifiPhotoVideoTitleFragment extends BaseFragment {
    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;
    @ViewInject(R.id.cl_video_layout)
    ConstraintLayout cl_video_layout;
    @ViewInject(R.id.et_title)
    AppCompatEditText et_title;
    @ViewInject(R.id.iv_play)
    ImageView iv_play;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.video_view)
    VideoView video_view;
    /**
     * Index given to open(); forwarded to the adjust fragment through setAlbumId.
     */
    private int itemPosition;
    /**
     * Built by initRequest. It must exist before standardLoad runs, because setupVideoPlayer and
     * the text watcher both dereference it.
     */
    private PhotoAddToAlbumRequest request;
    /**
     * Set only in onPrepared. Until then, taps on the video do nothing, so a tap can never start
     * or pause a player that is not ready.
     */
    private boolean prepared;

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    /**
     * initRequest and setItemPosition are called before addFragment, so the request and the
     * position are in place before the views bind.
     */
    public static void open(FragmentHost fragmentHost, ImageItem imageItem, int index) {
        if (DeviceFunction.getInstance().supportVideoTitle) {
            WifiPhotoVideoTitleFragment wifiPhotoVideoTitleFragment = BaseFragment.newInstance(fragmentHost, WifiPhotoVideoTitleFragment.class);
            wifiPhotoVideoTitleFragment.initRequest(imageItem);
            wifiPhotoVideoTitleFragment.setItemPosition(index);
            fragmentHost.addFragment(wifiPhotoVideoTitleFragment);
            return;
        }
        PhotoAddToAlbumRequest photoAddToAlbumRequest = new PhotoAddToAlbumRequest();
        photoAddToAlbumRequest.setItem(imageItem);
        openAdjustFragment(fragmentHost, photoAddToAlbumRequest, index);
    }

    /**
     * The request passed here carries the title typed on this screen, if any. The index becomes
     * the adjust fragment's album id.
     */
    public static void openAdjustFragment(FragmentHost fragmentHost,
                                          PhotoAddToAlbumRequest photoAddToAlbumRequest, int index) {
        WifiPhotoVideoAdjFragment wifiPhotoVideoAdjFragment = BaseFragment.newInstance(fragmentHost, WifiPhotoVideoAdjFragment.class);
        wifiPhotoVideoAdjFragment.setAlbumId(index);
        wifiPhotoVideoAdjFragment.setAlbumRequest(photoAddToAlbumRequest);
        fragmentHost.addFragment(wifiPhotoVideoAdjFragment);
    }

    /**
     * Each call replaces the request with a fresh one that holds only the item, so any title typed
     * earlier is dropped.
     */
    public void initRequest(ImageItem imageItem) {
        PhotoAddToAlbumRequest photoAddToAlbumRequest = new PhotoAddToAlbumRequest();
        this.request = photoAddToAlbumRequest;
        photoAddToAlbumRequest.setItem(imageItem);
    }

    /**
     * Only tablets resize on rotation; the check is repeated inside adjustVideoWidth.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (CommonUtil.isTablet(getContext())) {
            adjustVideoWidth(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Registration happens here so onMessageEvent can receive DataChangedEvent; onDestroy undoes
     * it.
     */
    @Override
    protected void lazyLoad() {
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Playback is stopped and the VideoView suspended before the reference is dropped, then the
     * fragment leaves EventBus so no event reaches it after destruction.
     */
    @Override
    public void onDestroy() {
        if (video_view != null) {
            video_view.stopPlayback();
            video_view.suspend();
            video_view = null;
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * xUtils binds these three ids to this handler.
     */
    @Event({R.id.bt_right, R.id.bt_left, R.id.cl_root_layout})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left:
                FragmentUtils.setBackEnabled(false);
                return;
            case R.id.bt_right:
                // Pausing first keeps the video from playing on underneath the adjust fragment.
                if (video_view.isPlaying()) {
                    video_view.pause();
                }
                openAdjustFragment(this.itb, this.request, this.itemPosition);
                return;
            case R.id.cl_root_layout:
                // Tapping the background takes focus off the title field and closes the keyboard.
                et_title.clearFocus();

                WindowUtil.hideSoftInput(et_title, getContext());
                return;
            default:
                return;
        }
    }

    @Override
    protected void standardLoad() {
        // The frame is first set to the default 256 x 410 dp box; adjustVideoLayout resizes it
        // once the video reports its size.
        adjustVideoWidth(WindowUtil.isLandscape());
        resetVideoLayout();
        setRoundBackground(et_title, 7, "#313131");
        tv_title.setText(getString(R.string.WiFi_Photo_0_1));
        setupVideoPlayer();
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke overwrites the title, so the request always holds the current
                // text, including an empty string after the field is cleared.
                request.setPhotoTitle(charSequence.toString());
            }
        });
    }

    /**
     * Tablets only. Landscape uses 30% of screen width; for example, 2000 px gives 600 px.
     * Portrait uses -1, which is MATCH_PARENT. This sizes video_view, not cl_video_layout.
     */
    private void adjustVideoWidth(boolean landscape) {
        if (CommonUtil.isTablet(getContext())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) video_view.getLayoutParams();
            if (landscape) {
                layoutParams.width = (int) (((double) WindowUtil.getScreenWidth()) * 0.3d);
            } else {
                layoutParams.width = -1;
            }
            video_view.setLayoutParams(layoutParams);
        }
    }

    public void setupVideoPlayer() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Draws a 2 dp white border around the video container.
        gradientDrawable.setStroke(DensityUtil2.dp2px(getContext(), 2.0f), Color.WHITE);
        cl_video_layout.setBackground(gradientDrawable);
        // Without an item no URI is set, so onPrepared never fires and prepared stays false.
        if (request.getItem() != null) {
            video_view.setVideoURI(Uri.parse(request.getItem().path));
            video_view.requestFocus();
        }
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The frame is fitted to the real video size before autoplay starts, and the play
                // icon is hidden while playing.
                prepared = true;
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                adjustVideoLayout(mediaPlayer);
                video_view.start();
                setPlayIconVisible(false);
            }
        });
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When playback ends, the play icon comes back; a later tap restarts through the
                // click listener.
                setPlayIconVisible(true);
            }
        });
        video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_title.clearFocus();
                WindowUtil.hideSoftInput(et_title, getContext());
                if (prepared) {
                    if (video_view.isPlaying()) {
                        video_view.pause();
                        setPlayIconVisible(true);
                        return;
                    }
                    video_view.start();
                    setPlayIconVisible(false);
                }
            }
        });
        // When the video gains focus, the keyboard closes, as it does for the background tap.
        video_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    et_title.clearFocus();
                    WindowUtil.hideSoftInput(et_title, getContext());
                }
            }
        });
    }

    // Fits the video frame inside a landscape or portrait box while keeping the video's aspect ratio.
    private void adjustVideoLayout(MediaPlayer mediaPlayer) {
        int fittedSize;
        int topMargin;
        int boxHeight;
        int boxWidth;
        if (mediaPlayer != null && cl_video_layout != null && getContext() != null) {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            // A zero or negative size skips resizing, so the frame keeps the 256 x 410 dp box from
            // resetVideoLayout.
            if (videoWidth > 0 && videoHeight > 0) {
                float videoRatio = ((float) videoWidth) / ((float) videoHeight);
                // A square video (ratio exactly 1) uses the landscape box. That box's width is
                // capped at 360 dp and at screen width minus 48 dp.
                if (videoRatio >= 1.0f) {
                    topMargin = DensityUtil2.dp2px(getContext(), 28.0f);
                    boxWidth = Math.min(WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 48.0f), DensityUtil2.dp2px(getContext(), 360.0f));
                    boxHeight = DensityUtil2.dp2px(getContext(), 260.0f);
                } else {
                    topMargin = DensityUtil2.dp2px(getContext(), 20.0f);
                    boxWidth = DensityUtil2.dp2px(getContext(), 256.0f);
                    boxHeight = DensityUtil2.dp2px(getContext(), 410.0f);
                }
                float boxRatio = ((float) boxWidth) / ((float) boxHeight);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_video_layout.getLayoutParams();
                layoutParams.topMargin = topMargin;
                // For example, a 1920x1080 video (ratio 1.778) in a 720x520 px box (ratio 1.385)
                // is wider than the box: height = round(720 / 1.778) = 405, width = 720. A
                // 1080x1920 video (0.5625) in a 512x820 px box (0.624) is narrower: width =
                // round(820 * 0.5625) = 461, height = 820. Math.max keeps the fitted side at least
                // 1 px.
                if (videoRatio > boxRatio) {
                    fittedSize = Math.max(1, Math.round(((float) boxWidth) / videoRatio));
                } else {
                    fittedSize = Math.max(1, Math.round(((float) boxHeight) * videoRatio));
                }
                // The same comparison decides which side is pinned to the box and which side takes
                // the fitted size.
                if (videoRatio > boxRatio) {
                    layoutParams.height = fittedSize;
                    layoutParams.width = boxWidth;
                } else {
                    layoutParams.width = fittedSize;
                    layoutParams.height = boxHeight;
                }
                cl_video_layout.setLayoutParams(layoutParams);
            }
        }
    }

    private void setPlayIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the icon takes no layout space while hidden.
        iv_play.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRoundBackground(View view, int radius, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is given in dp and converted to px. Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        gradientDrawable.setCornerRadius((float) DensityUtil2.dp2px(getContext(), (float) radius));
        gradientDrawable.setColor(Color.parseColor(color));
        view.setBackground(gradientDrawable);
    }

    private void resetVideoLayout() {
        if (cl_video_layout != null && getContext() != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_video_layout.getLayoutParams();
            // Same size as the portrait box in adjustVideoLayout.
            layoutParams.width = DensityUtil2.dp2px(getContext(), 256.0f);
            layoutParams.height = DensityUtil2.dp2px(getContext(), 410.0f);
            cl_video_layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Delivered on the main thread. It pops this fragment, then posts a StateEvent carrying the
     * inverse of the received state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangedEvent dataChangedEvent) {
        this.itb.goBack();
        EventBusUtils.post(new StateEvent(!dataChangedEvent.state));
    }

    @Override
    public void returnLoad(boolean returned) {
        // On return, the plus control of itb is hidden.
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setPlusVisibility(View.GONE);
    }
}
