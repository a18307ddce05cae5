/*
 * Lets the user trim a video to a time window, optionally mark a square crop, and upload the
 * result either to the cloud or to the device over Wi-Fi. standardLoad wires the views and
 * listeners and starts loading the path from albumRequest. When the player is prepared, the
 * container is sized, the duration is read, the range seek bar is initialised and thumbnails are
 * requested in the background; they come back one at a time through showBitmap. Both the seek bar
 * and the horizontal thumbnail strip update startTime and endTime, and setPlaying replays that
 * window in a loop with a moving red marker. The setters must run before the fragment loads,
 * because albumRequest is read as soon as loading begins.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.photo.RangeSeekBarView;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.PhotoVideoSpacesItemDecoration;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.PhotoVideoTrimmerAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.CloudPhotoModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.VideoTrimmerUtil;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.SquareVideoCropOverlayView;
import com.dormetec.Dormetec.view.fragment.visionLab.view.IWifiPhotoVideoAdjView;

import com.dormetec.Dormetec.event.DataChangedEvent;
import com.dormetec.Dormetec.event.music.ProgressEvent;

import com.dormetec.Dormetec.event.StateEvent;

import com.dormetec.Dormetec.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.rl_av_trimmer)
public class WifiPhotoVideoAdjFragment extends BaseFragment implements IWifiPhotoVideoAdjView {
    @ViewInject(R.id.video_view)
    VideoView video_view;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.range_seek_bar_view)
    RangeSeekBarView mRangeSeekBarView;
    @ViewInject(R.id.cl_video_layout)
    ConstraintLayout cl_video_layout;

    @ViewInject(R.id.mRedProgressIcon)
    ImageView mRedProgressIcon;
    @ViewInject(R.id.iv_mask)
    ImageView iv_mask;
    @ViewInject(R.id.iv_play)
    ImageView iv_play;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_send)
    TextView tv_send;
    @ViewInject(R.id.vc_crop)
    SquareVideoCropOverlayView vc_crop;

    /**
     * Milliseconds skipped by scrolling the thumbnail strip; it is added to the seek bar's
     * relative selection to get the absolute startTime and endTime.
     */
    private long timeOffset = 0;
    /**
     * Scroll distance at the last accepted scroll event; small movements are measured against it.
     */
    private int scrollOffset;
    private int frameWidth = VideoTrimmerUtil.VIDEO_FRAMES_WIDTH;
    /**
     * Pixels of marker travel per millisecond of the selected window; set in initRangeSeekBar and
     * used to turn times into the red marker's left margin.
     */
    private float pixelsPerMs;
    /**
     * Milliseconds covered by each thumbnail beyond the visible range; onScrolled uses it to turn
     * scrolled pixels into timeOffset.
     */
    private float timePerThumb;
    private long startTime;
    private long endTime;
    /**
     * Time the progress marker starts from; every selection change resets it to startTime.
     */
    private long playPosition = 0;
    private boolean isSeeking;
    private boolean isScrollDragging;
    private int scrollThreshold;
    private int videoDuration;
    private ValueAnimator progressAnimator;
    private Handler handler = new Handler();
    private PhotoVideoTrimmerAdapter trimmerAdapter;
    private int thumbCount;
    private boolean isCloudUpload;
    private boolean isSquareCrop;
    private int albumId;
    private String albumName;
    private int uploadType;
    private int videoWidth;
    private boolean isCoverSelected;
    private int videoHeight;
    private boolean isVideoPrepared;
    /**
     * Longest window that can be selected, taken from DeviceFunction in standardLoad.
     */
    private long maxVideoDuration;
    private PhotoAddToAlbumRequest albumRequest;
    private TimeBoxDialog loadingDialog;
    /**
     * Last percentage written to the loading dialog, used to skip repeated updates; reset to 0 on
     * each send.
     */
    private int lastLoadingPercent;

    private final RangeSeekBarView.OnRangeSeekBarChangeListener rangeSeekBarListener = new RangeSeekBarView.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBarView.Thumb pressedThumb) {
            // Playback is paused so the video and the marker do not keep running against bounds
            // that are moving.
            if (video_view.isPlaying())
                setPlaying(false);
            // The bar reports values relative to the visible strip, so the offset makes them
            // absolute; with a min of 2000 and a timeOffset of 5000, startTime becomes 7000.
            startTime = minValue + timeOffset;
            playPosition = startTime;
            endTime = maxValue + timeOffset;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isSeeking = false;
                    break;
                // On release, the video jumps back to the new start and the loop restarts.
                case MotionEvent.ACTION_UP:
                    isSeeking = false;
                    seekVideo((int) startTime);
                    setPlaying(true);
                    break;
                // While dragging, the frame shown is the one at whichever thumb is moving, so the
                // user sees the exact cut point.
                case MotionEvent.ACTION_MOVE:
                    isSeeking = true;
                    seekVideo((int) (pressedThumb == RangeSeekBarView.Thumb.MIN ? startTime : endTime));
                    break;
            }
            // The new absolute bounds are pushed back to the bar for display.
            mRangeSeekBarView.setStartEndTime(startTime, endTime);
        }
    };

    /**
     * These two are compared in standardLoad to decide whether the mask shows the selected icon.
     */
    private int currentPosition = 1;
    private int position = 1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, playback restarts; setPlaying seeks to startTime first.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                setPlaying(true);
                System.out.println("onScrollStateChanged              SCROLL_STATE_IDLE ");
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            System.out.println("滑动距离===============  ." + recyclerView.computeHorizontalScrollOffset());
            isSeeking = false;
            int scrollX = getScrollDistance();
            // Movements smaller than the threshold are ignored, and scrollOffset is left
            // unchanged, so they accumulate until they pass it.
            if (Math.abs(scrollOffset - scrollX) < scrollThreshold) {
                isScrollDragging = false;
                return;
            }
            isScrollDragging = true;
            // The strip is at its very start when the distance equals minus the leading padding,
            // so no time is skipped.
            if (scrollX == -VideoTrimmerUtil.RECYCLER_VIEW_PADDING) {
                timeOffset = 0;
            } else {
                isSeeking = true;
                // Scrolled pixels are converted into whole-thumbnail units and multiplied by
                // timePerThumb; with 1500 per thumb, a 60 px thumb and 120 px scrolled past the
                // padding, the offset is 2 × 1500 = 3000.
                timeOffset = (long) (timePerThumb * (scrollX + VideoTrimmerUtil.RECYCLER_VIEW_PADDING) / VideoTrimmerUtil.THUMB_WIDTH);
            }
            startTime = mRangeSeekBarView.getSelectedMinValue() + timeOffset;
            endTime = mRangeSeekBarView.getSelectedMaxValue() + timeOffset;
            playPosition = startTime;
            // At the start position the offsets are recomputed but the video and bar are not
            // refreshed here.
            if (scrollX != -VideoTrimmerUtil.RECYCLER_VIEW_PADDING) {
                if (video_view.isPlaying()) {
                    setPlaying(false);
                }
                seekVideo(startTime);
                mRangeSeekBarView.setStartEndTime(startTime, endTime);
                mRangeSeekBarView.invalidate();
            }
            scrollOffset = scrollX;
        }
    };


    /**
     * Handles the send button and the left title button.
     */
    @Event({R.id.tv_send, R.id.ib_left})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Disabled so a second upload cannot start; it is re-enabled only from the success
                // dialog or from the failure handler.
                tv_send.setEnabled(false);
                if (video_view != null) {
                    // The player is suspended during the upload; the failure handler resumes it.
                    video_view.suspend();
                }
                lastLoadingPercent = 0;
                // Crop values must be written into albumRequest before it is handed to the upload.
                applyCropParams();
                // The dialog is given a longer timeout when square crop is supported. Upload
                // progress text arrives later through onMessageEvent.
                loadingDialog = new TimeBoxDialog(getActivity()).builder()
                        .setLoading(" ").setLoadingTimeoutTime(isSquareCrop ? 180000 : 60000).show();
                List<PhotoAddToAlbumRequest> requestList = new ArrayList<>();
                // Both models take the request wrapped in a single-element list, the window
                // truncated to int, and the same album details; isCloudUpload picks which model is
                // used.
                requestList.add(albumRequest);
                (isCloudUpload
                        ? CloudPhotoModel.getInstance().uploadVideo(albumRequest.getItem(), requestList, (int) startTime, (int) endTime, albumId, uploadType, albumName)
                        : PhotoWifiSendModel.getInstance().uploadVideo(albumRequest.getItem(), requestList, (int) startTime, (int) endTime, albumId, uploadType, albumName))
                        .subscribe(new Consumer() {
                            // Called from accept with the Integer result. The dialog is dismissed
                            // and a confirmation is shown; the navigation back and the event posts
                            // happen only when the user taps it.
                            public void onSuccess(Integer result) {
                                loadingDialog.dismiss();
                                TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.check_mobiles), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tv_send.setEnabled(true);
                                        itb.goBack();
                                        // A selected cover or a cloud upload posts
                                        // StateEvent(true). Otherwise the Wi-Fi model is told
                                        // about the cover change and a DataChangedEvent(false) is
                                        // posted.
                                        if (isCoverSelected || isCloudUpload) {
                                            EventBusUtils.post(new StateEvent(true));
                                        } else {
                                            PhotoWifiSendModel.getInstance()
                                                    .notifyAlbumCoverUpdatedAfterDeviceWrite(albumId, albumName);
                                            DataChangedEvent albumListRefreshEvent = new DataChangedEvent(
                                                    false);
                                            EventBusUtils.post(albumListRefreshEvent);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void accept(Object o) {
                                onSuccess((Integer) o);
                            }
                        }, new Consumer() {
                            // Called from accept with the Throwable. It restores the button and
                            // the player and closes the dialog; no message is shown.
                            public void onFailure(Throwable error) {
                                tv_send.setEnabled(true);
                                if (video_view != null) video_view.resume();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void accept(Object o) {
                                onFailure((Throwable) o);
                            }
                        });
                break;
            case R.id.ib_left:
                // The left button only calls FragmentUtils.setBackEnabled(false).
                FragmentUtils.setBackEnabled(false);
                break;
        }
    }

    /**
     * Frames the container with a 2 dp white stroke and hands the item's path to the VideoView.
     * Preparation then fires the onPrepared listener registered in standardLoad, so albumRequest
     * must already be set.
     */
    public void loadVideoPath() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(DensityUtil2.dp2px(getContext(), 2), Color.WHITE);
        cl_video_layout.setBackground(drawable);
        String path = albumRequest.getItem().path;
        video_view.setVideoPath(path);
        video_view.requestFocus();
    }

    @Override
    protected void lazyLoad() {
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Must be set before standardLoad runs for the mask icon choice to use it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    protected void standardLoad() {
        // Touches that begin within 35 dp of either edge of the list go to the range seek bar, so
        // its thumbs can be dragged over the strip; other touches scroll the list. inEdge is fixed
        // at ACTION_DOWN and cleared on UP or CANCEL, so a whole gesture goes to a single target.
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            private final int edgeWidth = DensityUtil2.dp2px(getContext(), 35); // 左右触摸限制区域宽度
            private boolean inEdge = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                int parentWidth = v.getWidth();

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        inEdge = (x <= edgeWidth || x >= parentWidth - edgeWidth);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        inEdge = false;
                        break;
                }
                if (inEdge) {
                    mRangeSeekBarView.onTouchEvent(event);
                    return true;
                }

                // 非边缘区域交给列表自身处理
                return false;
            }
        });
        // Only tablets change anything here; the container then gets the default portrait size
        // until the video's real size is known.
        boolean isLandscape = WindowUtil.isLandscape();
        updateVideoSize(isLandscape);
        setDefaultLayoutSize();

        maxVideoDuration = DeviceFunction.getInstance().maxVideoDuration;
        isSquareCrop = DeviceFunction.getInstance().supportVideoCrop;

        setRoundedBackground(tv_send, 23, "#5A64EA");
        // With square crop, the crop overlay replaces the mask. Without it, the mask shows only
        // for a selected cover, and the check icon appears only when currentPosition equals
        // position.
        if (isSquareCrop) {
            iv_mask.setVisibility(View.GONE);
            vc_crop.setVisibility(View.VISIBLE);
        } else {
            vc_crop.setVisibility(View.GONE);
            iv_mask.setVisibility(isCoverSelected ? View.VISIBLE : View.GONE);
            iv_mask.setImageResource(isCoverSelected && currentPosition == position ? R.mipmap.ic_choise : R.mipmap.ic_album_unselect);
        }
        tv_title.setText(getString(R.string.adjust_video));
        trimmerAdapter = new PhotoVideoTrimmerAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        trimmerAdapter = new PhotoVideoTrimmerAdapter();
        rv_list.setAdapter(trimmerAdapter);
        rv_list.addOnScrollListener(scrollListener);

        // The order matters. updateVideoLayout sets the container size that updateCropOverlay
        // reads, and onVideoReady computes endTime and pixelsPerMs, which setPlaying's marker
        // animation needs.
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                System.out.println("video_view onPrepared   ");
                isVideoPrepared = true;
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                updateVideoLayout(mp);
                onVideoReady(mp);
                if (isSquareCrop) updateCropOverlay(mp);
                setPlaying(true);
            }
        });
        // Called after the prepared listener is registered so the preparation callback is not
        // missed.
        loadVideoPath();
        // Reaching the end restarts playback from startTime.
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                System.out.println("video_view setOnCompletionListener   ");
                setPlaying(true);
            }
        });
        // Returning false leaves the error to the VideoView's default handling.
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                System.out.println("video_view onError   " + extra);
                return false;
            }
        });
        // Toggling is ignored before preparation, because the range and marker values are not
        // computed until then.
        video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideoPrepared) {
                    if (video_view.isPlaying()) {
                        setPlaying(false);
                    } else {
                        setPlaying(true);
                    }
                }
            }
        });
        // A tap on the crop overlay toggles playback in the same way as a tap on the video.
        vc_crop.setOnCropClickListener(new SquareVideoCropOverlayView.OnCropClickListener() {
            @Override
            public void onCropClick() {
                if (isVideoPrepared) {
                    if (video_view.isPlaying()) {
                        setPlaying(false);
                    } else {
                        setPlaying(true);
                    }
                }
            }
        });

        AccountManager.getInstance().refresh();
    }

    /**
     * Does nothing unless square crop is supported and a request exists.
     */
    private void applyCropParams() {
        if (!isSquareCrop || albumRequest == null) {
            return;
        }
        // When the overlay is visible, its crop rectangle (in video coordinates) and its scale are
        // copied, truncated to ints.
        if (vc_crop.getVisibility() == View.VISIBLE) {
            RectF cropRect = vc_crop.getCropRectInVideo();
            albumRequest.setScale(vc_crop.getScale());
            albumRequest.setCropStartX((int) cropRect.left);
            albumRequest.setCropStartY((int) cropRect.top);
            albumRequest.setCropWidth((int) cropRect.width());
            albumRequest.setCropHeight((int) cropRect.height());
        } else {
            // Otherwise a centred square of the shorter side is used; for 1920x1080 the side is
            // 1080, x starts at 420 and y at 0.
            int side = Math.min(videoWidth, videoHeight);
            albumRequest.setScale(1.0f);
            albumRequest.setCropStartX((videoWidth - side) / 2);
            albumRequest.setCropStartY((videoHeight - side) / 2);
            albumRequest.setCropWidth(side);
            albumRequest.setCropHeight(side);
        }
    }

    /**
     * Fits the container to the video's aspect ratio inside a box. Landscape video uses a box of
     * min(screen − 48 dp, 360 dp) by 260 dp; portrait video uses 256 by 410 dp.
     */
    private void updateVideoLayout(MediaPlayer mp) {
        if (mp == null || cl_video_layout == null || getContext() == null) return;

        // These locals shadow the fields of the same names, which are set by updateCropOverlay.
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        if (videoWidth <= 0 || videoHeight <= 0) return;

        float videoRatio = (float) videoWidth / (float) videoHeight;
        boolean isLandscape = videoRatio >= 1.0f;

        int maxWidth;
        int maxHeight;
        int topMarginDp;

        if (isLandscape) {
            maxWidth = Math.min(WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 48), DensityUtil2.dp2px(getContext(), 360));
            maxHeight = DensityUtil2.dp2px(getContext(), 260);
            topMarginDp = 28;
        } else {
            maxWidth = DensityUtil2.dp2px(getContext(), 256);
            maxHeight = DensityUtil2.dp2px(getContext(), 410);
            topMarginDp = 20;
        }

        float boxRatio = (float) maxWidth / (float) maxHeight;
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) cl_video_layout.getLayoutParams();
        layoutParams.topMargin = DensityUtil2.dp2px(getContext(), topMarginDp);

        // A video wider than the box keeps the box width and derives the height, otherwise the
        // reverse. A 16:9 video in a 360x260 dp box gives 360 dp by about 202 dp; Math.max keeps
        // each side at least 1.
        if (videoRatio > boxRatio) {
            layoutParams.width = maxWidth;
            layoutParams.height = Math.max(1, Math.round((float) maxWidth / videoRatio));
        } else {
            layoutParams.height = maxHeight;
            layoutParams.width = Math.max(1, Math.round((float) maxHeight * videoRatio));
        }
        cl_video_layout.setLayoutParams(layoutParams);
    }

    /**
     * Computes the strip's scroll distance from the first visible item, assuming every item is the
     * same width. Item 3, 60 px wide with its left edge at −20, gives 3 × 60 + 20 = 200; it
     * returns 0 if that view is not laid out.
     */
    private int getScrollDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_list.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = layoutManager.findViewByPosition(position);
        if (firstVisibleItemView == null) return 0;
        int itemWidth = firstVisibleItemView.getWidth();
        int itemLeft = firstVisibleItemView.getLeft();
        return position * itemWidth - itemLeft;
    }

    /**
     * Sets up the seek bar for a window starting at 0. A video no longer than maxVideoDuration
     * shows MAX_COUNT_RANGE thumbnails and selects the whole video. A longer video gets
     * proportionally more thumbnails, truncated to int, and a window of maxVideoDuration.
     */
    private void initRangeSeekBar() {
        startTime = 0;

        System.out.println(" mThumbsTotalCount " + videoDuration + "  " + maxVideoDuration);
        if (videoDuration <= maxVideoDuration) {
            System.out.println("mThumbsTotalCount        111");
            thumbCount = VideoTrimmerUtil.MAX_COUNT_RANGE;
            endTime = videoDuration;
        } else {
            System.out.println("mThumbsTotalCount        222");
            thumbCount = (int) (((videoDuration * 1.0f) / (maxVideoDuration * 1.0f)) * VideoTrimmerUtil.MAX_COUNT_RANGE);
            endTime = maxVideoDuration;
        }
        // The spacing decoration is added only once, so a second preparation does not stack
        // padding.
        if (rv_list.getItemDecorationCount() == 0)
            rv_list.addItemDecoration(new PhotoVideoSpacesItemDecoration(VideoTrimmerUtil.RECYCLER_VIEW_PADDING, thumbCount));
        System.out.println("mThumbsTotalCount       " + thumbCount + "  " + VideoTrimmerUtil.MAX_COUNT_RANGE + " " + mRangeSeekBarView.getWidth());
        mRangeSeekBarView.setAbsoluteMinValuePrim(startTime);
        mRangeSeekBarView.setAbsoluteMaxValuePrim(endTime);
        mRangeSeekBarView.setSelectedMinValue(startTime);
        mRangeSeekBarView.setSelectedMaxValue(endTime);
        mRangeSeekBarView.setStartEndTime(startTime, endTime);
        // 3000 is passed as the bar's minimum shoot time.
        mRangeSeekBarView.setMinShootTime(3000L);
        mRangeSeekBarView.setNotifyWhileDragging(true);

        mRangeSeekBarView.setOnRangeSeekBarChangeListener(rangeSeekBarListener);
        // Time per extra thumbnail: 30000 of video with a 15000 maximum and 10 visible thumbnails
        // gives 20 thumbnails and (30000 − 15000) / 10 = 1500 each. When there are no extra
        // thumbnails, scrolling adds no offset.
        if (thumbCount - VideoTrimmerUtil.MAX_COUNT_RANGE > 0) {
            timePerThumb = (float) (videoDuration - maxVideoDuration) / (thumbCount - VideoTrimmerUtil.MAX_COUNT_RANGE);
        } else {
            timePerThumb = 0;
        }
        pixelsPerMs = (frameWidth * 1.0f) / (endTime - startTime);
    }

    /**
     * Playing always restarts the marker and seeks to startTime before starting, so each play
     * covers the selected window from its beginning. Pausing stops both the video and the marker.
     */
    private void setPlaying(boolean isPlaying) {
        iv_play.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        if (isPlaying) {
            startProgressAnimation();
            seekVideo(startTime);
            video_view.start();
        } else {
            video_view.pause();
            stopProgressAnimation();
        }
    }

    private void setRoundedBackground(View view, int cornerDp, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), cornerDp));
        gradientDrawable.setColor(Color.parseColor(color));
        view.setBackground(gradientDrawable);
    }

    /**
     * Applies the same 256 by 410 dp size that updateVideoLayout uses for portrait video and
     * updateCropOverlay uses as its fallback.
     */
    private void setDefaultLayoutSize() {
        if (cl_video_layout == null || getContext() == null) return;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_video_layout.getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(getContext(), 256);
        layoutParams.height = DensityUtil2.dp2px(getContext(), 410);
        cl_video_layout.setLayoutParams(layoutParams);
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setCloudUpload(boolean cloudUpload) {
        isCloudUpload = cloudUpload;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverSelected(boolean coverSelected) {
        isCoverSelected = coverSelected;
    }

    /**
     * Required before loading: loadVideoPath, onVideoReady and the upload all read its item.
     */
    public void setAlbumRequest(PhotoAddToAlbumRequest albumRequest) {
        this.albumRequest = albumRequest;
    }

    @Override
    public void returnLoad(boolean isSuccess) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (CommonUtil.isTablet(getContext())) {
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            updateVideoSize(isLandscape);
        }
    }

    /**
     * On tablets, writes the static VideoTrimmerUtil fields, so every later reader sees them.
     * THUMB_WIDTH splits the screen minus both paddings into 15; a 1600 px screen with 50 px
     * padding gives 100 px. A landscape video view takes 30% of the screen width.
     */
    private void updateVideoSize(boolean isLandscape) {
        if (!CommonUtil.isTablet(getContext())) return;
        VideoTrimmerUtil.MAX_COUNT_RANGE = 15;
        VideoTrimmerUtil.THUMB_WIDTH = ((WindowUtil.getScreenWidth() - VideoTrimmerUtil.RECYCLER_VIEW_PADDING * 2) / VideoTrimmerUtil.MAX_COUNT_RANGE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) video_view.getLayoutParams();
        if (isLandscape) {
            params.width = (int) (0.3 * WindowUtil.getScreenWidth());  // 横屏宽度
        } else {
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT; // 竖屏宽度
        }
        video_view.setLayoutParams(params);

    }

    @Override
    public void onDestroy() {
        if (video_view != null) {
            video_view.stopPlayback();
            video_view.suspend();
            video_view = null;
        }
        if (progressAnimator != null) {
            stopProgressAnimation();
            progressAnimator = null;
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Moves the red marker linearly from the play position to the window end, in real time. With
     * timeOffset 2000, start 4000, end 9000 and 0.05 px/ms, the margin goes from 100 to 350 over
     * 5000 ms; the duration is kept at 1 or more.
     */
    private void startProgressAnimation() {
        stopProgressAnimation();
        mRedProgressIcon.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRedProgressIcon.getLayoutParams();
        int startPos = (int) ((playPosition - timeOffset) * pixelsPerMs);
        int endPos = (int) ((endTime - timeOffset) * pixelsPerMs);
        System.out.println("playingAnimation         " + startPos + " " + endPos + "  " + timeOffset);

        long progressAnimatorTime = (endTime - timeOffset) - (playPosition - timeOffset);
        if (progressAnimatorTime <= 0) progressAnimatorTime = 1;
        progressAnimator = (ValueAnimator.ofInt(startPos, endPos)).setDuration(Math.max(progressAnimatorTime, 1));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
                mRedProgressIcon.setLayoutParams(layoutParams);
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after cancel, so both a natural end and
                // stopProgressAnimation hide the marker and seek back to startTime. A playing
                // video therefore loops.
                mRedProgressIcon.setVisibility(View.GONE);
                seekVideo(startTime);
            }
        });
        progressAnimator.start();
    }

    private void stopProgressAnimation() {
        // clearAnimation only affects view animations; the ValueAnimator is cancelled separately,
        // and only while it is running.
        mRedProgressIcon.clearAnimation();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * The null check covers calls after onDestroy; the position is truncated to int.
     */
    private void seekVideo(long position) {
        if (video_view != null) {
            video_view.seekTo((int) position);
        }
    }

    /**
     * Clears old thumbnails, then reads the duration in milliseconds and builds the range from it.
     * Thumbnails are requested over the whole video, not just the window; this fragment is passed
     * as the receiver, so each one arrives through showBitmap.
     */
    private void onVideoReady(MediaPlayer mp) {
        trimmerAdapter.setNewData(new ArrayList<>());
        videoDuration = mp.getDuration();
        seekVideo((int) playPosition);
        initRangeSeekBar();
        Uri uri = Uri.parse(albumRequest.getItem().path);
        shootVideoThumbs(getContext(), uri, thumbCount, 0, videoDuration);
    }

    private void shootVideoThumbs(final Context context, final Uri videoUri, final int totalThumbsCount, final long startPosition, final long endPosition) {
        WifiPhotoDataModel.getInstance().shootVideoThumbInBackground(context,
                videoUri, totalThumbsCount,
                startPosition, endPosition, this);
    }

    /**
     * Stores the video size for the centred-square fallback in applyCropParams. The overlay is
     * scaled from video pixels to the container width; 1080 px of video in a 768 px container
     * gives 0.711. Its video rectangle fills the container.
     */
    private void updateCropOverlay(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || getContext() == null) return;

        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) cl_video_layout.getLayoutParams();
        int viewW = layoutParams.width;
        int viewH = layoutParams.height;
        // 如果 layout 还没完成测量，使用默认 dp 值
        if (viewW <= 0 || viewH <= 0) {
            viewW = DensityUtil2.dp2px(getContext(), 256);
            viewH = DensityUtil2.dp2px(getContext(), 410);
        }

        vc_crop.setVisibility(View.VISIBLE);
        vc_crop.setScale((float) viewW / videoWidth);
        vc_crop.setVideoRect(new RectF(0, 0, viewW, viewH));
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        trimmerAdapter.addData(bitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent progressEvent) {
        if (loadingDialog != null) {
            if (progressEvent.progress - lastLoadingPercent < 1 && progressEvent.progress < 100) {
                return;
            }
            lastLoadingPercent = progressEvent.progress;
            loadingDialog.setLoading(progressEvent.progress + "%");
        }
    }
}
