/*
 * Shows five tappable harp pieces: four images that rock briefly and one Lottie animation that
 * replays. Each tap also asks MixPlayer to play a note for tab 5, using the piece's index 0 to 4.
 * Click listeners are attached in lazyLoad. The animation's composition is loaded from assets
 * whenever the fragment becomes visible to the user, so the Lottie piece has content to replay.
 */
package com.dormetec.Dormetec.instrument;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_harp)
public class HarpFragment extends BaseFragment {

  @ViewInject(R.id.first_harp)
  ImageView firstIcon;
  @ViewInject(R.id.second_harp)
  ImageView secondIcon;
  @ViewInject(R.id.harp_anim)
  LottieAnimationView harpAnimView;
  @ViewInject(R.id.fourth_harp)
  ImageView fourthIcon;
  @ViewInject(R.id.fifth_harp)
  ImageView fifthIcon;
  /**
   * Fixed tab number passed as the first argument of every playNote call here; the second argument
   * is the tapped piece's position.
   */
  private int tabIndex = 5;

  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      onIconClick(v);
    }
  };

  /**
   * All five pieces share one listener, and the view id picks both the visual effect and the note
   * index; ids outside the five cases do nothing.
   */
  private void onIconClick(View view) {
    switch (view.getId()) {
      case R.id.first_harp:
        swing(firstIcon);
        MixPlayer.getInstance().playNote(tabIndex, 0);
        break;
      case R.id.second_harp:
        swing(secondIcon);
        MixPlayer.getInstance().playNote(tabIndex, 1);
        break;
      case R.id.harp_anim:
        harpAnimView.playAnimation();
        MixPlayer.getInstance().playNote(tabIndex, 2);
        break;
      case R.id.fourth_harp:
        swing(fourthIcon);
        MixPlayer.getInstance().playNote(tabIndex, 3);
        break;
      case R.id.fifth_harp:
        swing(fifthIcon);
        MixPlayer.getInstance().playNote(tabIndex, 4);
        break;
    }
  }

  /**
   * The pivot is the horizontal centre and 70% down, so a 100 by 200 px image turns about (50,
   * 140). The rotation goes from 0 to 3 degrees with the default duration, then through 3, 0, -3,
   * 0 over 900 ms once the first animator ends.
   */
  public void swing(final ImageView imageView) {

    imageView.setPivotX(imageView.getWidth() / 2);
    imageView.setPivotY(imageView.getHeight() * 0.7f);

    final ObjectAnimator objectAnimator1 =
        ObjectAnimator.ofFloat(imageView, "rotation", 0f, 3);
    final ObjectAnimator objectAnimator2 =
        ObjectAnimator.ofFloat(imageView, "rotation", 3, 0f, -3, 0f);
    objectAnimator2.setDuration(900);
    objectAnimator1.start();
    objectAnimator1.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        objectAnimator2.start();
      }
    });
  }

  @Override protected void lazyLoad() {
    firstIcon.setOnClickListener(clickListener);
    secondIcon.setOnClickListener(clickListener);
    harpAnimView.setOnClickListener(clickListener);
    fourthIcon.setOnClickListener(clickListener);
    fifthIcon.setOnClickListener(clickListener);
  }

  /**
   * When shown, loads lottie/harp.json asynchronously, and the callback sets the image folder
   * before the composition so its images can be found, then plays once. Hiding the fragment does
   * nothing beyond the base class call.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(GlobalApplication.getInstance(),
          "lottie/harp.json", composition -> {
            harpAnimView.setImageAssetsFolder("lottie/harp_image");
            harpAnimView.setComposition(composition);
            harpAnimView.playAnimation();
          });
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override protected void returnLoad(boolean isNetError) {
  }

  @Override protected void standardLoad() {
  }
}
