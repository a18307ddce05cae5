/*
 * Runs an animation-frame editor: a large preview of the current frame, a strip of frame
 * thumbnails, buttons to step, duplicate, copy, paste and delete frames, and controls for the
 * delay between frames in milliseconds. setFrameData supplies the bitmaps, speed range, starting
 * frame and frame cap, and standardLoad then reads them to fill the strip, wire every control and
 * show the first frame. Each step or edit changes the strip here, posts a matching EventBus event
 * and sets busy; later steps, edits and play toggles are ignored until an ActionDoneEvent clears
 * it. Playback is an RxJava interval of speed milliseconds that advances frameIndex in a loop, and
 * the frame buttons stop playback instead of acting while it runs. Held buttons repeat their
 * action every 100 ms through disposables that the touch handlers and onDestroy cancel.
 */
package com.dormetec.Dormetec.view.fragment.animation;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameAdapter;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.dormetec.Dormetec.utils.ConstraintSetBuilder;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.ActionDoneEvent;
import com.dormetec.Dormetec.event.AniBackwardEvent;
import com.dormetec.Dormetec.event.AniClickEvent;
import com.dormetec.Dormetec.event.AniCopyEvent;
import com.dormetec.Dormetec.event.AniDeleteEvent;
import com.dormetec.Dormetec.event.AniForwardEvent;
import com.dormetec.Dormetec.event.AniPlayEvent;
import com.dormetec.Dormetec.event.AniSpeedEvent;

// 动画编辑页面
@ContentView(R.layout.fragment_animation_edit_dialog)
public class AnimationEditFragment extends BaseFragment {

    @ViewInject(R.id.animation_button_layout)
    private ConstraintLayout animation_button_layout;
    @ViewInject(R.id.animation_layout)
    private ConstraintLayout animation_layout;
    @ViewInject(R.id.animation_layout_1)
    private ConstraintLayout animation_layout_1;
    @ViewInject(R.id.pixelView)
    private StrokeImageView pixelView;// 帧绘制区域
    @ViewInject(R.id.animation_backward)
    AnimationButtonView animation_backward;// 上一动效帧
    @ViewInject(R.id.animation_forward)
    AnimationButtonView animation_forward;
    @ViewInject(R.id.animation_clone)
    AnimationButtonView animation_clone;
    @ViewInject(R.id.animation_copy)
    AnimationButtonView animation_copy;
    @ViewInject(R.id.animation_paste)
    AnimationButtonView animation_paste;
    @ViewInject(R.id.animation_delete)
    AnimationButtonView animation_delete;// 删除当前帧按钮
    @ViewInject(R.id.frame_text)
    TextView frame_text;
    @ViewInject(R.id.frameView)
    DesignFrameView frameView;
    @ViewInject(R.id.speedView)
    SeekBar speedView;// 现阶段的动画速度
    @ViewInject(R.id.play_image)
    ImageView animation_play_image;// 播放或暂停动效按钮
    @ViewInject(R.id.speed_text)
    TextView speed_text;// 单帧速度
    @ViewInject(R.id.time_text)
    TextView time_text;// 总时长

    /**
     * Raw list that standardLoad reads as Bitmaps and wraps for the strip; after loading,
     * frameView.getBitmapS() is the list every method reads and edits.
     */
    private List frames;
    /**
     * Frame cap checked by duplicateFrame and pasteFrame, which both refuse once the count is at
     * or above it; it stays 0 until setFrameData runs.
     */
    private int maxFrames;
    /**
     * Zero-based index into frameView.getBitmapS(); the label shows it plus one.
     */
    private int frameIndex = 0;// 当前帧计数
    /**
     * Repeat timers for the held speed and step buttons, and the playback timer; the touch
     * handlers and onDestroy dispose them.
     */
    private Disposable subDisposable, addDisposable, forwardDisposable, backwardDisposable, playDisposable;
    private String tag = this.getClass().getSimpleName();
    /**
     * Time of the last playback-timer restart made by a user speed change; applySpeed restarts at
     * most once per 50 ms.
     */
    private long lastSpeedUpdateTime = 0L;
    // 最后发送动画速度的时间
    private long lastSendTime = 0L;
    /**
     * Bounds, in milliseconds per frame, for speed; a smaller value plays faster.
     */
    private int minSpeed = Constant.ANIMATION_SPEED_MIN;
    private int maxSpeed = Constant.ANIMATION_SPEED_MAX;
    /**
     * Delay between frames in milliseconds; it is the playback interval period and is shown
     * divided by 1000 as seconds.
     */
    private int speed = 100;
    /**
     * Only 16 and 32 turn on the preview's grid lines in standardLoad.
     */
    private int pixelSize = 16;
    private boolean playing = false;//播放状态判定
    /**
     * Index of the frame marked by copyFrame, or -1 when none is marked; deleteFrame resets it
     * because deletion shifts indices.
     */
    private int copyIndex = -1;
    /**
     * True from the moment a step, edit or stop posts its event until onMessage receives
     * ActionDoneEvent; while true those actions return without effect.
     */
    private boolean busy = false;

