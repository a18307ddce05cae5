/*
 * Shows five instrument images for mix type 7. A tap wobbles the image and sends playModeItem(7,
 * n) to MixRecordModel, with n from 0 to 4 in the order sacas, trumpet, horn, flute, harmonica.
 * lazyLoad attaches one shared click listener to all five, and standardLoad and returnLoad do
 * nothing.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.mix.model.MixRecordModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mixer_wind)
public class MixerWindFragment extends BaseFragment {

    @ViewInject(R.id.iv_sacas)
    ImageView iv_sacas;
    @ViewInject(R.id.iv_trumpet)
    ImageView iv_trumpet;
    @ViewInject(R.id.iv_horn)
    ImageView iv_horn;
    @ViewInject(R.id.iv_flute)
    ImageView iv_flute;
    @ViewInject(R.id.iv_harmonica)
    ImageView iv_harmonica;


    /**
     * First argument of every playModeItem call in this fragment; the second is the image's
     * 0-based slot, so a tap on iv_flute sends (7, 3).
     */
    private int mixType = 7;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_sacas:
                    wobble(iv_sacas);
                    MixRecordModel.getInstance().playModeItem(mixType, 0);
                    break;
                case R.id.iv_trumpet:
                    wobble(iv_trumpet);
                    MixRecordModel.getInstance().playModeItem(mixType, 1);
                    break;
                case R.id.iv_horn:
                    wobble(iv_horn);
                    MixRecordModel.getInstance().playModeItem(mixType, 2);
                    break;
                case R.id.iv_flute:
                    wobble(iv_flute);
                    MixRecordModel.getInstance().playModeItem(mixType, 3);
                    break;
                case R.id.iv_harmonica:
                    wobble(iv_harmonica);
                    MixRecordModel.getInstance().playModeItem(mixType, 4);
                    break;
            }
        }
    };

    /**
     * Taps are ignored until this runs, since listeners are attached only here.
     */
    @Override
    protected void lazyLoad() {
        iv_sacas.setOnClickListener(clickListener);
        iv_trumpet.setOnClickListener(clickListener);
        iv_horn.setOnClickListener(clickListener);
        iv_flute.setOnClickListener(clickListener);
        iv_harmonica.setOnClickListener(clickListener);
    }

    @Override
    protected void standardLoad() {
    }

    @Override
    public void returnLoad(boolean isReturn) {
    }


    /**
     * Rotates the view to -3 degrees over the animator's default duration, then through -3, 0, 3
     * and 0 degrees over 900 ms. Each call creates new animators, so rapid taps can start
     * overlapping rotations on one view.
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


}
