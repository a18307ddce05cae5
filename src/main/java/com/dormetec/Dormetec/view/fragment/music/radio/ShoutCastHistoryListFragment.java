/*
 * Shows the ShoutCast play history as one unpaged list and plays a station when it is tapped.
 * Paging is off, so the base list fragment gets all data through requestAll, using one
 * ShoutCastServer call for a refresh and another for a plain load. A tap sends the whole loaded
 * list and the tapped index to MusicModel as the radio play list, but does not add a history entry
 * itself. After a load, the list scrolls to the station the radio player is playing, if that
 * station is in the list. The adapter is put in auto-insert mode once lazy loading has run.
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

public class ShoutCastHistoryListFragment extends MusicNetWorkBaseListFragment<ShoutCastStationListAdapter, StationBean> {
    @Override
    public Observable requestPage(int page) {
        // Returns no request because load-more is disabled; the base class never pages this list.
        return null;
    }

    @Override
    public Observable requestAll(boolean isRefresh) {
        if (isRefresh) {
            return ShoutCastServer.getInstance().getHistoriesOrLoad();
        }
        return ShoutCastServer.getInstance().loadHistories();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public ShoutCastStationListAdapter createAdapter() {
        return new ShoutCastStationListAdapter(getActivity(), R.layout.item_shoutcast_station);
    }

    @Override
    public void onItemClick2(View view, int position) {
        // Tapping position 2 of 5 entries starts the radio player at index 2 with all 5 entries
        // queued behind it.
        RadioPlayer.RadioPlayList playList = new RadioPlayer.RadioPlayList();
        playList.playIndex = position;
        playList.radioList = adapter.getData();
        MusicModel.getInstance().setPlayData(getContext(), playList, ePlayerType.RadioPlayerType);
    }

    @Override
    public void onDataLoaded(boolean hasData) {
        if (hasData) {
            MusicPlayer currentPlayer = MusicModel.getInstance().getPlayer(ePlayerType.RadioPlayerType);
            // Only a Playing radio player causes a scroll; other states leave the list position
            // alone.
            if (currentPlayer.getState() == ePlayerState.Playing) {
                StationBean stationBean = (StationBean) currentPlayer.getCurrentItem();
                if (stationBean != null) {
                    // findPosition answers asynchronously; a negative value means the current
                    // station is not in the history, so the list stays put.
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
        // Set after super.lazyLoad(), which this adapter call relies on; auto-insert is switched
        // on only for this history list.
        adapter.setAutoInsert(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Null-checked because the adapter field may not be set when the fragment is
            // destroyed.
            adapter.unregisterBus();
        }
    }
}
