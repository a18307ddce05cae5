/*
 * Shows the device's images in a paged grid broken up by date group rows, lets the user switch
 * folders, select images by tap or long-press drag, and confirm them. standardLoad wires the
 * adapter, layout manager and listeners and then asks ImageFileLoader for folders: onImagesLoaded
 * keeps the folder list and requests a page, and onFolderItemsLoaded puts that page into the grid.
 * Selection state lives in the ImagePickerConfig singleton, which initPickerState resets.
 * Confirming either opens a crop fragment or posts an ImagePickEvent. A side scroll bar follows
 * the scroll position and date label and hides itself one second after the last activity, and
 * EventBus events can close, reset or refresh the screen.
 */
package com.dormetec.Dormetec.imagepicker.ui;

import com.dormetec.Dormetec.imagepicker.loader.ImageFileLoader;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.imagepicker.view.FolderPopupWindow;
import com.dormetec.Dormetec.imagepicker.loader.ImageLoadCallback;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.imagepicker.adapter.DragSelectTouchHandler;
import com.dormetec.Dormetec.imagepicker.adapter.ImageRecyclerNewAdapter;
import com.dormetec.Dormetec.imagepicker.bean.ImageFolder;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.bean.ImagePageResult;
import com.dormetec.Dormetec.imagepicker.view.PhotoCheckView;
import com.dormetec.Dormetec.imagepicker.view.ScrollBarView;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import com.dormetec.Dormetec.imagepicker.bean.CropConfig;

import com.dormetec.Dormetec.event.DataChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.StateEvent;

import androidx.core.content.ContextCompat;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.imagepicker.adapter.DragSelectCallback;
import com.dormetec.Dormetec.imagepicker.adapter.FolderListAdapter;

import com.dormetec.Dormetec.event.ImagePickEvent;

@ContentView(R.layout.fragment_image_grid)
public class ImageGridFragment extends BaseFragment implements ImageRecyclerNewAdapter.OnImageItemClickListener, ImagePickerConfig.OnImageSelectedListener, BaseQuickAdapter.RequestLoadMoreListener, ImageLoadCallback {
    /**
     * Enabled only while at least one image is selected (see updateConfirmButton); shown only in
     * multi mode.
     */
    @ViewInject(R.id.btnOk)
    private TextView mBtnOk;
    /**
     * Visible only when the current user's test flag is 1.
     */
    @ViewInject(R.id.btnSelect100)
    private TextView mBtnSelect100;
    private FolderListAdapter folderAdapter;
    /**
     * Replaced through setCropConfig; only its page is read, when opening ImageCropFragment.
     */
    private CropConfig cropConfig = new CropConfig();
    /**
     * One-based page index passed to the loader; reset to 1 on a folder change or picker reset and
     * incremented by load-more.
     */
    private int page;
    @ViewInject(R.id.mtv_dir)
    private TextView mtvDir;
    @ViewInject(R.id.mScrollBarView)
    private ScrollBarView mScrollBarView;
    @ViewInject(R.id.cl_dir_layout)
    private ConstraintLayout cl_dir_layout;

    /**
     * Bucket filter for the loader; null when the first folder is chosen.
     */
    private String bucketId;
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @ViewInject(R.id.cl_tips_layout)
    private ConstraintLayout cl_tips_layout;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    @ViewInject(R.id.top_bar)
    private ConstraintLayout top_bar;
    private boolean needsReload = true;
    private ImageRecyclerNewAdapter imageAdapter;
    /**
     * Raw list of ImageFolder objects, handed to the loader on every page request and shared with
     * the picker config through setImageFolders.
     */
    private List imageList;
    private FolderPopupWindow folderPopup;
    /**
     * Page size for the loader, set to 10000 in initPickerState.
     */
    private int pageSize;
    private ImagePickerConfig pickerManager;

    /**
     * Both this flag and scrollBarActive must be true for showScrollBar to show the bar;
     * hideScrollBar checks only this one.
     */
    private boolean scrollBarEnabled = true;


    private DragSelectTouchHandler dragSelectHandler;
    private boolean scrollBarActive = true;

    /**
     * Last fraction (0 to 1) sent to the scroll bar, kept so changes under 0.005 are not pushed
     * again.
     */
    private float scrollFraction = 0.0f;
    /**
     * True while a scroll bar drag is moving the list; it stops updateScrollBarPosition from
     * feeding the list position back into the bar until touch-up clears it.
     */
    private boolean programmaticScroll = false;

