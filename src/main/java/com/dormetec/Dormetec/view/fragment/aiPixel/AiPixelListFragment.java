/*
 * Shows the user's saved AI pixel pictures in a pull-to-refresh list and lets the user open or
 * delete them. The base list fragment drives loading. It takes its endpoint, response type, item
 * extraction and views from the ListConfig built in createListConfig, while convert binds each row
 * and wires its tap and long-press handlers. A tap posts the item on the event bus and closes this
 * screen. A long-press opens a confirm dialog whose OK path sends a delete request and removes the
 * row on success. Every bound image view is recorded in a weak set so that onDestroy can release
 * them all.
 */
package com.dormetec.Dormetec.view.fragment.aiPixel;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.aiPixel.AiPixelDeleteRequest;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.response.aiPixel.AiPixelGetListResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiPixelItem;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.AiPixelItemEvent;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseViewHolder;
import java.util.List;

@ContentView(R.layout.fragment_ai_pixel_list_2)
public class AiPixelListFragment extends BaseListFragment<AiPixelItem, AiPixelGetListResponse> {
    private String logTag = this.getClass().getSimpleName();
    /**
     * Image views bound by convert. The set is backed by a WeakHashMap, so it holds no strong
     * reference, and rebinding the same recycled view adds no duplicate.
     */
    private Set<StrokeImageView> activeViews = Collections.newSetFromMap(new WeakHashMap<>());
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.back_button)
    ImageView backButton;

    /**
     * Static bridges that let the ListConfig class below reach this fragment's private view set
     * and handlers.
     */
    static Set<StrokeImageView> getActiveViews(AiPixelListFragment fragment) {
        return fragment.activeViews;
    }

    static void callPreviewPicture(AiPixelListFragment fragment, AiPixelItem item) {
        fragment.previewPicture(item);
    }

    static void requestDelete(AiPixelListFragment fragment, AiPixelItem item) {
        fragment.showDeleteConfirm(item);
    }

    @Override
    public ListConfig createListConfig() {
        // Each call builds a config tied to this fragment instance, which supplies the recycler,
        // refresh layout and context that the config reports.
        return new AiPixelListFragment$1(this);
    }

    private void previewPicture(AiPixelItem item) {
        // The item is handed to event-bus subscribers first, then this screen is closed with a
        // back press.
        EventBusUtils.post(new AiPixelItemEvent(item));
        FragmentUtils.onBackPressed();
    }

    private void showDeleteConfirm(AiPixelItem item) {
        // The cancel callback is empty, so cancelling sends no request.
        TimeBoxDialog.showOkCancelMsg(getContext(),
                getString(R.string.planet_design_view_s_msg),
                view -> onDeleteConfirmed(item, view),
                view -> {
                });
    }

    private void onDeleteConfirmed(final AiPixelItem item, View view) {
        deletePicture(item);
    }

    private void deletePicture(final AiPixelItem item) {

        AiPixelDeleteRequest request = new AiPixelDeleteRequest();
        request.setAiId(item.getAiId());

        // The loader stays up until handleDeleteResult or handleDeleteError hides it. The request
        // runs on the IO scheduler, and both handlers run on the main thread, where the adapter
        // may be touched.
        itb.showLoading("");
        BaseParams.postRx("AI/DeletePicture", request, BaseResponseJson.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> handleDeleteResult(item, response),
                        error -> handleDeleteError(error));
    }

    private void handleDeleteResult(AiPixelItem item, BaseResponseJson response) {
        // Return code 0 counts as success. Any other code leaves the list unchanged and shows no
        // message; it only hides the loader.
        if (response.getReturnCode() == 0) {
            // The index is looked up by equals when the response arrives, since rows may have
            // shifted while the request was out. A value of -1 means the item is already gone.
            final int idx = listAdapter.getData().indexOf(item);
            if (idx != -1) {
                listAdapter.remove(idx);
            }
        }
        itb.hideLoading();
    }

    private void handleDeleteError(Throwable error) {
        itb.hideLoading();
        LogUtils.logError(logTag, "delete picture failed: " + error.getMessage());
        // getContext is null once the fragment is detached, and getString would then throw, so the
        // toast is skipped.
        if (getContext() != null) {
            itb.showToast(getString(R.string.T1017_android_common_DeletedFailed));
        }
    }

    @Override
    public boolean isSameItem(AiPixelItem oldItem, AiPixelItem newItem) {
        // Item identity rests on AiPixelItem.equals, the same test indexOf uses when a deleted row
        // is removed.
        return oldItem.equals(newItem);
    }

    public void releaseAllViews() {
        LogUtils.logDebug(logTag, "stopAllAni - active views count: " + activeViews.size());
        // Views already garbage-collected have dropped out of the weak set on their own. Each
        // remaining one is released, and then the set is emptied.
        for (StrokeImageView view : activeViews) {
            if (view != null) {
                view.release();
                LogUtils.logDebug(logTag, "release StrokeImageView: " + view.hashCode());
            }
        }
        activeViews.clear();
    }

    @Override
    public void loadData() {
        // Each load starts from a new request object, shows the spinner and hands the fetch to the
        // base class's onRefresh.
        setRequest(new BaseLoadMoreRequest());
        sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void initView() {
        backButton.setOnClickListener(v -> FragmentUtils.onBackPressed());
    }

    @Override
    public void returnLoad(boolean success) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and frees every image view bound during this fragment's
        // life, including rows scrolled away but not yet collected.
        releaseAllViews();
    }

/**
 * Configuration the base list fragment reads: the endpoint, the response type, how to pull items
 * from a response, the layout manager, the views and the row binding.
 */
class AiPixelListFragment$1 extends BaseListFragment<AiPixelItem, AiPixelGetListResponse>.ListConfig {
    final AiPixelListFragment listFragment;

    AiPixelListFragment$1(AiPixelListFragment fragment) {
        fragment.super();
        this.listFragment = fragment;
    }

    private void onItemClick(AiPixelItem item, View v) {
        AiPixelListFragment.callPreviewPicture(this.listFragment, item);
    }

    private boolean onItemLongClick(AiPixelItem item, View v) {
        AiPixelListFragment.requestDelete(this.listFragment, item);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }

    @Override
    public java.util.List<AiPixelItem> getItems(AiPixelGetListResponse aiPixelGetListResponse) {
        return aiPixelGetListResponse.getFileList();
    }

    @Override
    public Class getResponseClass() {
        return AiPixelGetListResponse.class;
    }

    @Override
    public String getUrl() {
        return "AI/GetPicListV2";
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.listFragment.getContext());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.listFragment.rv_list;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return this.listFragment.sl_refresh_layout;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_ai_pixel_list;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final AiPixelItem item, List list) {

        TextView textView = baseViewHolder.getView(R.id.tv_text);
        textView.setText(item.getText());

        TextView sizeView = baseViewHolder.getView(R.id.tv_size);
        // The size is shown as a square, so 64 becomes "64x64".
        sizeView.setText(item.getSize() + "x" + item.getSize());

        StrokeImageView imageView = baseViewHolder.getView(R.id.iv_image);
        imageView.setImageViewWithFileId(item.getAiFileId());

        // 注册到ListFragment
        AiPixelListFragment.getActiveViews(this.listFragment).add(imageView);

        // 设置事件
        baseViewHolder.itemView.setOnClickListener(v -> this.onItemClick(item, v));
        // Listeners are set on every bind, so a recycled row always acts on the item it currently
        // shows.
        baseViewHolder.itemView.setOnLongClickListener(v -> this.onItemLongClick(item, v));
    }

}
}
