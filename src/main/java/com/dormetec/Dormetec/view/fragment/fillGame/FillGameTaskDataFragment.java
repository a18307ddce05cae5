/*
 * Shows a paged, three-column grid of fill-game tasks for one classify value, fetched through
 * FillGameRepository in windows of 30. reloadData resets to the first window and replaces the
 * list, and the load-more listener shifts the window and appends to it. Tapping a task posts a
 * sticky FillGameState, built from the server's finished flag and score, and the pixel, opens the
 * design screen, and remembers the row. The FillGameFinishedEvent posted later by the share screen
 * flags that row as finished. The fragment is on the event bus from the end of standardLoad until
 * onDestroy, and standardLoad must run before lazyLoad, because reloadData uses the adapter
 * created there.
 */
package com.dormetec.Dormetec.view.fragment.fillGame;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.event.fillgame.FillGameFinishedEvent;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.GridSpacingDecoration;
import com.dormetec.Dormetec.view.fragment.fillGame.e.FillGameRepository;
import com.dormetec.Dormetec.view.fragment.fillGame.e.FillGameState;
import com.dormetec.Dormetec.view.fragment.fillGame.view.FilGameTaskAdapter;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fill_game_data)
public class FillGameTaskDataFragment extends BaseFragment {
    /**
     * Created in standardLoad. It is null before that.
     */
    private FilGameTaskAdapter adapter;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Must be set before standardLoad, which copies it into the request.
     */
    private int classify;
    /**
     * The window starts at 1 and ends at 31, and each page shifts both bounds by 30.
     */
    private int startNum = 1;
    private int endNum = startNum + 30;
    private String logTag = FillGameTaskDataFragment.class.getSimpleName();
    /**
     * One request object is mutated in place and shared by both reload and load-more.
     */
    private GetCategoryRequestV2 request = new GetCategoryRequestV2();
    private FillGameRepository repository = new FillGameRepository();
    /**
     * Data index of the last tapped row, or -1 when there is none.
     */
    private int selectedIndex = -1;

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            CloudListResponseV2.FileListBean chooseBean = FillGameTaskDataFragment.this.adapter.getItem(position);
            if (null != chooseBean) {
                // If no bean can be built for the file id, the tap does nothing and selectedIndex
                // is unchanged.
                PixelBean bean = PixelBean.initWithFileId(chooseBean.getFileId());
                if (null != bean) {
                    bean.setBeanInfoForCloudResponse(chooseBean);
                    FillGameState result = new FillGameState();
                    // A task the server reports as finished (flag 1) starts with loaded true, so
                    // the share screen will not report it again. index carries the stored score.
                    result.loaded = chooseBean.getFillGameIsFinish() == 1;
                    result.index = chooseBean.getFillGameScore();
                    // selected true is what lets the share screen report a score.
                    result.selected = true;
                    // Sticky, so that the design screen opened next still receives the state after
                    // it registers.
                    EventBusUtils.postSticky(result);
                    EventBusUtils.postSticky(new PixelWrapper(bean));
                    PageNavigator navigator = PageNavigator.create();
                    navigator.withDesignFrom(DesignFromEnum.FROM_FILL_GAME);
                    navigator.openDesign(itb);
                    // Remembered so a later FillGameFinishedEvent can mark this row as finished.
                    selectedIndex = position;
                }
            }
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onLoadMoreRequested() {
            LogUtils.logDebug(logTag, "onLoadMoreRequested");
            // Shifts the window before the request. For example, the first load-more moves it from
            // 1–31 to 31–61.
            startNum += 30;
            endNum += 30;
            request.setStartNum(startNum);
            request.setEndNum(endNum);
            repository.fetchCategoryList(request).subscribe(new Consumer<CloudListResponseV2>() {
                @Override
                public void accept(CloudListResponseV2 cloudListResponseV2) throws Exception {
                    // Rows are appended only when the return code is 0 and a list is present.
                    if (cloudListResponseV2.getReturnCode() == 0 && cloudListResponseV2.getFileList() != null) {
                        adapter.addData(cloudListResponseV2.getFileList());
                    }
                    // A page of 30 or more rows keeps load-more enabled, while a shorter or
                    // missing page ends it. For example, 12 rows means there is nothing more to
                    // fetch.
                    if ((cloudListResponseV2.getFileList() != null && cloudListResponseV2.getFileList().size() >= 30)) {
                        LogUtils.logDebug(logTag, "needMoreData");
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(true);
                    } else {
                        LogUtils.logDebug(logTag, "notNeedData");
                        adapter.loadMoreEnd(true);
                    }
                    refreshLayout.setRefreshing(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    refreshLayout.setRefreshing(false);
                    // Undoes the window shift, so the next load-more asks for the same window
                    // again.
                    startNum -= 30;
                    endNum -= 30;
                    // Marks the load-more attempt complete without ending load-more, so scrolling
                    // can trigger another attempt.
                    adapter.loadMoreComplete();
                }
            });

        }
    };
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onRefresh() {
            reloadData();

        }
    };

    private void reloadData() {
        LogUtils.logDebug(logTag, "onRefresh");
        // Resets to the first window, matching the initial field values.
        startNum = 1;
        endNum = startNum + 30;
        // Load-more stays off while the reload is in flight, so the two requests do not overlap.
        // The success path turns it back on only after a full page.
        adapter.setEnableLoadMore(false);
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        repository.fetchCategoryList(request).subscribe(new Consumer<CloudListResponseV2>() {
            @Override
            public void accept(CloudListResponseV2 cloudListResponseV2) throws Exception {
                if (cloudListResponseV2.getReturnCode() == 0 && cloudListResponseV2.getFileList() != null) {
                    // Replaces the whole list, so the row index held in selectedIndex may no
                    // longer point at the same task.
                    adapter.setNewData(cloudListResponseV2.getFileList());
                }
                if ((cloudListResponseV2.getFileList() != null && cloudListResponseV2.getFileList().size() >= 30)) {
                    LogUtils.logDebug(logTag, "needMoreData");
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                } else {
                    LogUtils.logDebug(logTag, "notNeedData");
                    adapter.loadMoreEnd(true);
                }
                refreshLayout.setRefreshing(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                refreshLayout.setRefreshing(false);
                // After a failed reload, load-more stays ended until a later reload returns a full
                // page.
                adapter.loadMoreEnd(true);
            }
        });
    }

    /**
     * Footer layout with separate views for the loading, failed and end states.
     */
    LoadMoreView loadMoreView = new LoadMoreView() {
        @Override
        public int getLayoutId() {
            return R.layout.view_loadmore_content_default;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.cl_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.cl_err_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.cl_end_view;
        }
    };

    public void setClassify(int classify) {
        this.classify = classify;
    }

    @Override
    protected void lazyLoad() {
        // The first fetch happens here. The spinner started in standardLoad is stopped by either
        // fetch callback.
        reloadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    /**
     * Delivered on the posting thread. Unlike a tap, it posts no FillGameState, so any state left
     * from an earlier tap still applies.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(CloudPixelHolder pixel) {
        EventBusUtils.postSticky(new PixelWrapper(pixel.pixelBean));
        PageNavigator navigator = PageNavigator.create();
        navigator.withDesignFrom(DesignFromEnum.FROM_FILL_GAME);
        navigator.openDesign(itb);
    }


    @Override
    protected void returnLoad(boolean isFirstLoad) {
        LogUtils.logDebug(logTag, "returnLoad");
        // Cleared on return, so a FillGameFinishedEvent arriving without a new selection changes no row.
        selectedIndex = -1;

    }

    @Override
    protected void standardLoad() {
        adapter = new FilGameTaskAdapter();
        // Three columns.
        recyclerView.setLayoutManager(new SmoothScrollLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.progress_1,
                R.color.progress_2,
                R.color.progress_3);
        // The spinner shows until the first fetch callback turns it off.
        refreshLayout.setRefreshing(true);
        // Load-more starts off, and only a full first page from reloadData turns it on.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        // With three columns, a preload number of 9 starts load-more three rows before the end.
        adapter.setPreLoadNumber(9);
        adapter.setLoadMoreView(loadMoreView);
        // These values are copied into the shared request before lazyLoad's reloadData overwrites
        // the window with the same 1–31.
        request.setClassify(classify);
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setFileType(GalleryFileTypeEnum.ALL.getValue());
        // Registered last and unregistered in onDestroy. FillGameFinishedEvent and CloudPixelHolder arrive only in
        // between.
        EventBusUtils.registerIfNeeded(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FillGameFinishedEvent blank) {
        // The bounds check guards against the list having shrunk since the tap, for example after
        // a refresh.
        if (selectedIndex >= 0 && selectedIndex < adapter.getData().size()) {
            CloudListResponseV2.FileListBean chooseBean = adapter.getItem(selectedIndex);
            // The bean is flagged in place, and setData then rebinds just that row.
            chooseBean.setFillGameIsFinish(1);
            adapter.setData(selectedIndex, chooseBean);

        }
    }

    /**
     * A grid layout manager that swallows index errors during layout and scrolls smoothly at a
     * fixed speed.
     */
    public class SmoothScrollLayoutManager extends GridLayoutManager {

        public SmoothScrollLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException during layout is caught and its stack trace printed, so
            // that layout pass is dropped instead of crashing the app.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {

                // 返回滑过1px时经历的时间(ms)
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // The time per pixel scales inversely with screen density. At 480 dpi this is
                    // 150 / 480 = 0.3125 ms per pixel, so 1000 px takes about 312 ms.
                    return 150f / displayMetrics.densityDpi;
                }

            };
            // The scroller is aimed at the requested adapter position and started by this layout
            // manager.
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
