/*
 * Shows the user's locally saved pixel works in a paged grid with pull-to-refresh and load-more,
 * and sends taps and long presses to a preview, a pick handler or an item menu. standardLoad
 * builds the adapter, the grid and the listeners and registers on EventBus. lazyLoad then fills
 * the grid from cacheModel, or from CloudLocalModel through loadLocalData. Each loaded page is
 * mirrored into cacheModel, and the scroll listener records the first visible row so a rebuild
 * from the cache can scroll back. Hiding the fragment, destroying its view, or an import state
 * event inside an import activity releases the item views but keeps the cache. Tap and menu
 * behaviour depends on resolveGalleryType, which reads the import gallery type inside
 * ImportGalleryActivity and uses the home gallery everywhere else.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.MultiDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.localPreview.LocalPreviewFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.view.CloudLocalGalleryAdapterV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudCacheModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudItemDecoration;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudOnClickModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.CloudPhotoFrameFragment;
import com.dormetec.Dormetec.view.fragment.colorPicker.model.ImportGalleryModel;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;
import com.dormetec.Dormetec.view.fragment.publish.PublishFragment;

import com.dormetec.Dormetec.utils.PixelRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.GalleryEvent;

import com.dormetec.Dormetec.event.ImportStateEvent;

import com.dormetec.Dormetec.controller.LedModel;

import com.dormetec.Dormetec.event.loading.LoadingEvent;

import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is set through the xUtils ContentView annotation, and the two view fields below are
 * injected by id from that layout.
 */
