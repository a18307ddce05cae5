/*
 * Draws a checkbox as a sliding switch from four bitmaps: a green or white track and a normal or
 * pressed knob, all scaled at construction to a fixed 43:25 track shape. A short, still press
 * counts as a tap and animates toward the opposite state. Otherwise the knob follows the finger
 * and, on release, animates toward whichever half it ended in. Frames run through mHandler about
 * every 16 ms, moving curBtnPos at a density-scaled speed until an end is reached. setChecked then
 * commits the state on a short post, and calls listeners only while isClick is set.
 */
package com.dormetec.Dormetec.view.custom.checkBox;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.dormetec.Dormetec.R;

@SuppressLint("AppCompatCustomView")
public class UISwitchButton extends CheckBox {

    /**
     * Integer division gives 16 ms per frame, not 16.67.
     */
    public static final int ANIMATION_FRAME_DURATION = 1000 / 60;
    private static final int MSG_ANIMATE = 1000;
    private final int MAX_ALPHA = 255;
    /**
     * Knob speed in dp per second; init turns it into pixels per second as mVelocity.
     */
    private final float VELOCITY = 350;
    private int COMMON_WIDTH_IN_PIXEL;
    private int COMMON_HEIGHT_IN_PIXEL;
    private int mAlpha = MAX_ALPHA;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;
    private boolean mChecked = false;
    /**
     * Set while listeners run in setChecked, so a listener that calls setChecked again changes the
     * state without a second round of notifications.
     */
    private boolean mBroadcasting;
    /**
     * Gates listener calls in setChecked. Every touch sets it and only setClick clears it, which
     * lets code change the state without firing listeners.
     */
    private boolean isClick;

    private Paint mPaint;

    /**
     * mAnimationPosition is the knob's x during an animation; mAnimatedVelocity is mVelocity
     * signed by direction, in pixels per second.
     */
    private float mAnimationPosition;
    private float mAnimatedVelocity;
    /**
     * Knob x offsets in pixels. Off is 0, on is track width minus knob width, and startBtnPos is
     * the resting position when a drag began.
     */
    private float curBtnPos;
    private float onBtnPos;
    private float offBtnPos;
    private float startBtnPos;
    private float mFirstDownY;
    private float mFirstDownX;
    private float bgWidth, bgHeight;
    private float btnWidth;

    private float mVelocity;
    private boolean mAnimating;
    private boolean mTurningOn;
    private Bitmap bmCurBgPic; // 当前显示的背景图
    private Bitmap bmCurBtnPic; // 当前显示的按钮图

    private UISwitchButton.PerformClick mPerformClick;
    private int mClickTimeout;
    private int mTouchSlop;

