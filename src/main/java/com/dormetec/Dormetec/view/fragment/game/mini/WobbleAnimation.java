/*
 * Plays one wobble of the two frame halves and sends a shake command over Bluetooth. The frame
 * background is cleared and both halves are shown. The first half moves up by half its own height
 * and back, and the second moves down and back. When the second half's animation set ends, the
 * frame background returns and the halves are hidden. The animating flag stops a new shake from
 * starting a second wobble until then.
 */
package com.dormetec.Dormetec.view.fragment.game.mini;

import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.BitmapUtil;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;

public class WobbleAnimation {

    /**
     * Set when a wobble starts and cleared only in the second set's onAnimationEnd; while it is
     * true, playWobble returns at once.
     */
    private boolean animating = false;

    /**
     * Stored so the end listener can reach the fragment's views after playWobble has returned.
     */
    private GameMiniMainFragment miniFragment = null;

    public void playWobble(GameMiniMainFragment game,View view,View view2)
    {
        if(animating)
            return;
        miniFragment = game;
        animating = true;
        // Hides the full frame so the two separate halves can be seen moving; onAnimationEnd
        // reverses this.
        game.getGameBg1().setBackground(null);
        game.getGameBg2().setVisibility(View.VISIBLE);
        game.getGameBg3().setVisibility(View.VISIBLE);

        {
            // Up moves to -0.5 of the view's height over 0 to 1000 ms, and down adds +0.5 over 500
            // to 1500 ms. The set combines them, so the view rises and returns to offset 0 at 1500
            // ms.
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation upAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    -0.5f);
            upAnimation.setDuration(1000);
            TranslateAnimation downAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            downAnimation.setDuration(1000);
            downAnimation.setStartOffset(500);
            animationSet.addAnimation(upAnimation);
            animationSet.addAnimation(downAnimation);

            view.startAnimation(animationSet);

            // One shake command per wobble, sent just after the first half starts moving.
            BluetoothManager3.getInstance().sendCommand(CmdManager.getShakeCommand());
        }

        {
            // Mirror of the first set: +0.5 over 0 to 1000 ms and -0.5 over 500 to 1500 ms, so the
            // second half dips and ends back at 0 at the same 1500 ms.
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation downAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            downAnimation.setDuration(1000);
            TranslateAnimation upAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    -0.5f);
            upAnimation.setDuration(1000);
            upAnimation.setStartOffset(500);
            animationSet.addAnimation(downAnimation);
            animationSet.addAnimation(upAnimation);
            view2.startAnimation(animationSet);
            // Only this set has a listener; both sets last 1500 ms, so its end marks the end of
            // the whole wobble.
            animationSet.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restores the default frame background even if the car background was showing
                    // before the wobble.
                    miniFragment.getGameBg1().setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_bg_up, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                    miniFragment.getGameBg2().setVisibility(View.GONE);
                    miniFragment.getGameBg3().setVisibility(View.GONE);
                    // Cleared last, so the next shake can start a new wobble only after the views
                    // are restored.
                    animating = false;
                }

            });

        }
    }
}
