/*
 * Shows a game-selection screen: a looping pager of game cards with a synced tab row, plus
 * on-screen keys that drive the game on the device. standardLoad reads the device game type to
 * choose the card pages and tab titles, enters the first game, and wires the pager listener.
 * lazyLoad turns the collected titles into tabs and picks the key layout. Pager and tabs select
 * each other through their listeners, while each settled real page tells the device which game to
 * enter via GameControl. Key presses and releases go out through SppService, and detaching the
 * fragment exits the game.
 */
package com.dormetec.Dormetec.game.mode;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.pager.FragmentListAdapter;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.led.LedFrameMarkerEvent;
import com.dormetec.Dormetec.game.GameControl;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.game_mode)
public class GameModeFragment extends BaseFragment {

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.multiKeyLayout)
    ConstraintLayout multiKeyLayout;
    @ViewInject(R.id.noMultiKeyLayout)
    ConstraintLayout noMultiKeyLayout;

    @ViewInject(R.id.tabs)
    TabLayout tabLayout;


    /**
     * Last page reported by onPageSelected, read by onPageScrollStateChanged to decide whether a
     * wrap jump is needed once scrolling stops.
     */
    private int currentPage = 0;

    /**
     * Filled by standardLoad in real-page order, so tab i labels pager page i + 1.
     */
    List<String> tabTitles = new ArrayList<>();

    /**************蓝牙多按键逻辑 start***********/

    private void sendKeyCommand(final int keyType, final boolean isDown) {
        // Press and release are sent as separate commands built for the same key code.
        if (isDown) {
            SppService.getInstance().writeAsync(CmdManager.getGameKeyDownCmd(keyType));
        } else {
            SppService.getInstance().writeAsync(CmdManager.getGameKeyUpCmd(keyType));
        }
    }

    /**
     * Key codes are W 1, A 2, S 3, D 4 and Shift 5. Space uses none of them and sends the play
     * command instead, once on press.
     */
    @Event(value = {R.id.W_button, R.id.S_button, R.id.D_button, R.id.A_button, R.id.Shift_button, R.id.Space_button},
            type = View.OnTouchListener.class)
    private boolean onTouch(View v, MotionEvent event) {
        // Only down, up and cancel are acted on; moves and other actions are consumed without
        // sending anything, so a held finger does not repeat commands.
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        switch (v.getId()) {
            case R.id.W_button:
                // isDown is true only for ACTION_DOWN, so both ACTION_UP and ACTION_CANCEL send
                // the key-up command, and a touch cancelled by the system still releases the key.
                sendKeyCommand(1, event.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id.S_button:
                sendKeyCommand(3, event.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id.A_button:
                sendKeyCommand(2, event.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id.D_button:
                sendKeyCommand(4, event.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id.Shift_button:
                sendKeyCommand(5, event.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id.Space_button:
                // Unlike the other buttons, Space sends nothing on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // GameControl calls throughout this class are subscribed with no handlers, so
                    // nothing here reacts to their success or failure.
                    GameControl.playGame().subscribe();
                }
                break;
        }
        // The highlight follows the same rule: on for down, off for up or cancel.
        v.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
        // Returning true keeps the gesture, so the later up or cancel event reaches this handler.
        return true;
    }

    @Event(value = {R.id.play_btn, R.id.back_btn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Nothing is sent to the device here; only back handling is switched off through
                // FragmentUtils.
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.play_btn:
                // Same play command the Space button sends on press.
                GameControl.playGame().subscribe();
                break;
        }
    }
    /**************蓝牙多按键逻辑 end***********/

    @Override
    protected void lazyLoad() {

        // Scrollable mode lets long title lists fit, up to nine in V3, and a zero indicator height
        // hides the underline.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight(0);
        //生成tabLayout tab
        for (String title : tabTitles) {
            // Tabs exist only for titles already in tabTitles when this runs, so this relies on
            // standardLoad having filled the list first; otherwise no tabs are created.
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab i maps to page i + 1 because page 0 is an edge copy. When onPageSelected
                // selects a tab, this asks for the page that is already current, or jumps without
                // animation from an edge copy, so the two listeners do not loop.
                int current = viewPager.getCurrentItem();
                boolean fromEdge = current == 0 || current == tabLayout.getTabCount() + 1;
                viewPager.setCurrentItem(tab.getPosition() + 1, !fromEdge);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Only the NoMultiGameKey mode shows the single-button layout; every other mode shows the
        // multi-key layout.
        if (DeviceFunction.GameMultiKeyEnum.getMode() == DeviceFunction.GameMultiKeyEnum.NoMultiGameKey) {
            multiKeyLayout.setVisibility(View.GONE);
            noMultiKeyLayout.setVisibility(View.VISIBLE);
        } else {
            multiKeyLayout.setVisibility(View.VISIBLE);
            noMultiKeyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        // Leaves the game on the device before the fragment detaches, whether or not any game page
        // was ever selected.
        GameControl.exitGame().subscribe();
        super.onDetach();
    }

    @Override
    protected void returnLoad(boolean fistLoad) {
        // Both bars are hidden each time this load runs, whatever fistLoad is.
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle(getString(R.string.game_dormetec));
    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().post(new LedFrameMarkerEvent());
        EventBus.getDefault().post(new StopSandEvent());

        //首尾页用于循环滚动
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        // Each game type builds N real cards plus two edge copies: page 0 copies the last real
        // card and the final page copies the first. In V1, 5 titles give 7 pages, pages 0 and 5
        // are both GameCardTwoView, and pages 1 and 6 are both GameCardFiveView. If the mode
        // matches none of the four branches, no pages, titles or enterGame call are made.
        if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV1) {

            fragments.add(BaseFragment.newInstance(itb, GameCardTwoView.class)); //0
            fragments.add(BaseFragment.newInstance(itb, GameCardFiveView.class)); //1
            fragments.add(BaseFragment.newInstance(itb, GameCardNineView.class)); //2
            fragments.add(BaseFragment.newInstance(itb, GameCardEightView.class)); //3
            fragments.add(BaseFragment.newInstance(itb, GameCardThreeView.class)); //4
            fragments.add(BaseFragment.newInstance(itb, GameCardTwoView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardFiveView.class));

            tabTitles.add(getString(R.string.game_name_digdoom));
            tabTitles.add(getString(R.string.game_name_Pong));
            tabTitles.add(getString(R.string.game_name_Invaders));
            tabTitles.add(getString(R.string.game_name_Tetris));
            tabTitles.add(getString(R.string.game_name_Snake));
            // Enters the game of the first real page, which setCurrentItem(1) shows below; later,
            // page p enters game p − 1.
            GameControl.enterGame(0).subscribe();
        } else if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV2) {

            fragments.add(BaseFragment.newInstance(itb, GameCardOneView.class));    //0
            fragments.add(BaseFragment.newInstance(itb, GameCardFiveView.class));    //1
            fragments.add(BaseFragment.newInstance(itb, GameCardNineView.class));   //2
            fragments.add(BaseFragment.newInstance(itb, GameCardEightView.class));  //3
            fragments.add(BaseFragment.newInstance(itb, GameCardThreeView.class));  //4
            fragments.add(BaseFragment.newInstance(itb, GameCardTwoView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardSevenView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardSixView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardOneView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardFiveView.class));

            tabTitles.add(getString(R.string.game_name_digdoom));
            tabTitles.add(getString(R.string.game_name_Pong));
            tabTitles.add(getString(R.string.game_name_Invaders));
            tabTitles.add(getString(R.string.game_name_Tetris));
            tabTitles.add(getString(R.string.game_name_Snake));
            tabTitles.add(getString(R.string.game_name_Tanks));
            tabTitles.add(getString(R.string.game_name_StreetFighter));
            tabTitles.add(getString(R.string.game_name_UFO));
            GameControl.enterGame(0).subscribe();
        } else if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV3) {
            fragments.add(BaseFragment.newInstance(itb, GameCardFourView.class)); //0
            fragments.add(BaseFragment.newInstance(itb, GameCardFiveView.class));    //1
            fragments.add(BaseFragment.newInstance(itb, GameCardNineView.class));   //2
            fragments.add(BaseFragment.newInstance(itb, GameCardEightView.class));   //3
            fragments.add(BaseFragment.newInstance(itb, GameCardThreeView.class));  //4
            fragments.add(BaseFragment.newInstance(itb, GameCardTwoView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardSevenView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardSixView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardOneView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardFourView.class));
            fragments.add(BaseFragment.newInstance(itb, GameCardFiveView.class));

            tabTitles.add(getString(R.string.game_name_digdoom));
            tabTitles.add(getString(R.string.game_name_Pong));
            tabTitles.add(getString(R.string.game_name_Invaders));
            tabTitles.add(getString(R.string.game_name_Tetris));
            tabTitles.add(getString(R.string.game_name_Snake));
            tabTitles.add(getString(R.string.game_name_Tanks));
            tabTitles.add(getString(R.string.game_name_StreetFighter));
            tabTitles.add(getString(R.string.game_name_UFO));
            tabTitles.add(getString(R.string.game_name_Bomberman));

            GameControl.enterGame(0).subscribe();
        } else if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV4) {

            // V4 has 3 real cards on pages 1 to 3, with page 0 copying page 3 (Three) and page 4
            // copying page 1 (Nine).
            fragments.add(BaseFragment.newInstance(itb, GameCardThreeView.class));    //0
            fragments.add(BaseFragment.newInstance(itb, GameCardNineView.class));    //1
            fragments.add(BaseFragment.newInstance(itb, GameCardEightView.class));    //2
            fragments.add(BaseFragment.newInstance(itb, GameCardThreeView.class));      //3
            fragments.add(BaseFragment.newInstance(itb, GameCardNineView.class));      //4

            tabTitles.add(getString(R.string.game_name_Invaders));
            tabTitles.add(getString(R.string.game_name_Tetris));
            tabTitles.add(getString(R.string.game_name_Snake));
            // V4 numbers games from 1, here and in onPageSelected (enterGame(position)), so its
            // first real page enters 1 rather than 0.
            GameControl.enterGame(1).subscribe();
        }

        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Starts on the first real page instead of the edge copy at 0. The page listener is added
        // only afterwards, so this jump does not enter the game a second time.
        viewPager.setCurrentItem(1, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept for onPageScrollStateChanged, which has no position of its own.
                currentPage = position;
                if (position == 0) {
                    // Edge pages select the tab of the real page they copy: page 0 selects the
                    // last tab (size − 3, e.g. 7 − 3 = 4 in V1), and the final page selects tab 0.
                    // No game is entered here; the silent jump selects the real page, which
                    // then sends it.
                    tabLayout.getTabAt(fragments.size() - 3).select();
                } else if (position == fragments.size() - 1) {
                    tabLayout.getTabAt(0).select();
                } else {
                    // Real page p selects tab p − 1; in V1, page 3 selects tab 2 and enters game
                    // 2.
                    tabLayout.getTabAt(position - 1).select();

                    if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV4) {
                        GameControl.enterGame(position).subscribe();
                    } else {
                        GameControl.enterGame(position - 1).subscribe();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so the wrap waits until a swipe has
                // settled on an edge copy and then jumps silently to the real page it copies: in
                // V1, page 0 goes to page 5 and page 6 to page 1. That jump fires onPageSelected
                // for the real page, which selects its tab and enters its game.
                if (state == 0) {//循环滚动
                    if (currentPage == 0) {
                        viewPager.setCurrentItem(fragments.size() - 2, false);
                    } else if (currentPage == fragments.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }
}
