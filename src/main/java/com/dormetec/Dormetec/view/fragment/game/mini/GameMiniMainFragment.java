/*
 * Runs the mini game selection screen. standardLoad posts load events, enters game 0, sets up
 * shake detection and the wobble animation, loads screen-sized backgrounds and routes all four
 * game tiles to onClick. A tile click highlights that tile's image (the _1 drawable), dims the
 * other three (the _2 drawables) and enters the matching game, 0 to 3. A shake plays
 * WobbleAnimation, which reaches this fragment's frame views through the getters. onDestroy undoes
 * the setup: it unregisters the detector, restores the global shake switch, resets the game mode
 * and releases the backgrounds.
 */
package com.dormetec.Dormetec.view.fragment.game.mini;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.BitmapUtil;

import com.dormetec.Dormetec.event.FragmentChangedEvent;

import com.dormetec.Dormetec.event.LoadEvent;

import com.dormetec.Dormetec.utils.listener.ShakeDetector;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothEvent;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.game.model.GameModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_game_mini_main)
public class GameMiniMainFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.game_bg_show)
    ImageView game_bg_show;

    @ViewInject(R.id.game_bg_1)
    LinearLayout game_bg_1;
    @ViewInject(R.id.game_bg_2)
    ImageView game_bg_2;
    @ViewInject(R.id.game_bg_3)
    ImageView game_bg_3;

    /*
    *游戏框
    * 1.贪吃蛇
    * 2.俄罗斯方块
    * 3.赛车游戏
     */
    @ViewInject(R.id.type_game_bg_1)
    ImageView type_game_bg_1;
    @ViewInject(R.id.type_game_bg_2)
    ImageView type_game_bg_2;
    @ViewInject(R.id.type_game_bg_3)
    ImageView type_game_bg_3;
    @ViewInject(R.id.type_game_bg_4)
    ImageView type_game_bg_4;

    /**
     * Created only in standardLoad, so onDestroy uses a non-null value as proof that setup ran
     * before it cleans up.
     */
    private ShakeDetector mShakeDetector = null;
    private WobbleAnimation wobbleAnimation;

    /**
     * Created on the first call to showCarDialog and reused after that, so isAdded reflects the
     * one dialog instance.
     */
    GameCarFragment gameCarFragment = null;

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoadEvent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new FragmentChangedEvent());
        //进入游戏模式
        GameModel.enterGame(0).subscribe();

        // Shakes from this detector lead to the wobble animation, not to the global shake feature,
        // which is switched off at the end of this method.
        mShakeDetector = new ShakeDetector(getActivity());
        wobbleAnimation = new WobbleAnimation();
        mShakeDetector.setOnShakeListener(new GameMiniMainFragment.shakeLitener());

        //背景底板
        game_bg_show.setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_bg, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
        // The frame is sampled at full screen size, while the two halves below are sampled at half
        // the screen height.
        game_bg_1.setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_bg_up, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
        game_bg_2.setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_bg_up_1, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()/2));
        game_bg_3.setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_bg_up_2, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()/2));

        //游戏类型
        type_game_bg_1.setOnClickListener(this);
        // All four tiles share this fragment as their listener; onClick tells them apart by view
        // id.
        type_game_bg_2.setOnClickListener(this);
        type_game_bg_3.setOnClickListener(this);
        type_game_bg_4.setOnClickListener(this);

        //抖动开关
        GlobalApplication.getInstance().setShakeEnabled(false);
    }

    @Override
    public void returnLoad(boolean isFromBackstage) {
        // Runs when the fragment is shown again; isFromBackstage is not read, so both cases
        // restore the same title bar.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.str_game));
    }

    @org.greenrobot.eventbus.Subscribe
    public void onMessageEvent(BluetoothEvent event){

    }

    @Override
    public void onClick(View view) {
        // Tile 1 enters game 0, tile 2 game 1, tile 3 game 2 and tile 4 game 3. Each case sets the
        // clicked tile's image to its _1 drawable and the other tiles' images to _2.
        switch (view.getId()){
            case R.id.type_game_bg_1:
                //游戏框
                game_bg_1.setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_bg_up, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                type_game_bg_1.setImageDrawable(getResources().getDrawable(R.drawable.type_greedy_snake_1));
                type_game_bg_2.setImageDrawable(getResources().getDrawable(R.drawable.type_tetris_2));
                type_game_bg_3.setImageDrawable(getResources().getDrawable(R.drawable.type_car_2));
                type_game_bg_4.setImageDrawable(getResources().getDrawable(R.drawable.type_mini_game_bg_2));
                //进入游戏模式
                GameModel.enterGame(0).subscribe();
                break;
            case R.id.type_game_bg_2:
                game_bg_1.setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_bg_up, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                type_game_bg_1.setImageDrawable(getResources().getDrawable(R.drawable.type_greedy_snake_2));
                type_game_bg_2.setImageDrawable(getResources().getDrawable(R.drawable.type_tetris_1));
                type_game_bg_3.setImageDrawable(getResources().getDrawable(R.drawable.type_car_2));
                type_game_bg_4.setImageDrawable(getResources().getDrawable(R.drawable.type_mini_game_bg_2));

                //进入游戏模式
                GameModel.enterGame(1).subscribe();
                break;
            case R.id.type_game_bg_3:
                game_bg_1.setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_bg_up, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                type_game_bg_1.setImageDrawable(getResources().getDrawable(R.drawable.type_greedy_snake_2));
                type_game_bg_2.setImageDrawable(getResources().getDrawable(R.drawable.type_tetris_2));
                type_game_bg_3.setImageDrawable(getResources().getDrawable(R.drawable.type_car_1));
                type_game_bg_4.setImageDrawable(getResources().getDrawable(R.drawable.type_mini_game_bg_2));

                //进入游戏模式
                GameModel.enterGame(2).subscribe();
                break;
            case R.id.type_game_bg_4:
                // The car background is set first, then showCarDialog, which only opens the tip
                // when no car tip flag is stored.
                game_bg_1.setBackground(BitmapUtil.getSampledDrawable(R.drawable.mini_game_car_bg, WindowUtil.getScreenWidth(), WindowUtil.getScreenHeight()));
                //赛车游戏提示框
                showCarDialog();
                type_game_bg_1.setImageDrawable(getResources().getDrawable(R.drawable.type_greedy_snake_2));
                type_game_bg_2.setImageDrawable(getResources().getDrawable(R.drawable.type_tetris_2));
                type_game_bg_3.setImageDrawable(getResources().getDrawable(R.drawable.type_car_2));
                type_game_bg_4.setImageDrawable(getResources().getDrawable(R.drawable.type_mini_game_bg_1));

                //进入游戏模式
                GameModel.enterGame(3).subscribe();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When standardLoad never ran there is nothing to undo. Otherwise the shake switch that
        // standardLoad turned off is restored from the saved preference, not simply set to true.
        if (mShakeDetector != null) {
            mShakeDetector.unregister();
            //恢复抖动开关
            GlobalApplication.getInstance().setShakeEnabled(PreferenceUtil.isShakeEnabled());

            //还原模式
            GameModel.resetGameMode();
            //清理背景
            ImageFree.release(game_bg_show, false);
            //清理框图
            ImageFree.release(game_bg_1, false);
            // Passing false uses ImageFree's background-drawable path for every frame view.
            ImageFree.release(game_bg_2, false);
            ImageFree.release(game_bg_3, false);

        }
    }

    /**
     * Each shake asks WobbleAnimation to play; WobbleAnimation ignores shakes that arrive while a
     * wobble is still running.
     */
    private class shakeLitener implements ShakeDetector.ShakeListener {
        @Override
        public void onShake() {
            wobbleAnimation.playWobble(GameMiniMainFragment.this,game_bg_2,game_bg_3);
        }
    }

    /**
     * WobbleAnimation uses these three getters to hide and restore the frame background and to
     * show or hide the two halves.
     */
    public LinearLayout getGameBg1(){
        return this.game_bg_1;
    }

    public ImageView getGameBg2(){
        return  this.game_bg_2;
    }

    public ImageView getGameBg3(){
        return  this.game_bg_3;
    }

    /**
     * When a flag is stored the tip is skipped entirely. If the dialog is already added, a
     * repeated tile 4 tap dismisses it instead of showing it a second time.
     */
    private void showCarDialog(){
        if(PreferenceUtil.getCarTipFlag() != null){
            return;
        }
        if(gameCarFragment == null){
            gameCarFragment = new GameCarFragment();
        }
        if(gameCarFragment.isAdded()){
            gameCarFragment.dismiss();
        }else{
            gameCarFragment.show(getActivity().getFragmentManager(),"GameCarFragment");
        }
    }
}
