/*
 * Shows stations from ShoutCastServer.searchStations for the current keyword, or with a null query
 * when no keyword is set. The keyword changes through TextEvent messages on the EventBus, and each
 * message reloads the list with startRefresh. Tapping a station plays the shown list starting at
 * that index and adds the station to history. Paging is turned off.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.shoutcast.ShoutCastStationListAdapter;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.event.music.TextEvent;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastServer;
import com.dormetec.Dormetec.view.fragment.music.base.BaseListFragment;
import com.dormetec.Dormetec.view.fragment.music.player.RadioPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioSearchFragment extends BaseListFragment<ShoutCastStationListAdapter, StationBean> {

    /**
     * Null means no filter. Once set, it is only replaced by other non-empty text or cleared by
     * the TopStation label.
     */
    private String keyword;

    @Override
    public ShoutCastStationListAdapter createAdapter() {
        return new ShoutCastStationListAdapter(getContext(), R.layout.fragment_music_list_item);
    }

    @Override
    protected void standardLoad() {
        super.standardLoad();
        // Registering here lets refresh receive TextEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public Observable<List<StationBean>> requestData() {
        // Without a keyword the top stations are shown
        if (TextUtils.isEmpty(keyword)) {
            // Results are observed on the main thread so the list code gets them on the UI thread.
            return ShoutCastServer.getInstance().searchStations(null)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else {
            return ShoutCastServer.getInstance().searchStations(keyword)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    @Override
    public Observable<List<StationBean>> requestPage(int page) {
        return null;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void onItemClick2(View view, int position) {
        RadioPlayer.RadioPlayList playList = new RadioPlayer.RadioPlayList();
        playList.playIndex = position;
        playList.radioList = adapter.getData();
        MusicNewService.requestPlayObject(getContext(), playList, ePlayerType.RadioPlayerType);
        ShoutCastServer.getInstance().addHistory(adapter.getItem(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from the bus stops refresh from running after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        if (adapter != null)
            adapter.unregisterBus();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void refresh(TextEvent item) {
        if (item.text.equals(ResourceUtils.getStringRes(R.string.TopStation))) {
            keyword = null;
        } else if (!TextUtils.isEmpty(item.text)) {
            keyword = item.text;
        }
        startRefresh();
    }
}
