/*
 * Lists ShoutCast stations for the current search keyword and plays a station when it is tapped.
 * The keyword lives in a static field that RadioReturnEvent messages from the event bus change,
 * and each such event triggers a reload. requestAll uses getStations for a refresh and
 * searchStations otherwise, both passing the keyword and delivering results on the main thread.
 * Taps build a radio play list from all loaded stations and record the tapped station in history.
 * After a load, the list scrolls to the station that is playing, if it is listed.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.view.fragment.music.base.MusicNetWorkBaseListFragment;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastServer;
import com.dormetec.Dormetec.view.fragment.music.player.MusicPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.RadioPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;
import com.dormetec.Dormetec.view.fragment.music.radio.view.ShoutCastStationListAdapter;

import com.dormetec.Dormetec.event.RadioReturnEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;

public class ShoutCastListFragment extends MusicNetWorkBaseListFragment<ShoutCastStationListAdapter, StationBean> {
    /**
     * Static, so one keyword is shared by every instance and survives the fragment being
     * recreated; null stands for the Top 50 list.
     */
    private static String searchKeyword;

    @Override
    public Observable requestPage(int page) {
        // Returns no request; isLoadMoreEnabled is false, so no page is ever asked for.
        return null;
    }

    @Override
    public Observable requestAll(boolean isRefresh) {
        if (isRefresh) {
            // Results are moved to the main thread here, so the base class can update the adapter
            // directly.
            return ShoutCastServer.getInstance().getStations(searchKeyword).observeOn(AndroidSchedulers.mainThread());
        }
        return ShoutCastServer.getInstance().searchStations(searchKeyword).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public ShoutCastStationListAdapter createAdapter() {
        return new ShoutCastStationListAdapter(getContext(), R.layout.item_shoutcast_station);
    }

    @Override
    public void onItemClick2(View view, int position) {
        // The whole adapter list goes to the player with the tapped index; tapping position 0
        // starts at the first station.
        RadioPlayer.RadioPlayList playList = new RadioPlayer.RadioPlayList();
        playList.playIndex = position;
        playList.radioList = adapter.getData();
        MusicModel.getInstance().setPlayData(getContext(), playList, ePlayerType.RadioPlayerType);
        // Every tap from this list is also recorded in the station history.
        ShoutCastServer.getInstance().addHistory(adapter.getItem(position));
    }

    @Override
    public void onDataLoaded(boolean hasData) {
        if (hasData) {
            MusicPlayer currentPlayer = MusicModel.getInstance().getPlayer(ePlayerType.RadioPlayerType);
            // Auto-scroll applies only while the radio player is Playing.
            if (currentPlayer.getState() == ePlayerState.Playing) {
                StationBean stationBean = (StationBean) currentPlayer.getCurrentItem();
                if (stationBean != null) {
                    // A negative position from findPosition means the playing station is not in
                    // the loaded results, so nothing scrolls.
                    adapter.findPosition(stationBean).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            if (integer >= 0) {
                                recyclerView.scrollToPosition(integer);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void standardLoad() {
        super.standardLoad();
        // Registers for RadioReturnEvent here rather than in lazyLoad; registerIfNeeded stops
        // repeated standardLoad calls from registering twice.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default bus, which drops the RadioReturnEvent subscription taken in
        // standardLoad.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unregisterBus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void refresh(RadioReturnEvent event) {
        // A cancelled return keeps both the keyword and the shown list unchanged.
        if(event.cancelled) {
            return;
        }
        // The localized Top 50 label resets the keyword to null; an empty keyword keeps the
        // previous one, so the same search reloads.
        if (event.keyword.equals(ResourceUtils.getStringRes(R.string.shoutcast_top_50))) {
            searchKeyword = null;
        } else if (!TextUtils.isEmpty(event.keyword)) {
            searchKeyword = event.keyword;
        }
        // Reloads after every event that is not cancelled, whether or not the keyword changed.
        refresh2(false);
    }
}