    /**
     * Runs the delayed scroll bar hide and the debounced refresh; onDestroy drops every pending
     * callback on it.
     */
    private Handler handler = new Handler();
    /**
     * Posted by the DataChangedEvent handler so a burst of change events results in a single
     * refresh.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshImageList();
        }
    };

    /**
     * Set from the RecyclerView scroll state: true while dragging or settling, false when idle.
     */
    private boolean scrolling = false;

    // Swallows span index errors raised while the adapter data changes during layout or scroll.
    private static class ScrollSafeGridLayoutManager extends GridLayoutManager {
        ScrollSafeGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        /**
         * A failed layout pass is logged and skipped, so the fragment does not crash.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ex) {
                LogUtils.logError("ImageGridFragment", "GridLayoutManager onLayoutChildren span error", ex);
            }
        }

        /**
         * Returning 0 reports that no distance was scrolled on a pass that threw.
         */
        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                return super.scrollVerticallyBy(dy, recycler, state);
            } catch (IndexOutOfBoundsException ex) {
                LogUtils.logError("ImageGridFragment", "GridLayoutManager scrollVerticallyBy span error", ex);
                return 0;
            }
        }
    }

    /**
     * Works out how far down the list is as a fraction of the scrollable distance and passes it to
     * the scroll bar. The three values are pixel scroll range, offset and extent, not item counts.
     */
    private void updateScrollBarPosition() {
        if (!scrollBarActive) {
            return;
        }

        if (imageAdapter.getData().size() == 0) {
            return;
        }

        if (programmaticScroll) {
            return;
        }


        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int totalItemCount = mRecyclerView.computeVerticalScrollRange();
        int visibleItemCount = mRecyclerView.computeVerticalScrollOffset();
        int visibleContentSize = mRecyclerView.computeVerticalScrollExtent();


        // Content that fits in one screen has nothing to scroll, and the early return also keeps
        // maxOffset above zero.
        if (totalItemCount <= visibleContentSize) {
            return;
        }


        float offsetFraction = 0;
        int maxOffset = totalItemCount - visibleContentSize;
        if (maxOffset > 0) {
            // Example: range 5000, extent 1000, offset 2000 gives 2000 / 4000 = 0.5.
            offsetFraction = (float) visibleItemCount / maxOffset;
        }


        offsetFraction = Math.max(0, Math.min(1, offsetFraction));

        // At or past the end the fraction snaps to exactly 1, so the bar reaches the bottom even
        // if the pixel values do not divide evenly.
        if (visibleItemCount >= maxOffset) {
            offsetFraction = 1.0f;
        }
        // Skips tiny moves; going from 0.500 to 0.503 is below 0.005, so nothing changes.
        if (Math.abs(offsetFraction - scrollFraction) > 0.005f) {
            scrollFraction = offsetFraction;
            mScrollBarView.setScrollFraction(scrollFraction);
        }
    }

    /**
     * Shows the date group of the first visible row on the scroll bar label, and leaves the label
     * as it is when no group is found.
     */
    private void updateYearLabel() {
        if (imageAdapter.getData().size() == 0) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            return;
        }


        // Layout positions count every adapter row, which can run past the data list, so the
        // position is clamped before it is used as an index.
        firstVisibleItem = Math.max(0, Math.min(firstVisibleItem, imageAdapter.getData().size() - 1));


        String group = getDateGroupAt(firstVisibleItem);
        if (!TextUtils.isEmpty(group)) {
            mScrollBarView.setYearLabels(group);
        }
    }


    /**
     * Removes any pending hide task and forgets it, so a later call does not remove a runnable
     * that has already run.
     */
    private void cancelScheduledHide() {
        if (hideScrollBarTask != null) {
            handler.removeCallbacks(hideScrollBarTask);
            hideScrollBarTask = null;
        }
    }


    /**
     * Replaces any pending hide with a new one 1000 ms out, so the bar hides one second after the
     * most recent call.
     */
    private void scheduleScrollBarHide() {
        cancelScheduledHide();
        hideScrollBarTask = new Runnable() {
            @Override
            public void run() {
                hideScrollBar();
            }
        };
        handler.postDelayed(hideScrollBarTask, 1000);
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    /**
     * The pending hide task, or null when none is scheduled.
     */
    private Runnable hideScrollBarTask;

    private String logTag = this.getClass().getSimpleName();


    /**
     * True when the picker is configured for the "BluePixelPictureType" type and the hint has not
     * been dismissed; the preference defaults to true.
     */
    private boolean shouldShowBluePhotoHint() {
        return pickerManager.getPictureTypes().contains("BluePixelPictureType") && PreferenceUtil.getBoolean("SP_BluePhotoHint", true);
    }

    /**
     * Persists the dismissal, so the hint stays hidden on later visits too.
     */
    private void dismissBluePhotoHint() {
        PreferenceUtil.putBoolean("SP_BluePhotoHint", false);
    }

    /**
     * Storage-full notice; its positive button calls the same back helper as the title back
     * button.
     */
    private void showFullDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.memory_full)).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.setBackEnabled(false);
            }
        }).show();
    }


    /**
     * xUtils routes clicks on the listed view ids here.
     */
    @Event({R.id.title_back_btn, R.id.btnOk, R.id.cl_dir_layout, R.id.iv_close,R.id.btnSelect100})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.btnOk:
                confirmSelection();
                break;
            case R.id.btnSelect100:
                selectFirst100Images();
                break;
            case R.id.cl_dir_layout:
                // With no folders loaded there is nothing to list, so no popup is built.
                if (imageList == null || imageList.size() == 0) {
                    Log.i("ImageGridActivity", "您的手机没有图片");
                    return;
                }
                // A new popup is built on each click and given the current folder list before it
                // is toggled; when shown, it scrolls to the highlighted folder.
                showFolderPopup();
                folderAdapter.setFolders(imageList);

                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.showAtLocation(top_bar, Gravity.NO_GRAVITY, 0, 0);
                    int index = folderAdapter.getSelectIndex();
                    folderPopup.setSelection(index);
                }
                break;
            case R.id.iv_close:
                dismissBluePhotoHint();
                cl_tips_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Requests the current page for the current bucket; results come back through
     * onFolderItemsLoaded.
     */
    private void loadImages() {

        ImageFileLoader.getInstance().loadImages(this, getContext(), imageList, page, pageSize, bucketId);
    }

    /**
     * One-time setup. initPickerState must run before the multi-mode and picture-type checks read
     * the picker config, and the adapter must be bound before load-more and the click listeners
     * are set.
     */
    @Override
    protected void standardLoad() {


        EventBusUtils.registerIfNeeded(this);
        // Pull-to-refresh is off; the layout only serves as a loading indicator through
        // setRefreshing.
        mRefreshLayout.setEnabled(false);
        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), 15.0f));
        enableDrawable.setColor(Color.parseColor("#2D2E33"));
        cl_dir_layout.setBackground(enableDrawable);
        initPickerState();


        // Single mode confirms on tap, so it has no confirm button.
        if (pickerManager.isMultiMode()) {
            mBtnOk.setVisibility(View.VISIBLE);
        } else {
            mBtnOk.setVisibility(View.GONE);
        }
        if(GlobalApplication.getInstance().getUserInfo().getTestFlag() == 1){
            mBtnSelect100.setVisibility(View.VISIBLE);
        }else{
            mBtnSelect100.setVisibility(View.GONE);
        }
        folderAdapter = new FolderListAdapter(this, null);
        imageAdapter = new ImageRecyclerNewAdapter(this);
        imageAdapter.setOnImageItemClickListener(this);
        int spanCount = getSpanCount();
        GridLayoutManager layoutManager = new ScrollSafeGridLayoutManager(getContext(), spanCount);

        // Special view types and date group rows take the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span count is clamped to at least 1, so a full-width row never gets a size
                // of 0.
                int totalSpan = Math.max(layoutManager.getSpanCount(), 1);
                // Positions outside the adapter get a single span instead of being looked up.
                if (imageAdapter == null || position < 0 || position >= imageAdapter.getItemCount()) {
                    return 1;
                }
                int itemViewType = imageAdapter.getItemViewType(position);
                if (itemViewType == 273
                        || itemViewType == 819
                        || itemViewType == 546
                        || itemViewType == 1365
                        || itemViewType == 2) {
                    return totalSpan;
                }

                ImageItem item = imageAdapter.getItem(position);
                // Item type 2 marks a date group row; getDateGroupAt reads its dateGroup.
                if (item != null && item.getItemType() == 2) {
                    return totalSpan;
                }
                return 1;
            }
        });


        mRecyclerView.setLayoutManager(layoutManager);
        // Spacing is set before the adapter is attached, so the first layout already uses it.
        updateGridSpacing();

        // With BaseQuickAdapter, load-more fires once the list scrolls to within 20 items of its
        // end.
        imageAdapter.setPreLoadNumber(20);
        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.bindToRecyclerView(mRecyclerView);


        // The grid starts empty; rows arrive with the first page after the folders load.
        imageAdapter.setItems(new ArrayList<>());
        imageAdapter.disableLoadMoreIfNotFullPage();
        imageAdapter.setOnLoadMoreListener(this, mRecyclerView);

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleImageSelection(view, position);
            }
        });


        // In multi mode a long press starts drag selection at the pressed cell. Returning true
        // consumes the press, so no click toggle follows.
        imageAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (pickerManager.isMultiMode()) {
                    dragSelectHandler.beginDrag(true, position);
                }
                return true;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging or settling shows the bar; going idle starts the one-second hide timer.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:


                        scrolling = false;
                        scheduleScrollBarHide();
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        scrolling = true;
                        showScrollBar();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                updateScrollBarPosition();
                updateYearLabel();


                // Only vertical movement brings the bar back into view.
                if (Math.abs(dy) > 0) {
                    showScrollBar();
                }
            }
        });


        // Dragging the bar scrolls the grid to the matching position and keeps the bar visible
        // during the drag.
        mScrollBarView.setOnScrollListener(new ScrollBarView.OnScrollListener() {
            @Override
            public void onScroll(float fraction) {

                scrollToFraction(fraction);


                showScrollBar();
            }
        });
        // Touch-up hands scroll tracking back to the list and starts the hide timer.
        mScrollBarView.setOnTouchUpListener(new ScrollBarView.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                programmaticScroll = false;
                scheduleScrollBarHide();
            }
        });

        // The picker was just reset, so this leaves the confirm button disabled.
        updateConfirmButton(0, null, false);
        if (shouldShowBluePhotoHint()) {
            cl_tips_layout.setVisibility(View.VISIBLE);
        } else {
            cl_tips_layout.setVisibility(View.GONE);
        }

        // The bar stays hidden until the first scroll.
        if (mScrollBarView != null) {
            mScrollBarView.setVisibility(View.GONE);
        }

        initDragSelect();
        // The spinner runs until the first page arrives; the folder list comes back through
        // onImagesLoaded.
        mRefreshLayout.setRefreshing(true);
        ImageFileLoader.getInstance().loadFolders(getContext(), this);

        // Storage status is asked for only for this picture type; the answer arrives as a
        // DeviceGetStorageStatusResponse event.
        if (pickerManager.getPictureTypes().contains("BluePixelPictureType")) {
            DeviceStorageStatusHelper.request();
        }
    }

    /**
     * Resets paging and the folder list and resets the shared picker config, then registers this
     * fragment as a selection listener and shares the new empty folder list with the config.
     */
    private void initPickerState() {
        page = 1;
        pageSize = 10000;
        needsReload = true;
        imageList = new ArrayList();

        pickerManager = ImagePickerConfig.getInstance();
        pickerManager.reset();
        pickerManager.addOnImageSelectedListener(this);
        pickerManager.setImageFolders(imageList);
    }

    /**
     * Maps a bar fraction to a data position by truncating fraction × (count − 1); with 200 items,
     * 0.5 gives 99.5, which becomes 99. The result is then clamped to the valid range.
     */
    private void scrollToFraction(float fraction) {
        if (mRecyclerView.getLayoutManager() == null || imageAdapter.getData().size() == 0) {
            return;
        }
        programmaticScroll = true;
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();

        int itemCount = imageAdapter.getData().size();
        int maxPosition = itemCount - 1;
        int targetPosition = (int) (fraction * maxPosition);
        targetPosition = Math.max(0, Math.min(targetPosition, maxPosition));
        layoutManager.scrollToPosition(targetPosition);
    }


    /**
     * Shows the bar and restarts the one-second hide timer.
     */
    private void showScrollBar() {
        if (!scrollBarActive || !scrollBarEnabled) {
            return;
        }
        if (mScrollBarView != null) {
            mScrollBarView.setVisibility(View.VISIBLE);
        }

        cancelScheduledHide();
        scheduleScrollBarHide();
    }


    private void hideScrollBar() {
        if (mScrollBarView != null && scrollBarEnabled) {
            mScrollBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the selection, then walks the grid in order and selects up to min(100, select limit)
     * items. It skips videos, rows whose item type is not 1, and files over 10 MB when the size
     * limit is on. Check numbers run 1..n in grid order; with a limit of 9, at most 9 are picked.
     */
    private void selectFirst100Images() {
        List images = imageAdapter.getData();
        System.out.println("selectFirst100Images  " + images.size());
        if (images.size() == 0) {
            ToastUtil.showToast("当前文件夹没有图片");
            return;
        }
        pickerManager.clearSelectedImages();


        int maxCount = Math.min(100, pickerManager.getSelectLimit());
        int selectedCount = 0;

        for (int i = 0; i < images.size() && selectedCount < maxCount; i++) {
            ImageItem item = (ImageItem) images.get(i);


            if (MimeTypeUtil.isVideo(item.mimeType) ||
                    item.getItemType() != 1) {
                continue;
            }


            // 10 × 1024 × 1024 = 10,485,760 bytes.
            if (pickerManager.isLimitSize() && item.size > 10 * 1024 * 1024) {
                continue;
            }


            selectedCount++;
            item.setCheckNum(selectedCount);
            pickerManager.addSelectedImageItem(i, item, true);
        }


        imageAdapter.notifyDataSetChanged();

        // updateConfirmButton is not called here, so the button is enabled directly.
        if (selectedCount > 0) {

            mBtnOk.setEnabled(true);
            mBtnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.picker_white));
            ToastUtil.showToast("已选择" + selectedCount + "张图片");
        } else {
            ToastUtil.showToast("当前文件夹没有可选图片");
        }
    }

    /**
     * In crop mode this opens either the full crop fragment, which gets album requests wrapping
     * copies of the selected items, or the paged crop fragment at cropConfig's page. Otherwise it
     * posts an ImagePickEvent with code 1003 that carries the selection and the picture types.
     */
    private void confirmSelection() {
        LogUtils.logDebug(logTag, "selectPhotoOk");
        if (pickerManager.isCrop()) {
            if (pickerManager.isFullCrop()) {

                ImageCropFullFragment fragment = (ImageCropFullFragment) com.dormetec.Dormetec.view.base.BaseFragment.newInstance(itb, ImageCropFullFragment.class);
                fragment.setPhotoRequests(toAlbumRequests(ImagePickerConfig.getInstance().getSelectedImages()));
                itb.replaceFragment(fragment);
            } else {

                ImageCropFragment fragment = (ImageCropFragment) com.dormetec.Dormetec.view.base.BaseFragment.newInstance(itb, ImageCropFragment.class);
                fragment.setImageItems(ImagePickerConfig.getInstance().getSelectedImages());
                fragment.showPage(cropConfig.getPage());
                itb.replaceFragment(fragment);
            }
        } else {

            ImagePickEvent event = new ImagePickEvent(1003);
            event.setImages(pickerManager.getSelectedImages());
            event.setPictureTypes(ImagePickerConfig.getInstance().getPictureTypes());
            EventBusUtils.post(event);
        }
    }

    /**
     * Adds spacing on the top, left and right of every cell and none at the bottom.
     */
    private void addSpacingDecoration(final int spacing) {
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildLayoutPosition(view);
                outRect.top = spacing;
                outRect.right = spacing;

                outRect.left = spacing;

            }
        });
    }

    /**
     * Handles a camera or capture result. It clears the selection first, so a null capture URI
     * leaves nothing selected. Otherwise it builds an item from the URI's mime type and string,
     * puts it first in the selection and confirms at once.
     */
    private void addPickedImage(boolean isCamera) {
        ImagePickerConfig.getInstance().clearSelectedImages();
        ImageItem item = new ImageItem();
        if (pickerManager.getTakeImageUri() == null) {
            return;
        }
        item.mimeType = MimeTypeUtil.getMimeType(GlobalApplication.getInstance(), pickerManager.getTakeImageUri());
        item.path = pickerManager.getTakeImageUri().toString();
        ImagePickerConfig.getInstance().getSelectedImages().add(0, item);

        imageAdapter.notifyDataSetChanged();
        confirmSelection();
    }

    /**
     * Connects DragSelectTouchHandler to the picker: it reads selection state from the adapter and
     * applies range changes to the picker config.
     */
    private void initDragSelect() {
        dragSelectHandler = new DragSelectTouchHandler(mRecyclerView, new DragSelectCallback() {

            @Override
            public boolean isSelected(int position) {

                ImageItem item = imageAdapter.getItem(position);
                return imageAdapter.isSelected(item);
            }

            @Override
            public void setSelected(int start, int end, boolean isSelected) {
                LogUtils.logDebug(logTag, "onSetSelect   " + isSelected + "  " + start + "  " + end);



                // Both ends of the range are inclusive.
                for (int position = start; position <= end; position++) {

                    ImageItem item = imageAdapter.getItem(position);


                    // Only rows of item type 1 take part; date group rows in the range are
                    // skipped.
                    if (item != null && item.getItemType() == 1) {

                        if (isSelected) {

                            // If canSelect returns true, the whole pass stops here, the same case
                            // in which toggleImageSelection ignores a tap.
                            if (imageAdapter.canSelect(item)) {
                                return;
                            }


                            int currentSelected = pickerManager.getSelectedCount();
                            int maxSelectable = pickerManager.getSelectLimit();

                            // Once the limit is reached, further items in the range are skipped;
                            // for example, with a limit of 9 and 9 selected, nothing more is
                            // added.
                            if (currentSelected + 1 > maxSelectable) {
                                continue;
                            }

                            // The new item takes the next check number after the current selection
                            // count.
                            item.setCheckNum(pickerManager.getSelectedCount() + 1);
                            pickerManager.addSelectedImageItem(position, item, isSelected);
                            imageAdapter.notifyItemChanged(position);

                        } else {


                            // On deselection refreshCheckedItems runs after each removal, so the
                            // remaining check numbers are updated.
                            pickerManager.addSelectedImageItem(position, item, isSelected);
                            imageAdapter.notifyItemChanged(position);
                            imageAdapter.refreshCheckedItems();
                        }
                    }

                }
                updateConfirmButton(0, null, false);

            }
        });

        dragSelectHandler.setMode(DragSelectTouchHandler.Mode.RANGE);

        // Add and change animations are turned off, so the many notifyItemChanged calls during a
        // drag redraw cells in place without crossfades.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // As an item touch listener, the handler sees touches before the RecyclerView scrolls with
        // them.
        mRecyclerView.addOnItemTouchListener(dragSelectHandler);
    }

    /**
     * Choosing a folder sets the label, returns to page 1, empties the grid, sets the bucket
     * filter, empties every folder's cached image list and loads the new folder's first page.
     */
    private void showFolderPopup() {
        folderPopup = new FolderPopupWindow(getContext(), folderAdapter);
        folderPopup.setOnItemClickListener(new FolderPopupWindow.OnFolderItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                folderAdapter.setSelectIndex(position);
                folderPopup.dismiss();
                ImageFolder folder = (ImageFolder) adapterView.getAdapter().getItem(position);
                if (folder != null) {

                    mtvDir.setText(folder.bucketName);
                    page = 1;
                    needsReload = true;
                    imageAdapter.setItems(new ArrayList());
                    // The first folder holds all images, so no bucket filter is used.
                    if (position == 0) {
                        bucketId = null;
                    } else {
                        bucketId = folder.bucketId;
                    }
                    clearFolderImages();

                    ImageFileLoader.getInstance().loadImages(ImageGridFragment.this, getContext(), imageList, page, pageSize, bucketId);
                }
            }
        });
        // The popup is offset by the top bar's height, so it opens below the bar.
        folderPopup.setMarginTop(top_bar.getHeight());
    }

    private void clearFolderImages() {
        for (ImageFolder folder : (List<ImageFolder>) imageList) {
            if (folder.images != null) {
                folder.images.clear();
            }
        }
    }

    // Looks backwards, then forwards, for the nearest date group row.
    private String getDateGroupAt(int position) {
        List<ImageItem> items = imageAdapter.getData();
        if (items == null || items.size() == 0) {
            return null;
        }

        // The backward pass includes the position itself, so a group row at that position is its
        // own label.
        for (int i = position; i >= 0; i--) {
            ImageItem item = items.get(i);
            if (item != null && item.getItemType() == 2) {
                return item.dateGroup;
            }
        }
        for (int i = position; i < items.size(); i++) {
            ImageItem item = items.get(i);
            if (item != null && item.getItemType() == 2) {
                return item.dateGroup;
            }
        }
        return null;
    }

    /**
     * 6 columns on a tablet in landscape, 4 otherwise.
     */
    private int getSpanCount() {
        if (CommonUtil.isTablet(getContext()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 6;
        }
        return 4;
    }

    /**
     * Index 0 is removed first, so repeated calls replace the spacing instead of stacking it. A
     * tablet in an orientation other than landscape or portrait keeps no spacing decoration.
     */
    private void updateGridSpacing() {
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }

        int spanCount;
        if (CommonUtil.isTablet(getContext())) {

            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 6;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                spanCount = 4;
            } else {
                return;
            }
        } else {
            spanCount = 4;
        }


        addSpacingDecoration(calcGridSpacing(spanCount, getItemWidth(spanCount), WindowUtil.getScreenWidth()));
    }

    // Splits the width left over by the items evenly to both sides of each column.
    private int calcGridSpacing(int spanCount, int itemWidth, float screenWidth) {
        // Example: 1080 px screen and 4 items of 260 px give 1080 − 1040 = 40 px left over, and 40
        // / 8 = 5 px per side.
        float surplusSpace = screenWidth - (spanCount * DensityUtil2.dp2px(getContext(), itemWidth));
        return (int) (surplusSpace / (spanCount * 2));
    }

    /**
     * Changes the column count of a grid layout manager in place, then updates spacing and
     * notifies the folder adapter.
     */
    private void setGridSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            updateGridSpacing();

            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts the screen width to dp, divides it by the span count and subtracts
     * DensityUtil2.dp2px(0.5); calcGridSpacing converts the result with dp2px again.
     */
    private int getItemWidth(int spanCount) {
        int itemWidth = DensityUtil2.pxToDp(getContext(), WindowUtil.getScreenWidth());
        System.out.println("getItemWidth                  " + itemWidth);
        return itemWidth / spanCount - DensityUtil2.dp2px(getContext(), 0.5f);
    }

    /**
     * Handles a tap on a cell. Date group rows and cells without a check view are ignored.
     */
    private void toggleImageSelection(View itemView, int position) {
        ImageItem item = imageAdapter.getItem(position);


        if (item.getItemType() != 1) {
            return;
        }
        PhotoCheckView selectCheckBox = itemView.findViewById(R.id.photo_check_view);
        if (selectCheckBox == null || item.getItemType() != 1) {
            updateConfirmButton(0, null, false);
            return;
        }


        // Single selection confirms right away.
        if (!pickerManager.isMultiMode() || pickerManager.getSelectLimit() == 1) {
            pickerManager.clearSelectedImages();
            pickerManager.addSelectedImageItem(position, item, true);
            confirmSelection();
            return;
        }
        // An unchecked item for which canSelect returns true is ignored without a message.
        if (!selectCheckBox.isChecked() && imageAdapter.canSelect(item)) {
            return;
        } else if (!selectCheckBox.isChecked() && pickerManager.getSelectedCount() + 1 > pickerManager.getSelectLimit()) {
            Toast.makeText(getContext(), getString(R.string.image_upload_tips, pickerManager.getSelectedCount()), Toast.LENGTH_SHORT).show();
        } else {

            // Flips the item's state in the picker, based on the check view's current state.
            boolean isSelected = selectCheckBox.isChecked();
            pickerManager.addSelectedImageItem(position, item, !isSelected);
            imageAdapter.notifyItemChanged(position);
            if (isSelected) {
                imageAdapter.refreshCheckedItems();
            }
        }
        updateConfirmButton(0, null, false);
    }


    /**
     * Field-by-field copy, so the crop requests get their own ImageItem objects instead of the
     * ones in the picker's selection list.
     */
    private ImageItem copyImageItem(ImageItem item) {
        ImageItem copy = new ImageItem();
        copy.name = item.name;
        copy.path = item.path;
        copy.size = item.size;
        copy.width = item.width;
        copy.height = item.height;
        copy.mimeType = item.mimeType;
        copy.addTime = item.addTime;
        copy.duration = item.duration;
        copy.checkNum = item.checkNum;
        copy.itemType = item.itemType;
        return copy;
    }


    /**
     * Builds one album request per selected item, each wrapping a copy.
     */
    private List toAlbumRequests(ArrayList items) {
        List requests = new ArrayList();
        for (ImageItem item : (ArrayList<ImageItem>) items) {
            PhotoAddToAlbumRequest request = new PhotoAddToAlbumRequest();
            request.setItem(copyImageItem(item));
            requests.add(request);
        }
        return requests;
    }

    /**
     * Folder callback. A null or empty result changes nothing, so the spinner keeps running.
     */
    @Override
    public void onImagesLoaded(List images) {
        if (images != null && images.size() > 0) {
            imageList = images;
            pickerManager.setImageFolders(imageList);
            imageAdapter.setItems(new ArrayList());


            // The first page request is posted 5 ms later on the RecyclerView instead of being
            // made inside this callback.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadImages();
                }
            }, 5);
        }
    }

    /**
     * Page callback. It is ignored once the fragment is detached. The page replaces the adapter's
     * data instead of being appended, and a null result leaves the spinner running.
     */
    @Override
    public void onFolderItemsLoaded(ImagePageResult result, boolean isLastPage) {
        if (!isAdded())
            return;
        if (imageAdapter == null)
            return;
        if (result != null) {

            imageAdapter.setItems(result.getImages());


            // The last page stops load-more; otherwise load-more is re-armed for the next page.
            if (isLastPage) {
                imageAdapter.loadMoreEnd();
            } else {
                imageAdapter.loadMoreComplete();
            }
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A result of 0 or 2 shows a permission dialog, each with its own message; any other result
     * shows nothing.
     */
    @Override
    protected void lazyLoad() {
        int permissionCheck = PermissionHelper.getInstance().checkPhotoPermission(getActivity());
        if (permissionCheck == 0) {
            LogUtils.logDebug(logTag, "没有相册权限");
            PermissionHelper.getInstance().showPermissionDialog(getActivity(), getString(R.string.photo_permission));
        } else if (permissionCheck == 2) {
            LogUtils.logDebug(logTag, "有限的相册权限");
            PermissionHelper.getInstance().showPermissionDialog(getActivity(), getString(R.string.limited_photo_tips));
        }
    }


    /**
     * Selection listener callback. It ignores its arguments and sets the button state from the
     * picker's selected count alone.
     */
    public void updateConfirmButton(int position, ImageItem item, boolean isAdd) {
        System.out.println("onImageSelected            " + pickerManager.getSelectedCount());
        if (pickerManager.getSelectedCount() > 0) {
            mBtnOk.setEnabled(true);
            mBtnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.picker_white));
        } else {
            mBtnOk.setEnabled(false);
            mBtnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.tran_50_picker_white));
        }
    }

    /**
     * Gives the loader the grid's current data, or a new empty list before the adapter exists.
     */
    @Override
    public List getItems() {
        if (imageAdapter != null && imageAdapter.getData() != null) {
            return imageAdapter.getData();
        }
        return new ArrayList();
    }

    /**
     * An OK result for request code 1001 or 1002 adds the captured image and confirms it; any
     * other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult 图库列表==============   " + data + "  " + requestCode + "  " + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            addPickedImage(false);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {


            addPickedImage(true);
        }
    }

    /**
     * Only tablets change the column count on rotation; phones keep 4.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setGridSpanCount(6);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setGridSpanCount(4);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Unregisters from EventBus and drops the pending hide and refresh tasks, so neither runs
     * after destruction.
     */
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        if (handler != null) {
            cancelScheduledHide();
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Moves to the next page for the same bucket; the result arrives through onFolderItemsLoaded.
     */
    @Override
    public void onLoadMoreRequested() {
        System.out.println("图片加载更多");
        page++;
        ImageFileLoader.getInstance().loadImages(this, getContext(), imageList, page, pageSize, bucketId);
    }

    /**
     * A finish event leaves the screen. Any other state event clears the selection, resets the
     * picker and paging (which replaces the folder list with a new empty one), empties the grid
     * and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StateEvent event) {
        if (event.finish) {
            itb.goBack();
        } else {

            refreshImageList();
            initPickerState();
            mBtnOk.setEnabled(false);
            mBtnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.tran_50_picker_white));
            imageAdapter.setItems(new ArrayList());
            ImageFileLoader.getInstance().loadImages(this, getContext(), imageList, page, pageSize, bucketId);
        }
    }

    /**
     * The shared selection is cleared even when the fragment is detached; the grid and button are
     * updated only while attached.
     */
    private void refreshImageList() {
        ImagePickerConfig manager = pickerManager;
        if (manager != null) {
            manager.clearSelectedImages();
        }


        if (!isAdded()) {
            return;
        }
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        updateConfirmButton(0, null, false);
    }

    /**
     * Hides the host's title and bottom bars each time this page comes back into view.
     */
    @Override
    public void returnLoad(boolean canSee) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }


    /**
     * Debounces change events: each one cancels the pending refresh and posts a new one 250 ms
     * later, so a burst ends in a single refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangedEvent event) {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 250);
    }

    /**
     * A full flag of 1 shows the storage-full dialog; any other value shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse event) {
        if (event.getFull() == 1) {
            showFullDialog();
        }
    }
}
