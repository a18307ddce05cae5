/*
 * Hosts the radio screen. Three child list fragments share one container, and a tab RadioGroup
 * picks which one is visible. A player strip shows the current station, its play state and a
 * favorite toggle. lazyLoad adds the children hidden, sets up the tab listener and checks the
 * recommend tab. The strip is updated from EventBus: MusicUpdateEvent changes the play state and
 * station info, and StationEvent changes the favorite mark; registration happens in lazyLoad and
 * is undone in onDestroy. Clicks go to MusicNewService for play/pause and to ShoutCastServer for
 * favorites.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.event.music.StationEvent;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.api.MusicServiceConnector;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastServer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_radio_main_page)
public class RadioMainFragment extends BaseFragment {

    /**
     * These views are bound by xUtils from the ContentView layout and can only be used after that
     * injection has run.
     */
    @ViewInject(R.id.radio_group)
    RadioGroup radioGroup;
    @ViewInject(R.id.radio_button_recommend)
    RadioButton recommendRadioButton;
    @ViewInject(R.id.radio_button_genre)
    RadioButton genreRadioButton;
    @ViewInject(R.id.radio_button_search)
    RadioButton searchRadioButton;
    @ViewInject(R.id.radio_continue_play_state_icon)
    ImageView playStateIcon;
    @ViewInject(R.id.name)
    TextView stationNameText;
    @ViewInject(R.id.radio_control_layout)
    ViewGroup playerContainer;
    @ViewInject(R.id.radio_control_favorite_button)
    ImageView favoriteButton;
    private String logTag = RadioMainFragment.class.getSimpleName();
    /**
     * Children are kept in the order lazyLoad adds them: index 0 RadioSearchFragment, 1
     * RadioRecommendFragment, 2 RadioStationFragment. The tab listener reaches them only by these
     * indexes.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Sets all three tab labels to the dark color, highlights the given one, then hides every
     * child in its own committed transaction. The caller then commits a second transaction that
     * shows one child. Commits run in the order they were made, so the show takes effect after the
     * hide.
     */
    private void selectTab(RadioButton tabButton) {
        recommendRadioButton.setTextColor(
                GlobalApplication.getInstance().getResources().getColor(R.color.dark_golden_rod));
        genreRadioButton.setTextColor(
                GlobalApplication.getInstance().getResources().getColor(R.color.dark_golden_rod));
        searchRadioButton.setTextColor(
                GlobalApplication.getInstance().getResources().getColor(R.color.dark_golden_rod));
        tabButton.setTextColor(
                GlobalApplication.getInstance().getResources().getColor(R.color.golden_rod));
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commit();
    }

    @SuppressLint("CheckResult")
    private void toggleFavorite(boolean isFavorite) {
        // When getTestAccountEnabled is true, the station the radio player holds right now gets
        // its favorite flag set through ShoutCastServer; if the player holds no StationBean,
        // nothing happens. When it is false, a dialog that cannot be dismissed by touching outside
        // explains that favorites need registration.
        if (GlobalApplication.getInstance().getTestAccountEnabled() == true) {
            Object media = MusicServiceConnector.getInstance().getService()
                .getPlayObject(ePlayerType.RadioPlayerType);
            if (media instanceof StationBean) {
                StationBean station = (StationBean) media;
                ShoutCastServer.getInstance().setFavorite(station, isFavorite);
            }
        } else {
            new TimeBoxDialog(getContext()).builder()
                .setMsg(getContext().getString(R.string.favorites_require_registration)).setPositiveButton(
                ResourceUtils.getStringRes(R.string.OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setCanceledOnTouchOutside(false).show();
        }
    }

    /**
     * Makes the player strip visible for every state, then picks the icon. Playing and Preparing
     * each have their own icon, Preparing also spins, and every other state falls back to the play
     * icon.
     */
    private void updatePlayState(ePlayerState playerState) {
        playerContainer.setVisibility(View.VISIBLE);
        switch (playerState) {
            case Playing:
                // Clearing the animation first stops any spin left over from Preparing before the
                // icon changes.
                playStateIcon.clearAnimation();
                playStateIcon.setImageResource(R.drawable.music_icon_important);
                break;
            case Preparing:
                playStateIcon.clearAnimation();
                playStateIcon.setImageResource(R.drawable.radio_icon_cycle);
                Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.icon_rotation);
                // A linear interpolator keeps the rotation at a steady speed.
                rotateAnim.setInterpolator(new LinearInterpolator());
                playStateIcon.startAnimation(rotateAnim);
                break;
            default:
                playStateIcon.clearAnimation();
                playStateIcon.setImageResource(R.drawable.music_icon_play);
                break;
        }
    }

    @Event({R.id.radio_continue_play_state_icon, R.id.radio_control_favorite_button})
    private void onViewClick(View view) {
        // xUtils sends clicks from both the play-state icon and the favorite button here, told
        // apart by view id.
        switch (view.getId()) {
        case R.id.radio_continue_play_state_icon:
            MusicNewService
                .requestPlayOrPause(getActivity(), ePlayerType.RadioPlayerType);
            break;
        case R.id.radio_control_favorite_button:
            // The button's selected state mirrors the station's favorite flag, so the request asks
            // for the opposite. The button itself only changes when a StationEvent comes back.
            toggleFavorite(!favoriteButton.isSelected());
            break;
        }
    }

    public void setStationName(String stationName) {
        // A null or empty name is ignored, so the last shown name stays.
        if (!TextUtils.isEmpty(stationName)) {
            stationNameText.setText(stationName);
        }
    }

    @Override
    protected void lazyLoad() {
        LogUtils.logDebug(logTag, "lazyLoad");
        // Registers the two onMessage handlers before the children are built.
        EventBusUtils.registerIfNeeded(this);
        fragments.add(BaseFragment.newInstance(itb, RadioSearchFragment.class));
        fragments.add(BaseFragment.newInstance(itb, RadioRecommendFragment.class));
        fragments.add(BaseFragment.newInstance(itb, RadioStationFragment.class));
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (BaseFragment fragment : fragments) {
            // Every child is added hidden, so nothing shows until a tab is chosen.
            fragmentTransaction.add(R.id.main_fragment_parent, fragment).hide(fragment);
        }
        fragmentTransaction.commit();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case hides all children through selectTab, then shows exactly one, chosen
                // by its fixed index in fragments.
                switch (checkedId) {
                case R.id.radio_button_recommend: {
                    selectTab(recommendRadioButton);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.show(fragments.get(0));
                    fragmentTransaction.commit();
                    break;
                }
                case R.id.radio_button_genre:
                    selectTab(genreRadioButton);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.show(fragments.get(1));
                    transaction.commit();
                    break;
                case R.id.radio_button_search:
                    selectTab(searchRadioButton);
                    FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
                    fragmentTransaction1.show(fragments.get(2));
                    fragmentTransaction1.commit();
                    break;
                }
            }
        });
        // This is called after the listener is set, so the listener shows child 0. That only
        // happens if the tab was not already checked, because RadioGroup does not fire for the tab
        // that is already checked.
        radioGroup.check(R.id.radio_button_recommend);
    }

    @Override
    protected void standardLoad() {
        LogUtils.logDebug(logTag, "standardLoad");
    }

    @Override
    protected void returnLoad(boolean isFirst) {

    }



    @Override
    public void onDestroy()
    {
        LogUtils.logDebug(logTag, "onDestroy");
        super.onDestroy();
        // Unregistering stops the bus from calling onMessage on a destroyed fragment whose views
        // are gone.
        EventBusUtils.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(StationEvent event) {
        Object media = MusicServiceConnector.getInstance().getService()
            .getPlayObject(ePlayerType.RadioPlayerType);
        if (media instanceof StationBean) {
            StationBean station = (StationBean) media;
            if (station.getId() == event.station.getId()) {
                favoriteButton.setSelected(event.station.isFavorite());
            }
        }
    }
    /**
     * Handles radio player updates only. A state update redraws the play icon and shows the strip.
     * An info update that carries a StationBean refreshes the name and the favorite mark. Other
     * update types and non-station info are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicUpdateEvent event) {
        if (event.playerType != ePlayerType.RadioPlayerType) {
            return;
        }
        MusicUpdateEvent.UpdateType updateType = event.updateType;
        if (updateType == MusicUpdateEvent.UpdateType.UpdatePlayerState) {
            ePlayerState playerState = event.playerState.state;
            updatePlayState(playerState);
        } else if (updateType == MusicUpdateEvent.UpdateType.UpdatePlayerInfo) {
            Object playObject = event.playerInfo.info;
            if (playObject instanceof StationBean) {
                StationBean newStation = (StationBean) playObject;
                setStationName(newStation.getName());
                favoriteButton.setSelected(newStation.isFavorite());
            }
        }
    }

}
