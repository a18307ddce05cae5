/*
 * Plays five sounds with mode 6: on tap, three images turn with a short wobble and two Lottie
 * disks replay their animation, each alongside a playNote with its own index. Becoming visible
 * starts loading the first disk's composition at once and the second one 100 ms later through an
 * Rx timer. The timer and both load handles are kept so cancelLoads can stop whatever is pending
 * on every visibility change and on destroy.
 */
package com.dormetec.Dormetec.instrument;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieAnimationView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.page_rotate)
public class RotatePage extends BaseFragment{
    @ViewInject(R.id.first_icon)
    ImageView firstView;
    @ViewInject(R.id.rotary_disk)
    LottieAnimationView firstLottie;
    @ViewInject(R.id.orff_disk)
    LottieAnimationView secondLottie;
    @ViewInject(R.id.rotary_key)
    ImageView thirdView;
    @ViewInject(R.id.orff_key)
    ImageView fourthView;


    private int mode = 6;
    /**
     * Pending async work started by setUserVisibleHint; each field is null when nothing of its
     * kind is pending.
     */
    private Disposable timerDisposable;
    private Cancellable firstLoad;
    private Cancellable secondLoad;

    /**
     * The timer is disposed first so it cannot start the second load after this returns. Setting
     * each field to null makes later calls no-ops until new work is stored.
     */
    private void cancelLoads() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (firstLoad != null) {
            firstLoad.cancel();
            firstLoad = null;
        }
        if (secondLoad != null) {
            secondLoad.cancel();
            secondLoad = null;
        }
    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.first_icon:
                rotateView(firstView);
                // Each case pairs the visual feedback with a note whose index follows the view: 0
                // for the first icon, 1 and 2 for the disks, 3 and 4 for the keys.
                MixPlayer.getInstance().playNote(mode, 0);
                break;
            case R.id.rotary_disk:
                firstLottie.playAnimation();
                MixPlayer.getInstance().playNote(mode, 1);
                break;
            case R.id.orff_disk:
                secondLottie.playAnimation();
                MixPlayer.getInstance().playNote(mode, 2);
                break;
            case R.id.rotary_key:
                rotateView(thirdView);
                MixPlayer.getInstance().playNote(mode, 3);
                break;
            case R.id.orff_key:
                rotateView(fourthView);
                MixPlayer.getInstance().playNote(mode, 4);
                break;
        }
    }

    /**
     * Tilts the view from 0 to -3 degrees with ObjectAnimator's default duration, then on end runs
     * a 900 ms wobble through -3, 0 and 3 back to 0, leaving it upright. Adding the listener after
     * start still catches the end, since the first animation ends on a later frame.
     */
    public void rotateView(ImageView view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view,
                "rotation", 0f, -3f);

        final ObjectAnimator wobbleAnim = ObjectAnimator.ofFloat(view,
                "rotation", -3f, 0f, 3f,  0f);
        wobbleAnim.setDuration(900);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                wobbleAnim.start();
            }
        });
    }

    @Override
    protected void standardLoad() {

    }

    @Override
    protected void lazyLoad() {
        // Listeners are attached only here, so taps do nothing before lazyLoad runs.
        firstView.setOnClickListener(clickListener);
        firstLottie.setOnClickListener(clickListener);
        secondLottie.setOnClickListener(clickListener);
        thirdView.setOnClickListener(clickListener);
        fourthView.setOnClickListener(clickListener);
    }

    @Override
    protected void returnLoad(boolean visible) {

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        cancelLoads();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Cancelled on every call, so hiding the page, or showing it again, drops the loads and
        // the timer left from the previous show.
        cancelLoads();
        if (isVisibleToUser) {
            // The first callback takes a local copy of the field when the composition arrives,
            // while the second disk's callback reads the secondLottie field directly.
            firstLoad = com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(GlobalApplication.getInstance(), "lottie/orff2.json",
                    composition -> {
                        LottieAnimationView animationView = firstLottie;
                        if (animationView == null) {
                            return;
                        }
                        // The image folder is set before the composition so the image layers
                        // resolve from that folder.
                        animationView.setImageAssetsFolder("lottie/orff2_image/");
                        animationView.setComposition(composition);
                        animationView.playAnimation();
                    });
            // After 100 ms on the main thread the second load starts; its handle goes into
            // secondLoad so cancelLoads can stop it as well.
            timerDisposable = io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            secondLoad = com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(GlobalApplication.getInstance(), "lottie/bract.json",
                                    composition -> {
                                        secondLottie.setImageAssetsFolder("lottie/bract_image");
                                        secondLottie.setComposition(composition);
                                        secondLottie.playAnimation();
                                    });
                        }
                    }
            );
        }
    }
}
