/*
 * Shows the cloud album list in a RecyclerView, with pull-to-refresh and 30-item load-more paging.
 * Pages are fetched through CloudAlbumModel, and the results come back through the ICloudAlbumView
 * callbacks. Loaded albums and the last idle scroll position are kept in a CloudCacheModel, so
 * after the list has been cleared, lazyLoad can restore both without a request. EventBus messages
 * reload the list when the filter changes, adjust like counts in place, and clear the list on
 * import-state changes inside an import activity. standardLoad must run first, because it creates
 * the adapter that the other paths use, and tapping an album opens CloudAlbumInfoFragment for it.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.album;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.ImportStateEvent;

import com.dormetec.Dormetec.event.LikeEvent;

import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.AlbumListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetAlbumListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GalleryListItem;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.adapter.CloudAlbumAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.model.CloudAlbumModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.view.ICloudAlbumView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudCacheModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.FilterUpdateEvent;

@ContentView(R.layout.fragment_cloud_album)
public class CloudAlbumFragment extends BaseFragment implements
    ICloudAlbumView, SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
  /**
   * Log tag, taken from the runtime simple class name.
   */
  private String tag = getClass().getSimpleName();
  private CloudAlbumAdapter adapter;
  /**
   * Set after any appended page or a non-empty full load, and cleared on an empty full load;
   * lazyLoad uses the cache only while it is true.
   */
  private boolean dataLoaded;
  private CloudCacheModel<AlbumListItem> cacheModel;
  /**
   * A float, so it is cast for endIndex in onRefresh and narrowed back to int by the compound
   * additions in onLoadMoreRequested.
   */
  private float pageSize = 30;
  /**
   * Bounds of the requested window: a refresh sets 1 and 30, and each load-more shifts both by the
   * page size.
   */
  private int startIndex;
  private int endIndex;
  private String keyword = "";
  @ViewInject(R.id.rv_list) RecyclerView rv_list;
  @ViewInject(R.id.refreshLayout) SwipeRefreshLayout mRefreshLayout;

  public CloudAlbumFragment() {
    cacheModel = new CloudCacheModel<>();
    dataLoaded = false;
  }

  @Override public void returnLoad(boolean isVisibleToUser) {
  }

  /**
   * Stops the spinner and re-enables pull-to-refresh, which onLoadMoreRequested turned off so that
   * a refresh and a load-more do not overlap. An empty page ends paging; otherwise the footer is
   * reset for the next page. The cache receives the same items with false, unlike the true passed
   * after a full reload.
   */
  @Override public void onAlbumListAppended(
      CloudGetAlbumListV2Response cloudGetAlbumListV2Response) {
    mRefreshLayout.setRefreshing(false);
    mRefreshLayout.setEnabled(true);
    List<AlbumListItem> albumList = cloudGetAlbumListV2Response.getAlbumList();
    adapter.addData(albumList);
    if (albumList.size() == 0) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
    dataLoaded = true;
    cacheModel.updateItems(false, albumList);
  }

  /**
   * On failure both spinners stop and load-more stays off until a pull-to-refresh.
   */
  @Override public void onAlbumListFailed() {
    mRefreshLayout.setRefreshing(false);
    mRefreshLayout.setEnabled(true);
    adapter.setEnableLoadMore(false);
  }

  @Override protected void lazyLoad() {
    // Restores from the cache only when a previous load succeeded and the cache still holds items;
    // otherwise it shows the spinner and requests the first page.
    if (dataLoaded && cacheModel.hasItems()) {
      loadFromCache();
    } else {
      mRefreshLayout.setRefreshing(true);
      onRefresh();
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    // Every row is rebound after a configuration change, but only on tablets.
    if (CommonUtil.isTablet(getContext())) {
      adapter.notifyDataSetChanged();
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override public void onDestroy() {
    // Pairs with registerIfNeeded in standardLoad.
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    clearData();
    super.onDestroyView();
  }

  /**
   * Stops item animations and empties the adapter and the recycled view pool. It keeps dataLoaded,
   * the cache and the paging indices, so a later lazyLoad can restore from the cache. The null
   * check covers calls that arrive before standardLoad has created the adapter.
   */
  private void clearData() {
    LogUtils.logDebug(tag, "clearDataForHide ");
    setFirst(true);
    if (adapter != null) {
      adapter.stopAllAnimations();
      adapter.setNewData(new ArrayList<>());
      rv_list.getRecycledViewPool().clear();
    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      LogUtils.logDebug(tag, "onHiddenChanged ");
      clearData();
    }
  }

  /**
   * Worked example: after a refresh the window is 1 to 30, the float additions give 31 to 60, then
   * 61 to 90. Pull-to-refresh stays disabled until onAlbumListAppended or onAlbumListFailed turns
   * it back on, and the last argument is false where onRefresh passes true.
   */
  @Override public void onLoadMoreRequested() {
    mRefreshLayout.setEnabled(false);
    startIndex += pageSize;
    endIndex += pageSize;
    CloudAlbumModel.getInstance()
        .loadAlbumList(this, getFilterSize(), getFilterSort(), startIndex,
            endIndex, false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(
      FilterUpdateEvent event) {
    // onRefresh reads the size and sort from CloudFilterDBModel again, so the new filter takes
    // effect.
    onRefresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(
      LikeEvent event) {
    updateLikeState(event);
  }

  @Override public void onRefresh() {
    // Resets the window to the first page and keeps load-more off until onAlbumListLoaded reports
    // a non-empty result. The spinner is not turned on here; lazyLoad sets it before calling.
    startIndex = 1;
    endIndex = (int) pageSize;
    adapter.setEnableLoadMore(false);
    CloudAlbumModel.getInstance()
        .loadAlbumList(this, getFilterSize(), getFilterSort(), startIndex,
            endIndex, true);
  }

  @Override protected void standardLoad() {
    // Builds the list once: EventBus registration, a first-page window, the adapter, the layout
    // manager, the refresh colours and the listeners.
    EventBusUtils.registerIfNeeded(this);
    startIndex = 1;
    endIndex = (int) pageSize;
    adapter = new CloudAlbumAdapter();
    rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setColorSchemeResources(R.color.tab_select_color,
        R.color.yellow2, R.color.red);
    adapter.setOnLoadMoreListener(this, rv_list);
    rv_list.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view,
          int position) {
        // The outer field is named explicitly because the callback's adapter parameter shadows it.
        AlbumListItem albumListItem =
            CloudAlbumFragment.this.adapter.getItem(position);
        CloudAlbumInfoFragment albumInfoFragment =
            newInstance(itb, CloudAlbumInfoFragment.class);
        // The id, name and both image ids are set before the fragment is added, since
        // CloudAlbumInfoFragment builds its request and image URLs from them in standardLoad.
        albumInfoFragment.setAlbumId(albumListItem.getAlbumId());
        albumInfoFragment.setAlbumName(albumListItem.getAlbumName());
        albumInfoFragment.setAlbumImageId(albumListItem.getAlbumImageId());
        albumInfoFragment.setAlbumBigImageId(
            albumListItem.getAlbumBigImageId());
        itb.addFragment(albumInfoFragment);
      }
    });
    setupScrollListener();
  }

  /**
   * Result of a full reload, which replaces the adapter data. On an empty result, paging is closed
   * and dataLoaded is cleared while the cache is left as it is, so the next lazyLoad requests again.
   */
  @Override
  public void onAlbumListLoaded(CloudGetAlbumListV2Response response) {
    List<AlbumListItem> albumList = response.getAlbumList();
    adapter.setNewData(albumList);
    mRefreshLayout.setRefreshing(false);
    LogUtil.e("refreshData  size===========   " + albumList.size());
    if (albumList.size() == 0) {
      adapter.loadMoreEnd();
      adapter.setEnableLoadMore(false);
      dataLoaded = false;
      return;
    }
    adapter.setEnableLoadMore(true);
    dataLoaded = true;
    cacheModel.updateItems(true, albumList);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(
      ImportStateEvent importStateEvent) {
    // Clears only when hosted by an import activity; elsewhere the event is ignored.
    if (getActivity() instanceof BaseImportActivity) {
      clearData();
    }
  }

  /**
   * Reads from the filter set for the current host, import or regular, looked up again on every
   * call; getFilterSort below works the same way.
   */
  private int getFilterSize() {
    return CloudFilterDBModel.getInstance()
        .getByImport(getActivity() instanceof BaseImportActivity)
        .getSize();
  }

  private int getFilterSort() {
    return CloudFilterDBModel.getInstance()
        .getByImport(getActivity() instanceof BaseImportActivity)
        .getSort();
  }

  /**
   * Falls back to a network refresh when the cache is empty. The adapter gets its own copy of the
   * list, so load-more additions go into that copy rather than into the list getItems returned.
   * The paging indices are left as they were, so the next load-more continues after the last
   * fetched page, and the saved position is scrolled to the top with offset 0.
   */
  private void loadFromCache() {
    List<AlbumListItem> items = cacheModel.getItems();
    if (items == null || items.size() == 0) {
      LogUtils.logDebug(tag, "no cache ");
      onRefresh();
      return;
    }
    List<AlbumListItem> data = new ArrayList<>(items);
    LogUtils.logDebug(tag, "get cache " + data.size());
    adapter.setNewData(data);
    mRefreshLayout.setRefreshing(false);
    adapter.setEnableLoadMore(true);
    ((LinearLayoutManager) rv_list.getLayoutManager()).scrollToPositionWithOffset(
        cacheModel.getPosition(), 0);
  }

  // An image may belong to several albums, so every album is checked.
  private void updateLikeState(LikeEvent event) {
    // In each album only the first image whose fileId matches is changed, and then that row is
    // rebound. Example: a like with album count 5 and image count 2 gives 6 and 3 and sets isLike
    // to 1, and an unlike reverses it.
    List<AlbumListItem> data = adapter.getData();
    for (int i = 0; i < data.size(); i++) {
      AlbumListItem albumListItem = data.get(i);
      List<GalleryListItem> imageList = albumListItem.getGalleryList();
      boolean changed = false;
      for (int j = 0; j < imageList.size(); j++) {
        GalleryListItem galleryListItem = imageList.get(j);
        if (!galleryListItem.getFileId().equals(event.fileId)) {
          continue;
        }
        changed = true;
        if (event.isLike) {
          albumListItem.setLikeCnt(albumListItem.getLikeCnt() + 1);
          galleryListItem.setIsLike(1);
          galleryListItem.setLikeCnt(galleryListItem.getLikeCnt() + 1);
        } else {
          albumListItem.setLikeCnt(albumListItem.getLikeCnt() - 1);
          galleryListItem.setIsLike(0);
          galleryListItem.setLikeCnt(galleryListItem.getLikeCnt() - 1);
        }
        break;
      }
      if (changed) {
        adapter.notifyItemChanged(i);
      }
    }
  }

  private void setupScrollListener() {
    LogUtils.logDebug(tag, "setRecyclerViewScrollListener");
    rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView,
          int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager =
            recyclerView.getLayoutManager();
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the first visible position is saved only when
        // scrolling stops, for loadFromCache to scroll back to.
        if (newState == 0) {
          LinearLayoutManager linearLayoutManager =
              (LinearLayoutManager) layoutManager;
          if (linearLayoutManager != null) {
            int firstVisibleItemPosition =
                linearLayoutManager.findFirstVisibleItemPosition();
            LogUtils.logDebug(tag, "First " + firstVisibleItemPosition);
            cacheModel.setPosition(firstVisibleItemPosition);
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx,
          int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }
}
