/*
 * Shows a paged, pull-to-refresh list of expert users, each card with a follow box and a row of
 * their works. standardLoad has to run before lazyLoad or any event handler, because all of them
 * use the adapter it creates. It also registers for EventBus and wires the refresh, load-more,
 * scroll and click listeners. lazyLoad then fills the list from CloudCacheModel or through
 * CloudHttpModel.loadExpertList, which answers through the ICloudExpertView methods. pageNum,
 * pageSize and refreshCount are shared paging state, changed by refresh, filter events, load-more
 * and load failure. Hiding the fragment or destroying its view empties the adapter and releases
 * card resources, while the cache keeps the last items and scroll position.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.expert;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.ImportStateEvent;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudExpertView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudCacheModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import com.dormetec.Dormetec.event.device.DeviceChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.FilterUpdateEvent;
import com.dormetec.Dormetec.event.FollowStateEvent;

@ContentView(R.layout.fragment_expert_item2)
public class CloudNewExpertFragment extends CloudBaseFragment implements
    ICloudExpertView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  @ViewInject(R.id.rv_expert_list)
  RecyclerView rv_expert_list;
  @ViewInject(R.id.sl_refresh_layout)
  SwipeRefreshLayout sl_refresh_layout;

  private String tag = getClass().getSimpleName();
  private CloudNewExpertListAdapter adapter;
  /**
   * Holds the loaded items and the last first-visible position across hide and show, so a later
   * lazyLoad can rebuild the list without a request.
   */
  private CloudCacheModel cacheModel = new CloudCacheModel<>();
  /**
   * Becomes true once any page has been shown; lazyLoad consults the cache only after that.
   */
  private boolean hasLoaded = false;
  /**
   * checkIndex holds the position of the last clicked row and survives instance-state saves, as
   * does checkItemPos.
   */
  private int checkIndex;
  private int checkItemPos;

  /**
   * pageNum and pageSize always move together by itemCount. The first request sends 1 and 30, the
   * first load-more sends 31 and 60, and the next sends 61 and 90. Refresh and filter changes
   * reset them to 1 and itemCount.
   */
  private int pageNum = 1;
  /**
   * Stored as a float and saved with putFloat; pageNum += itemCount still compiles because a
   * compound assignment casts the float result back to int.
   */
  private float itemCount = 30.0f;
  private int pageSize = (int) itemCount;

  /**
   * Incremented on each pull-to-refresh and sent with that request. Initial and cache-miss loads
   * send 0, and filter changes resend the current value unchanged.
   */
  private int refreshCount;

  /**
   * Sign handed to the user-details fragments opened from this list, and also the log tag in
   * onSaveInstanceState.
   */
  private final String fragmentName = "CloudNewExpertFragment.class";

  @Override
  public void returnLoad(boolean succ) {
  }

  /**
   * Runs on hide, on view destruction and on import-state changes in an import activity. It
   * releases card images and animations before dropping the rows, then clears the recycled pool so
   * old holders are not reused. cacheModel is left untouched. adapter is null until standardLoad
   * has run, so in that case only setFirst happens.
   */
  private void clearData() {
    LogUtils.logDebug(tag, "clearDataForHide ");
    setFirst(true);
    if (adapter != null) {
      adapter.stopAllAnimations();
      adapter.setNewData(new ArrayList<>());
      rv_expert_list.getRecycledViewPool().clear();
    }
  }

  /**
   * Counts saved filters, taking the import set when hosted by a BaseImportActivity and the normal
   * set otherwise.
   */
  private int getFilterCount() {
    return CloudFilterDBModel.getInstance()
        .getByImport(getActivity() instanceof BaseImportActivity).getSize();
  }

  /**
   * The cache list is copied, so later adapter additions change only the copy. The method
   * re-enables load-more and scrolls back to the position the scroll listener stored. A null or
   * empty cache falls back to a request with the current paging values and refreshCount 0.
   */
  private void loadFromCache() {
    List items = cacheModel.getItems();
    if (items != null && items.size() != 0) {
      List copy = new ArrayList<>(items);
      LogUtils.logDebug(tag, "get cache " + copy.size());
      adapter.setNewData(copy);
      sl_refresh_layout.setRefreshing(false);
      adapter.setEnableLoadMore(true);
      LinearLayoutManager layoutManager = (LinearLayoutManager) rv_expert_list
          .getLayoutManager();
      layoutManager.scrollToPositionWithOffset(cacheModel.getPosition(), 0);
    } else {
      LogUtils.logDebug(tag, "no cache ");
      CloudHttpModel.getInstance()
          .loadExpertList(this, pageNum, pageSize, true, getFileType().getValue(),
              0);
    }
  }

  /**
   * 切换关注或取消关注状态
   */
  private void toggleFollow(View view, int pos) {
    ExpertListV2Response.ExpertListBean item = adapter.getData().get(pos);

    // By the time this child click arrives the CheckBox has already flipped itself, so isChecked()
    // is the new follow state sent to the server and mirrored into the item.
    CheckBox checkBox = (CheckBox) view;
    // Tapping follow on your own card does nothing, and the item stays as it was.
    if (!LoginModel.goToLoginIfNeeded(itb)
        && item.getUserId() != BaseRequestJson.staticGetUserId()) {
      CloudHttpModel.getInstance().followExpert(item.getUserId(), checkBox.isChecked());
      item.setIsFollow(checkBox.isChecked() ? 1 : 0);
      // The fan count is adjusted locally, so 12 becomes 13 on follow and returns to 12 on
      // unfollow, and the card updates without reloading.
      if (checkBox.isChecked()) {
        item.setFansCnt(item.getFansCnt() + 1);
      } else {
        item.setFansCnt(item.getFansCnt() - 1);
      }
      adapter.notifyItemChanged(pos);
    }
  }

  /**
   * 跳转到用户详情页面
   */
  private void openUserDetails(int pos) {
    // Opens the tapped user's details as a new fragment on itb, passing that user's id in a
    // SomeOneUserIdEvent and this fragment's name as the sign.
    CloudUserDetailsFragment cloudUserDetailsFragment = BaseFragment
        .newInstance(itb, CloudUserDetailsFragment.class);
    SomeOneUserIdEvent someOneUserIdEvent = new SomeOneUserIdEvent(
        adapter.getData().get(pos).getUserId());
    cloudUserDetailsFragment.setEvent(someOneUserIdEvent);
    cloudUserDetailsFragment.setSign(fragmentName);
    itb.addFragment(cloudUserDetailsFragment);
  }

  private void addScrollListener() {
    LogUtils.logDebug(tag, "setRecyclerViewScrollListener");
    // Only settled positions are stored: each time scrolling stops, the first visible row goes
    // into cacheModel, and loadFromCache later scrolls back to it with zero offset.
    rv_expert_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          LinearLayoutManager linearLayoutManage = (LinearLayoutManager) layoutManager;
          if (linearLayoutManage != null) {
            int firstVisibleItemPosition = linearLayoutManage
                .findFirstVisibleItemPosition();
            LogUtils.logDebug(tag, "First " + firstVisibleItemPosition);
            cacheModel.setPosition(firstVisibleItemPosition);
          }
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  @Override
  public void showExpertList(List<ExpertListV2Response.ExpertListBean> expertListBeans) {
    // Adds the page after the rows already shown. An empty page marks the end so no further
    // load-more fires; otherwise the footer returns to idle. Re-enabling pull-to-refresh also
    // clears the marker that hideExpertLoading uses to detect a pending load-more.
    adapter.addData(expertListBeans);
    sl_refresh_layout.setEnabled(true);
    if (expertListBeans.isEmpty()) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
    hasLoaded = true;
    cacheModel.updateItems(false, expertListBeans);
  }

  @Override
  public void appendExpertList(List<ExpertListV2Response.ExpertListBean> expertListBeans) {
    // Replaces every row with the given list and ends the refresh spinner. It turns load-more back
    // on, which the refresh and filter paths switched off before their request; cacheModel gets
    // true here and false from showExpertList.
    adapter.setNewData(expertListBeans);
    sl_refresh_layout.setRefreshing(false);
    adapter.setEnableLoadMore(true);
    hasLoaded = true;
    cacheModel.updateItems(true, expertListBeans);
  }

  @Override
  public void hideExpertLoading() {
    sl_refresh_layout.setRefreshing(false);
    // Pull-to-refresh is disabled only while a load-more is pending, so this branch separates a
    // failed load-more from a failed refresh. For example, 31 and 60 go back to 1 and 30.
    if (!sl_refresh_layout.isEnabled()) {
      // A failed load-more returns to the previous range so a retry requests the same rows.
      pageNum -= itemCount;
      pageSize -= itemCount;
      sl_refresh_layout.setEnabled(true);
    }
    // Shows the load-more fail footer; this also happens after a failed refresh.
    adapter.loadMoreFail();
  }

  @Override
  protected void lazyLoad() {
    // The cache is used only after this instance has shown a page. Otherwise the current pageNum
    // and pageSize are requested as a fresh list with refreshCount 0, and they are not reset
    // first.
    if (hasLoaded && cacheModel.hasItems()) {
      loadFromCache();
    } else {
      CloudHttpModel.getInstance()
          .loadExpertList(this, pageNum, pageSize, true, getFileType().getValue(),
              0);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // On tablets a configuration change can change the screen width, so every row is rebound to
    // recompute the work-cell widths and nickname limit from the new width.
    if (CommonUtil.isTablet(getContext())) {
      adapter.notifyDataSetChanged();
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      checkIndex = savedInstanceState.getInt("checkIndex");
      checkItemPos = savedInstanceState.getInt("checkItemPos");
      // Restored after the field initializers ran, so pageSize keeps its initial 30 until a
      // refresh or filter change recomputes it from itemCount. The key spelling must match
      // onSaveInstanceState.
      itemCount = savedInstanceState.getFloat("itemConut");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the EventBus registration made in standardLoad.
    EventBusUtils.unregister(this);
  }

  @Override
  public void onDestroyView() {
    // Card resources are released while the views still exist, before the base class tears the
    // view down.
    clearData();
    super.onDestroyView();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      LogUtils.logDebug(tag, "onHiddenChanged ");
      clearData();
    }
  }

  @Override
  public void onLoadMoreRequested() {
    // While a page is pending, pull-to-refresh cannot start a competing reload, and the disabled
    // state marks the load-more for hideExpertLoading. showExpertList turns it back on.
    sl_refresh_layout.setEnabled(false);
    // Both values advance by itemCount, so 1 and 30 become 31 and 60.
    pageNum += itemCount;
    pageSize += itemCount;
    CloudHttpModel.getInstance()
        .loadExpertList(this, pageNum, pageSize, false, getFileType().getValue(), 0);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(FilterUpdateEvent e) {
    // A filter change restarts from the first range and keeps load-more off until appendExpertList
    // re-enables it.
    pageNum = 1;
    pageSize = (int) itemCount;
    adapter.setEnableLoadMore(false);
    CloudHttpModel.getInstance().loadExpertList(this, pageNum, pageSize, true, getFileType().getValue(),
        refreshCount);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(DeviceChangeEvent e) {
    // Reloads only when the adapter already reports items; otherwise the normal first load is left
    // to fill the list.
    if (adapter.getItemCount() > 0) {
      onRefresh();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ImportStateEvent importStateEvent) {
    // Only an instance hosted by an import activity clears its rows here; paging values and cache
    // stay as they are.
    if (getActivity() instanceof BaseImportActivity) {
      clearData();
    }
  }

  @Override
  public void onRefresh() {
    pageNum = 1;
    pageSize = (int) itemCount;
    // Each pull-to-refresh sends a new, higher refreshCount with its first-range request.
    refreshCount++;
    adapter.setEnableLoadMore(false);
    CloudHttpModel.getInstance()
        .loadExpertList(this, pageNum, pageSize, true, getFileType().getValue(),
            refreshCount);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    LogUtils.logDebug(fragmentName, "onSaveInstanceState================================");
    // These keys must match the ones read back in onCreate.
    outState.putInt("checkIndex", checkIndex);
    outState.putFloat("itemConut", itemCount);
    outState.putInt("checkItemPos", checkItemPos);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void standardLoad() {
     LogUtil.e("执行了这里=======================standardLoad   "+itemCount);
    // EventBus registration happens here, and onDestroy undoes it.
    EventBusUtils.registerIfNeeded(this);

    ((SimpleItemAnimator) rv_expert_list.getItemAnimator()).setSupportsChangeAnimations(false);
    // getItemId returns user ids as stable ids, and change animations are switched off. Together
    // they let notifyItemChanged after a follow toggle rebind the row in place without a
    // cross-fade.
    adapter = new CloudNewExpertListAdapter(getChildFragmentManager(), this);
    adapter.setHasStableIds(true);
    rv_expert_list.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
        LinearLayoutManager.VERTICAL, false);
    rv_expert_list.setLayoutManager(layoutManager);
    rv_expert_list.setAdapter(adapter);

    sl_refresh_layout.setOnRefreshListener(this);
    sl_refresh_layout.setColorSchemeResources(R.color.orange1, R.color.orange2, R.color.orange3);
    // The spinner stays until the first page arrives or the load fails.
    sl_refresh_layout.setRefreshing(true);
    adapter.setOnLoadMoreListener(this, this.rv_expert_list);
    // Load-more fires when 5 rows remain below the visible area. It stays off until
    // appendExpertList or loadFromCache enables it.
    adapter.setPreLoadNumber(5);
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setEnableLoadMore(false);

    rv_expert_list.addItemDecoration(new RecyclerView.ItemDecoration() {

      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 10 dp converted to pixels for the current density, for example 30 px at density 3.
        int space = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
        // spacing above every item except the first
        if (parent.getChildAdapterPosition(view) != 0) {
          outRect.top = space;
        }
      }

    });

    // Custom load-more footer; the three ids select its end, fail and loading views within that
    // layout.
    adapter.setLoadMoreView(new LoadMoreView() {
      @Override
      public int getLayoutId() {
        return R.layout.activity_brand_detail_list_item;
      }

      @Override
      protected int getLoadEndViewId() {
        return R.id.ll_load_end;
      }

      @Override
      protected int getLoadFailViewId() {
        return R.id.ll_load_fail;
      }

      @Override
      protected int getLoadingViewId() {
        return R.id.ll_loading;
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                          @Override
                                          public void onItemChildClick(BaseQuickAdapter adapter,
                                              View view,
                                              int position) {
                                            // Every child click records its row as checkIndex,
                                            // whichever view was tapped.
                                            checkIndex = position;
                                            int id = view.getId();
                                            if (id == R.id.rl_card || id == R.id.iv_head_icon) {
                                                openUserDetails(position);
                                            } else if (id == R.id.cb_follow) {
                                                // If the user is sent to log in, rebinding the row
                                                // resets the CheckBox from the item's isFollow,
                                                // undoing the flip the click already made.
                                                if (LoginModel.goToLoginIfNeeded(itb)) {
                                                    CloudNewExpertFragment.this.adapter.notifyItemChanged(position);
                                                } else {
                                                    toggleFollow(view, position);
                                                }
                                            }
                                          }
                                        }
    );
    addScrollListener();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(FollowStateEvent e) {
    // Syncs a follow change made elsewhere: every row with that user id gets the new state and is
    // rebound through setData, while fan counts are left unchanged.
    List<ExpertListV2Response.ExpertListBean> data = adapter.getData();
    for (int i = 0; i < data.size(); i++) {
      ExpertListV2Response.ExpertListBean item = adapter.getItem(i);
      if (item.getUserId() == e.getUserId()) {
        item.setIsFollow(e.getIsFollow() ? 1 : 0);
        adapter.setData(i, item);
      }
    }
  }
}
