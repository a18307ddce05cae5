/*
 * Hosts the vertical game controller: a looping ViewPager of game pages, a tab strip that follows
 * it, and press-and-release control buttons. standardLoad picks the page list, the game ids and
 * the tab titles by device game type, then enters the first game. lazyLoad builds the tabs from
 * those titles and picks the button layout. A swipe or a tab tap then enters the game for the new
 * page. The three lists are index-aligned, so pager position p pairs with gameIds at p and with
 * tab p-1. Detaching sends the exit command.
 */
package com.dormetec.Dormetec.view.fragment.game.vertical;

import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.event.FragmentChangedEvent;

import com.dormetec.Dormetec.event.LoadEvent;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.game.model.GameModel;
import com.dormetec.Dormetec.view.fragment.game.view.GameTVMainAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_game_vertical)
public class GameVerticalMainFragment extends BaseFragment {

    @ViewInject(R.id.game_viewpager)
    ViewPager game_viewpager;
    @ViewInject(R.id.tl_bar)
    TabLayout tl_bar;
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    @ViewInject(R.id.cl_single_layout)
    ConstraintLayout cl_single_layout;


    /**
     * Last selected pager position. The idle handler reads it to decide whether to jump from an
     * edge copy to the real page, and it starts at 1 with the initial page.
     */
    private int currentPage = 0;
    /**
     * One title per real game page, equal to that page's top label, so it always holds two entries
     * fewer than the page list.
     */
    List tabTitles = new ArrayList();
    /**
     * Holds the same number of entries as the page list in V1 and V4, but in V2 it holds 8 ids for
     * 9 pages.
     */
    List gameIds = new ArrayList();

