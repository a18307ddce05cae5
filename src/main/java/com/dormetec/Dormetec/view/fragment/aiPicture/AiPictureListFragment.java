/*
 * Shows the AI pictures returned by AI/GetPicListV2 in a paged, pull-to-refresh list that
 * BaseListFragment builds from the ListConfig returned by createListConfig, which supplies the
 * endpoint, row layout, views and response mapping. Each bound row loads its preview by file id
 * and adds it to activeViews, so onDestroy can release all previews in one pass. Tapping a row
 * posts the item on the event bus and pops back. A long press opens a confirm dialog, then posts a
 * delete request, and the row is removed only when the server replies with return code 0. loadData
 * installs a new BaseLoadMoreRequest and starts a refresh.
 */
package com.dormetec.Dormetec.view.fragment.aiPicture;

import com.dormetec.Dormetec.event.AiPictureItemEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.aiPixel.AiPixelDeleteRequest;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.response.aiPicture.AiPictureGetListResponse;
import com.dormetec.Dormetec.http.response.aiPicture.AiPictureItem;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_aipicture_list_view)
public class AiPictureListFragment extends BaseListFragment<AiPictureItem, AiPictureGetListResponse> {
    @ViewInject(R.id.backButton)
    ImageView backButton;

    private String logTag = getClass().getSimpleName();
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    /**
     * Set backed by a WeakHashMap, so preview views dropped by the RecyclerView can be garbage
     * collected without being removed here. Rebinding a recycled holder re-adds the same view,
     * which the set keeps once.
     */
    Set<StrokeImageView> activeViews = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Sends the item's AI id to AI/DeletePicture on the IO scheduler and handles the reply on the
     * main thread. The loading indicator shown here is hidden by both the success and the error
     * callback.
     */
    private void deletePicture(AiPictureItem item) {
        AiPixelDeleteRequest request = new AiPixelDeleteRequest();
        request.setAiId(item.getAiId());
        itb.showLoading("");
        BaseParams.postRx("AI/DeletePicture", request, BaseResponseJson.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> onDeleteResponse(item, response),
                        throwable -> onDeleteError(throwable));
    }

    private void onDeleteResponse(AiPictureItem item, BaseResponseJson response) {
        // Any return code other than 0 leaves the list unchanged and shows no message, though the
        // loading indicator is still hidden.
        if (response.getReturnCode() == 0) {
            // The row is found by equals when the reply arrives, not by the position that was
            // long-pressed, because the list may have changed meanwhile; -1 means the item is no
            // longer present.
            int position = listAdapter.getData().indexOf(item);
            if (position != -1) {
                listAdapter.remove(position);
            }
        }
        itb.hideLoading();
    }

    private void onDeleteError(Throwable throwable) {
        itb.hideLoading();
        LogUtils.logError(logTag, "delete picture failed: " + throwable.getMessage());
        // getContext is null once the fragment is detached, and getString would then throw, so the
        // toast is skipped in that case.
        if (getContext() != null) {
            itb.showToast(getString(R.string.T1017_android_common_DeletedFailed));
        }
    }

    private static void onBackClick(View it) {
        FragmentUtils.onBackPressed();
    }

    private void onDeleteConfirmed(AiPictureItem item, View v) {
        deletePicture(item);
    }

    private static void onCancelClick(View v) {
    }

    /**
     * Posts the event before popping the fragment, so a subscriber can pick up the chosen picture.
     */
    final void onItemClicked(AiPictureItem item) {
        EventBusUtils.post(new AiPictureItemEvent(item));
        FragmentUtils.onBackPressed();
    }

    final void showDeleteDialog(AiPictureItem item) {
        AiPictureListFragment fragment = this;
        TimeBoxDialog.showOkCancelMsg(
                getContext(),
                getString(R.string12.ai_picture_list_fragment_value),
                v -> fragment.onDeleteConfirmed(item, v),
                v -> onCancelClick(v)
        );
    }


    @Override
    public boolean isSameItem(AiPictureItem aiPictureItem, AiPictureItem item) {
        // Rows are matched by AiPictureItem.equals, the same test that onDeleteResponse relies on
        // through indexOf.
        return aiPictureItem.equals(item);
    }

    /**
     * Calls release on every tracked preview view and then empties the set, so a second call finds
     * nothing to release.
     */
    public void releaseAllViews() {
        LogUtils.logDebug(logTag, "stopAllAni - active views count: " + activeViews.size());
        for (StrokeImageView view : activeViews) {
            if (view != null) {
                view.release();
                LogUtils.logDebug(logTag, "release StrokeImageView: " + view.hashCode());
            }
        }
        activeViews.clear();
    }

    @Override
    public void initView() {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public ListConfig createListConfig() {
        ListConfig config = new ListConfig() {
            @Override
            public void convert(BaseViewHolder holder, AiPictureItem item, List list) {
                ((TextView) holder.getView(R.id.tv_content)).setText(item.getText());
                ((TextView) holder.getView(R.id.tv_size)).setText(item.getSize() + "x" + item.getSize());
                StrokeImageView imageView = (StrokeImageView) holder.getView(R.id.iv_preview);
                imageView.setImageViewWithFileId(item.getAiFileId());
                activeViews.add(imageView);
                // Listeners are reset on every bind, so a recycled row always acts on the item it
                // currently shows, not one bound earlier.
                holder.itemView.setOnClickListener(v -> onItemClick(item, v));
                holder.itemView.setOnLongClickListener(v -> onItemLongClick(item, v));
            }

            @Override
            public List<AiPictureItem> getItems(AiPictureGetListResponse response) {
                // Each page's rows come from the response's file list.
                return response.getFileList();
            }

            @Override
            public Class getResponseClass() {
                return AiPictureGetListResponse.class;
            }

            @Override
            public String getUrl() {
                return "AI/GetPicListV2";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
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
                return R.layout.item_ai_picture;
            }

            private void onItemClick(AiPictureItem item, View view) {
                onItemClicked(item);
            }

            private boolean onItemLongClick(AiPictureItem item, View view) {
                showDeleteDialog(item);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire and send the item back.
                return true;
            }
        };
        return config;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllViews();
    }

    @Override
    public void loadData() {
        // A new BaseLoadMoreRequest replaces any earlier one before the refresh.
        setRequest(new BaseLoadMoreRequest());
        // Calling onRefresh directly does not show the spinner, so it is turned on here first.
        sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void returnLoad(boolean isMore) {
    }
}