    private Bitmap bmBtnPressed; // 按下时按钮图标
    private Bitmap bmBtnNormal; // 普通状态下按钮图标
    private Bitmap bmBgWhite; // 关闭时的背景图标
    private Bitmap bmBgGreen; // 开启时的背景图标
    private RectF mSaveLayerRectF;
    /**
     * Runs the Runnable carried by each MSG_ANIMATE message on the thread that built the view,
     * which paces the animation frames.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATE && msg.obj != null) {
                ((Runnable) msg.obj).run();
            }
        }
    };

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Default size is 43x25 dp; at density 2 this is 86x50 pixels.
        COMMON_WIDTH_IN_PIXEL = DensityUtil2.dp2px(context, 43);
        COMMON_HEIGHT_IN_PIXEL = DensityUtil2.dp2px(context, 25);

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);

        Resources resources = context.getResources();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        int width = a.getDimensionPixelSize(R.styleable.SwitchButton_width, 0);
        int height = a.getDimensionPixelSize(R.styleable.SwitchButton_height, 0);
        a.recycle();
        // Attribute sizes are shrunk to the default aspect ratio. With 86x50 defaults (ratio 1.72)
        // and attributes 200x50, ratio 4 is wider, so width becomes (int)(50*1.72)=86; a taller
        // request shrinks height instead.
        if (width <= 0 || height <= 0) {
            width = COMMON_WIDTH_IN_PIXEL;
            height = COMMON_HEIGHT_IN_PIXEL;
        } else {
            float ratio1 = COMMON_WIDTH_IN_PIXEL / (float) COMMON_HEIGHT_IN_PIXEL;
            float ratio2 = width / (float) height;
            if (ratio2 > ratio1) {
                width = (int) (height * ratio1);
            } else if (ratio2 < ratio1) {
                height = (int) (width / ratio1);
            }

        }

        int pressedStateDuration = ViewConfiguration.getPressedStateDuration();
        // A release counts as a tap only within this time and within mTouchSlop of the down point.
        mClickTimeout = pressedStateDuration + ViewConfiguration.getTapTimeout();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        bmBgGreen = BitmapFactory.decodeResource(resources, R.mipmap.btn_green);
        bmBgWhite = BitmapFactory.decodeResource(resources, R.mipmap.btn_whit);
        bmBtnNormal = BitmapFactory.decodeResource(resources, R.mipmap.btn_open);
        bmBtnPressed = BitmapFactory.decodeResource(resources, R.mipmap.btn_close);

        bmBgGreen = Bitmap.createScaledBitmap(bmBgGreen, width, height, true);
        bmBgWhite = Bitmap.createScaledBitmap(bmBgWhite, width, height, true);
        // Knobs are square and as tall as the track.
        bmBtnNormal = Bitmap.createScaledBitmap(bmBtnNormal, height, height, true);
        bmBtnPressed = Bitmap.createScaledBitmap(bmBtnPressed, height, height, true);

        bmCurBtnPic = bmBtnNormal;
        bmCurBgPic = mChecked ? bmBgGreen : bmBgWhite;

        bgWidth = bmBgGreen.getWidth();
        bgHeight = bmBgGreen.getHeight();
        btnWidth = bmBtnNormal.getWidth();
        offBtnPos = 0;
        // With an 86x50 track and a 50x50 knob, the knob travels from x 0 to x 36.
        onBtnPos = bgWidth - btnWidth;
        curBtnPos = mChecked ? onBtnPos : offBtnPos;


        // Rounded pixels per second: at density 2, 350*2+0.5 truncates to 700.
        mVelocity = (int) ((resources.getDisplayMetrics().density * VELOCITY) + 0.5f);

        // Layer bounds for the alpha pass in onDraw, equal to the track size.
        mSaveLayerRectF = new RectF(0, 0, bgWidth, bgHeight);
    }

    /**
     * Commits the final state on a 10 ms post rather than inside the frame step, so listeners run
     * from a separate message.
     */
    private void setCheckedDelayed(final boolean checked) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(checked);
            }
        }, 10);
    }

    /**
     * Starts from the current knob position, so a release mid-drag continues from where the finger
     * left it. The first frame runs at once and the rest are scheduled through
     * requestAnimationFrame.
     */
    private void startAnimation(boolean turnOn) {
        mAnimating = true;
        mAnimatedVelocity = turnOn ? mVelocity : -mVelocity;
        mAnimationPosition = curBtnPos;
        new SwitchAnimation().run();
    }

    /**
     * Only clears the flag; the frame already queued sees it and returns without requesting
     * another.
     */
    private void stopAnimation() {
        mAnimating = false;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Each frame moves velocity*16/1000 pixels, so 700 px/s gives 11.2 pixels. Reaching either end
     * clamps to it, stops the animation and schedules setChecked for that end, which also swaps
     * the background.
     */
    private void doAnimation() {
        mAnimationPosition += mAnimatedVelocity * ANIMATION_FRAME_DURATION / 1000;
        if (mAnimationPosition <= offBtnPos) {
            stopAnimation();
            mAnimationPosition = offBtnPos;
            setCheckedDelayed(false);
        } else if (mAnimationPosition >= onBtnPos) {
            stopAnimation();
            mAnimationPosition = onBtnPos;
            setCheckedDelayed(true);
        }

        curBtnPos = mAnimationPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing through a layer with mAlpha dims the whole switch at once.
        canvas.saveLayerAlpha(mSaveLayerRectF, mAlpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bmCurBgPic, 0, 0, mPaint);
        canvas.drawBitmap(bmCurBtnPic, curBtnPos, 0, mPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so the view is always exactly the scaled track size.
        setMeasuredDimension((int) bgWidth, (int) bgHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        isClick = true;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Distances from the last down point, used on ACTION_UP to tell a tap from a drag.
        float deltaX = Math.abs(x - mFirstDownX);
        float deltaY = Math.abs(y - mFirstDownY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the gesture while the knob is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                mFirstDownX = x;
                mFirstDownY = y;
                bmCurBtnPic = bmBtnPressed;
                // Drag offsets are added to the resting position of the current state, not to
                // curBtnPos.
                startBtnPos = mChecked ? onBtnPos : offBtnPos;
                break;
            case MotionEvent.ACTION_MOVE:
                long eventTime = event.getEventTime();
                long downTime = event.getDownTime();
                float newBtnPos = startBtnPos + event.getX() - mFirstDownX;
                curBtnPos = newBtnPos;

                if (curBtnPos >= onBtnPos)
                    curBtnPos = onBtnPos;
                if (curBtnPos <= offBtnPos)
                    curBtnPos = offBtnPos;

                // Past halfway once the knob's centre is right of the track's centre: with 86 and
                // 50, when curBtnPos exceeds 18.
                mTurningOn = curBtnPos > (bgWidth / 2 - btnWidth / 2);
                break;
            case MotionEvent.ACTION_UP:
                bmCurBtnPic = bmBtnNormal;
                long time = event.getEventTime() - event.getDownTime();
                // On a tap, PerformClick is posted, and performClick runs directly only when post
                // returns false.
                if (deltaY < mTouchSlop && deltaX < mTouchSlop && time < mClickTimeout) {
                    if (mPerformClick == null) {
                        mPerformClick = new UISwitchButton.PerformClick();
                    }

                    if (!post(mPerformClick))
                        performClick();

                } else {

                    // Not a tap, so the knob animates to the side mTurningOn picked during the
                    // last move.
                    startAnimation(mTurningOn);
                }
                break;
        }
        invalidate();
        // Events are processed even when disabled, but false is then returned, so the gesture is
        // not consumed.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // The superclass's click handling is not run. It only animates toward the opposite state,
        // and the state changes when the animation ends.
        startAnimation(!mChecked);
        return true;
    }

    /**
     * Each frame is a new message delayed by one frame duration.
     */
    public void requestAnimationFrame(Runnable runnable) {
        Message msg = new Message();
        msg.what = MSG_ANIMATE;
        msg.obj = runnable;
        mHandler.sendMessageDelayed(msg, ANIMATION_FRAME_DURATION);
    }

    /**
     * Does the same state and visual update as setChecked(boolean), but calls neither listener,
     * whatever isClick is.
     */
    public void setChecked(boolean checked, String from) {
        if (mChecked != checked) {
            mChecked = checked;
            curBtnPos = mChecked ? onBtnPos : offBtnPos;
            bmCurBgPic = mChecked ? bmBgGreen : bmBgWhite;
            invalidate();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            curBtnPos = mChecked ? onBtnPos : offBtnPos;
            bmCurBgPic = mChecked ? bmBgGreen : bmBgWhite;
            invalidate();

            if (!mBroadcasting) {
                mBroadcasting = true;
                if (mOnCheckedChangeListener != null&&isClick) {
                    mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
                }
                if (mOnCheckedChangeWidgetListener != null&&isClick) {
                    mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
                }
                mBroadcasting = false;
            }
        }
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stored for onDraw: 255 when enabled, 255/3 = 85 when disabled.
        mAlpha = enabled ? MAX_ALPHA : MAX_ALPHA / 3;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Second listener, called after mOnCheckedChangeListener under the same isClick rule.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    @Override
    public void toggle() {
        // Sets the state at once, with no animation.
        setChecked(!mChecked);
    }

    /**
     * Reschedules itself once per frame while mAnimating. After stopAnimation one more run is
     * queued, and it returns at once.
     */
    private final class SwitchAnimation implements Runnable {
        @Override
        public void run() {
            if (!mAnimating) {
                return;
            }
            doAnimation();
            requestAnimationFrame(this);
        }
    }

    /**
     * Runnable form of performClick, so a tap can be posted.
     */
    private class PerformClick implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }
}