    /**
     * cl_turn_on sends play to the device, while cl_right_top only switches off back navigation
     * through FragmentUtils and sends nothing.
     */
    @Event({R.id.cl_turn_on,R.id.cl_right_top})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_turn_on:
                GameModel.playGame().subscribe();
                break;
            case R.id.cl_right_top:
                FragmentUtils.setBackEnabled(false);
                break;

        }
    }

    /**
     * Returning true for every action keeps this view as the gesture target, so its ACTION_UP
     * arrives. DOWN sends key-down, and UP and CANCEL both send key-up, so a cancelled press still
     * releases the key; move events are ignored. The key codes are: power 1, left 2, up 3, down 4,
     * right 5.
     */
    @Event(type = View.OnTouchListener.class, value = {R.id.image_on_off, R.id.iv_up, R.id.iv_down, R.id.iv_left, R.id.iv_right, R.id.image_on_off_one})
    private boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            switch (view.getId()) {
                case R.id.image_on_off:
                    sendKey(1, event.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.iv_up:
                    sendKey(3, event.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.iv_down:
                    sendKey(4, event.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.iv_left:
                    sendKey(2, event.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.iv_right:
                    sendKey(5, event.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.image_on_off_one:
                    // This button sends play once per press, on down only, and sends no release
                    // frame.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        GameModel.playGame().subscribe();
                    }
                    break;

            }
            // The button shows as selected from press until release or cancel.
            view.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
        }
        return true;
    }

    /**
     * Key frames go straight to Bluetooth with no Wi-Fi check, unlike the GameModel calls.
     */
    private void sendKey(int key, boolean isDown) {
        if (isDown) {
            BluetoothManager3.getInstance().sendCommand(CmdManager.getGameKeyDownCmd(key));
        } else {
            BluetoothManager3.getInstance().sendCommand(CmdManager.getGameKeyUpCmd(key));
        }
    }

    @Override
    protected void lazyLoad() {
        // 0 is TabLayout.MODE_SCROLLABLE, so tabs scroll rather than squeeze, and a zero-height
        // indicator hides the underline.
        tl_bar.setTabMode(0);
        tl_bar.setSelectedTabIndicatorHeight(0);
        // tabTitles is filled in standardLoad; if it is still empty, no tabs are added and
        // onPageSelected returns at its guard.
        for (Object tabTitle : tabTitles) {
            tl_bar.addTab(tl_bar.newTab().setText((String) tabTitle));
        }
        tl_bar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab i shows page i+1, because page 0 is the wrapped copy of the last real page;
                // for example, tab 0 goes to position 1.
                game_viewpager.setCurrentItem(tab.getPosition() + 1, true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });


        // Devices without multi-key support get the single layout; all others get the full key
        // layout.
        if (DeviceFunction.GameMultiKeyEnum.getMode() == DeviceFunction.GameMultiKeyEnum.NoMultiGameKey) {
            cl_bg_layout.setVisibility(View.GONE);
            cl_single_layout.setVisibility(View.VISIBLE);
        }else
        {
            cl_bg_layout.setVisibility(View.VISIBLE);
            cl_single_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDetach() {
        // The exit command is requested before the base detach, but the send runs later on an io
        // thread, so detaching does not wait for it.
        GameModel.exitGame().subscribe();
        super.onDetach();
    }

    @Override
    public void returnLoad(boolean refresh) {
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(getString(R.string.main_nav_game));
    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().post(new LoadEvent());
        EventBus.getDefault().post(new FragmentChangedEvent());

        // the first and last pages repeat the opposite ends so the pager can loop
        List fragments = new ArrayList<>();
        // If the game type matches none of the three branches, all lists stay empty and no game is
        // entered.
        if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV1) {
            fragments.add(GameFiveFragment.newInstance(itb, GameFiveFragment.class));
            fragments.add(GameTwoFragment.newInstance(itb, GameTwoFragment.class));
            fragments.add(GameThreeFragment.newInstance(itb, GameThreeFragment.class));
            fragments.add(GameFourFragment.newInstance(itb, GameFourFragment.class));
            fragments.add(GameFiveFragment.newInstance(itb, GameFiveFragment.class));
            fragments.add(GameTwoFragment.newInstance(itb, GameTwoFragment.class));

            // game id sent when the page at the same position is selected
            gameIds.add(4);
            gameIds.add(1);
            gameIds.add(2);
            gameIds.add(3);
            gameIds.add(4);
            gameIds.add(1);

            tabTitles.add(getString(R.string.left_hit));
            tabTitles.add(getString(R.string.sub));
            tabTitles.add(getString(R.string.accelerate));
            tabTitles.add(getString(R.string.rotate_90));
            GameModel.enterGame(1).subscribe();


        } else if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV2) {
            fragments.add(GameEnghtFragment.newInstance(itb, GameEnghtFragment.class));
            fragments.add(GameTwoFragment.newInstance(itb, GameTwoFragment.class));
            fragments.add(GameThreeFragment.newInstance(itb, GameThreeFragment.class));
            fragments.add(GameFourFragment.newInstance(itb, GameFourFragment.class));
            fragments.add(GameFiveFragment.newInstance(itb, GameFiveFragment.class));
            fragments.add(GameSixFragment.newInstance(itb, GameSixFragment.class));
            fragments.add(GameSevenFragment.newInstance(itb, GameSevenFragment.class));
            fragments.add(GameEnghtFragment.newInstance(itb, GameEnghtFragment.class));
            fragments.add(GameTwoFragment.newInstance(itb, GameTwoFragment.class));

            gameIds.add(7);
            gameIds.add(1);
            gameIds.add(2);
            gameIds.add(3);
            gameIds.add(4);
            gameIds.add(5);
            gameIds.add(6);
            gameIds.add(7);

            tabTitles.add(getString(R.string.left_hit));
            tabTitles.add(getString(R.string.sub));
            tabTitles.add(getString(R.string.accelerate));
            tabTitles.add(getString(R.string.rotate_90));
            tabTitles.add(getString(R.string.flip));
            tabTitles.add(getString(R.string.rotate_block));
            tabTitles.add(getString(R.string.left));
            GameModel.enterGame(1).subscribe();

        }else if(DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV4){
            fragments.add(GameFourFragment.newInstance(itb, GameFourFragment.class));
            fragments.add(GameTwoFragment.newInstance(itb, GameTwoFragment.class));
            fragments.add(GameThreeFragment.newInstance(itb, GameThreeFragment.class));
            fragments.add(GameFourFragment.newInstance(itb, GameFourFragment.class));
            fragments.add(GameTwoFragment.newInstance(itb, GameTwoFragment.class));


            gameIds.add(3);
            gameIds.add(1);
            gameIds.add(2);
            gameIds.add(3);
            gameIds.add(1);


            tabTitles.add(getString(R.string.left_hit));
            tabTitles.add(getString(R.string.sub));
            tabTitles.add(getString(R.string.accelerate));
            GameModel.enterGame(1).subscribe();
        }

        GameTVMainAdapter adapter = new GameTVMainAdapter(getChildFragmentManager(), fragments);
        game_viewpager.setAdapter(adapter);
        // This jump happens before the page listener is attached, so it sends no enter command;
        // each branch above sends enterGame(1) itself, matching gameIds at position 1.
        game_viewpager.setCurrentItem(1, false);
        currentPage = 1;
        game_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage=position;

                if (tl_bar == null || tl_bar.getTabCount() <= 0) {
                    return;
                }
                if (position == 0) {
                    // Position 0 copies the last real page, so the last tab is chosen; with V1's 6
                    // pages, that is tab 3. Neither edge sends an enter command, because it comes
                    // when the pager lands on the real page.
                    tl_bar.getTabAt(fragments.size() - 3).select();
                } else if (position == fragments.size() - 1) {
                    tl_bar.getTabAt(0).select();
                } else {
                    tl_bar.getTabAt(position - 1).select();
                    // In V2, gameIds has 8 entries for 9 pages.
                    if(position<gameIds.size()) {
                        GameModel.enterGame((Integer) gameIds.get(position)).subscribe();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits for idle so the swipe animation can finish first. For example, in
                // V1 a swipe back from 1 lands on 0, a copy of GameFiveFragment, and the pager
                // then resets without animation to the real one at 4; landing on 5 resets to 1.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPage == 0) {//滚动到第一页时
                        game_viewpager.setCurrentItem(fragments.size() - 2, false);
                    } else if (currentPage == fragments.size() - 1) {//滚动到最后一页时
                        game_viewpager.setCurrentItem(1, false);
                    }
                }

            }
        });
    }
}
