/*
 * Lets the user pick a range of at most 10 seconds from one local video and a crop area, then
 * hands both to BluePhotoModel for sending. Once the VideoView is prepared, initTrimmer sizes the
 * range bar and thumbnail strip from the duration, applyVideoCrop fits the video into the crop
 * overlay, and playback loops the selected range while a red bar sweeps across it. Range-bar drags
 * and strip scrolls both rewrite the shared mStartTime, mEndTime, mTrimOffset and playPosition
 * fields, which every play, seek and progress animation reads. setAlbumRequest must be called
 * before the view loads, because loadVideo reads its path.
 */
package com.dormetec.Dormetec.view.fragment.bluePhoto;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.photo.RangeSeekBarView;
import com.dormetec.Dormetec.view.fragment.bluePhoto.view.VideoCropOverlayView;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.PhotoVideoSpacesItemDecoration;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.PhotoVideoTrimmerAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.VideoTrimmerUtil;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;
import com.dormetec.Dormetec.view.fragment.visionLab.view.IWifiPhotoVideoAdjView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import io.reactivex.functions.Consumer;
import com.dormetec.Dormetec.event.StateEvent;
import io.reactivex.schedulers.Schedulers;
import com.dormetec.Dormetec.utils.AccountManager;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates the layout and injects the views from these annotations; as
 * IWifiPhotoVideoAdjView it receives thumbnails through showBitmap.
 */
@ContentView(R.layout.fragment_blue_photo_video)
public class BluePhotoVideoFragment extends BaseFragment implements IWifiPhotoVideoAdjView {
    /**
     * Supplies the video path for loadVideo and initTrimmer and collects the crop values before
     * sending.
     */
    private PhotoAddToAlbumRequest albumRequest;
    /**
     * Passed unchanged to sendVideo.
     */
    private int selectedIndex;

