/*
 * Hosts the ShoutCast radio screen: three tabbed pages (all stations, favorites, history) in a
 * ViewPager, plus a bottom bar with the current station name, a play/pause button and a favorite
 * heart. Setup happens in lazyLoad, which also registers this fragment on the event bus. After
 * that, the bar follows MusicUpdateEvent and FavoriteChangedEvent messages for the radio player.
 * The play button asks MusicModel to switch to the radio player. The heart sends a favorite change
 * for the current station to ShoutCastServer, or asks the user to log in first.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastServer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.event.FavoriteChangedEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import androidx.core.content.ContextCompat;

@ContentView(R.layout.fragment_shoutcast_main)
public class ShoutCastMainFragment extends BaseFragment {
    @ViewInject(R.id.vp_pager)
    ViewPager vp_pager;
    @ViewInject(R.id.tab)
    TabLayout mTabLayout;
    @ViewInject(R.id.tv_song_name)
    TextView songName;
    @ViewInject(R.id.play_layout)
    ViewGroup play_layout;
    @ViewInject(R.id.iv_play_pause)
    ImageView playOrPause;

    @ViewInject(R.id.image_favorite)
    ImageView image_favorite;

    /**
     * Tab labels in page order (All, Favorite, History); the raw list is cast to CharSequence when
     * read.
     */
    private List tabTitles = new ArrayList();
    private String tag = getClass().getSimpleName();
    /**
     * Page fragments in the same order as tabTitles; both lists are filled in lazyLoad and must
     * stay the same length for the pager.
     */
    List pageFragments = new ArrayList();

    @Override
    protected void standardLoad() {
        LogUtils.logDebug(tag, "standardLoad");
    }

    private void updatePlayState(ePlayerState state) {
        // The bar is made visible only here, so it shows only after a known player state or an
        // update event comes in.
        play_layout.setVisibility(View.VISIBLE);
        switch (state) {
            case Preparing:
                // Any running animation is cleared first, so leaving Preparing also stops the
                // loading spinner.
                playOrPause.clearAnimation();
                playOrPause.setImageResource(R.drawable.icon_loading);
                // Preparing shows a spinning loading icon; the linear interpolator keeps the
                // rotation speed even.
                Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_statusprogress);
                loadAnimation.setInterpolator(new LinearInterpolator());
                playOrPause.startAnimation(loadAnimation);
                break;
            case Playing:
                playOrPause.clearAnimation();
                playOrPause.setImageResource(R.drawable.bt_pause_black);
                break;
            default: {
                playOrPause.clearAnimation();
                // Every state other than Preparing and Playing shows the play icon.
                playOrPause.setImageResource(R.drawable.icon_play_nor);
                break;
            }
        }
    }

    @Event(value = {R.id.iv_play_pause, R.id.image_favorite})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_pause:
                // Both play and pause go through changePlayer for the radio player; this fragment
                // does not switch icons itself and waits for a state event.
                MusicModel.getInstance().changePlayer(getActivity(), ePlayerType.RadioPlayerType);
                break;
            case R.id.image_favorite:
                // Asks for the opposite of the heart's current selected state; the heart is not
                // changed here and updates only when a FavoriteChangedEvent or new player info
                // comes in.
                updateFavorite(!image_favorite.isSelected());
                break;
            default:
                break;
        }
    }

    private void updateFavorite(boolean favorite) {
        if (GlobalApplication.getInstance().isLoggedIn()) {
            Object data = MusicModel.getInstance().getPlayerData(ePlayerType.RadioPlayerType);
            // Only a StationBean in the radio player can be marked; with nothing loaded the tap
            // does nothing.
            if (data instanceof StationBean) {
                StationBean station = (StationBean) data;
                ShoutCastServer.getInstance().setFavorite(station, favorite);
            }
        } else {
            // Logged-out users get a login prompt instead; its confirm listener is empty, and
            // touching outside does not close the dialog.
            new TimeBoxDialog(getContext()).builder()
                    .setMsg(getContext().getString(R.string.login_first))
                    .setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setCanceledOnTouchOutside(false).show();
        }
    }

    private void refreshPlayerState() {
        // Syncs the bar once at setup: only a Playing radio player fills in the name and heart,
        // and any other state leaves the bar untouched.
        ePlayerState state = MusicModel.getInstance().getPlayerState(ePlayerType.RadioPlayerType);
        if (state == ePlayerState.Playing) {
            updatePlayState(ePlayerState.Playing);
            // Reads the current item from getCurrentPlayer() rather than the radio player; a null
            // item leaves the name and heart as they were.
            StationBean song = (StationBean) MusicModel.getInstance().getCurrentPlayer().getCurrentItem();
            if (song != null) {
                setSongName(song.getName());
                image_favorite.setSelected(song.isFavorite());
            }
        }
    }

    public void setSongName(String name) {
        // Null or empty names are ignored, so the last shown name stays.
        if (!TextUtils.isEmpty(name)) {
            songName.setText(name);
        }
    }

    @Override
    protected void lazyLoad() {
        LogUtils.logDebug(tag, "lazyLoad");
        // Registers here rather than in standardLoad, so events reach the bar only after lazy
        // setup has run.
        EventBusUtils.registerIfNeeded(this);
        // Each page gets the same toolbar itb; the pages set and reset it through their own load
        // callbacks.
        pageFragments.add(BaseFragment.newInstance(itb, ShoutCastListFragment.class));
        pageFragments.add(BaseFragment.newInstance(itb, ShoutCastFavoriteListFragment.class));
        pageFragments.add(BaseFragment.newInstance(itb, ShoutCastHistoryListFragment.class));

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabTitles.add(getString(R.string.shoutcast_tab_all));
        tabTitles.add(getString(R.string.shoutcast_tab_favorite));
        tabTitles.add(getString(R.string.shoutcast_tab_history));
        mTabLayout.addTab(mTabLayout.newTab().setText((CharSequence) tabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText((CharSequence) tabTitles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText((CharSequence) tabTitles.get(2)));

        // The TabLayout's first child is its tab strip; transparent dividers with 10 dp padding
        // space the three tabs apart.
        LinearLayout slidingTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        slidingTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        slidingTabStrip.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_transparent_vertical));
        slidingTabStrip.setDividerPadding( DensityUtil2.dp2px(getContext(), 10.0F));

        // Zero indicator height hides the underline of the selected tab.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        // Linked before the adapter is set; titles come from tabTitles either way, so the tab text
        // matches the pages.
        mTabLayout.setupWithViewPager(vp_pager);


        // Behavior flag 1 resumes only the visible page; the other pages stay at a lower lifecycle
        // state.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), 1) {

            @Override
            public Fragment getItem(int position) {
                return (Fragment) pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Left empty so that page fragments are kept instead of destroyed
            }

            @Override

            public CharSequence getPageTitle(int position) {
                // The modulo keeps the index inside tabTitles; with three titles, position 4 would
                // map to 1.
                int pos = position % tabTitles.size();
                return (CharSequence) tabTitles.get(pos);
            }
        };

        vp_pager.setAdapter(pagerAdapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        refreshPlayerState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(tag, "onDestroy");
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicUpdateEvent event) {
        // Updates for other player types are ignored, so local music does not change this bar.
        if (event.playerType == ePlayerType.RadioPlayerType) {
            if (event.updateType == MusicUpdateEvent.UpdateType.UpdatePlayerState) {
                updatePlayState(event.playerState.state);
            } else if (event.updateType == MusicUpdateEvent.UpdateType.UpdatePlayerInfo) {
                // Info for anything other than a StationBean is skipped; otherwise the name and
                // heart follow the new station.
                if (event.playerInfo.info instanceof StationBean) {
                    StationBean song = (StationBean) event.playerInfo.info;
                    this.setSongName(song.getName());
                    image_favorite.setSelected(song.isFavorite());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(FavoriteChangedEvent event) {
        Object data = MusicModel.getInstance().getPlayerData(ePlayerType.RadioPlayerType);
        if (data instanceof StationBean) {
            StationBean bean = (StationBean) data;
            // Only a change for the station now in the radio player moves the heart; changes to
            // other stations are ignored.
            if (bean.getId() == event.station.getId()) {
                image_favorite.setSelected(event.station.isFavorite());
            }
        }
    }

    @Override
    public void returnLoad(boolean isReturn) {

    }
}
