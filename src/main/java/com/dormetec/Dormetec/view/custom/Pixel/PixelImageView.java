/*
 * Plays a frame animation by stepping a LevelListDrawable through levels with an ObjectAnimator
 * bound to the "imageLevel" property, which the animator drives through setImageLevel. setAnimator
 * installs the drawable, or a loading placeholder when it is null, then either builds a new
 * endlessly repeating linear animator or reconfigures the one passed in. When the level list does
 * not describe a real animation, setAnimator cancels the animator and shows level 0. pauseAnimator
 * and resumeAnimatore cancel and restart the stored animator, and isStopAni stops a newly built
 * animator from starting. stopAni releases the drawable and drops the animator.
 */
package com.dormetec.Dormetec.view.custom.Pixel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.LevelListDrawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

public class PixelImageView extends androidx.appcompat.widget.AppCompatImageView{

private String TAG=PixelImageView.class.getSimpleName();

    public ObjectAnimator getAnimator() {
        return mAnimator;
    }

    public int getImageLevel() {
        return imageLevel;
    }

    private ObjectAnimator mAnimator;

    /**
     * Mirrors the last level handed to the superclass; setImageLevel uses it to skip repeats, and
     * the animator reads it through getImageLevel.
     */
    private   int imageLevel=0;

    /**
     * 是否停止动画
     */
    private boolean isStopAni;

    public PixelImageView(Context context) {
        super(context);
        initView();
    }


    public PixelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    private void initView() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filter clears the anti-alias and bitmap-filter flags, so scaled pixel images keep
        // hard edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG, 0));
        super.onDraw(canvas);

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void pauseAnimator() {

        if (null != mAnimator) {
            // The flag is set before cancelling so that a later setAnimator call does not start a
            // fresh animator.
            isStopAni = true;
            mAnimator.cancel();
        }

    }

    public void resumeAnimatore() {

        if (null != mAnimator) {
            isStopAni = false;
            mAnimator.start();
        }
    }

    @Override
    public void setImageLevel(int level) {
        // The animator sets the same level on many consecutive frames, so equal values are dropped
        // before they reach the drawable.
        if(getImageLevel()==level){
            return ;//原本已经是这个值了,就不提交了
        }
        super.setImageLevel(level);
        imageLevel=level;
    }

    public void setStopAni(boolean isStopAni) {
        this.isStopAni = isStopAni;
    }

    public void  stopAni(){
        if(null!=mAnimator){
            setImageDrawable(null);  //断掉图片,帮助GC回收图片内存
            // Detaching the target stops the animator from calling back into this view.
            mAnimator.setTarget(null);
            mAnimator.cancel();
            mAnimator=null;
        }
    }

    /**
     * 多媒体执行动画
     */
    public ObjectAnimator setAnimator(LevelListDrawable levelListDrawable, int duration, int... imgLevels) {
        // Passing null makes the two-argument form build a new animator.
        return setAnimator(null, levelListDrawable, duration, imgLevels);
    }

    /**
     * 多媒体执行动画,第一个参数是存在的动画对象
     */
    public ObjectAnimator setAnimator(ObjectAnimator oldAnimator, LevelListDrawable levelListDrawable, int duration, int... imgLevels) {
        if (levelListDrawable == null) {
            setImageDrawable(GlobalApplication.getInstance()
                    .getResources().getDrawable(R.drawable.imag_loading_movie));
        } else {
            setImageDrawable(levelListDrawable);
        }
        if (null == oldAnimator) {
            // The "imageLevel" property resolves to setImageLevel; levels {1,2,3} are stepped
            // through once per duration.
            oldAnimator = ObjectAnimator.ofInt(this, "imageLevel", imgLevels);
            oldAnimator.setDuration(duration);
            // -1 is ValueAnimator.INFINITE, so the animation loops until it is cancelled.
            oldAnimator.setRepeatCount(-1);
            // Starting this animator cancels any other running ObjectAnimator with the same target
            // and property.
            oldAnimator.setAutoCancel(true);
            oldAnimator.setInterpolator(new LinearInterpolator());
            oldAnimator.setRepeatMode(ValueAnimator.RESTART);
            if (!isStopAni) {
                oldAnimator.start();
            }
            // Only animators created here are kept in mAnimator; a passed-in animator is returned
            // but not stored.
            mAnimator = oldAnimator;
        } else {
            // A reused animator is restarted here whether or not isStopAni is set.
            oldAnimator.cancel();
            oldAnimator.setTarget(this);
            oldAnimator.setDuration(duration);
            oldAnimator.setAutoCancel(true);
            oldAnimator.setIntValues(imgLevels);
            oldAnimator.start();
        }
        // The animation counts as valid only with two or more levels and a second level above 1:
        // {0,5} keeps playing, while {0,1} or {3} is stopped and reset to level 0. The length
        // check comes first, so index 1 is read only when it exists.
        if ((imgLevels.length > 1) && (imgLevels[1] > 1)) {
            //本次动画有效,继续播放
        } else {
            if (null != oldAnimator) oldAnimator.cancel();//直接终止掉
            setImageLevel(0);
        }
        return oldAnimator;
    }

}
