/*
 * Lists the stations from ShoutCastServer.getHistoriesOrLoad, with the adapter in auto-add mode,
 * and plays the tapped station using the whole shown list as its playlist. Unlike the recommend
 * and search lists, a tap here does not add the station to history again. Paging is turned off.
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

public class RadioStationFragment extends BaseListFragment<ShoutCastStationListAdapter, StationBean> {
    @Override
    public ShoutCastStationListAdapter createAdapter() {
        return new ShoutCastStationListAdapter(getActivity(), R.layout.fragment_music_list_item);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Auto-add mode is set only after the base class's lazyLoad has run.
        adapter.setAutoAddMode(true);
    }

    @Override
    public Observable<List<StationBean>> requestData() {
        return ShoutCastServer.getInstance().getHistoriesOrLoad();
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
        // The playlist carries the whole shown history list plus the tapped position.
        playList.radioList = adapter.getData();
        MusicNewService.requestPlayObject(getContext(), playList, ePlayerType.RadioPlayerType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because adapter can be null at this point.
        if (adapter != null)
            adapter.unregisterBus();
    }

}
