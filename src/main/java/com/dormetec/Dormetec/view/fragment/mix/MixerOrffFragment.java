/*
 * Shows five tappable instrument images for mix type 6, and each tap sends playModeItem(6, n) to
 * the shared MixRecordModel, with n from 0 to 4 by image. Images 1, 4 and 5 wobble through a short
 * rotation, while 2 and 3 are Lottie views that replay their animation. lazyLoad wires one click
 * listener to all five views and starts loading the orff2 composition from assets, then schedules
 * the bract composition 100 ms later. Each loaded composition is applied only if the fragment is
 * still added and its view is bound.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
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

@ContentView(R.layout.fragment_mixer_orff)
public class MixerOrffFragment extends BaseFragment {


    @ViewInject(R.id.iv_orff_1)
    ImageView iv_orff_1;
    @ViewInject(R.id.iv_orff_2)
    LottieAnimationView iv_orff_2;
    @ViewInject(R.id.iv_orff_3)
    LottieAnimationView iv_orff_3;
    @ViewInject(R.id.iv_orff_4)
    ImageView iv_orff_4;
    @ViewInject(R.id.iv_orff_5)
    ImageView iv_orff_5;



    /**
     * First argument of every playModeItem call in this fragment; the second argument is the
     * tapped image's 0-based slot, so a tap on iv_orff_4 sends (6, 3).
     */
    private int mixType = 6;
    /**
     * Shared by all five images and dispatched by view id; an id outside the five cases does
     * nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_orff_1:
                    wobble(iv_orff_1);
                    MixRecordModel.getInstance().playModeItem(mixType, 0);
                    break;
                case R.id.iv_orff_2:
                    iv_orff_2.playAnimation();
                    MixRecordModel.getInstance().playModeItem(mixType, 1);
                    break;
                case R.id.iv_orff_3:
                    iv_orff_3.playAnimation();
                    MixRecordModel.getInstance().playModeItem(mixType, 2);
                    break;
                case R.id.iv_orff_4:
                    wobble(iv_orff_4);
                    MixRecordModel.getInstance().playModeItem(mixType, 3);
                    break;
                case R.id.iv_orff_5:
                    wobble(iv_orff_5);
                    MixRecordModel.getInstance().playModeItem(mixType, 4);
                    break;
            }
        }
    };

    @Override
    public void returnLoad(boolean isReturn) {
    }

    @Override
    protected void standardLoad() {

    }

    /**
     * Runs from the asset-load listener, which can fire after the fragment is detached, so it
     * returns unless the fragment is added and the view is bound. Otherwise it sets the folder
     * Lottie reads the composition's images from before setting and playing the composition.
     */
    private void applyOrff2Composition(LottieComposition composition) {
        if (!isAdded()) {
            return;
        }

        if (iv_orff_2 == null) {
            return;
        }

        iv_orff_2.setImageAssetsFolder("lottie/orff2_image/");
        iv_orff_2.setComposition(composition);
        iv_orff_2.playAnimation();
    }

    private void applyOrff3Composition(LottieComposition composition) {
        if (!isAdded()) {
            return;
        }

        if (iv_orff_3 == null) {
            return;
        }

        iv_orff_3.setImageAssetsFolder("lottie/bract_image");
        iv_orff_3.setComposition(composition);
        iv_orff_3.playAnimation();
    }

    /**
     * Runs as a delayed post, so it repeats the added and null checks before starting the async
     * bract load. The result reaches applyOrff3Composition, which checks again because the load
     * completes later still.
     */
    private void loadOrff3Animation() {
        if (!isAdded()) {
            return;
        }

        if (iv_orff_3 == null) {
            return;
        }

        LottieCompositionFactory
                .fromAsset(GlobalApplication.getInstance(), "lottie/bract.json")
                .addListener(composition -> applyOrff3Composition(composition))
                .addFailureListener(throwable -> throwable.printStackTrace());
    }

    /**
     * Starts the asynchronous orff2 load; a failed load is only printed and no composition is
     * applied.
     */
    private void loadOrff2Animation() {
        LottieCompositionFactory
                .fromAsset(GlobalApplication.getInstance(), "lottie/orff2.json")
                .addListener(composition -> applyOrff2Composition(composition))
                .addFailureListener(throwable -> throwable.printStackTrace());

        // the bract animation is loaded after a short delay
        iv_orff_2.postDelayed(this::loadOrff3Animation, 100);
    }



    /**
     * Tilts the view to -3 degrees over the animator's default duration, then swings it through
     * -3, 0, 3 and 0 degrees over 900 ms (300 * 3). The end listener is attached after start() and
     * still fires, because the first animation ends on a later frame.
     */
    public void wobble(ImageView view) {
        ObjectAnimator alphaA = ObjectAnimator.ofFloat(view, "rotation", 0f, -3f);
        ObjectAnimator alphaB = ObjectAnimator.ofFloat(view, "rotation", -3f, 0f, 3f, 0f);
        alphaB.setDuration(300 * 3);
        alphaA.start();
        alphaA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alphaB.start();
            }
        });
    }

    /**
     * Click listeners are attached only here, so taps do nothing until the lazy load has run.
     */
    @Override
    protected void lazyLoad() {
        iv_orff_1.setOnClickListener(clickListener);
        iv_orff_2.setOnClickListener(clickListener);
        iv_orff_3.setOnClickListener(clickListener);
        iv_orff_4.setOnClickListener(clickListener);
        iv_orff_5.setOnClickListener(clickListener);

        loadOrff2Animation();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
