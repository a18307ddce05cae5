/*
 * Lists the stations that ShoutCastServer returns from getFavoritesOrLoad, with the adapter in
 * favorite mode, and plays the station that is tapped. A tap hands the whole shown list and the
 * tapped index to MusicNewService as a radio playlist, then adds that station to the server's
 * history. Paging is turned off.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.shoutcast.ShoutCastStationListAdapter;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastServer;
import com.dormetec.Dormetec.view.fragment.music.base.BaseListFragment;
import com.dormetec.Dormetec.view.fragment.music.player.RadioPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import io.reactivex.Observable;

import java.util.List;

public class RadioRecommendFragment extends BaseListFragment<ShoutCastStationListAdapter, StationBean> {
    @Override
    public ShoutCastStationListAdapter createAdapter() {
        return new ShoutCastStationListAdapter(getContext(), R.layout.fragment_music_list_item);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Favorite mode is set only after the base class's lazyLoad has run.
        adapter.setFavoriteMode(true);
    }

    @Override
    public Observable<List<StationBean>> requestData() {
        return ShoutCastServer.getInstance().getFavoritesOrLoad();
    }

    @Override
    public Observable<List<StationBean>> requestPage(int page) {
        return null;
    }
    @Override
    public boolean canLoadMore()
    {
        return false;
    }
    @Override
    public void onItemClick2(View view, int position) {
        RadioPlayer.RadioPlayList playList = new RadioPlayer.RadioPlayList();
        playList.playIndex = position;
        // The playlist carries the whole shown list plus the tapped position, not just one
        // station.
        playList.radioList = adapter.getData();
        MusicNewService.requestPlayObject(getContext(), playList, ePlayerType.RadioPlayerType);
        ShoutCastServer.getInstance().addHistory(adapter.getItem(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because adapter can be null at this point.
        if(adapter!=null)
            adapter.unregisterBus();
    }
}
