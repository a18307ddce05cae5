/*
 * Lets the user pick one photo of an album as its cover and send that choice to the device. Photos
 * load into a grid like the album list's, 100 per page, and tapping one makes it the choice and
 * moves the mask onto it. The title bar's OK button calls submitAlbumCover. It sends the chosen
 * photo id through PhotoWifiSendModel and, 2 seconds after the reply, clears the clock's
 * thumbnail, posts a ClockEvent and leaves the page. clockId and albumCover must be set before
 * initView and before the submit.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.ClockEvent;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.photo.PhotoGetPhotoListRequest;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetPhotoListResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoListItem;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWIfiPhotoSelectLogoView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.dormetec.Dormetec.utils.AccountManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_photo_select_logo)
public class WIfiPhotoSelectLogoFragment extends BaseListFragment<PhotoListItem, PhotoGetPhotoListResponse> implements IWIfiPhotoSelectLogoView {
    private int clockId;
    private String title;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Sent in the ClockEvent as 1 when true and 0 when false.
     */
    private boolean albumCover;

    /**
     * Position of the last tap, -1 until there is one; submitAlbumCover treats any value below 0
     * as no choice.
     */
    private int selectedIndex = -1;

    /**
     * The photo that was tapped last; its id is sent as the cover.
     */
    private PhotoListItem selectedItem;

    /**
     * Kept so onDestroy can cancel a cover request that is still running or waiting out its delay.
     */
    private Disposable albumCoverDisposable;

    /**
     * Same gap arithmetic as the album list: a 2000 px screen, 240 px cells and 8 spans give (2000
     * - 1920) / 16 = 5 px per side.
     */
    private int calculateDecorationWidth(int spanCount, int singleWidth, float totalWidth) {
        return (int) ((totalWidth - DensityUtil2.dp2px(getContext(), singleWidth) * spanCount) / (spanCount * 2));
    }

    /**
     * Tablets fit 120 dp columns by integer division of the screen width; phones always use 4.
     */
    private int computeSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(this.getContext(), 120);
        } else {
            return 4;
        }
    }

    /**
     * Each item gets a 2 dp gap below it and to its right.
     */
    private void addGridDecoration(int decorationWidth) {
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(getContext(), 2);
                outRect.right = DensityUtil2.dp2px(getContext(), 2);
            }
        };
        rv_list.addItemDecoration(decoration);
    }


    @Override
    public void returnLoad(boolean isNet) {

        // The title bar stays visible, and its plus slot becomes an OK button that submits the
        // cover.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.set_cover));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.ic_btn_top_ok));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAlbumCover();
            }
        });

    }

    private void submitAlbumCover() {

        // toggleItemSelect sets selectedIndex and selectedItem together, so an index of 0 or more
        // means selectedItem is set.
        if (selectedIndex >= 0) {

            itb.showLoading("");

            // The reply is held 2000 ms, then handled on the main thread, where views may be
            // changed.
            albumCoverDisposable = PhotoWifiSendModel.getInstance().setAlbumCoverRequest(clockId, selectedItem.getPhotoId())
                    .delay(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {

                @Override
                public void accept(BaseResponseJson updateAlbumCoverResponse) {
                    // The clock's stored thumbnail is cleared and a ClockEvent carrying clockId
                    // and the albumCover flag is posted; then the loading view is hidden and the
                    // page is left.
                    MyClockModel.getInstance().deleteThumbnail(clockId);
                    EventBusUtils.post(ClockEvent.create(clockId, albumCover ? 1 : 0));
                    itb.hideLoading();
                    FragmentUtils.setBackEnabled(false);
                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // On failure only the loading view is hidden; the page and the choice stay, so
                    // the user can submit again.
                    itb.hideLoading();
                }
            });


        } else {
            // No photo has been tapped yet, so a prompt is shown instead of a request.
            ToastUtil.showToast(getString(R.string.look_for_again));
        }
    }

    @Override
    protected void standardLoad() {
        // Asks for 100 photos per page before the base class loads.
        pageSize = 100;
        super.standardLoad();
    }

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return PhotoGetPhotoListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Photo/GetPhotoList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getContext(), computeSpanCount());

            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_photo_selectable_album;
            }

            @Override
            public void convert(BaseViewHolder helper, PhotoListItem item, List payloads) {
                // Photos are served by the device itself on port 9000
                String filedId = "http://" + AccountManager.getInstance().getServerIp() + ":9000" + item.getFileID();
                ImageView ivImage = helper.getView(R.id.ivImage);
                ImageView ivMask = helper.getView(R.id.ivMask);
                GlideApp.with(helper.itemView.getContext()).load(filedId).centerCrop().into(ivImage);
                // The mask follows the chosen photo, not the item's select flag, so at most one photo
                // is masked at a time, and a refresh that moves it keeps it marked.
                ivMask.setVisibility(selectedItem != null && item.getPhotoId() == selectedItem.getPhotoId() ? View.VISIBLE : View.GONE);
            }

            @Override
            public List getItems(PhotoGetPhotoListResponse response) {
                // The base class takes each page's rows from getPhotoList.
                return response.getPhotoList();
            }
        };
    }

    @Override
    public void onLoadError(Throwable throwable) {
        // Stops the refresh spinner, then shows the network error in a dialog.
        sl_refresh_layout.setRefreshing(false);

        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.network_exception_tip), null);

    }

    @Override
    public void loadData() {
        // Shows the spinner, then forces a load.
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    public void toggleItemSelect(int position) {
        // Every tap makes the tapped photo the choice, even a second tap on the same one. Its
        // select flag flips, but the mask ignores that flag. The whole grid is redrawn because the
        // row masked before must clear too.
        selectedIndex = position;
        PhotoListItem item = listAdapter.getItem(position);
        selectedItem = item;
        item.setSelect(!item.isSelect());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Disposing keeps the success handler from touching views after the fragment is destroyed.
        if (albumCoverDisposable != null) {
            albumCoverDisposable.dispose();
        }
        super.onDestroy();
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setAlbumCover(boolean albumCover) {
        this.albumCover = albumCover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void initView() {

        tv_name.setText(title);
        // Only the album id goes into the request, so setClockId must be called before initView.
        PhotoGetPhotoListRequest request = new PhotoGetPhotoListRequest();
        request.setClockId(clockId);
        setRequest(request);
        refreshGridDecoration();
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItemSelect(position);
            }
        });

    }

    /**
     * Removing index 0 first keeps a single gap decoration across span changes.
     */
    private void refreshGridDecoration() {
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        addGridDecoration(calculateDecorationWidth(computeSpanCount(), 120, WindowUtil.getScreenWidth()));
    }

    private void updateSpanCount(int newSpanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        // Only a grid manager is updated; the full notify lays the rows out again in the new
        // column count.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(newSpanCount);
            refreshGridDecoration();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only tablets recompute columns; phones stay at 4 in both orientations.
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int spanCount = computeSpanCount();
                updateSpanCount(spanCount);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                int spanCount = computeSpanCount();
                updateSpanCount(spanCount);
            }
        }
        super.onConfigurationChanged(newConfig);
    }
}
