/*
 * Mixer page with five drum views and three bract views, each of which asks MixRecordModel to play
 * one sound of group soundIndex when tapped. standardLoad gives each drum a pressed and a normal
 * image, so the drums' only visual feedback is that image swap. lazyLoad attaches one shared
 * listener to all eight views. A bract tap also starts a damped swing; animators holds at most one
 * running swing per bract, resetBounce cancels the old one before posting a new one, and onDestroy
 * cancels any that remain.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.mix.model.MixRecordModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mixer_durm)
public class MixerDurmFragment extends BaseFragment {
    /**
     * Group sent with every sound request; the sound numbers 0–7 are not in view order, for
     * example iv_durm_5 plays 6 and iv_bract_4 plays 0.
     */
    private int soundIndex = 2;

    @ViewInject(R.id.iv_durm_1)
    ImageView iv_durm_1;

    @ViewInject(R.id.iv_durm_2)
    ImageView iv_durm_2;

    @ViewInject(R.id.iv_durm_3)
    ImageView iv_durm_3;

    @ViewInject(R.id.iv_durm_4)
    ImageView iv_durm_4;

    @ViewInject(R.id.iv_durm_5)
    ImageView iv_durm_5;

    @ViewInject(R.id.iv_bract_2)
    ImageView iv_bract_2;

    @ViewInject(R.id.iv_bract_4)
    ImageView iv_bract_4;

    @ViewInject(R.id.iv_bract_6)
    ImageView iv_bract_6;

    /**
     * Slot 0 belongs to iv_bract_2, 1 to iv_bract_4 and 2 to iv_bract_6; null means that bract has
     * no swing running.
     */
    private final ObjectAnimator[] animators = new ObjectAnimator[3];

    @Override
    protected void standardLoad() {
        setToggleDrawable(iv_durm_1, R.drawable.mixer_durm_left_0, R.drawable.mixer_durm_left_1);
        setToggleDrawable(iv_durm_2, R.drawable.mixer_durm_center_0, R.drawable.mixer_durm_center_1);
        setToggleDrawable(iv_durm_3, R.drawable.mixer_durm_center_2_0, R.drawable.mixer_durm_center_2_1);
        setToggleDrawable(iv_durm_4, R.drawable.mixer_durm_center_3_0, R.drawable.mixer_durm_center_3_1);
        setToggleDrawable(iv_durm_5, R.drawable.mixer_durm_center_2_0, R.drawable.mixer_durm_center_2_1);
    }

    @Override
    protected void lazyLoad() {
        iv_durm_1.setOnClickListener(clickListener);
        iv_durm_2.setOnClickListener(clickListener);
        iv_durm_3.setOnClickListener(clickListener);
        iv_durm_4.setOnClickListener(clickListener);
        iv_durm_5.setOnClickListener(clickListener);
        iv_bract_2.setOnClickListener(clickListener);
        iv_bract_4.setOnClickListener(clickListener);
        iv_bract_6.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        // Stop every remaining swing so that no animator keeps driving a view after the fragment
        // is destroyed; cancel also runs the end listener, which clears the slot.
        for (int i = 0; i < animators.length; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
                animators[i] = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean isFromTitle) {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDrumClick(v);
        }
    };

    private void onDrumClick(View v) {
        switch (v.getId()) {
            case R.id.iv_durm_1:
                MixRecordModel.getInstance().playModeItem(soundIndex, 1);
                break;
            case R.id.iv_durm_2:
                MixRecordModel.getInstance().playModeItem(soundIndex, 2);
                break;
            case R.id.iv_durm_3:
                MixRecordModel.getInstance().playModeItem(soundIndex, 3);
                break;
            case R.id.iv_durm_4:
                MixRecordModel.getInstance().playModeItem(soundIndex, 4);
                break;
            case R.id.iv_durm_5:
                MixRecordModel.getInstance().playModeItem(soundIndex, 6);
                break;
            case R.id.iv_bract_2:
                // The swing is requested before the sound; the drums use only their pressed-state
                // image as feedback.
                resetBounce(iv_bract_2, 0);
                MixRecordModel.getInstance().playModeItem(soundIndex, 7);
                break;
            case R.id.iv_bract_4:
                resetBounce(iv_bract_4, 1);
                MixRecordModel.getInstance().playModeItem(soundIndex, 0);
                break;
            case R.id.iv_bract_6:
                resetBounce(iv_bract_6, 2);
                MixRecordModel.getInstance().playModeItem(soundIndex, 5);
                break;
        }
    }

    private void startBounceAnimation(final ImageView view, final int index) {
        // Skip the swing if the fragment is detached or the view has not been laid out yet, since
        // the pivot is derived from the width.
        if (!isAdded() || view.getWidth() == 0) {
            return;
        }

        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(0f);

        // iv_bract_6 swings the opposite way because every angle is negated.
        float direction = view == iv_bract_6 ? -1f : 1f;
        // A decaying swing over the run: 0, 10, -7, 4, -2 and back to 0 degrees, with the peaks at
        // 20%, 42%, 62% and 80% of 720 ms, that is about 144, 302, 446 and 576 ms, before the
        // interpolator reshapes the timing.
        Keyframe angle0 = Keyframe.ofFloat(0f, 0f);
        Keyframe angle1 = Keyframe.ofFloat(0.2f, 10f * direction);
        Keyframe angle2 = Keyframe.ofFloat(0.42f, -7f * direction);
        Keyframe angle3 = Keyframe.ofFloat(0.62f, 4f * direction);
        Keyframe angle4 = Keyframe.ofFloat(0.80f, -2f * direction);
        Keyframe angle5 = Keyframe.ofFloat(1f, 0f);

        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                angle0,
                angle1,
                angle2,
                angle3,
                angle4,
                angle5
        );

        ObjectAnimator bounce = ObjectAnimator.ofPropertyValuesHolder(view, holder);
        bounce.setDuration(720);
        bounce.setInterpolator(new AccelerateDecelerateInterpolator());
        bounce.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Frees the slot when this swing finishes or is cancelled, so the next tap finds
                // nothing to cancel.
                animators[index] = null;
            }
        });
        // Stored before start so that a later tap can cancel this exact animator through
        // resetBounce.
        animators[index] = bounce;
        bounce.start();
    }

    private void resetBounce(final ImageView view, final int index) {
        // Cancel the previous swing of the same bract first, so that two animators never drive one
        // rotation at once.
        ObjectAnimator old = animators[index];
        if (old != null) {
            old.cancel();
        }
        // Also stops any ViewPropertyAnimator running on the view.
        view.animate().cancel();
        // The new swing is posted to the view's queue instead of being started here, so it begins
        // after the cancel has taken effect.
        view.post(() -> startBounceAnimation(view, index));
    }

    private void setToggleDrawable(ImageView imageView, int normalRid, int selectedRid) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry comes first because StateListDrawable uses the first entry that
        // matches; the -state_pressed entry then covers every unpressed state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(selectedRid));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, getResources().getDrawable(normalRid));
        imageView.setImageDrawable(stateListDrawable);
    }
}