    @ViewInject(R.id.iv_play)
    ImageView iv_play;
    @ViewInject(R.id.cl_video_layout)
    ConstraintLayout cl_video_layout;
    @ViewInject(R.id.video_view)
    VideoView video_view;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.mRangeSeekBarView)
    RangeSeekBarView mRangeSeekBarView;
    @ViewInject(R.id.mRedProgressIcon)
    ImageView mRedProgressIcon;
    @ViewInject(R.id.vc_crop)
    VideoCropOverlayView vc_crop;
    @ViewInject(R.id.tv_send)
    TextView tv_send;
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    /**
     * Milliseconds skipped by scrolling the thumbnail strip; range bar values are relative, so an
     * absolute time is the bar value plus this offset.
     */
    private long mTrimOffset = 0;//记录视频左移的时间轴
    /**
     * MAX_COUNT_RANGE for clips up to 10 s, proportionally more for longer clips.
     */
    private int mThumbCount;//缩略图个数
    private PhotoVideoTrimmerAdapter mVideoThumbAdapter;
    /**
     * Holds the full video duration in ms, taken from MediaPlayer.getDuration.
     */
    private int mThumbsTotalCount;//视频时长（ms）
    /**
     * Milliseconds of video per thumbnail scrolled past the first visible window; 0 when the whole
     * video fits in one window.
     */
    private float mThumbScale = 0.0F;//缩放比例
    private long mStartTime;//截取视频的开始时间戳
    private long mEndTime;//截取视频的结束时间戳
    private boolean dragging;
    /**
     * Pixels per millisecond of the selected window, used to place the red progress bar.
     */
    private float perMsW;
    private int FrameVideoW = VideoTrimmerUtil.VIDEO_FRAMES_WIDTH;
    /**
     * Absolute ms where the progress bar starts; reset to mStartTime on every range or scroll
     * change.
     */
    private long playPosition = 0;
    private boolean prepared;
    private boolean mIsOverScaledTouchSlop;
    private int mScrollOffset;
    private ValueAnimator progressAnimator;
    private int lastReportedProgress;
    private TimeBoxDialog loadingDialog;
    private int videoWidth = 0;
    private int videoHeight = 0;
    //最长截取时长（ms）
    public final long MAX_SHOOT_DURATION = 10000L;

    /**
     * Only sets the source; trimming and playback start in the prepared listener registered in
     * standardLoad.
     */
    public void loadVideo(){
        video_view.setVideoPath(albumRequest.getItem().path);
        video_view.requestFocus();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setAlbumRequest(PhotoAddToAlbumRequest albumRequest) {
        this.albumRequest = albumRequest;
    }

    /** 截取框滑块拖动的监听*/
    private final RangeSeekBarView.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBarView.OnRangeSeekBarChangeListener() {

        // Pauses playback on any change and converts the bar's relative values to absolute times
        // by adding mTrimOffset. On release it seeks to the new start and resumes. While moving it
        // seeks to whichever thumb is held, so the frame shown follows the finger.
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBarView.Thumb pressedThumb) {
            if(video_view.isPlaying()){
                setPlaying(false);
            }
            mStartTime=minValue+mTrimOffset;
            playPosition = mStartTime;
            mEndTime = maxValue+mTrimOffset;
            if(action==MotionEvent.ACTION_DOWN){
                dragging=false;
            }else if(action==MotionEvent.ACTION_UP){
                dragging=false;
                seekTo((int) mStartTime);
                setPlaying(true);
            }else if(action==MotionEvent.ACTION_MOVE){
                dragging=true;

                long seekTime = (pressedThumb == RangeSeekBarView.Thumb.MIN ? mStartTime : mEndTime);

                seekTo((int)seekTime);
            }
            // Pushes the absolute times back to the bar for its labels.
            mRangeSeekBarView.setStartEndTime(mStartTime,mEndTime);
        }
    };

    @Override
    protected void lazyLoad() {
        // Registration lets onMessageEvent receive send progress.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void returnLoad(boolean isSuccess) {
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.GONE);
    }

    /**
     * Changes layout only on tablets. The window grows to 15 thumbs and THUMB_WIDTH is recomputed.
     * Both are static VideoTrimmerUtil fields that setupRangeBar and onScrolled read later. In
     * landscape the player takes 30% of the screen width.
     */
    private void updateVideoLayout(boolean isLandscape){
        if(CommonUtil.isTablet(getContext())){
            VideoTrimmerUtil.MAX_COUNT_RANGE = 15;
            // Example: a 1200 px screen with 60 px padding gives (1200 - 120) / 15 = 72 px per
            // thumb.
            VideoTrimmerUtil.THUMB_WIDTH = (WindowUtil.getScreenWidth() - VideoTrimmerUtil.RECYCLER_VIEW_PADDING * 2) / VideoTrimmerUtil.MAX_COUNT_RANGE;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) video_view.getLayoutParams();
            if (isLandscape) {
                params.width = (int)(WindowUtil.getScreenWidth() * 0.3);
            }else{
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            }
            video_view.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(CommonUtil.isTablet(getContext())){
            updateVideoLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void standardLoad() {
        // Runs before loadVideo, so thumbnail sizes are fixed before onPrepared uses them.
        updateVideoLayout(WindowUtil.isLandscape());

        applyRoundedBackground(tv_send, 23, "#5A64EA");
        tv_title.setText(getString(R.string.blue_photo_video_fragment_text));
        mVideoThumbAdapter = new PhotoVideoTrimmerAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        mVideoThumbAdapter = new PhotoVideoTrimmerAdapter();
        rv_list.setAdapter(mVideoThumbAdapter);
        rv_list.addOnScrollListener(mOnScrollListener);
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoThumbAdapter.setNewData(new ArrayList<>());
                System.out.println("video_view onPrepared   ");
                prepared = true;
                initTrimmer(mp);
                setPlaying(true);
                applyVideoCrop(mp);
            }
        });
        loadVideo();

        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                System.out.println("video_view setOnCompletionListener   ");
                // setPlaying seeks back to mStartTime, so reaching the end loops the clip.
                setPlaying(true);
            }
        });
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                System.out.println("video_view onError   " + extra);
                // Returning false leaves the error to VideoView's default handling.
                return false;
            }
        });
        video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before preparation are ignored, since no duration or range exists yet.
                if (!prepared) return;
                if (video_view.isPlaying()) {
                    setPlaying(false);
                } else {
                    setPlaying(true);
                }
            }
        });

        // Tapping the crop circle toggles playback the same way as tapping the video.
        vc_crop.setOnCircleClickListener(new VideoCropOverlayView.OnCircleClickListener() {
            @Override
            public void onCircleClick() {
                if (!prepared) return;
                if (video_view.isPlaying()) {
                    setPlaying(false);
                } else {
                    setPlaying(true);
                }
            }
        });
        AccountManager.getInstance().refresh();
    }

    /**
     * round is in dp and converted to px. color must be a form Color.parseColor accepts, such as
     * "#RRGGBB", or it throws IllegalArgumentException.
     */
    private void applyRoundedBackground(View tv, int round, String color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), round));
        gradientDrawable.setColor(Color.parseColor(color));
        tv.setBackground(gradientDrawable);
    }

    /**
     * Starting always seeks to mStartTime, so resuming replays from the range start rather than
     * from the pause point. Stopping pauses the video and cancels the bar animation.
     */
    private void setPlaying(boolean isPlaying) {
        iv_play.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        if (isPlaying) {
            //视频播放时启动滚动条动画
            startProgressAnimation();
            seekTo(mStartTime);
            video_view.start();
        } else {
            video_view.pause();
            stopProgressAnimation();
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Once the strip settles, the newly offset range plays again.
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
                setPlaying(true);
                System.out.println("onScrollStateChanged              "+"SCROLL_STATE_IDLE ");
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollX = recyclerView.computeHorizontalScrollOffset();
            System.out.println("滑动距离===============  ."+scrollX);
            dragging=false;
            int scrollPos = getScrollPosition();
            // Pixel change since the previous callback; mScrollOffset is updated at the end.
            int deltaX = Math.abs(mScrollOffset - scrollPos );
            // Changes smaller than mScrollThreshold pixels leave the trim times unchanged.
            if(deltaX<mScrollThreshold){
                mIsOverScaledTouchSlop = false;
                return;
            }else{
                mIsOverScaledTouchSlop = true;
                // The scroll position equals minus the padding when the first thumb sits at its
                // padded start, so the offset resets to 0.
                if(scrollPos == -1*VideoTrimmerUtil.RECYCLER_VIEW_PADDING){
                    mTrimOffset=0;
                    mStartTime=mRangeSeekBarView.getSelectedMinValue()+mTrimOffset;
                    mEndTime=mRangeSeekBarView.getSelectedMaxValue()+mTrimOffset;
                    playPosition = mStartTime;
                }else{
                    dragging=true;
                    // Example: mThumbScale 681.8 ms and padding + scrollPos equal to three thumb
                    // widths give 3 * 681.8 ≈ 2045 ms of offset.
                    mTrimOffset = (long) (mThumbScale * ( VideoTrimmerUtil.RECYCLER_VIEW_PADDING + scrollPos) / VideoTrimmerUtil.THUMB_WIDTH);
                    mStartTime=mRangeSeekBarView.getSelectedMinValue()+mTrimOffset;
                    mEndTime=mRangeSeekBarView.getSelectedMaxValue()+mTrimOffset;
                    playPosition = mStartTime;
                    if(video_view.isPlaying()) {
                        setPlaying(false);
                    }
                    // The preview frame follows the scroll while playback is paused.
                    seekTo(mStartTime);
                    mRangeSeekBarView.setStartEndTime(mStartTime,mEndTime);
                    mRangeSeekBarView.invalidate();

                }
            }
            mScrollOffset = scrollPos;
        }


    };

    private void seekTo(long msec) {
        // The guard covers calls made after onDestroy nulls video_view, such as the onAnimationEnd
        // that cancel triggers.
        if (video_view != null) {
            video_view.seekTo((int) msec);
        }
    }

    private void initTrimmer(MediaPlayer mp){
        // The duration must be set before setupRangeBar, which derives mThumbCount for
        // loadVideoThumbs from it.
        mThumbsTotalCount = mp.getDuration();
        seekTo((int) playPosition);
        setupRangeBar();

        Uri videoURI = Uri.parse(albumRequest.getItem().path);
        loadVideoThumbs(getContext(), videoURI, mThumbCount, 0, mThumbsTotalCount);
    }

    private void setupRangeBar(){
        // 计算滑块移动的缩放比
        mStartTime=0;
        System.out.println(" mThumbsTotalCount "+mThumbsTotalCount+"  "+MAX_SHOOT_DURATION);
        // A clip no longer than 10 s fits in one window, so the whole clip is selected.
        if (mThumbsTotalCount <= MAX_SHOOT_DURATION) {
            System.out.println("mThumbsTotalCount"+"        111");
            mThumbCount = VideoTrimmerUtil.MAX_COUNT_RANGE;
            mEndTime=mThumbsTotalCount;
        } else {
            System.out.println("mThumbsTotalCount"+"        222");
            // Example: 25000 ms with MAX_COUNT_RANGE 15 gives 25000 / 10000 * 15 = 37.5, truncated
            // to 37 thumbs, and a 10000 ms window.
            mThumbCount = (int) (((mThumbsTotalCount * 1.0f) / (MAX_SHOOT_DURATION*1.0f)) * VideoTrimmerUtil.MAX_COUNT_RANGE);
            mEndTime=MAX_SHOOT_DURATION;
        }
        // The decoration is added only once, so a later prepare keeps the first thumb count.
        if (rv_list.getItemDecorationCount() == 0) {
            rv_list.addItemDecoration(new PhotoVideoSpacesItemDecoration(VideoTrimmerUtil.RECYCLER_VIEW_PADDING, mThumbCount));
        }
        System.out.println("mThumbsTotalCount"+"       "+ mThumbCount+"  "+VideoTrimmerUtil.MAX_COUNT_RANGE+" "+mRangeSeekBarView.getWidth());
        mRangeSeekBarView.setAbsoluteMinValuePrim(mStartTime);
        mRangeSeekBarView.setAbsoluteMaxValuePrim(mEndTime);
        mRangeSeekBarView.setSelectedMinValue(mStartTime);
        mRangeSeekBarView.setSelectedMaxValue(mEndTime);
        mRangeSeekBarView.setStartEndTime(mStartTime, mEndTime);
        // The selection cannot shrink below 3 s.
        mRangeSeekBarView.setMinShootTime(3000L);
        mRangeSeekBarView.setNotifyWhileDragging(true);
        mRangeSeekBarView.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        if (mThumbCount - VideoTrimmerUtil.MAX_COUNT_RANGE > 0) {
            // Continuing the example: (25000 - 10000) / (37 - 15) ≈ 681.8 ms per thumb of scroll.
            mThumbScale = (float) (mThumbsTotalCount - MAX_SHOOT_DURATION) / (mThumbCount - VideoTrimmerUtil.MAX_COUNT_RANGE);
        }else{
            mThumbScale = 0;
        }

        // Example: a 300 px frame over a 10000 ms window gives 0.03 px per ms.
        perMsW = FrameVideoW / (float) (mEndTime - mStartTime);
    }

    private void applyVideoCrop(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        int maxWidth = DensityUtil2.dp2px(getContext(), 256.0F);
        int maxHeight = DensityUtil2.dp2px(getContext(), 410.0F);
        // 视频比显示区域小时不显示裁剪框
        if (videoWidth < maxWidth && videoHeight < maxHeight) {
            vc_crop.setVisibility(View.GONE);
        }
        // Example with a 256 x 410 px area: 1920 x 1080 video has ratio 1.778, wider than 0.624.
        // Its shown height is 144, top is (410 - 144) / 2 = 133 and bottom is 277.
        float videoRatio = (float) videoWidth / videoHeight;
        float right = maxWidth;
        float bottom = maxHeight;
        float left = 0.0F;
        float top;
        // 按比例把视频居中放进显示区域，得到视频所占的矩形
        if (videoRatio > right / bottom) {
            float shownHeight = right / videoRatio;
            top = (bottom - shownHeight) / 2.0F;
            bottom = shownHeight + top;
        } else {
            float shownWidth = videoRatio * bottom;
            left = (right - shownWidth) / 2.0F;
            right = shownWidth + left;
            top = 0.0F;
        }
        // For an aspect fit both terms agree. In the example, 256 / 1920 and 144 / 1080 both equal
        // 0.1333, the display-to-video scale.
        float scale = Math.max((right - left) / videoWidth, (bottom - top) / videoHeight);
        vc_crop.setScale(scale);
        vc_crop.setVideoRect(new RectF(left, top, right, bottom));
    }

    private void startProgressAnimation() {
        // Cancels any running sweep so only one animator drives the bar.
        stopProgressAnimation();
        mRedProgressIcon.setVisibility(View.VISIBLE);
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRedProgressIcon.getLayoutParams();
        // Positions are relative to the window, so the offset is removed. Example: playPosition
        // 2000, offset 0 and 0.03 px/ms give a sweep from 60 to 300 px.
        int min = (int) ((playPosition  - mTrimOffset) * perMsW);
        int to = (int) ((mEndTime  - mTrimOffset) * perMsW);
        System.out.println("playingAnimation         "+min+" " +to +"  " +mTrimOffset);
        // The offsets cancel, leaving mEndTime - playPosition ms, which is 8000 ms in the example;
        // the linear interpolator keeps the sweep in step with real time.
        progressAnimator = ValueAnimator.ofInt(min, to).setDuration((mEndTime - mTrimOffset)- (playPosition  - mTrimOffset));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
                mRedProgressIcon.setLayoutParams(layoutParams);
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            // Needed because cancel() also invokes onAnimationEnd; without the flag a pause would
            // restart the sweep.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRedProgressIcon.setVisibility(View.GONE);
                //手动结束属性动画，会执行onAnimationEnd方法
                seekTo(mStartTime);
                // A natural end while still playing restarts the sweep, matching the seek to the
                // start just above, so bar and video loop together.
                if (!canceled && video_view != null && video_view.isPlaying()) {
                    startProgressAnimation();
                }
            }
        });
        progressAnimator.start();
    }

    private void stopProgressAnimation() {
        // clearAnimation affects only view animations; the ValueAnimator is cancelled separately
        // below.
        mRedProgressIcon.clearAnimation();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * Minimum pixel change between onScrolled calls that counts as a real scroll.
     */
    private int mScrollThreshold;

    public BluePhotoVideoFragment() {
    }

    // 由第一个可见缩略图算出的横向滚动距离
    private int getScrollPosition() {
        // Assumes equal-width thumbnails. Example: first visible index 3, width 72 and left -20
        // give 236 px. An unscrolled strip whose first item starts at the padding gives minus the
        // padding.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_list.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View c = layoutManager.findViewByPosition(firstVisiblePosition);
        if (c == null) {
            // Null when the strip has no laid-out item yet, for example before any thumbnail
            // arrives.
            return 0;
        }
        return firstVisiblePosition * c.getWidth() - c.getLeft();
    }

    private void loadVideoThumbs(Context context, Uri data, int extractW, long start, long duration) {
        // extractW is the number of thumbnails. They arrive one at a time through showBitmap.
        WifiPhotoDataModel.getInstance().shootVideoThumbInBackground(context, data, extractW, start, duration, this);//生成相应数量的缩略图，通过回调传回
    }

    @Override
    public void showBitmap(Bitmap thumbnail) {
        // Thumbnails are appended in arrival order, which becomes their order in the strip.
        mVideoThumbAdapter.addData(thumbnail);
    }


    @Override
    public void onDestroy() {
        // video_view is nulled before the animator is stopped, so the onAnimationEnd that cancel
        // triggers hits seekTo's null guard.
        if(video_view != null){
            video_view.stopPlayback();
            video_view.suspend();
            video_view = null;
        }
        if (progressAnimator != null){
            stopProgressAnimation();
            progressAnimator = null;
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Event(value = {R.id.tv_send, R.id.iv_back_white} )
    private void mClick(View view){
        switch (view.getId()){
            case R.id.iv_back_white:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_send:
                // Disabled so the video is not sent twice; it is re-enabled only when the success
                // dialog is dismissed.
                tv_send.setEnabled(false);
                if(video_view !=null){
                    video_view.suspend();
                }
                // Reset so the first progress events of this send update the dialog.
                lastReportedProgress = 0;
                loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading(" ").setLoadingTimeoutTime(60 * 1000).show();
                RectF rect = vc_crop.getCropCircleInVideo();
                albumRequest.setScale(vc_crop.getScale());
                // The overlay's float rectangle is truncated to whole pixels.
                albumRequest.setCropStartX((int) rect.left);
                albumRequest.setCropStartY((int) rect.top);
                albumRequest.setCropWidth((int) rect.width());
                albumRequest.setCropHeight((int) rect.height());
                // With the overlay hidden, the crop becomes a centred square of the shorter side
                // at scale 1. Example: 640 x 480 gives a 480 square at (80, 0).
                if(vc_crop.getVisibility() == View.GONE){
                    albumRequest.setScale(1.0F);
                    int wh = Math.min(videoWidth, videoHeight);
                    int left = (videoWidth - wh) / 2;
                    int top = (videoHeight - wh) / 2;
                    albumRequest.setCropStartX(left);
                    albumRequest.setCropStartY(top);
                    albumRequest.setCropWidth(wh);
                    albumRequest.setCropHeight(wh);
                }
                // sendVideo runs on an io scheduler thread, keeping it off the main thread; the
                // trim times are passed as int milliseconds.
                io.reactivex.Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer state) {
                        BluePhotoModel.getInstance().sendVideo(albumRequest, selectedIndex, (int)mStartTime, (int)mEndTime);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluePhotoModel.BlueSendPhotoProgressEvent progressEvent) {
        // Progress is redrawn only after advancing by at least 2. Example: 1 is skipped, 2 is
        // shown, 3 is skipped, 4 is shown.
        if(progressEvent.progress - lastReportedProgress >= 2) {
            loadingDialog.setLoading(progressEvent.progress + "%");
            lastReportedProgress = progressEvent.progress;
        }
        // Dismissing the success dialog re-enables sending, leaves the screen and posts
        // StateEvent(true).
        if(progressEvent.finished){
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_photo_video_fragment_ok_msg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_send.setEnabled(true);
                    itb.goBack();
                    EventBusUtils.post(new StateEvent(true));
                }
            });
        }
    }

}