@ContentView(R.layout.fragment_cloud_gallery)
public class CloudLocalFragment extends BaseFragment
{
    @ViewInject(R.id.rv_pixel_bean)
    RecyclerView recycleView;
    @ViewInject(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Holds the loaded items and the last first-visible position. It outlives clearDataForHide, so
     * lazyLoad can rebuild the grid without querying localModel again. Deletes and page loads keep
     * it in step with the adapter.
     */
    private CloudCacheModel<CloudLocalModel.LocalBeanItem> cacheModel = new CloudCacheModel<>();
    private CloudLocalGalleryAdapterV2 galleryAdapter;
    private String tag = getClass().getSimpleName();
    /**
     * Source of list pages and of the full PixelBean behind a list item, used by taps and by the
     * item menu.
     */
    private CloudLocalModel localModel = new CloudLocalModel();

    /**
     * Fired by the adapter when the footer comes into view. It asks for the next page, which is
     * appended rather than replacing the data.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            LogUtils.logDebug(tag, "onLoadMoreRequested");
            loadLocalData(false);
        }
    };

    /**
     * Pull-to-refresh restarts paging from the first page and replaces everything in the adapter
     * and the cache.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            loadLocalData(true);
        }
    };

    /**
     * Footer for the load-more states. The library switches between the loading, failed and end
     * views, found by these ids inside layout_gallery_load_more.
     */
    LoadMoreView loadMoreView = new LoadMoreView() {
        @Override
        public int getLayoutId() {
            return R.layout.layout_gallery_load_more;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.ll_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.ll_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.ll_load_end_view;
        }
    };

    BaseQuickAdapter.OnItemChildLongClickListener itemChildLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            // The item menu exists only in the home gallery. A press that shows it is consumed, so
            // the release does not also tap the item.
            if (resolveGalleryType()!=GalleryEnum.HOME_GALLERY)
                return false;
            showItemMenu(position);
            return true;
        }
    };


    /**
     * Galleries that accept only network images reject every local item with a toast. The home
     * gallery opens a preview over the whole adapter list, starting at the tapped item. Every
     * other gallery type loads the full bean and hands it to CloudOnClickModel.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener()
    {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
        {
            if (resolveGalleryType() == GalleryEnum.VERIFY_NETWORK_GALLERY || resolveGalleryType() == GalleryEnum.ME_HEAD_GALLERY
            || resolveGalleryType() == GalleryEnum.PlayListNotReturn)
            {
                LogUtils.logDebug(tag,"只允许添加网络图片");
                ToastUtil.showToast(getString(R.string.gallery_only_add_network));
                return;
            }

            // Only HOME_GALLERY has a case; any other type falls through to loading the bean
            // below.
            switch (resolveGalleryType())
            {
                case HOME_GALLERY:
                    new LocalPreviewFragment().showPreview(getChildFragmentManager(), galleryAdapter.getData(),
                            CloudLocalFragment.class.getName(), position);
                    return;
            }

            CloudLocalModel.LocalBeanItem item = galleryAdapter.getItem(position);
            // Results are observed on the main thread because the consumer shows toasts and opens
            // screens.
            localModel.loadPixelBean(item).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PixelBean>() {
                        @Override
                        public void accept(final PixelBean o) {
                            // LED works cannot be picked for the network galleries
                            if((resolveGalleryType()==GalleryEnum.NETWORK_GALLERY||resolveGalleryType()==GalleryEnum.NETWORK_GALLERY_16
                                    ||resolveGalleryType()==GalleryEnum.NETWORK_GALLERY_64_32_16 ||resolveGalleryType()==GalleryEnum.NETWORK_GALLERY_128_64_32_16
                                    ||resolveGalleryType()==GalleryEnum.NETWORK_GALLERY_32||resolveGalleryType()==GalleryEnum.Custom_Wifi)&&o.isLedType())
                            {
                                ToastUtil.showToast(getString(R.string.LED_last_screen_tips));
                                return;
                            }
                            // The current gallery type is passed on, so the same bean can be
                            // handled differently per import target.
                            new CloudOnClickModel().handleOnClick(o,null,resolveGalleryType(), getActivity(), itb);
                        }
                    });
        }
    };

    /**
     * Frees the item views and the recycled view pool, but keeps cacheModel. The next load can
     * then rebuild from the cache and scroll back. setFirst(true) runs even if standardLoad
     * never created the adapter.
     */
    private void clearDataForHide() {
        LogUtils.logDebug(tag, "clearDataForHide ");
        setFirst(true);
        CloudLocalGalleryAdapterV2 adapter = galleryAdapter;
        if (adapter != null) {
            adapter.releaseVisibleViews();
            adapter.releaseAllViews();
            // The recycled pool is cleared too; otherwise holders parked there would keep their
            // views after the adapter released its own.
            recycleView.getRecycledViewPool().clear();
        }
    }

    /**
     * Shows the loading indicator, unpacks the bean's layers, then saves the bean under a copy
     * name with id 0. On success it hides the indicator and reloads from the first page so the
     * copy appears in the grid. The passed bean object itself is renamed and reset, so callers
     * must not reuse it as the original.
     */
    private void copyToLocal(PixelBean pixel) {
        EventBusUtils.post(new LoadingEvent(true, ""));
        pixel.getLayerDBUnPackLayer(false).flatMap(new Function<Integer, ObservableSource<PixelBean>>() {
            @Override
            public ObservableSource<PixelBean> apply(Integer integer) throws Exception {
                // the copy gets a new name and a fresh id, so it is saved as a new item
                pixel.setName(new PixelRepository().getCopyName(pixel.getName()));
                pixel.set_id(0);
                return pixel.saveToLocalById();
            }
        }).subscribe(new Consumer<PixelBean>() {
            @Override
            public void accept(PixelBean o) {
                EventBusUtils.post(new LoadingEvent(false, ""));
                o.releaseData();
                loadLocalData(true);
            }
        });
    }

    /**
     * LED works are deleted through LedModel, all others through GalleryModel. The row is
     * removed from the adapter and the cache at the same position right away, without waiting for
     * the delete to finish.
     */
    private void showDeleteDialog(PixelBean bean, final int position) {
        new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string.gallery_is_delete)).setNegativeButton("", null)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isLedType())
                        {
                            LedModel.updateDbRecord(bean.get_id()).subscribe();
                        } else
                        {
                            GalleryModel.deleteBeanById(bean.get_id()).subscribe();
                        }
                        // Adapter and cache drop the same index so they stay aligned. Removing
                        // index 4 shifts later rows down by one in both lists.
                        galleryAdapter.remove(position);
                        cacheModel.removeItem(position);
                    }
                }).show();
    }

    /**
     * Read again on every call, so a change in the ImportGalleryModel singleton takes effect on
     * the next tap. Hosts other than ImportGalleryActivity always act as the home gallery.
     */
    private GalleryEnum resolveGalleryType() {
        if (getActivity() instanceof ImportGalleryActivity) {
            return ImportGalleryModel.getInstance().getGallery();
        } else {
            return GalleryEnum.HOME_GALLERY;
        }
    }

    /**
     * Rebuilds the grid from cacheModel and scrolls to the saved first-visible position. If the
     * cache is null or empty, it loads the first page instead.
     */
    private void loadFromCache() {
        LogUtils.logDebug(tag, "getGalleryForCache");
        List<CloudLocalModel.LocalBeanItem> items = cacheModel.getItems();
        if (items != null && items.size() != 0) {
            // The adapter gets its own copy of the list, so later addData or remove calls on the
            // adapter do not change the cache's list object.
            List<CloudLocalModel.LocalBeanItem> copyItems = new ArrayList<>(items);
            galleryAdapter.setNewData(copyItems);
            mRefreshLayout.setRefreshing(false);
            // The cast relies on standardLoad having set a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) recycleView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(cacheModel.getPosition(), 0);
        } else {
            LogUtils.logDebug(tag, "no cache ");
            loadLocalData(true);
        }
    }

    /**
     * Phones use 3 columns. Tablets use 5 in landscape and 4 in portrait, and keep 3 for any other
     * orientation value. These match the values onConfigurationChanged applies later.
     */
    private int getSpanCount() {
        int spanCount = 3;
        if (CommonUtil.isTablet(getContext())) {
            int type = getResources().getConfiguration().orientation;
            if (type == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 5;
            } else if (type == Configuration.ORIENTATION_PORTRAIT) {
                spanCount = 4;
            }
        }
        return spanCount;
    }

    /**
     * With refresh, the page replaces the adapter data and stops the refresh spinner. Without
     * refresh, the page is appended. An empty page ends paging with the end view hidden; any other
     * page re-arms load-more. Example: a refresh returns 12 items, so the grid shows 12 and
     * load-more stays on. The next page returns 0 items, so paging stops. The cache is then
     * updated the same way.
     */
    private void loadLocalData(final boolean refresh) {
        LogUtils.logDebug(tag, "localData " + refresh);
        // The refresh flag is passed for both arguments of loadLocalItems.
        localModel.loadLocalItems(refresh, refresh).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CloudLocalModel.LocalBeanItem>>() {
            @Override
            public void accept(List<CloudLocalModel.LocalBeanItem> o) {
                if (refresh) {
                    galleryAdapter.setNewData(o);
                    mRefreshLayout.setRefreshing(false);
                } else {
                    galleryAdapter.addData(o);
                }

                if (o.size() == 0) {
                    galleryAdapter.loadMoreEnd(true);
                } else {
                    galleryAdapter.loadMoreComplete();
                }
                cacheModel.updateItems(refresh, o);
            }
        });
    }


    /**
     * Loads the full bean for the long-pressed row and builds a menu whose entries depend on the
     * bean type and the device modes. If the bean or its data is null, no menu is shown.
     */
    private void showItemMenu(int position) {
        CloudLocalModel.LocalBeanItem item = galleryAdapter.getItem(position);
        localModel.loadPixelBean(item).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PixelBean>() {
                    @Override
                    public void accept(final PixelBean o) {
                        if (o!=null&&o.getData()!=null) {
                            // In the 5-LCD WiFi architecture the dialog also offers a row of five
                            // screens to play the work on.
                            boolean isShow5Lcd = DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch;

                            MultiDialog.Builder builder = new MultiDialog.Builder(getActivity()).setShow5Lcd(isShow5Lcd);
                            if (isShow5Lcd) {
                                builder.set5LcdOnClick(new MultiDialog.Builder.ILcd5ClickListener() {
                                    @Override
                                    public void onClick(final int index) {
                                        // One-hot screen mask. Picking index 2 gives [0,0,1,0,0];
                                        // after a successful play the stored index is 3 and the
                                        // mask is cleared from the bean.
                                        int[] lcdArray = new int[5];
                                        lcdArray[index] = 1;
                                        o.setLcdControlArray(lcdArray);
                                        o.playToDevice().subscribe(new Consumer<Integer>() {
                                            @Override
                                            public void accept(Integer integer) {
                                                // remember the chosen screen, counted from 1
                                                PreferenceUtil.lcdIndex = (index+1);
                                                o.setLcdControlArray(null);
                                            }
                                        });
                                    }
                                });
                            }
                            // Edit, rename and copy are always offered. Photo frame and share are
                            // left out for all-planet works. Add-to-device needs both
                            // canSaveToDevice and the Bluetooth architecture. Delete is always
                            // offered, and publish is left out for LED works.
                            ArrayList<MultiDialog.MultiSelectInfo> items = new ArrayList<>();
                            items.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.gallery_edit_menu_item_mind), false));
                            items.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.gallery_edit_menu_item_rename), false));
                            items.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.gallery_edit_menu_item_copy), false).setInfo(1));
                            if (!o.isAllPlanetType())
                            {
                                items.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.gallery_edit_menu_item_photo_frame), false));
                                items.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.gallery_edit_menu_item_share), false));
                            }

                            if (o.canSaveToDevice()&&DeviceFunction.WifiBlueArchEnum.getMode()== DeviceFunction.WifiBlueArchEnum.BlueArchMode)
                            {
                                items.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.gallery_edit_menu_item_add_to_device), false));
                            }
                            items.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.gallery_edit_menu_item_delete), false));
                            if (!o.isLedType())
                                items.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.gallery_edit_menu_item_publish), false));

                            // A click is dispatched by comparing the item's label with the string
                            // resources. Labels must therefore stay distinct, or the first
                            // matching branch takes every click.
                            for (final MultiDialog.MultiSelectInfo info : items) {
                                builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                    @Override
                                    public void onClick() {
                                        if (info.str.equals(getString(R.string.gallery_edit_menu_item_mind))) {
                                            // An LED work is first played on the device, and the
                                            // LED screen opens only after that succeeds. Other
                                            // works open directly in the designer with this bean.
                                            if (o.isLedType()) {
                                                o.playToDevice().subscribe(new Consumer<Integer>() {
                                                    @Override
                                                    public void accept(Integer integer) {
                                                        JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(itb);
                                                    }
                                                });
                                            } else {
                                                JumpControl.create().setPixelBean(o).openDesign(itb);
                                            }
                                        } else if (info.str.equals(getString(R.string.gallery_edit_menu_item_rename))) {
                                            showRenameDialog(o, position);
                                        } else if (info.str.equals(getString(R.string.gallery_edit_menu_item_copy))) {
                                            copyToLocal(o);
                                        } else if (info.str.equals(getString(R.string.gallery_edit_menu_item_photo_frame))) {
                                            openPhotoFrame(o);
                                        } else if (info.str.equals(getString(R.string.gallery_edit_menu_item_share))) {
                                            o.shareToSocial((BaseActivity) getActivity(), CloudLocalFragment.this, fragmentPermission);
                                        } else if (info.str.equals(getString(R.string.gallery_edit_menu_item_add_to_device)))
                                        {
                                            PixelRepository.getInstance().addToDevice(o,true,0,0,getActivity());
                                        } else if (info.str.equals(getString(R.string.gallery_edit_menu_item_delete))) {
                                            //删除前显示提示框
                                            showDeleteDialog(o, position);
                                        } else if (info.str.equals(getString(R.string.gallery_edit_menu_item_publish))) {
                                            openPublish(o);
                                        }
                                    }
                                }));
                            }

                            // Built only after every item is added, so the menu shows the full
                            // list at once.
                            builder.build().show();
                        }

                    }
                });
    }

    /**
     * Does nothing for a null bean. Otherwise it unpacks the layers first and then opens the
     * publish screen with the bean on the main thread.
     */
    private void openPublish(PixelBean pixel) {
        if (pixel == null)
            return;
        pixel.getLayerDBUnPackLayer(false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer o) {
                PublishFragment publishFragment = newInstance(itb, PublishFragment.class);
                publishFragment.setPixel(pixel);
                itb.addFragment(publishFragment);
            }
        });
    }

    /**
     * Unlike publish, the photo frame screen gets the bean without unpacking its layers, and is
     * marked as a local source.
     */
    private void openPhotoFrame(PixelBean bean) {
        CloudPhotoFrameFragment cloudPhotoFrameFragment = newInstance(itb, CloudPhotoFrameFragment.class);
        cloudPhotoFrameFragment.setPixelBean(bean);
        cloudPhotoFrameFragment.setPhotoType(CloudPhotoFrameFragment.PhotoType.LOCAL);
        itb.addFragment(cloudPhotoFrameFragment);
    }

    /**
     * When scrolling stops, pending weak watches are flushed on the CloudModelV2 singleton, and
     * the first visible position is saved for loadFromCache to scroll back to. onScrolled adds
     * nothing of its own.
     */
    private void setRecyclerViewScrollListener() {
        LogUtils.logDebug(tag, "setRecyclerViewScrollListener");
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CloudModelV2.getInstance().flushPendingWeakWatch();
                    // The cast assumes the GridLayoutManager set in standardLoad.
                    int firstInt = ((GridLayoutManager) layout).findFirstVisibleItemPosition();
                    LogUtils.logDebug(tag, "First " + firstInt);
                    cacheModel.setPosition(firstInt);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Changes the column count and rebinds every row so items re-lay out. It does nothing if the
     * layout manager is not a grid.
     */
    private void updateSpanCount(int spanCount) {
        final RecyclerView.LayoutManager layout = recycleView.getLayoutManager();
        if (layout instanceof GridLayoutManager) {
            ((GridLayoutManager) layout).setSpanCount(spanCount);
            galleryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Renames a work in place. An empty name is ignored. The new name is set on the bean before
     * the check, so checkNameFromDb sees the candidate name.
     */
    public void showRenameDialog(final PixelBean pixel,final int position) {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(true)
                .setEditText(pixel.getName())
                .setMsg(getString(R.string.gallery_rename))
                .setPositiveButton(getString(R.string.common_confirm), new View.OnClickListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onClick(View v) {
                        String name = dialog.getEditText();
                        if (TextUtils.isEmpty(name))
                            return;
                        // Kept so the bean can be rolled back when the name is refused.
                        final String oldName = pixel.getName();
                        pixel.setName(name);

                        DesignModel.checkNameFromDb(pixel).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) {
                                // A result of -1 accepts the name: the bean is saved and only the
                                // adapter row's label is updated. Any other result restores the
                                // old name and shows a failure toast.
                                if (integer == -1) {
                                    GalleryModel.saveBeanToDb(pixel).subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) {
                                            galleryAdapter.setItemName(pixel.getName(), position);
                                        }
                                    });

                                } else {
                                    pixel.setName(oldName);
                                    ToastUtil.showToast(getString(R.string.gallery_rename_failed));
                                }
                            }
                        });
                        dialog.setCancelable(true);
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.setCancelable(true);
                    }
                })
        .show();
    }

    /**
     * The first page is queried only when the cache is empty; otherwise the grid is rebuilt from
     * the cache at the saved scroll position.
     */
    @Override
    protected void lazyLoad() {
        if (cacheModel.hasItems()) {
            loadFromCache();
        } else {
            loadLocalData(true);
        }
    }

    @Override
    public void returnLoad(boolean isHidden) {
    }


    /**
     * Only tablets change columns on rotation, to 5 in landscape and 4 in portrait. Phones keep
     * their current count.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateSpanCount(5);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                updateSpanCount(4);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Any GalleryEvent restarts paging from the first page, so saved or changed works show up. It
     * is delivered on the main thread because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(GalleryEvent event) {
        LogUtils.logDebug(tag, "PixelSaveLocalEvent");
        loadLocalData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(tag, "onDestroy");
        // Ends the registration made in standardLoad.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates a new adapter on each call and wires the grid, refresh, footer, click and scroll
     * listeners to it.
     */
    @Override
    protected void standardLoad()
    {
        LogUtils.logDebug(tag, "standardLoad");
        // Guarded because EventBus throws if the same subscriber registers twice, and standardLoad
        // can run more than once.
        if(!EventBus.getDefault().isRegistered (this)) {
            EventBus.getDefault().register(this);
        }
        galleryAdapter = new CloudLocalGalleryAdapterV2();
        recycleView.setAdapter(galleryAdapter);
        // The starting column count comes from getSpanCount; later rotations go through
        // onConfigurationChanged.
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(),getSpanCount()));
        recycleView.addItemDecoration(new CloudItemDecoration());
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.primary, R.color.accent, R.color.refresh_progress_3);
        galleryAdapter.bindToRecyclerView(recycleView);
        galleryAdapter.setOnLoadMoreListener(loadMoreListener, recycleView);
        galleryAdapter.disableLoadMoreIfNotFullPage();
        galleryAdapter.setLoadMoreView(loadMoreView);
        galleryAdapter.setOnItemChildClickListener(itemChildClickListener);
        galleryAdapter.setOnItemChildLongClickListener(itemChildLongClickListener);
        setRecyclerViewScrollListener();
    }

    /**
     * The view is gone, so its item views are released. cacheModel is kept for the next lazyLoad.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug(tag,"onDestroyView ");
        clearDataForHide();
    }

    /**
     * Only the hide transition releases views; becoming visible again does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            LogUtils.logDebug(tag,"onHiddenChanged ");
            clearDataForHide();
        }
    }

    /**
     * Releases the views only when the fragment sits in a BaseImportActivity; other hosts ignore
     * import state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImportStateEvent event)
    {
        if (getActivity() instanceof BaseImportActivity)
            clearDataForHide();
    }
}
