/*
 * Turns taps on five instrument views into a short motion on the tapped view plus a sound request
 * to the shared MixRecordModel. Each request uses instrument group instrumentIndex and a sound
 * number from 0 for iv_chimes through 4 for iv_gong. Three image views swing with chained
 * ObjectAnimator rotations, the gong pulses with two chained ScaleAnimations, and the wind chime
 * replays its Lottie animation. lazyLoad attaches the shared click listener and starts loading the
 * wind chime composition asynchronously, so the loader checks that the fragment is still attached
 * before touching the view.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.mix.model.MixRecordModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mixer_bell)
public class MixerBellFragment extends BaseFragment {

    @ViewInject(R.id.iv_chimes)
    ImageView iv_chimes;

    @ViewInject(R.id.iv_bell)
    ImageView iv_bell;

    @ViewInject(R.id.iv_triangle)
    ImageView iv_triangle;

    @ViewInject(R.id.iv_wind_chime)
    LottieAnimationView iv_wind_chime;

    @ViewInject(R.id.iv_gong)
    ImageView iv_gong;

    /**
     * The first argument of every playModeItem call in this file; only the second argument changes
     * between views.
     */
    private int instrumentIndex = 4;//铃铛是第5个乐器

    @Override
    protected void standardLoad() {

    }

    @Override
    protected void lazyLoad() {
        // Listeners are attached only in lazyLoad, so until it runs a tap on these views does
        // nothing.
        iv_chimes.setOnClickListener(clickListener);
        iv_bell.setOnClickListener(clickListener);
        iv_triangle.setOnClickListener(clickListener);
        iv_wind_chime.setOnClickListener(clickListener);
        iv_gong.setOnClickListener(clickListener);
        loadWindChime();
    }

    @Override
    public void returnLoad(boolean isFromTitle) {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_chimes:
                    animateInstrument(iv_chimes);
                    MixRecordModel.getInstance().playModeItem(instrumentIndex, 0);
                    break;
                case R.id.iv_bell:
                    animateInstrument(iv_bell);
                    MixRecordModel.getInstance().playModeItem(instrumentIndex, 1);
                    break;
                case R.id.iv_triangle:
                    animateInstrument(iv_triangle);
                    MixRecordModel.getInstance().playModeItem(instrumentIndex, 2);
                    break;
                case R.id.iv_wind_chime:
                    // The wind chime gets no rotation; replaying its Lottie animation is its tap
                    // feedback.
                    iv_wind_chime.playAnimation();
                    MixRecordModel.getInstance().playModeItem(instrumentIndex, 3);
                    break;
                case R.id.iv_gong:
                    animateGong();
                    MixRecordModel.getInstance().playModeItem(instrumentIndex, 4);
                    break;
            }
        }
    };

    public void animateGong() {
        // The pivot is given in absolute pixels from the view's current size, so the gong shrinks
        // and grows around its own centre.
        final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, iv_gong.getWidth() / 2, iv_gong.getHeight() / 2);
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, iv_gong.getWidth() / 2, iv_gong.getHeight() / 2);
        scaleAnimation.setDuration(1500);
        // Shrink to 90% in 500 ms and keep that size (fillAfter), so the 1500 ms regrow can start
        // at 0.9 without a jump; one pulse takes 2 s.
        scaleAnimation2.setDuration(500);
        scaleAnimation2.setFillAfter(true);
        scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slow regrow is started from the end callback so that it follows the quick
                // shrink; a new tap calls startAnimation again, which replaces whatever animation
                // is running.
                iv_gong.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_gong.startAnimation(scaleAnimation2);
    }

    public void animateInstrument(ImageView imageView) {
        // First tilt to -3 degrees at the default 300 ms; animator2 then swings -3 → 0 → 3 → 0
        // over 900 ms, giving a small pendulum of about 1.2 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, -3.0f);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "rotation", -3.0f, 0.0f, 3.0f, 0.0f);
        animator2.setDuration(900);
        imageView.setPivotX(imageView.getWidth() / 2);
        // A pivot at the top centre makes the view swing from its top edge rather than spin around
        // its middle.
        imageView.setPivotY(0);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator2.start();
            }
        });
    }

    public void loadWindChime() {
        String fileName = "lottie/wind_chime.json";
        // Loads with the application context and delivers the composition later through the
        // listener; a failure is only printed, and the view then stays empty.
        LottieCompositionFactory.fromAsset(GlobalApplication.getInstance(), fileName)
                .addListener(data -> loadWindChimeAnimation(data))
                .addFailureListener(throwable -> throwable.printStackTrace());
    }

    private void loadWindChimeAnimation(LottieComposition data) {
        // The load can finish after the fragment is detached; returning here avoids setting a
        // composition on a view that is gone.
        if (!isAdded()) {
            return;
        }
        if (null != iv_wind_chime) {
            // Bitmap layers of the composition are looked up under this assets folder; the
            // animation plays once as soon as it loads.
            iv_wind_chime.setImageAssetsFolder("lottie/wind_chime_image");
            iv_wind_chime.setComposition(data);
            iv_wind_chime.playAnimation();
        }
    }
}
