/*
 * Shows the user's workshop clocks as a grid under a header that opens the clock editor, with
 * pull-to-refresh. standardLoad builds the adapter, header, grid and decoration, then calls
 * onRefresh. onRefresh asks MyClockModel to load workshop banners with this fragment as the view,
 * and the showForumBannerList callback then calls loadClockList, which fills the adapter. Every
 * subscription goes into one CompositeDisposable that onDestroy disposes. Clock added and removed
 * events from EventBus, registered in standardLoad and unregistered in onDestroy, set the add flag
 * on matching rows.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreWorkshopClockListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreForumBannerListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.myClock.adapter.MyClockStoreChildAdapter;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockStoreWorkshopView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_myclock_store_workshop)
public class MyClockStoreWorkshopFragment extends BaseFragment implements IMyClockStoreWorkshopView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the banner and clock-list subscriptions so onDestroy can cancel any still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @ViewInject(R.id.rv_workshop_list)
    RecyclerView rv_workshop_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    private MyClockStoreChildAdapter adapter;
    /**
     * Sent as the request flag in loadClockList, so it must be set before the first refresh.
     */
    private int flag;
    /**
     * Read only when standardLoad builds the adapter, so setting it or selectListener later does
     * not change the current adapter.
     */
    private boolean selectable;
    private ClockSelectListener selectListener;

    /**
     * On tablets the column count is the screen width in pixels divided by 130dp in pixels: a
     * 1600px screen at density 2 gives 1600 / 260 = 6 columns. Phones always get 3.
     */
    private int calculateSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 130.0f);
        }
        return 3;
    }

    /**
     * Fetches a single fixed range, items 1 to 50, for the current flag and replaces the adapter
     * data with the result.
     */
    private void loadClockList() {
        MyClockStoreWorkshopClockListRequest cl = new MyClockStoreWorkshopClockListRequest();
        cl.setFlag(this.flag);
        cl.setStartNum(1);
        cl.setEndNum(50);
        this.disposables.add(BaseParams.postRx("Channel/StoreMyWorkshopClockList", cl, MyClockStoreClockGetListResponse.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onSuccess(MyClockStoreClockGetListResponse response) {
                // The reply can arrive after the views are released, so it is dropped when the
                // refresh layout or adapter is gone.
                if (MyClockStoreWorkshopFragment.this.sl_refresh_layout == null || MyClockStoreWorkshopFragment.this.adapter == null)
                    return;
                // The spinner is stopped before the response is checked, so an empty or null reply
                // still ends the refresh.
                MyClockStoreWorkshopFragment.this.sl_refresh_layout.setRefreshing(false);
                if (response == null || response.getClockList() == null) {
                    return;
                }
                MyClockStoreWorkshopFragment.this.adapter.setNewData(response.getClockList());
            }

            // The raw Consumer's accept receives Object, so it casts and forwards to the typed
            // handler.
            @Override
            public void accept(Object o) {
                onSuccess((MyClockStoreClockGetListResponse) o);
            }
        }, new Consumer() {
            // A failed request only stops the spinner and leaves the current list as it is.
            public void onError(Throwable throwable) {
                if (MyClockStoreWorkshopFragment.this.sl_refresh_layout == null) return;
                MyClockStoreWorkshopFragment.this.sl_refresh_layout.setRefreshing(false);
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        }));
    }

    private void startEditor() {
        // Pushes the editor fragment through the host's itb, which manages the fragment stack.
        this.itb.addFragment(BaseFragment.newInstance(this.itb, MyClockStoreEditorMcpFragment.class));
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectListener(ClockSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean success) {
    }

    /**
     * The banner response itself is not used here; its arrival is what starts the clock-list load.
     */
    @Override
    public void showForumBannerList(MyClockStoreForumBannerListResponse response) {
        loadClockList();
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending callbacks from touching views while the fragment is torn
        // down.
        this.disposables.dispose();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.dormetec.Dormetec.event.ClockAddedEvent event) {
        updateAddFlag(event.getClockId(), 1);
    }

    @Override
    public void onRefresh() {
        // Set here as well as in standardLoad, so a direct call also shows the spinner.
        this.sl_refresh_layout.setRefreshing(true);
        this.disposables.add(MyClockModel.getInstance().loadWorkshopBanners(this));
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        adapter = new MyClockStoreChildAdapter(selectable);
        MyClockStoreActionHelper.bindItemClick(this, this.itb, adapter, selectable, selectListener);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_myclock_store_workshop_header_notice, null, false);
        View tv_header_text = header.findViewById(R.id.tv_header_text);
        ImageView iv_add = header.findViewById(R.id.iv_add);
        adapter.addHeaderView(header);
        // The add icon and the header text share one listener, so tapping either opens the editor.
        View.OnClickListener addClick = v -> startEditor();
        iv_add.setOnClickListener(addClick);
        tv_header_text.setOnClickListener(addClick);
        // Captured as final so the span lookup below uses the same column count the layout manager
        // was built with.
        final int spanCount = calculateSpanCount();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                // header, loading and footer rows take the full width
                return itemViewType == 273
                        || itemViewType == 546
                        || itemViewType == 819
                        ? spanCount
                        : 1;
            }
        });
        rv_workshop_list.setLayoutManager(layoutManager);
        rv_workshop_list.setAdapter(adapter);
        rv_workshop_list.setHasFixedSize(true);
        // Change animations are turned off so notifyItemChanged from updateAddFlag redraws a cell
        // in place without a cross-fade.
        if (rv_workshop_list.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) rv_workshop_list.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Guards against stacking a second set of spacing offsets if standardLoad runs again on
        // the same RecyclerView.
        if (rv_workshop_list.getItemDecorationCount() == 0) {
            rv_workshop_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = DensityUtil2.dp2px(getContext(), 4);
                    outRect.right = DensityUtil2.dp2px(getContext(), 4);
                    outRect.bottom = DensityUtil2.dp2px(getContext(), 12);
                }
            });
        }
        this.sl_refresh_layout.setOnRefreshListener(this);
        this.sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Scans the whole list without stopping at the first match, so duplicate clock ids are all
     * updated. Data indexes are shifted by the header count to get adapter positions: with one
     * header, data index 2 is position 3.
     */
    private void updateAddFlag(int clockId, int flag) {
        List<ClockListItem> dataList = this.adapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getClockId() == clockId) {
                dataList.get(i).setAddFlag(flag);
                this.adapter.notifyItemChanged(i + this.adapter.getHeaderLayoutCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.dormetec.Dormetec.event.ClockRemovedEvent event) {
        updateAddFlag(event.getClockId(), 0);
    }
}