    /**
     * Lowers the delay by 1 ms, so playback speeds up, and stops at minSpeed; for example 100
     * becomes 99. The seek bar is then moved to the progress DesignModel derives for the new
     * value.
     */
    private void addAction() {
        LogUtils.logDebug(tag, "addAction");
        if (speed > minSpeed) {
            speed--;
            applySpeed(true, speed);
            int progress = DesignModel.getInstance().getUIProgress(speed, minSpeed, maxSpeed);
            speedView.setProgress(progress);
        }
    }

    /**
     * Steps one frame back on a single tap. While playing, the tap only stops playback; at frame 0
     * or while busy it does nothing.
     */
    private void backwardAction() {
        LogUtils.logDebug(tag, "backwardAction");
        if (playing) {
            stopPlay();
            return;
        }
        if (frameIndex > 0) {
            if (busy)
                return;
            busy = true;
            EventBusUtils.post(new AniBackwardEvent(frameIndex, false));// 将上一动效帧动作和位置传输
            // The strip selection moves before frameIndex is decremented, so move gets the old and
            // new positions.
            frameView.move(frameIndex, frameIndex - 1, false);// 刷新第frameIndex之后的展示画面
            frameView.setTouchable(false);
            frameIndex--;// frameIndex指向选中帧
            updateFrameText();
        }
    }

    /**
     * Called every 100 ms while the back button is held. It differs from backwardAction only in
     * passing true in the event; ticks that land while busy, or at frame 0, do nothing, so holding
     * it steps once per ActionDoneEvent at most.
     */
    private void backwardRepeatAction() {
        if (playing) {
            stopPlay();
            return;
        }
        if (frameIndex > 0) {
            if (busy)
                return;
            busy = true;
            EventBusUtils.post(new AniBackwardEvent(frameIndex, true));
            frameView.move(frameIndex, frameIndex - 1, false);
            frameView.setTouchable(false);
            frameIndex--;
            updateFrameText();// 更新帧信息显示（第某帧）
        }
    }

