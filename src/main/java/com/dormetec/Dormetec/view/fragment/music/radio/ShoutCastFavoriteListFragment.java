/*
 * Shows the ShoutCast favorite stations as one unpaged list and plays a station when it is tapped.
 * Paging is off, so the base list fragment gets all data through requestAll and then calls
 * onDataLoaded. A refresh and a plain load go to two different ShoutCastServer calls. A tap hands
 * the whole adapter list to MusicModel as a radio play list and records the station in history.
 * After a load, the list scrolls to the station the radio player is playing, if that station is in
 * the list.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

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

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

public class ShoutCastFavoriteListFragment extends MusicNetWorkBaseListFragment<ShoutCastStationListAdapter, StationBean> {
    @Override
    public Observable requestPage(int page) {
        // Returns no request because isLoadMoreEnabled is false; the list never asks for pages.
        return null;
    }

    @Override
    public Observable requestAll(boolean isRefresh) {
        if (isRefresh) {
            return ShoutCastServer.getInstance().getFavoritesOrLoad();
        }
        return ShoutCastServer.getInstance().loadFavorites();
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
        // The play list carries every loaded station plus the tapped index, so playback starts
        // there and can move on through the rest; tapping position 3 of 10 stations starts at
        // index 3.
        RadioPlayer.RadioPlayList playList = new RadioPlayer.RadioPlayList();
        playList.playIndex = position;
        playList.radioList = adapter.getData();
        MusicModel.getInstance().setPlayData(getContext(), playList, ePlayerType.RadioPlayerType);
        ShoutCastServer.getInstance().addHistory(adapter.getItem(position));
    }

    @Override
    public void onDataLoaded(boolean hasData) {
        if (hasData) {
            MusicPlayer currentPlayer = MusicModel.getInstance().getPlayer(ePlayerType.RadioPlayerType);
            // Scrolling happens only while the radio player is Playing; a paused or stopped player
            // leaves the list where it is.
            if (currentPlayer.getState() == ePlayerState.Playing) {
                StationBean stationBean = (StationBean) currentPlayer.getCurrentItem();
                if (stationBean != null) {
                    // findPosition answers asynchronously; a negative result means the station is
                    // not in this list, so nothing scrolls.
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
    protected void lazyLoad() {
        super.lazyLoad();
        // Set after super.lazyLoad(), which this adapter call relies on; the flag limits the
        // shared station adapter to favorites.
        adapter.setFavoritesOnly(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter is null-checked before its bus subscription is released.
            adapter.unregisterBus();
        }
    }
}
