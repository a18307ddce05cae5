/*
 * Shows the favorite radios in a single unpaged load from the repository. Load-more is off and the
 * adapter is in favorite mode. Tapping a radio sends the loaded list and the tapped index to the
 * music service, just as the category radio list does.
 */
package com.dormetec.Dormetec.view.fragment.music.qingting;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.qingting.QtRadioListAdapter;
import com.dormetec.Dormetec.bean.qingting.QtRadio;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.view.fragment.music.api.QingTingRepository;
import com.dormetec.Dormetec.view.fragment.music.base.BaseListFragment;
import com.dormetec.Dormetec.view.fragment.music.player.QingTingPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import io.reactivex.Observable;

import java.util.List;

public class QtRadioListFragment extends BaseListFragment<QtRadioListAdapter, QtRadio> {
    @Override
    public void onItemClick2(View view, int position) {
        QingTingPlayer.QtRadioPlayList list = new QingTingPlayer.QtRadioPlayList();
        list.playIndex = position;
        list.radioList = adapter.getData();
        MusicNewService.requestPlayObject(getActivity(), list, ePlayerType.QtPlayerType);
    }

    @Override
    public Observable<List<QtRadio>> requestData() {
        return QingTingRepository.getInstance().getFavorites();
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public Observable<List<QtRadio>> requestPage(int page) {
        return null;
    }

    @Override
    public QtRadioListAdapter createAdapter() {
        return new QtRadioListAdapter(itb, getContext(), R.layout.homepage_normal_recycerview_item);
    }

    /**
     * The body is empty and does not call super, so the base returnLoad behaviour is skipped.
     */
    @Override
    protected void returnLoad(boolean isRefresh) {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Load-more is turned off on the adapter as well, to match canLoadMore returning false.
        // Favorite mode is set after the base lazyLoad has run.
        adapter.setEnableLoadMore(false);
        adapter.setFavoriteMode(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This fragment never registers on the event bus, so only the adapter is unregistered
        // here.
        if (adapter != null) {
            adapter.unregister();
        }
    }
}
