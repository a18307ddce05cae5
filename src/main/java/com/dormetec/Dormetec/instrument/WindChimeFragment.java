/*
 * Shows five tappable wind-chime pieces: three images that sway from their top edge, a Lottie
 * animation that replays, and a base that shrinks and springs back. Each tap also asks MixPlayer
 * for note 0 to 4 of tab 4. Listeners are attached in lazyLoad, and playChimeAnimation loads and
 * plays the chime composition each time the fragment becomes visible.
 */
package com.dormetec.Dormetec.instrument;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_chime)
public class WindChimeFragment extends BaseFragment {

  @ViewInject(R.id.wind_chime_first)
  ImageView firstChime;
  @ViewInject(R.id.wind_chime_second)
  ImageView secondChime;
  @ViewInject(R.id.wind_chime_third)
  ImageView thirdChime;
  @ViewInject(R.id.wind_chime_anim)
  LottieAnimationView chimeAnimView;
  @ViewInject(R.id.wind_chime_base)
  ImageView chimeBase;
  /**
   * Fixed tab number passed first to every playNote call; the second argument is the piece's
   * index.
   */
  private int tabIndex = 4;

  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      onIconClick(v);
    }
  };

  /**
   * One shared listener maps each view id to its effect and note index; unmatched ids do nothing.
   */
  private void onIconClick(View view) {
    switch (view.getId()) {
      case R.id.wind_chime_first:
        swing(firstChime);
        MixPlayer.getInstance().playNote(tabIndex, 0);
        break;
      case R.id.wind_chime_second:
        swing(secondChime);
        MixPlayer.getInstance().playNote(tabIndex, 1);
        break;
      case R.id.wind_chime_third:
        swing(thirdChime);
        MixPlayer.getInstance().playNote(tabIndex, 2);
        break;
      case R.id.wind_chime_anim:
        chimeAnimView.playAnimation();
        MixPlayer.getInstance().playNote(tabIndex, 3);
        break;
      case R.id.wind_chime_base:
        pulse();
        MixPlayer.getInstance().playNote(tabIndex, 4);
        break;
    }
  }

  /**
   * Shrinks the base to 90% about its centre over 500 ms, and setFillAfter holds that size until
   * the end listener grows it back from 90% to 100% over 1500 ms. The pivots are absolute pixels
   * taken from integer halves, so a 101 by 60 px view scales about (50, 30).
   */
  public void pulse() {

    final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
        chimeBase.getWidth() / 2, chimeBase.getHeight() / 2);

    final ScaleAnimation scaleAnimationS = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
        chimeBase.getWidth() / 2, chimeBase.getHeight() / 2);
    scaleAnimationS.setDuration(1500);
    scaleAnimation.setDuration(500);
    scaleAnimation.setFillAfter(true);

    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        chimeBase.startAnimation(scaleAnimationS);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    chimeBase.startAnimation(scaleAnimation);
  }

  /**
   * The pivot is the top centre, so the image swings like a hanging chime. It turns from 0 to -3
   * degrees with the default duration, then through -3, 0, 3, 0 over 900 ms after the first
   * animator ends.
   */
  public void swing(final ImageView imageView) {

    final ObjectAnimator objectAnimator1 =
        ObjectAnimator.ofFloat(imageView, "rotation", 0f, -3);
    final ObjectAnimator objectAnimator2 =
        ObjectAnimator.ofFloat(imageView, "rotation", -3, 0f, 3, 0f);
    objectAnimator2.setDuration(900);

    imageView.setPivotX(imageView.getWidth() / 2);
    imageView.setPivotY(0);

    objectAnimator1.start();
    objectAnimator1.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        objectAnimator2.start();
      }
    });
  }

  /**
   * The composition loads asynchronously. The callback sets the image folder before setComposition
   * so the composition's images can be found, then plays once.
   */
  public void playChimeAnimation() {
    com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(GlobalApplication.getInstance(),
        "lottie/wind_chime.json", composition -> {
          chimeAnimView.setImageAssetsFolder("lottie/wind_chime_image");
          chimeAnimView.setComposition(composition);
          chimeAnimView.playAnimation();
        });
  }

  @Override protected void lazyLoad() {

    firstChime.setOnClickListener(clickListener);
    secondChime.setOnClickListener(clickListener);
    thirdChime.setOnClickListener(clickListener);
    chimeAnimView.setOnClickListener(clickListener);
    chimeBase.setOnClickListener(clickListener);

  }

  /**
   * Replays the composition each time the fragment becomes visible, and then passes the change on
   * to the base class.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      playChimeAnimation();
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override protected void returnLoad(boolean isNetError) {

  }

  @Override protected void standardLoad() {
  }
}
