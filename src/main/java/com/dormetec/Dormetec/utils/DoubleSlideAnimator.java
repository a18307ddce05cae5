/*
 * Plays a one-shot split animation on a game fragment: two views slide vertically apart and back
 * while a slide command goes out over the Bluetooth serial service, then the fragment's normal
 * background is restored. The animating flag turns overlapping calls into no-ops until the right
 * view's set ends. The target field carries the fragment into the end listener, so a second call
 * during an animation neither restarts it nor changes which fragment gets restored.
 */
package com.dormetec.Dormetec.utils;

import com.dormetec.Dormetec.game.mode.GameFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;

public class DoubleSlideAnimator {

    /**
     * Set true on entry and cleared only in the end listener; while it is true, startAnimation
     * does nothing.
     */
    private boolean animating = false;
    private GameFragment target;

    public void startAnimation(GameFragment target, View left, View right) {
        if (animating == false) {
            this.target = target;
            animating = true;
            target.getContentLayout().setBackground(null);
            target.getLeftImage().setVisibility(View.VISIBLE);
            target.getRightImage().setVisibility(View.VISIBLE);
            // The left set first moves the view up by half its own height over 1000 ms. A second
            // move starting at 500 ms pushes it back down by the same half, so the offsets cancel
            // and the view ends where it began at 1500 ms.
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5F);
            translateAnimation0.setDuration(1000);
            TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5F);
            translateAnimation1.setDuration(1000);
            translateAnimation1.setStartOffset(500);
            animationSet.addAnimation(translateAnimation0);
            animationSet.addAnimation(translateAnimation1);
            left.startAnimation(animationSet);
            // The command is queued once per accepted start, right after the left view starts, not
            // when the animation finishes.
            SppService.getInstance().writeAsync(CmdManager.getSlideAnimationCmd());

            // Mirror of the left set: down by half its height first, then up from 500 ms, ending
            // at rest at 1500 ms.
            AnimationSet animationSet1 = new AnimationSet(true);
            TranslateAnimation translateAnimation1_1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5F);
            translateAnimation1_1.setDuration(1000);
            TranslateAnimation translateAnimation1_12 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5F);
            translateAnimation1_12.setDuration(1000);
            translateAnimation1_12.setStartOffset(500);
            animationSet1.addAnimation(translateAnimation1_1);
            animationSet1.addAnimation(translateAnimation1_12);
            right.startAnimation(animationSet1);

            // Only the right set has a listener; both sets last 1500 ms, so its end stands for the
            // end of the whole effect.
            animationSet1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Reloads the game background sampled to the full screen size, then hides both
                    // images and clears the flag so the next start is accepted.
                    DoubleSlideAnimator.this.target.getContentLayout().setBackground(BitmapUtil.getSampledDrawable(R.drawable.game_bg, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                    DoubleSlideAnimator.this.target.getLeftImage().setVisibility(View.GONE);
                    DoubleSlideAnimator.this.target.getRightImage().setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

}
