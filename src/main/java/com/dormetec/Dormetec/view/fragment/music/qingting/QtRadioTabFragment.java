/*
 * Hosts two tabs in a ViewPager, category radios and favorites, above a control bar with
 * play/pause and favorite buttons for the radio player type. lazyLoad registers on the event bus
 * and then builds the tabs. After that the fragment reacts to three events. MusicUpdateEvent
 * updates the play button or the title and favorite state. RadioCategoriesEvent switches back to
 * the first tab. RadioEvent updates the favorite button when the changed radio is the one now
 * playing. The favorite click does not set the button itself; its selected state changes only in
 * these event handlers.
 */
package com.dormetec.Dormetec.view.fragment.music.qingting;

import android.annotation.SuppressLint;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.qingting.QtRadio;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.event.music.RadioCategoriesEvent;
import com.dormetec.Dormetec.event.music.RadioEvent;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.music.api.MusicServiceConnector;
import com.dormetec.Dormetec.view.fragment.music.api.QingTingRepository;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_qt)
public class QtRadioTabFragment extends BaseFragment {

    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.content_view)
    TextView titleView;
    @ViewInject(R.id.controlLayout)
    LinearLayout controlLayout;
    @ViewInject(R.id.playButton)
    ImageView playButton;
    @ViewInject(R.id.favoriteButton)
    ImageView favoriteButton;

    /**
     * Log tag used by the tab listener and the pager adapter.
     */
    private String tag = QtRadioTabFragment.class.getSimpleName();

    /**
     * Filled once in initTabs. Position 0 is the category radio list and position 1 is favorites,
     * and the RadioCategoriesEvent handler relies on this order.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * xUtils binds this handler to both buttons and routes each click by view id.
     */
    @Event(value = {R.id.playButton, R.id.favoriteButton})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.playButton:
                MusicNewService.requestPlayOrPause(getActivity(), ePlayerType.QtPlayerType);
                break;
            case R.id.favoriteButton:
                // Takes the object the service is playing for the radio type. The favorite is
                // changed only when that object is a QtRadio; otherwise the click does nothing.
                Object object = MusicServiceConnector.getInstance().getService().getPlayObject(ePlayerType.QtPlayerType);
                if (object instanceof QtRadio) {
                    // The new favorite value is the opposite of what the button now shows. For
                    // example, a selected button leads to setFavorite(radio, false).
                    boolean ifFav = !favoriteButton.isSelected();
                    QingTingRepository.getInstance().setFavorite((QtRadio) object, ifFav);
                }
                break;
        }
    }

    private void initTabs() {
        // Title indexes match the fragment order: category first, favorites second.
        String tt[] = new String[]{getString(R.string.dormetec_category), getString(R.string.favorite)};

        fragments.add(newInstance(itb, QtCategoryRadioListFragment.class));
        fragments.add(newInstance(itb, QtRadioListFragment.class));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.logDebug(tag, "onTabSelected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The limit equals the page count, two, so the page not on screen stays attached while the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in initTabs instead of creating new fragments.
                Fragment fragment = fragments.get(position);
                LogUtils.logDebug(tag, fragment.getClass() + "");
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the title index inside the two-entry array for any position.
                return tt[position % tt.length];
            }
        });
    }

    private void updatePlayState(ePlayerState state) {
        // The control bar becomes visible on the first state update. Nothing in this class hides
        // it again.
        controlLayout.setVisibility(View.VISIBLE);
        switch (state) {
            case Playing:
                // Each case clears any running animation first, so the loading spinner stops once
                // the state leaves Preparing.
                playButton.clearAnimation();
                playButton.setEnabled(true);
                playButton.setImageResource(R.drawable.local_music_icon_pause);
                break;
            // While preparing, the button is disabled and shows a spinning loading icon with a
            // linear interpolator, so it turns at a constant speed.
            case Preparing:
                playButton.setEnabled(false);
                playButton.clearAnimation();
                playButton.setImageResource(R.drawable.local_music_icon_loading_default);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_cloudmusicbtn_loading);
                animation.setInterpolator(new LinearInterpolator());
                playButton.startAnimation(animation);
                break;
            // Every state other than Playing and Preparing shows the play icon and enables the
            // button.
            default:
                playButton.clearAnimation();
                playButton.setEnabled(true);
                playButton.setImageResource(R.drawable.local_music_icon_play);
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void lazyLoad() {
        // Registers before building the tabs, so events posted while the pages are being created
        // are not missed.
        EventBusUtils.registerIfNeeded(this);
        initTabs();
    }

    @Override
    protected void returnLoad(boolean isRefresh) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicUpdateEvent event) {
        // Updates for other player types are ignored.
        if (event.playerType != ePlayerType.QtPlayerType) {
            return;
        }
        if (event.updateType == MusicUpdateEvent.UpdateType.UpdatePlayerState) {
            updatePlayState(event.playerState.state);
        } else if (event.updateType == MusicUpdateEvent.UpdateType.UpdatePlayerInfo) {
            // The title and favorite state change only when the player info is a QtRadio.
            Object object = event.playerInfo.info;
            if (object instanceof QtRadio) {
                QtRadio r = (QtRadio) object;
                titleView.setText(r.getTitle());
                favoriteButton.setSelected(r.isFavorite());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RadioCategoriesEvent event) {
        // A category was picked, so the pager returns to page 0, the category radio list that
        // reloads for it.
        if (tabLayout.getSelectedTabPosition() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void standardLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(RadioEvent event) {
        // The favorite button is updated only when the changed radio's id matches the radio now
        // playing, so changes to other radios leave it as it is.
        Object object = MusicServiceConnector.getInstance().getService().getPlayObject(ePlayerType.QtPlayerType);
        if (object instanceof QtRadio) {
            QtRadio r = (QtRadio) object;
            if (r.getId() == event.radio.getId()) {
                favoriteButton.setSelected(event.radio.isFavorite());
            }
        }
    }
}
