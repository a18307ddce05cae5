/*
 * Shows a paged list of radios filtered by categoryId, where null means no filter. The fragment
 * registers on the event bus in lazyLoad. Each RadioCategoriesEvent replaces categoryId and calls
 * startRefresh, so requestData and requestPage both query with the new filter. Tapping a radio
 * passes the loaded list and the tapped index to the music service as a play list.
 */
package com.dormetec.Dormetec.view.fragment.music.qingting;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.qingting.QtRadioListAdapter;
import com.dormetec.Dormetec.bean.qingting.QtRadio;
import com.dormetec.Dormetec.bean.qingting.QtRadioCategoriesBean;
import com.dormetec.Dormetec.event.music.RadioCategoriesEvent;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.fragment.music.api.QingTingRepository;
import com.dormetec.Dormetec.view.fragment.music.base.BaseListFragment;
import com.dormetec.Dormetec.view.fragment.music.player.QingTingPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QtCategoryRadioListFragment extends BaseListFragment<QtRadioListAdapter, QtRadio> {

    /**
     * Starts as null, so the first loads are unfiltered. Only onMessage changes it.
     */
    Integer categoryId = null;

    @Override
    public void onItemClick2(View view, int position) {
        // The play list holds the adapter's current data and the tapped position, so the player
        // gets the tapped radio's index within the whole loaded list.
        QingTingPlayer.QtRadioPlayList list = new QingTingPlayer.QtRadioPlayList();
        list.playIndex = position;
        list.radioList = adapter.getData();
        MusicNewService.requestPlayObject(getActivity(), list, ePlayerType.QtPlayerType);
    }

    @Override
    public Observable<List<QtRadio>> requestPage(int page) {
        return QingTingRepository.getInstance().getRadios(page, categoryId);
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    /**
     * The first load is page 1 with the current filter. requestPage supplies the pages after it
     * with the same filter.
     */
    @Override
    public Observable<List<QtRadio>> requestData() {
        return QingTingRepository.getInstance().getRadios(1, categoryId);
    }

    @Override
    public QtRadioListAdapter createAdapter() {
        return new QtRadioListAdapter(itb, getContext(), R.layout.homepage_normal_recycerview_item);
    }

    /**
     * The body is empty and does not call super, so no base returnLoad behaviour runs for this
     * list.
     */
    @Override
    protected void returnLoad(boolean isRefresh) {

    }


    /**
     * Registration happens at lazy load, so category events reach this list only after its first
     * lazy load.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus and the adapter are unregistered only when an adapter exists. If the adapter is
        // null, neither call is made.
        if (adapter != null) {
            EventBusUtils.unregister(this);
            adapter.unregister();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RadioCategoriesEvent event) {
        // The All category maps to null, so the repository is queried without a category. Any
        // other id is kept as the filter.
        if (event.categories.getId() == QtRadioCategoriesBean.AllId) {
            categoryId = null;
        } else {
            categoryId = event.categories.getId();
        }
        // Reloads from requestData with the filter just set, replacing the list of the previous
        // category.
        startRefresh();
    }
}
