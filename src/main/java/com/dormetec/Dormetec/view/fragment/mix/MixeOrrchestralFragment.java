/*
 * Shows five instrument images that each play one MixRecordModel item and animate when tapped.
 * Every click goes through the single clickListener to handleClick and on to onInstrumentClick.
 * There the view id selects the instrument index and the animation to run: a small rotation wobble
 * for the plain images, or a replay of the Lottie animation for the harp. The harp composition is
 * loaded asynchronously from assets in lazyLoad, which also wires the clicks.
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

@ContentView(R.layout.mix_fragment_orchestral)
public class MixeOrrchestralFragment extends BaseFragment {

    @ViewInject(R.id.iv_harp)
    LottieAnimationView iv_harp;
    @ViewInject(R.id.iv_violin)
    ImageView iv_violin;
    @ViewInject(R.id.iv_guitar)
    ImageView iv_guitar;
    @ViewInject(R.id.iv_banjo)
    ImageView iv_banjo;
    @ViewInject(R.id.iv_domra)
    ImageView iv_domra;

    /**
     * Passed unchanged as the first argument of every playModeItem call; nothing in this fragment
     * changes it.
     */
    private int trackCount = 5;

    private static void handleClick(MixeOrrchestralFragment mixeOrrchestralFragment, View view) {
        mixeOrrchestralFragment.onInstrumentClick(view);
    }

    /**
     * Item indices per instrument are violin 0, guitar 1, harp 2, banjo 3 and domra 4.
     */
    private void onInstrumentClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.iv_guitar:
                playRotateAnimation(iv_guitar);
                MixRecordModel.getInstance().playModeItem(trackCount, 1);
                break;
            case R.id.iv_domra:
                playRotateAnimation(iv_domra);
                MixRecordModel.getInstance().playModeItem(trackCount, 4);
                break;
            case R.id.iv_violin:
                playRotateAnimation(iv_violin);
                MixRecordModel.getInstance().playModeItem(trackCount, 0);
                break;
            case R.id.iv_banjo:
                playRotateAnimation(iv_banjo);
                MixRecordModel.getInstance().playModeItem(trackCount, 3);
                break;
            case R.id.iv_harp:
                iv_harp.playAnimation();
                MixRecordModel.getInstance().playModeItem(trackCount, 2);
                break;
        }
    }

    private void loadHarpAnimation() {
        LottieCompositionFactory.fromAsset(GlobalApplication.getInstance(), "lottie/harp.json").addListener(composition -> onHarpCompositionLoaded(composition)).addFailureListener(throwable -> throwable.printStackTrace());
    }

    /**
     * The composition arrives asynchronously, so the fragment may already be detached or its view
     * gone. Both checks are needed before touching iv_harp.
     */
    private void onHarpCompositionLoaded(LottieComposition composition) {
        if (isAdded()) {
            if (iv_harp != null) {
                iv_harp.setImageAssetsFolder("lottie/harp_image");
                iv_harp.setComposition(composition);
                iv_harp.playAnimation();
            }
        }
    }

    /**
     * The pivot sits at the horizontal centre and 70% of the height, so the image rocks about its
     * lower part. It first tilts 0→3 degrees at the default animator duration, then the end
     * listener plays 3→0→−3→0 over 900 ms.
     */
    public void playRotateAnimation(ImageView imageView) {
        imageView.setPivotX(imageView.getWidth() / 2);
        imageView.setPivotY(imageView.getHeight() * 0.7f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0, 3});
        final ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{3.0f, 0.0f, -3.0f, 0.0f});
        anim.setDuration(900);
        objectAnimator.start();
        // The listener is added after start(), which still works because onAnimationEnd fires only
        // when the first tilt finishes.
        objectAnimator.addListener(new AnimatorListenerAdapter() {      //为ObjectAnimator方法传入Animator.AnimatorListener参数
            @Override
            public void onAnimationEnd(Animator animation) {
                anim.start();
            }
        });

    }

    @Override
    protected void standardLoad() {

    }

    @Override
    public void returnLoad(boolean isTimeOut) {

    }

    /**
     * One shared listener instance serves all five instrument views.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(MixeOrrchestralFragment.this, v);
        }
    };

    /**
     * Click wiring and harp loading wait for lazyLoad, which runs after the injected views exist.
     */
    @Override
    protected void lazyLoad() {
        iv_violin.setOnClickListener(clickListener);
        iv_guitar.setOnClickListener(clickListener);
        iv_harp.setOnClickListener(clickListener);
        iv_banjo.setOnClickListener(clickListener);
        iv_domra.setOnClickListener(clickListener);
        loadHarpAnimation();
    }
}
