/*
 * Plays five sounds of one instrument through the shared MixPlayer: four image buttons and a
 * Lottie animation view each call playNote with mode 2 and their own index. standardLoad gives the
 * buttons pressed and unpressed images, and lazyLoad attaches one shared click listener to all
 * five views. Each time the page becomes visible, the animation is loaded from the app's assets
 * and started.
 */
package com.dormetec.Dormetec.instrument;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.page_bract)
public class BractPage extends BaseFragment {
    @ViewInject(R.id.first_button)
    ImageView firstButton;
    @ViewInject(R.id.second_button)
    ImageView secondButton;
    @ViewInject(R.id.third_button)
    ImageView thirdButton;
    @ViewInject(R.id.fourth_button)
    ImageView fourthButton;
    @ViewInject(R.id.bract_view)
    LottieAnimationView bractView;
    /**
     * First argument of every playNote call on this page; the second argument picks the sound, 0
     * for the animation and 1 to 4 for the buttons.
     */
    private int mode = 2;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    @Override
    public void onDestroy(){
        super.onDestroy();

    }

    private void handleClick(View v) {
        // Views are told apart by id; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.first_button:
                MixPlayer.getInstance().playNote(mode, 1);
                break;
            case R.id.second_button:
                MixPlayer.getInstance().playNote(mode, 2);
                break;
            case R.id.third_button:
                MixPlayer.getInstance().playNote(mode, 3);
                break;
            case R.id.fourth_button:
                MixPlayer.getInstance().playNote(mode, 4);
                break;
            // Replays whatever composition setUserVisibleHint last set on the view, then plays
            // sound 0.
            case R.id.bract_view:
                bractView.playAnimation();
                MixPlayer.getInstance().playNote(mode, 0);
                break;
        }
    }

    @Override
    protected void standardLoad() {
        setStateImage(firstButton, R.drawable.ic_bract_1, R.drawable.ic_bract_1_play);
        setStateImage(secondButton, R.drawable.ic_bract_2, R.drawable.ic_bract_2_play);
        setStateImage(thirdButton, R.drawable.ic_bract_3, R.drawable.ic_bract_3_play);
        setStateImage(fourthButton, R.drawable.ic_bract_4, R.drawable.ic_bract_4_play);

    }

    /**
     * Builds a two-entry StateListDrawable per button: while pressed it shows the pressed image,
     * otherwise the normal one, since the two state sets (pressed and not pressed) never match
     * together.
     */
    private void setStateImage(ImageView button, int normal, int pressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(pressed));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed},
                getResources().getDrawable(normal));
        button.setImageDrawable(stateListDrawable);
    }

    /**
     * No other code in this class sets click listeners, so taps do nothing until this runs.
     */
    @Override
    protected void lazyLoad() {
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
        thirdButton.setOnClickListener(clickListener);
        fourthButton.setOnClickListener(clickListener);
        bractView.setOnClickListener(clickListener);
    }

    @Override
    protected void returnLoad(boolean visible) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Loads the composition asynchronously on every show. The callback returns early when
            // bractView has not been injected, and it sets the image folder before the composition
            // so the image layers can find their bitmaps.
            com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(GlobalApplication.getInstance(), "lottie/bract.json",
                    composition -> {
                        LottieAnimationView animationView = bractView;
                        if (animationView == null) {
                            return;
                        }
                        animationView.setImageAssetsFolder("lottie/bract_image/");
                        animationView.setComposition(composition);

                        animationView.playAnimation();
                    });
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
