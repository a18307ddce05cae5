/*
 * Lists vision categories, each row with a title, a tappable "more" label and a horizontal list of
 * that category's items. Binding a row creates a fresh child adapter with its own paging window,
 * wires its load-more, click and long-click handling, and requests its first page.
 * requestVisionPage sends the list request, and its response either replaces the items for the
 * first page or appends them for later ones, then updates the load-more footer. Taps and long taps
 * on items go to the owning fragment together with the child adapter, so it can read and change
 * that list.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreClockGetListRequest;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyListItem;
import com.dormetec.Dormetec.http.response.visionLab.VisionMyListResponse;
import com.dormetec.Dormetec.view.fragment.visionLab.WifiPhotoVisionLabStoreFragment;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class WifiPhotoVisionStoreGroupAdapter extends BaseQuickAdapter<MyClockStoreClockGetClassifyListItem, BaseViewHolder> {
  /**
   * May be null, and the click handlers skip the call in that case.
   */
  private WifiPhotoVisionLabStoreFragment fragment;

  public WifiPhotoVisionStoreGroupAdapter(WifiPhotoVisionLabStoreFragment fragment) {
    super(R.layout.item_wifi_photo_vision_store_group);
    this.fragment = fragment;
  }

  @Override
  protected void convert(BaseViewHolder holder, MyClockStoreClockGetClassifyListItem item) {
    // Clicks on the "more" label are delivered through this adapter's item child click listener,
    // not handled here.
    holder.addOnClickListener(R.id.tv_more);
    holder.setText(R.id.tvItemTitle, item.getClassifyName());
    RecyclerView recyclerView = holder.getView(R.id.rvList);
    // A new child adapter on every bind means a recycled or rebound row starts again at the window
    // 1 to 30 and refetches its first page.
    WifiPhotoVisionStoreChildAdapter childAdapter = new WifiPhotoVisionStoreChildAdapter();


    recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApplication.getInstance(), LinearLayoutManager.HORIZONTAL, false));
    recyclerView.setAdapter(childAdapter);

    // The classify id is captured here, so later pages for this list always ask for the same
    // category.
    childAdapter.setOnLoadMoreListener(createLoadMoreListener(childAdapter, item.getClassifyId()
    ), recyclerView);

    // A recycled RecyclerView keeps its decorations, so adding one on every bind would stack
    // offsets; this adds a single 10dp gap to the right of and below each item.
    if (recyclerView.getItemDecorationCount() == 0) {
      recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
          outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
        }
      });
    }

    // Points the footer at the loading, failed and ended views in the shared load-more layout.
    childAdapter.setLoadMoreView(new LoadMoreView() {
      @Override
      public int getLayoutId() {
        return R.layout.loadmore_view_layout;

      }

      @Override
      protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
      }

      @Override
      protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
      }

      @Override
      protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
      }

    });


    childAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        System.out.println("点击====谢谢小星星  " + fragment);
        if (fragment != null) {
          // Passes the child adapter and position, not the item, so the fragment looks the item up
          // itself.
          fragment.onAddClick(childAdapter, position);
        }
      }

    });


    childAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (fragment != null) {
          // Returning true consumes the long press, so the same gesture does not also trigger the
          // click handler.
          fragment.onToggleClick(childAdapter, position);
        }
        return true;
      }
    });


    // The first request sends the untouched window, which for a new adapter is 1 to 30.
    requestVisionPage(childAdapter,item.getClassifyId(),true,holder.getLayoutPosition());


  }

  private RequestLoadMoreListener createLoadMoreListener(WifiPhotoVisionStoreChildAdapter childAdapter,int classifyId) {
    return new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        System.out.println("onLoadMoreRequested =======  "+classifyId);
        // Always requests a further page; the window itself moves only when that page arrives.
        requestVisionPage(childAdapter, classifyId,false,0);
      }
    };
  }

  private void requestVisionPage(WifiPhotoVisionStoreChildAdapter childAdapter,int classifyId,
                                 boolean isFirstPage,int position) {
    MyClockStoreClockGetListRequest request = new MyClockStoreClockGetListRequest();
    request.setClassifyId(classifyId);
    // The first page sends the current window unchanged. Later pages ask for the window pageSize
    // further on, and the window moves there once that page arrives, so a retry asks again.
    if (isFirstPage) {
      request.setStartNum(childAdapter.getStartNum());
      request.setEndNum(childAdapter.getEndNum());


    }else{
      // With the window at 31 to 60 this asks for 61 to 90, and the window stays at 31 to 60 until
      // the response is handled.
      request.setStartNum(childAdapter.getStartNum() + childAdapter.getPageSize());
      request.setEndNum(childAdapter.getEndNum() + childAdapter.getPageSize());
    }



    // The request is started inside flatMap, and the results are observed on the main thread,
    // where the adapter may be changed.
    Observable.timer(0L, TimeUnit.MILLISECONDS)
            .flatMap(tick -> BaseParams.postRx(HttpCommand.VisionGetList, request, VisionMyListResponse.class))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {

              // A null list adds no items; on a further page it ends load-more.
              public void handleResponse(VisionMyListResponse response) {

                if (childAdapter != null && response.getVisionList() != null) {

                  if (isFirstPage) {
                    // Replaces any items the adapter already held with the first page.
                    childAdapter.setNewData(response.getVisionList());
                    // 检查是否加载完所有数据
                    if (response.getVisionList().size() < childAdapter.getPageSize()) {
                      childAdapter.setEnableLoadMore(false);
                      childAdapter.loadMoreEnd(true);
                    }else{
                      childAdapter.loadMoreComplete();
                    }

                  }else{
                    // Advancing both ends here keeps the window width at pageSize and means the
                    // next request starts right after the rows just added.
                    childAdapter.advanceStartNum();
                    childAdapter.advanceEndNum();
                    childAdapter.addData(response.getVisionList());

                    // 检查是否加载完所有数据
                    if (response.getVisionList().size() < childAdapter.getPageSize()) {
                      childAdapter.loadMoreEnd(true);
                    }else{
                      childAdapter.loadMoreComplete();
                    }

                  }

                } else if (childAdapter != null && !isFirstPage) {
                  childAdapter.loadMoreEnd(true);
                }
              }


              // The Consumer is untyped, so each callback casts its argument to the expected type
              // before handing it on.
              public void accept(Object obj) {
                handleResponse((VisionMyListResponse) obj);
              }

            }, new Consumer() {
              // Errors are logged and the load-more footer is set to its failed state.
              public void handleError(Throwable throwable) {
                LogUtils.logDebug(TAG, "throwable " + throwable.getMessage());
                // The window is left as it was, so the next load-more request asks for the same
                // range again.
                childAdapter.loadMoreFail();
              }


              public void accept(Object obj) {
                handleError((Throwable) obj);
              }
            });

  }


}