    /**
     * Ends a held back-button repeat on release, cancel or action code 4 by disposing its timer
     * and clearing the field, so a new long press starts a fresh one.
     */
    private void handleBackwardTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == 4) {
            LogUtils.logDebug(tag, "backward提起");
            if (backwardDisposable != null && !backwardDisposable.isDisposed()) {
                backwardDisposable.dispose();
                backwardDisposable = null;
            }
        }
    }

    /**
     * Stores a new delay and refreshes its labels. User changes are throttled: the playback timer
     * restarts at most every 50 ms and AniSpeedEvent is posted at most every 200 ms, so drag steps
     * at 0, 30, 60 and 90 ms restart the timer at 0 and 60 and send only at 0.
     */
    private void applySpeed(boolean fromUser, int progress) {
        this.speed = progress;
        updateSpeedTexts();
        LogUtils.logDebug(tag, "changeModelSpeed " + this.speed);
        if (fromUser) {
            if (System.currentTimeMillis() - lastSpeedUpdateTime >= 50L) {
                if (playing) {
                    startPlayTimer();
                }
                lastSpeedUpdateTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - lastSendTime >= 200L) {
                lastSendTime = System.currentTimeMillis();
                EventBusUtils.post(new AniSpeedEvent(this.speed));
            }
        } else {
            if (playing) {
                startPlayTimer();
            }
            EventBusUtils.post(new AniSpeedEvent(this.speed));
        }

    }// 刷新速度

    /**
     * Inserts a copy of the current frame right after it and selects the copy. It stops playback
     * and returns if playing, refuses with a dialog once the count reaches maxFrames, and does
     * nothing while busy.
     */
    private void duplicateFrame() {
        if (playing) {
            stopPlay();
            return;
        }
        if (frameView.getBitmapS().size() >= this.maxFrames) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.tips_fail), null);
            return;
        }
        if (busy)
            return;
        busy = true;
        // The event carries the source index and the insertion index, the same positions addFrame
        // uses on the next line.
        EventBusUtils.post(new AniCopyEvent(frameIndex, frameIndex + 1));
        frameView.addFrame(new DesignFrameAdapter.FrameData(frameView.getBitmapS().get(this.frameIndex)), this.frameIndex + 1);
        // A copied frame after the insertion point moves one on.
        if (this.copyIndex > this.frameIndex)
            this.copyIndex++;
        // frameIndex now points at the new copy; the preview is not redrawn because the copy
        // matches the frame already shown.
        frameIndex++;
        updateSpeedTexts();
        updateFrameText();
        ToastUtil.showToast(getString(R.string.animation_frame_copied));
    }

    /**
     * Only records the current index; no bitmap is stored, so pasteFrame copies whatever bitmap
     * sits at copyIndex when it runs.
     */
    private void copyFrame() {
        if (playing) {
            stopPlay();
            return;
        }
        this.copyIndex = this.frameIndex;
        ToastUtil.showToast(getString(R.string.animation_frame_copy));
    }

    /**
     * Asks for confirmation and then deletes the current frame. It refuses when only one frame is
     * left, so the list never becomes empty.
     */
    private void deleteFrame() {
        if (playing) {
            stopPlay();
            return;
        }
        if (this.frameView.getBitmapS().size() == 1) {
            ToastUtil.showToast(getString(R.string.animation_title_last_frame));
            return;
        }
        TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.animation_title_delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // busy is checked when the confirm button is pressed, not when the dialog
                        // opens, so a confirmation while an earlier action is pending is dropped.
                        if (busy)
                            return;
                        busy = true;
                        copyIndex = -1;
                        EventBusUtils.post(new AniDeleteEvent(frameIndex));// 删除帧
                        frameView.removeFrame(frameIndex);
                        // Deleting the last frame leaves frameIndex past the end; with 3 frames
                        // and index 2, the size becomes 2 and the index steps back to 1.
                        if (frameIndex >= frameView.getBitmapS().size()) {
                            frameIndex--;
                        }
                        pixelView.setImageBitmap(frameView.getBitmapS().get(frameIndex), 1);
                        updateSpeedTexts();
                        updateFrameText();
                    }
                }, null);
    }

    /**
     * Steps one frame forward on a single tap. The last valid index is size - 1, so at the end
     * nothing happens; while playing, the tap only stops playback.
     */
    private void forwardAction() {
        LogUtils.logDebug(tag, "forwardAction");
        if (playing) {
            stopPlay();
            return;
        }
        if (frameIndex < frameView.getBitmapS().size() - 1) {
            if (busy)
                return;
            busy = true;
            EventBusUtils.post(new AniForwardEvent(frameIndex, false));
            frameView.move(frameIndex, frameIndex + 1, false);// 刷新第frameIndex之后的展示画面
            frameView.setTouchable(false);
            frameIndex++;
            updateFrameText();
        }
    }

    /**
     * Called every 100 ms while the forward button is held; it matches forwardAction but passes
     * true in the event, and ticks while busy or at the last frame do nothing.
     */
    private void forwardRepeatAction() {
        if (playing) {
            stopPlay();
            return;
        }
        if (frameIndex < frameView.getBitmapS().size() - 1) {
            if (busy)
                return;
            busy = true;
            EventBusUtils.post(new AniForwardEvent(frameIndex, true));
            frameView.move(frameIndex, frameIndex + 1, false);
            frameView.setTouchable(false);
            frameIndex++;
            updateFrameText();// 更新帧信息显示（第某帧）
        }
    }

    /**
     * Ends a held forward-button repeat on release, cancel or action code 4 by disposing its timer
     * and clearing the field.
     */
    private void handleForwardTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == 4) {
            LogUtils.logDebug(tag, "forward提起");
            if (forwardDisposable != null && !forwardDisposable.isDisposed()) {
                forwardDisposable.dispose();
                forwardDisposable = null;
            }
        }
    }

    /**
     * Places the button area next to the preview area, choosing a wider layout for tablets in
     * landscape and a narrower one otherwise.
     */
    private void applyButtonLayout() {
        ConstraintSetBuilder.Editor builder = new ConstraintSetBuilder(animation_layout).edit();
        // Clearing both views first removes constraints left over from the other branch before new
        // ones are set.
        builder.clear(R.id.animation_button_scrollView);
        builder.clear(R.id.animation_button_layout);
        // Only a tablet in landscape gets this branch; phones in any orientation always take the
        // else branch.
        if (CommonUtil.isTablet(getActivity()) && WindowUtil.isLandscape()) {
            // 布局一 横向平板，
            // 采用横向布局
            builder.setWidth(R.id.animation_layout_1, DensityUtil2.dp2px(getActivity(), 275f));
            builder.setHeight(R.id.animation_button_scrollView, 0);
            builder.setWidth(R.id.animation_button_scrollView, DensityUtil2.dp2px(getActivity(), 180f));
            builder.setMarginTop(R.id.animation_button_scrollView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginStart(R.id.animation_button_scrollView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginEnd(R.id.animation_button_scrollView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.connectStart(R.id.animation_button_scrollView, R.id.animation_layout_1);
            builder.connectTop(R.id.animation_button_scrollView, ConstraintSet.PARENT_ID);
            builder.connectBottom(R.id.animation_button_scrollView, R.id.animation_scrollView);

            builder.setHeight(R.id.animation_button_layout, 0);
            builder.setWidth(R.id.animation_button_layout, DensityUtil2.dp2px(getActivity(), 180f));
            builder.setMarginTop(R.id.animation_button_layout, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginStart(R.id.animation_button_layout, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginEnd(R.id.animation_button_layout, DensityUtil2.dp2px(getActivity(), 12f));
            builder.connectStart(R.id.animation_button_layout, R.id.animation_layout_1);
            builder.connectTop(R.id.animation_button_layout, R.id.animation_scrollView);
            builder.connectBottom(R.id.animation_button_layout, ConstraintSet.PARENT_ID);
        } else {
            // 布局二 竖向布局
            builder.setWidth(R.id.animation_layout_1, DensityUtil2.dp2px(getActivity(), 375f));
            builder.setHeight(R.id.animation_button_scrollView, 0);
            builder.setWidth(R.id.animation_button_scrollView, DensityUtil2.dp2px(getActivity(), 96f));
            builder.setMarginTop(R.id.animation_button_scrollView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginStart(R.id.animation_button_scrollView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginEnd(R.id.animation_button_scrollView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.connectStart(R.id.animation_button_scrollView, R.id.animation_layout_1);
            builder.connectTop(R.id.animation_button_scrollView, ConstraintSet.PARENT_ID);
            builder.connectBottom(R.id.animation_button_scrollView, ConstraintSet.PARENT_ID);

            builder.setHeight(R.id.animation_button_layout, 0);
            builder.setWidth(R.id.animation_button_layout, DensityUtil2.dp2px(getActivity(), 180f));
            builder.setMarginTop(R.id.animation_button_layout, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginStart(R.id.animation_button_layout, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginEnd(R.id.animation_button_layout, DensityUtil2.dp2px(getActivity(), 12f));
            builder.connectStart(R.id.animation_button_layout, R.id.animation_button_scrollView);
            builder.connectTop(R.id.animation_button_layout, ConstraintSet.PARENT_ID);
            builder.connectBottom(R.id.animation_button_layout, ConstraintSet.PARENT_ID);
        }
        // Nothing changes on screen until apply runs, so it must stay after every setter above.
        builder.apply();
    }

    /**
     * Handles plain taps: back, the speed label (opens a dialog to type the delay in seconds),
     * play/pause, and the slower and faster buttons.
     */
    @Event(value = {R.id.animation_back, R.id.animation_sub, R.id.animation_add, R.id.speed_text, R.id.play_image})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.animation_back:
                itb.goBack();
                break;
            case R.id.speed_text:
                // Converts the delay to seconds for editing; 250 ms becomes "0.250".
                Float speed = this.speed / 1000F;
                String ret = String.format("%.3f", speed);
                TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
                dialog.setEdit(true).setEditText(ret).setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Seconds are multiplied by 1000 and truncated to whole
                                // milliseconds, so "0.25" gives 250; values outside
                                // minSpeed..maxSpeed are clamped to the bound and a toast shows
                                // that bound.
                                int speed = (int) (ResourceUtils.parseFloat(dialog.getEditText()) * 1000.0f);
                                if (speed < minSpeed) {
                                    speed = minSpeed;
                                    ToastUtil.showToast(getString(R.string.tips_speed_min) + ":" + String.format("%.3fs", minSpeed / 1000.0f));
                                } else if (speed > maxSpeed) {
                                    speed = maxSpeed;
                                    ToastUtil.showToast(getString(R.string.tips_speed_max) + ":" + String.format("%.3fs", maxSpeed / 1000.0f));
                                }
                                // Taken as a non-user change so the timer restart and the speed
                                // event happen at once; the seek bar is then moved to match.
                                applySpeed(false, speed);
                                int progress = DesignModel.getInstance().getUIProgress(AnimationEditFragment.this.speed, minSpeed, maxSpeed);
                                speedView.setProgress(progress);
                            }
                        }).show();
                break;
            // Toggles playback from the playing flag; startPlay and stopPlay both do nothing while
            // busy.
            case R.id.play_image:
                if (!playing)
                    startPlay();// 播放动画
                else
                    stopPlay();// 停止播放动画
                break;
            case R.id.animation_sub:
                subAction();// 减小动画速度
                break;
            case R.id.animation_add:
                addAction();// 加快动画速度
                break;
        }
    }

    // 长按后每100ms重复一次，手指抬起时在onTouch中取消
    @Event(value = {R.id.animation_sub, R.id.animation_add}, type = View.OnLongClickListener.class)
    private boolean onLongClick(View v) {
        // A long press starts a 100 ms repeat of the same speed step; each press stores a new
        // timer in the field that onTouch disposes on release.
        switch (v.getId()) {
            case R.id.animation_add:
                LogUtils.logDebug(tag, "animation_add long");
                addDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        addAction();// 持续加速
                    }
                });
                break;
            case R.id.animation_sub:
                LogUtils.logDebug(tag, "animation_sub long");
                subDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        subAction();// 持续减速
                    }
                });
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Ends the speed-button repeats. Returning false lets the view keep handling the touch, so
     * taps and long presses are still detected.
     */
    @Event(value = {R.id.animation_sub, R.id.animation_add}, type = View.OnTouchListener.class)
    private boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.animation_add:
                int action = event.getAction();
                // Release, cancel and action code 4 each end the repeat; other actions such as
                // moves are ignored.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == 4) {
                    LogUtils.logDebug(tag, "加号提起");
                    if (addDisposable != null && !addDisposable.isDisposed()) {
                        addDisposable.dispose();
                        addDisposable = null;
                    }
                }
                break;
            case R.id.animation_sub:
                action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == 4) {
                    LogUtils.logDebug(tag, "减号提起");
                    if (subDisposable != null && !subDisposable.isDisposed()) {
                        subDisposable.dispose();
                        subDisposable = null;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Inserts a copy of the frame marked by copyFrame right after the current frame and selects
     * it. Playback, the frame cap, a missing or out-of-range mark and busy are each checked first,
     * in that order, and each makes it return early.
     */
    private void pasteFrame() {
        if (playing) {
            stopPlay();
            return;
        }
        if (this.frameView.getBitmapS().size() >= this.maxFrames) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.tips_fail), null);
            return;
        }
        if (this.copyIndex < 0 || this.copyIndex >= this.frameView.getBitmapS().size()) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.animation_title_no_copy_frame), null);
            return;
        }
        if (busy)
            return;
        busy = true;
        // Advancing first makes frameIndex the insertion position; the event then carries the
        // source index and that position.
        this.frameIndex++;
        EventBusUtils.post(new AniCopyEvent(this.copyIndex, this.frameIndex));
        // The source bitmap is fetched before addFrame runs, so the index still refers to the
        // unshifted list.
        frameView.addFrame(new DesignFrameAdapter.FrameData(frameView.getBitmapS().get(copyIndex)), this.frameIndex);
        // 插入位置在复制源之前时，复制源下标后移
        if (this.copyIndex > this.frameIndex)
            this.copyIndex++;
        // Unlike duplicateFrame, the inserted frame can differ from the one on screen, so the
        // preview is redrawn.
        pixelView.setImageBitmap(frameView.getBitmapS().get(this.frameIndex), 1);
        updateSpeedTexts();
        updateFrameText();
        ToastUtil.showToast(getString(R.string.paste_success));
    }

    /**
     * Stores the starting data that standardLoad reads; values set after standardLoad has run are
     * not pushed to the views.
     */
    public void setFrameData(List frames, int pixelSize, int minSpeed, int maxSpeed, int speed, int frameIndex, int maxFrames) {
        this.frames = frames;
        this.pixelSize = pixelSize;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.speed = speed;
        this.frameIndex = frameIndex;// 当前在第几帧
        this.maxFrames = maxFrames;
    }

    /**
     * Sizes the preview at 240 dp square in both branches and arranges the play button and
     * thumbnail strip around it; the branches differ in which edges those attach to and in their
     * margins.
     */
    protected void applyPixelLayout() {
        ConstraintSetBuilder.Editor builder = new ConstraintSetBuilder(animation_layout_1).edit();
        builder.clear(R.id.pixelView);
        builder.clear(R.id.play_image);
        builder.clear(R.id.frameView);
        // Same tablet-and-landscape test as applyButtonLayout, so the two layouts always switch
        // together.
        if (CommonUtil.isTablet(getActivity()) && WindowUtil.isLandscape()) {
            builder.setHeight(R.id.pixelView, DensityUtil2.dp2px(getActivity(), 240f));
            builder.setWidth(R.id.pixelView, DensityUtil2.dp2px(getActivity(), 240f));
            builder.setMarginTop(R.id.pixelView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.setMarginStart(R.id.pixelView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.connectLeft(R.id.pixelView, ConstraintSet.PARENT_ID);
            builder.connectTop(R.id.pixelView, ConstraintSet.PARENT_ID);

            builder.setHeight(R.id.play_image, ConstraintSet.WRAP_CONTENT);
            builder.setWidth(R.id.play_image, ConstraintSet.WRAP_CONTENT);
            builder.setMarginTop(R.id.play_image, DensityUtil2.dp2px(getActivity(), 30f));
            builder.connectLeft(R.id.play_image, R.id.pixelView);
            builder.connectEnd(R.id.play_image, R.id.pixelView);
            builder.connectBottom(R.id.play_image, ConstraintSet.PARENT_ID);

            builder.setHeight(R.id.frameView, 0);
            builder.setWidth(R.id.frameView, DensityUtil2.dp2px(getActivity(), 40f));
            builder.setMarginTop(R.id.frameView, DensityUtil2.dp2px(getActivity(), 30f));
            builder.setMarginStart(R.id.frameView, DensityUtil2.dp2px(getActivity(), 25f));
            builder.setMarginEnd(R.id.frameView, DensityUtil2.dp2px(getActivity(), 25f));
            builder.connectStart(R.id.frameView, R.id.play_image);
            builder.connectEnd(R.id.frameView, R.id.pixelView);
            builder.connectBottom(R.id.frameView, ConstraintSet.PARENT_ID);
        } else {
            builder.setHeight(R.id.pixelView, DensityUtil2.dp2px(getActivity(), 240f));
            builder.setWidth(R.id.pixelView, DensityUtil2.dp2px(getActivity(), 240f));
            builder.setMarginTop(R.id.pixelView, DensityUtil2.dp2px(getActivity(), 12f));
            builder.connectLeft(R.id.pixelView, ConstraintSet.PARENT_ID);
            builder.connectTop(R.id.pixelView, ConstraintSet.PARENT_ID);
            builder.connectBottom(R.id.pixelView, ConstraintSet.PARENT_ID);

            builder.setHeight(R.id.play_image, ConstraintSet.WRAP_CONTENT);
            builder.setWidth(R.id.play_image, ConstraintSet.WRAP_CONTENT);
            builder.setMarginTop(R.id.play_image, DensityUtil2.dp2px(getActivity(), 6f));
            builder.connectStart(R.id.play_image, R.id.pixelView);
            builder.connectTop(R.id.play_image, ConstraintSet.PARENT_ID);
            builder.connectBottom(R.id.play_image, ConstraintSet.PARENT_ID);

            builder.setHeight(R.id.frameView, 0);
            builder.setWidth(R.id.frameView, DensityUtil2.dp2px(getActivity(), 40f));
            builder.setMarginTop(R.id.frameView, DensityUtil2.dp2px(getActivity(), 6f));
            builder.setMarginStart(R.id.frameView, DensityUtil2.dp2px(getActivity(), 5f));
            builder.setMarginEnd(R.id.frameView, DensityUtil2.dp2px(getActivity(), 5f));
            builder.connectStart(R.id.frameView, R.id.play_image);
            builder.connectTop(R.id.frameView, ConstraintSet.PARENT_ID);
            builder.connectBottom(R.id.frameView, ConstraintSet.PARENT_ID);
        }
        builder.apply();
    }

    /**
     * Only tablets are re-laid out, because on other devices both layout methods always pick the
     * same branch. The button layout is applied at once and the preview layout 500 ms later on the
     * main thread; that timer is not stored or cancelled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            applyButtonLayout();
            Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    applyPixelLayout();
                }
            });
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Advances one frame and wraps to the start; with 4 frames, index 3 becomes 0. The preview,
     * strip selection and label all follow the new index.
     */
    private synchronized void nextFrame() {
        List<Bitmap> backgrounds = frameView.getBitmapS();
        this.frameIndex++;
        this.frameIndex = this.frameIndex % backgrounds.size();
        pixelView.setImageBitmap(backgrounds.get(this.frameIndex), 1);
        frameView.selectFrame(this.frameIndex);// 展示到第几帧
        // Re-enables strip touches, which the step actions turn off.
        frameView.setTouchable(true);
        updateFrameText();// 更新帧信息显示（第某帧）
    }

    /**
     * Replaces any running playback timer with one whose period is the current speed, so a speed
     * change takes effect on the next tick; the first tick comes one full period after the
     * restart.
     */
    private synchronized void startPlayTimer() {
        if (playDisposable != null && !playDisposable.isDisposed()) {
            playDisposable.dispose();
        }
        playDisposable = Observable.interval(speed, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                nextFrame();
            }
        });
        playing = true;
        animation_play_image.setSelected(true);
    }

    /**
     * Shows the one-based position and the count, e.g. index 0 of 5 frames shows ":1/5" after the
     * label text.
     */
    private void updateFrameText() {
        String ret = String.format("%s:%d/%d", getString(R.string.base_frame), this.frameIndex + 1, this.frameView.getBitmapS().size());
        frame_text.setText(ret);
    }

    /**
     * Shows the per-frame delay and the total time, which counts the gaps between frames, not the
     * frames.
     */
    private void updateSpeedTexts() {
        String ret = String.format("%.3fs", this.speed / 1000.0f);
        this.speed_text.setText(ret);
        // With speed 100 and 5 frames the total is 100 * 4 / 1000 = 0.400s; a single frame gives
        // 0.000s.
        ret = getString(R.string.tips_cost) + ":" + String.format("%.3fs", (this.speed * (this.frameView.getBitmapS().size() - 1)) / 1000.0f);
        this.time_text.setText(ret);
    }

    /**
     * Starts playback from the current frame unless busy. It posts AniPlayEvent but does not set
     * busy, so no ActionDoneEvent is awaited.
     */
    private synchronized void startPlay() {
        if (busy)
            return;
        LogUtils.logDebug(tag, "startPlay");
        EventBusUtils.post(new AniPlayEvent());
        playDisposable = Observable.interval(speed, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                nextFrame();
            }
        });
        playing = true;
        animation_play_image.setSelected(true);
    }

    /**
     * Acts only when a playback timer exists and is live, and not while busy. Stopping sets busy
     * like an edit and posts the frame playback stopped on.
     */
    private synchronized void stopPlay() {
        if (playDisposable != null && !playDisposable.isDisposed()) {
            if (busy)
                return;
            busy = true;
            playDisposable.dispose();
            playDisposable = null;
            playing = false;
            animation_play_image.setSelected(false);
            EventBusUtils.post(new AniClickEvent(frameIndex));
        }
    }

    /**
     * Raises the delay by 1 ms, so playback slows down, stopping at maxSpeed, then syncs the seek
     * bar as addAction does.
     */
    private void subAction() {
        LogUtils.logDebug(tag, "subAction");
        if (speed < maxSpeed) {
            speed++;
            applySpeed(true, speed);
            int progress = DesignModel.getInstance().getUIProgress(speed, minSpeed, maxSpeed);
            speedView.setProgress(progress);
        }
    }

    /**
     * Reports the current frame and unregisters from EventBus, then stops playback and disposes
     * the repeat timers so none keeps firing into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(tag, "onDestroy");
        EventBusUtils.post(new AniClickEvent(this.frameIndex));
        EventBusUtils.unregister(this);
        stopPlay();
        if (subDisposable != null) {
            subDisposable.dispose();
        }
        if (addDisposable != null) {
            addDisposable.dispose();
        }
        if (backwardDisposable != null) {
            backwardDisposable.dispose();
        }
        if (forwardDisposable != null) {
            forwardDisposable.dispose();
        }
    }

    /**
     * The only place busy is cleared; each posted edit, step or stop waits for this event before
     * the next one is accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ActionDoneEvent event) {
        busy = false;
    }

    /**
     * Builds the screen from the data given to setFrameData: registers for events, applies both
     * layouts, fills the strip, wires the seek bar and buttons, and shows the current frame.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        applyButtonLayout();
        applyPixelLayout();
        // A null frames list leaves the strip empty; the cast assumes every element is a Bitmap.
        List<DesignFrameAdapter.FrameData> frames = new ArrayList<>();
        if (this.frames != null) {
            for (Bitmap bitmap : (List<Bitmap>) this.frames) {
                frames.add(new DesignFrameAdapter.FrameData(bitmap));
            }
        }
        frameView.setFrameInterface(new DesignFrameView.IFrameInterface() {
            @Override
            public void onFrameRemoved(int position) {

            }

            // Tapping a thumbnail stops playback if it runs, then selects that frame, redraws the
            // preview and posts the position. It does not check or set busy.
            @Override
            public void onFrameClick(int position) {
                if (playing) {
                    stopPlay();// 若播放中则停止
                }
                frameView.selectFrame(position);
                frameIndex = position;
                updateFrameText();
                pixelView.setImageBitmap(frameView.getBitmapS().get(frameIndex), 1);
                EventBusUtils.post(new AniClickEvent(position));
            }

            @Override
            public void onScrollEnd() {
            }
        });
        frameView.setFrames(frames, false);
        frameView.selectFrame(frameIndex);
        // The bar runs from 0 to maxSpeed - minSpeed, one step per millisecond; DesignModel maps
        // between bar progress and speed.
        speedView.setMax(maxSpeed - minSpeed);
        int progress = DesignModel.getInstance().getUIProgress(speed, minSpeed, maxSpeed);
        speedView.setProgress(progress);
        LogUtils.logDebug(tag, "speedView " + speedView.getMax() + " " + speedView.getProgress());
        speedView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, including ones made by setProgress in code, goes through
                // the throttled user path, with the speed read back from the bar.
                applySpeed(true, DesignModel.getInstance().getSpeed(speedView, minSpeed, maxSpeed));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The end of a drag takes the non-throttled path so the last value is always
                // applied and sent.
                applySpeed(false, DesignModel.getInstance().getSpeed(speedView, minSpeed, maxSpeed));
            }
        });
        // The back button routes a tap to a single step, a long press to a 100 ms repeat, and
        // touches to the handler that ends the repeat.
        animation_backward.setInterFace(new AnimationButtonView.IAnimationButton() {
            @Override
            public void onClick() {
                backwardAction();
            }

            @Override
            public void onLongClick2() {
                // The timer is kept in backwardDisposable so handleBackwardTouch and onDestroy can
                // dispose it.
                backwardDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        backwardRepeatAction();
                    }
                });
            }

            @Override
            public void onTouch(MotionEvent event) {
                handleBackwardTouch(event);
            }
        });
        // The forward button is wired like the back button, using forwardDisposable.
        animation_forward.setInterFace(new AnimationButtonView.IAnimationButton() {
            @Override
            public void onClick() {
                forwardAction();
            }

            @Override
            public void onLongClick2() {
                forwardDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        forwardRepeatAction();
                    }
                });
            }

            @Override
            public void onTouch(MotionEvent event) {
                handleForwardTouch(event);
            }
        });
        // The clone, copy, paste and delete buttons use only the tap callback; their long-press
        // and touch callbacks do nothing.
        animation_clone.setInterFace(new AnimationButtonView.IAnimationButton() {
            @Override
            public void onClick() {
                duplicateFrame();// 克隆一帧
            }

            @Override
            public void onLongClick2() {

            }

            @Override
            public void onTouch(MotionEvent event) {

            }
        });
        animation_copy.setInterFace(new AnimationButtonView.IAnimationButton() {
            @Override
            public void onClick() {
                copyFrame();// 复制一帧
            }

            @Override
            public void onLongClick2() {

            }

            @Override
            public void onTouch(MotionEvent event) {

            }
        });
        animation_clone.setInterFace(new AnimationButtonView.IAnimationButton() {
            @Override
            public void onClick() {
                duplicateFrame();// 克隆一帧
            }

            @Override
            public void onLongClick2() {

            }

            @Override
            public void onTouch(MotionEvent event) {

            }
        });
        animation_paste.setInterFace(new AnimationButtonView.IAnimationButton() {
            @Override
            public void onClick() {
                pasteFrame();// 粘贴一帧
            }

            @Override
            public void onLongClick2() {

            }

            @Override
            public void onTouch(MotionEvent event) {

            }
        });
        animation_delete.setInterFace(new AnimationButtonView.IAnimationButton() {
            @Override
            public void onClick() {
                deleteFrame();// 删除一帧
            }

            @Override
            public void onLongClick2() {

            }

            @Override
            public void onTouch(MotionEvent event) {

            }
        });// 将监听器设置为内部，接口解决连点、长按等特效实现
        // Posted to the main-thread queue instead of run inline, so the labels are filled after
        // this method returns.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                updateSpeedTexts();// 集成帧速率、时长更新功能
                updateFrameText();// 更新帧信息显示（第某帧）
            }
        });
        // Grid lines are drawn only for 16 and 32 pixel sizes; any other size turns them off.
        if (this.pixelSize == 16 || pixelSize == 32) {
            pixelView.setDrawLine(true);
        } else {
            pixelView.setDrawLine(false);
        }
        // Guards against a starting index beyond the loaded frames, which would otherwise throw;
        // in that case the preview stays blank.
        if (frameIndex < frameView.getBitmapS().size()) {
            pixelView.setImageBitmap(frameView.getBitmapS().get(frameIndex), 1);
        }
        // Strip touches are enabled on a later main-thread pass, after the frames set above are in
        // place.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                frameView.setTouchable(true);
            }
        });
    }

    @Override
    public void returnLoad(boolean flag) {
    }

    @Override
    protected void lazyLoad() {
    }
}
