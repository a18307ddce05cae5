/*
 * A fragment with five icons. Tapping an icon makes it rock briefly and play one note of
 * instrument mode 7 through MixPlayer, slots 0 to 4 in icon order. Click listeners are attached
 * only in lazyLoad, so the icons do nothing until the base fragment calls it.
 */
package com.dormetec.Dormetec.instrument;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_rotate_icon_page)
public class RotateIconPage extends BaseFragment {
    @ViewInject(R.id.first_icon)
    ImageView firstIcon;
    @ViewInject(R.id.second_icon)
    ImageView secondIcon;
    @ViewInject(R.id.third_icon)
    ImageView thirdIcon;
    @ViewInject(R.id.fourth_icon)
    ImageView fourthIcon;
    @ViewInject(R.id.fifth_icon)
    ImageView fifthIcon;
    /**
     * Passed to playNote, whose modeName maps 7 to the "brass" prefix. Slot 2 therefore plays
     * resource brass3.
     */
    private int mode=7;

    @Override
    protected void standardLoad() {

    }

    @Override
    protected void returnLoad(boolean isViewInit) {

    }

    @Override
    protected void lazyLoad() {
        firstIcon.setOnClickListener(clickListener);
        secondIcon.setOnClickListener(clickListener);
        thirdIcon.setOnClickListener(clickListener);
        fourthIcon.setOnClickListener(clickListener);
        fifthIcon.setOnClickListener(clickListener);
    }
   /**
    * One listener shared by all five icons. onIconClick tells them apart by view id.
    */
   View.OnClickListener clickListener=new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           onIconClick(v);
       }
   };
    private void onIconClick(View v) {
        switch (v.getId()) {
            case R.id.first_icon:
                swing(firstIcon);
                MixPlayer.getInstance().playNote(mode,0);
                break;
            case R.id.second_icon:
                swing(secondIcon);
                MixPlayer.getInstance().playNote(mode,1);
                break;
            case R.id.third_icon:
                swing(thirdIcon);
                MixPlayer.getInstance().playNote(mode,2);
                break;
            case R.id.fourth_icon:
                swing(fourthIcon);
                MixPlayer.getInstance().playNote(mode,3);
                break;
            case R.id.fifth_icon:

                swing(fifthIcon);
                MixPlayer.getInstance().playNote(mode,4);
                break;
        }
    }

    /**
     * Tilts the icon to -3 degrees over the animator's default duration. When that ends, it swings
     * -3, 0, 3, 0 over 900 ms. The listener is added after start, but the end callback comes on a
     * later frame, so it still runs.
     */
    public void swing(ImageView iceView) {
        ObjectAnimator rotationAnimator1 = ObjectAnimator.ofFloat(iceView, "rotation", 0f,-3);
        ObjectAnimator rotationAnimator2 = ObjectAnimator.ofFloat(iceView, "rotation", -3,0f,3,0);
        rotationAnimator2.setDuration(900);
        rotationAnimator1.start();
        rotationAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotationAnimator2.start();
            }
        });
    }
}
