/*
 * Runs the device's game screen. It starts game 0 as soon as it loads, lets the user pick one of
 * four games by tapping icons, and exits the game when destroyed. standardLoad sets up state that
 * onClick, the shake listener and onDestroy rely on later: the ShakeDetector, the
 * DoubleSlideAnimator and the screen-sized background drawables. Shaking plays the slide animation
 * on the left and right tile images. The app-wide shake setting is switched off while this screen
 * is up and is restored from DevicePrefs on destroy.
 */
package com.dormetec.Dormetec.game.mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.DeviceRecord;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.game.GameControl;
import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.DoubleSlideAnimator;
import com.dormetec.Dormetec.game.GameControl;
import com.dormetec.Dormetec.utils.ViewUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.listener.ShakeDetector;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_game)
public class GameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until standardLoad runs; onDestroy treats a non-null value as proof that setup happened
     * before undoing it.
     */
    private ShakeDetector shakeDetector = null;    //检测摇动
    /**
     * Created lazily by showGameCarDialog and kept, so repeated taps act on the same instance.
     */
    GameTipDialog carDialog = null;
    @ViewInject(R.id.game_top_image)
    ImageView topImage;
    @ViewInject(R.id.game_bottom_image)
    LinearLayout contentLayout;
    @ViewInject(R.id.game_left_tile_image)
    ImageView leftImage;
    @ViewInject(R.id.game_right_tile_image)
    ImageView rightImage;
    @ViewInject(R.id.game_one)
    ImageView gameIconOne;
    @ViewInject(R.id.game_two)
    ImageView gameIconTwo;
    @ViewInject(R.id.game_three)
    ImageView gameIconThree;
    @ViewInject(R.id.game_four)
    ImageView gameIconFour;
    private DoubleSlideAnimator slideAnimator;

    @Override
    public void onClick(View view) {
        // Each case swaps the tapped slot's icon for an alternative drawable and resets the other
        // three to the glutton, jumping, cockfight and car icons. It then enters the game whose
        // index matches the slot, 0 to 3. For example, tapping game_two shows boom in slot two and
        // sends enterGame(1).
        switch (view.getId()) {
            case R.id.game_one:
                contentLayout.setBackground(BitmapUtil.getSampledDrawable(R.mipmap.game_content_image, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                gameIconOne.setImageDrawable(getResources().getDrawable(R.mipmap.game_snake_icon));
                gameIconTwo.setImageDrawable(getResources().getDrawable(R.mipmap.game_jumping_icon));
                gameIconThree.setImageDrawable(getResources().getDrawable(R.mipmap.game_cockfight_icon));
                gameIconFour.setImageDrawable(getResources().getDrawable(R.mipmap.game_car_icon));
                GameControl.enterGame(0).subscribe();
                break;
            case R.id.game_two:
                contentLayout.setBackground(BitmapUtil.getSampledDrawable(R.mipmap.game_content_image, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                gameIconOne.setImageDrawable(getResources().getDrawable(R.mipmap.game_glutton_icon));
                gameIconTwo.setImageDrawable(getResources().getDrawable(R.mipmap.game_boom_icon));
                gameIconThree.setImageDrawable(getResources().getDrawable(R.mipmap.game_cockfight_icon));
                gameIconFour.setImageDrawable(getResources().getDrawable(R.mipmap.game_car_icon));
                GameControl.enterGame(1).subscribe();
                break;
            case R.id.game_three:
                contentLayout.setBackground(BitmapUtil.getSampledDrawable(R.mipmap.game_content_image, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                gameIconOne.setImageDrawable(getResources().getDrawable(R.mipmap.game_glutton_icon));
                gameIconTwo.setImageDrawable(getResources().getDrawable(R.mipmap.game_jumping_icon));
                gameIconThree.setImageDrawable(getResources().getDrawable(R.mipmap.game_superhero_icon));
                gameIconFour.setImageDrawable(getResources().getDrawable(R.mipmap.game_car_icon));
                GameControl.enterGame(2).subscribe();
                break;
            case R.id.game_four:
                // The car slot is the only one with its own background and the only one that may
                // show the tip dialog first.
                contentLayout.setBackground(BitmapUtil.getSampledDrawable(R.mipmap.game_bg_car, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                showGameCarDialog();
                gameIconOne.setImageDrawable(getResources().getDrawable(R.mipmap.game_glutton_icon));
                gameIconTwo.setImageDrawable(getResources().getDrawable(R.mipmap.game_jumping_icon));
                gameIconThree.setImageDrawable(getResources().getDrawable(R.mipmap.game_cockfight_icon));
                gameIconFour.setImageDrawable(getResources().getDrawable(R.mipmap.game_car_selected_icon));
                GameControl.enterGame(3).subscribe();
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs only if standardLoad created the detector. A fragment destroyed before
        // loading therefore neither sends exitGame nor recycles backgrounds it never set.
        if (shakeDetector != null) {
            shakeDetector.unregister();
            // Restores the global shake flag that standardLoad turned off, using the saved
            // preference rather than a fixed value.
            GlobalApplication.getInstance().setShakeEnabled(DevicePrefs.isShakeMode());
            GameControl.exitGame().subscribe();
            // Releases the sampled background drawables set in standardLoad and replaced in
            // onClick.
            ViewUtil.recycleViewBackground(topImage, false);
            ViewUtil.recycleViewBackground(contentLayout, false);
            ViewUtil.recycleViewBackground(leftImage, false);
            ViewUtil.recycleViewBackground(rightImage, false);
        }
        super.onDestroy();
    }

    @Override
    protected void returnLoad(boolean showAnim) {
        // Runs when the user comes back to this fragment; it shows the bottom bar again and resets
        // the title through itb.
        itb.setBottomBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.str_str_game));
    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().post(new LedFrameMarkerC());
        EventBus.getDefault().post(new StopSandEvent());
        // Entering game 0 here means the device starts the first game as soon as the screen loads,
        // before any tap.
        GameControl.enterGame(0).subscribe();
        shakeDetector = new ShakeDetector(getActivity());
        slideAnimator = new DoubleSlideAnimator();
        shakeDetector.setOnShakeListener(new GameFragment.GameShakeListener());

        // Images are decoded at a sampled size based on the screen; the two side tiles use half
        // the screen height.
        topImage.setBackground(BitmapUtil.getSampledDrawable(R.mipmap.game_top_image, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
        contentLayout.setBackground(BitmapUtil.getSampledDrawable(R.mipmap.game_content_image, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
        leftImage.setBackground(BitmapUtil.getSampledDrawable(R.mipmap.game_left_tile_image, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight() / 2));
        rightImage.setBackground(BitmapUtil.getSampledDrawable(R.mipmap.game_right_tile_image, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight() / 2));
        gameIconOne.setOnClickListener(this);
        gameIconTwo.setOnClickListener(this);
        gameIconThree.setOnClickListener(this);
        gameIconFour.setOnClickListener(this);
        // Keeps the app-wide shake handling off while this screen is up; onDestroy switches it
        // back to the saved preference.
        GlobalApplication.getInstance().setShakeEnabled(false);
    }

    @Subscribe
    public void onMessageEvent(DeviceRecord deviceRecord) {
    }

    @Override
    protected void lazyLoad() {
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    private void showGameCarDialog() {
        // The tip appears only while this saved value is null; GameTipDialog writes the value when
        // its confirm button is pressed.
        if (DevicePrefs.getSavedConfigValueAlt() == null) {
            if (carDialog == null){
                carDialog = new GameTipDialog();
            }
            // If the reused dialog is already attached, this tap dismisses it instead of adding it
            // a second time.
            if (carDialog.isAdded()) {
                carDialog.dismiss();
            } else {
                // GameTipDialog extends android.app.DialogFragment, so it needs the framework
                // fragment manager from the activity.
                carDialog.show(getActivity().getFragmentManager(), "GameCarFragment");
            }
        }
    }

    /**
     * Each shake starts the slide animation again, handing the animator this fragment and both
     * side tiles.
     */
    private class GameShakeListener implements ShakeDetector.ShakeListener {
        @Override
        public void onShake() {
            slideAnimator.startAnimation(GameFragment.this, leftImage, rightImage);
        }
    }

}
