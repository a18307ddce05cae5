/*
 * Shows cloud works one per screen in a vertically paged RecyclerView and acts on whichever work
 * is snapped into view. Before standardLoad runs, the host fills in the paging request, tag, cache
 * model, cached first rows and starting index through setters. standardLoad then shows the cached
 * rows, scrolls to that index and wires up gestures, child clicks and a scroll listener. Each
 * settled page updates currentIndex and goes through selectPosition, which records a watch, plays
 * the preview audio and can auto-send the work to the device. Further pages come from sliding the
 * request's start/end window by pageSize, and EventBus messages keep follow, block and comment
 * state in line with other screens.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.LikeEvent;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LayoutManager.RecyclerViewNoBugLinearLayoutManager;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import androidx.recyclerview.widget.PagerSnapHelper;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter.CloudWorksDetailsAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.view.ICloudWorksDetailsListVIew;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudCacheModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudLongOnClickModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudVoiceModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.CloudPhotoFrameFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSendModel;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameModel;
import com.dormetec.Dormetec.view.fragment.playList.PlayListAddImageFragment;
import com.dormetec.Dormetec.view.fragment.rating.RatingDialogFragment;

import com.dormetec.Dormetec.event.ClockListChangedEvent;
import com.dormetec.Dormetec.event.CommentEvent;
import com.dormetec.Dormetec.event.FollowEvent;
import com.dormetec.Dormetec.event.UserBlockEvent;

import com.dormetec.Dormetec.utils.PixelRepository;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is named by the ContentView annotation and rv_list is bound through ViewInject; the
 * class serves as the adapter's own load-more listener.
 */
@ContentView(R.layout.fragment_cloud_works_details_list)
public class CloudWorksDetailsListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, ICloudWorksDetailsListVIew {
    /**
     * Package-visible so PageSelectListener in the same package can look up the row view of the
     * current page.
     */
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private CloudWorksDetailsAdapter adapter;
    /**
     * A private copy of the first rows to show; when it is non-null at standardLoad, it becomes
     * the adapter's data and the list scrolls to currentIndex.
     */
    private List cachedData;
    private int pageOffset;
    /**
     * Passed unchanged to PixelRepository.send and to the like calls as the origin of the action.
     */
    private int fromType;
    /**
     * Tag handed to fetchCloudList; while it is null, load-more ends at once.
     */
    private String requestTag;
    private String title;

    /**
     * Paging window: after each non-empty page, startNum and endNum both move forward by pageSize,
     * and after a deletion both move back by one.
     */
    protected GetCloudBaseRequestV2 request;
    /**
     * PageSelectListener reads it too; clampIndex pulls it back inside the data after rows are
     * removed.
     */
    int currentIndex;//当前滑动的position
    /**
     * Its type value goes to device sends and like calls; MeUpload turns on admin mode in the
     * long-press menu.
     */
    private CloudRefreshUIEnum refreshType = CloudRefreshUIEnum.OtherType;
    /**
     * When null, load-more ends at once and deletions only touch the adapter.
     */
    private CloudCacheModel cacheModel;//用于缓存加载的数据
    /**
     * The last PixelBean built from a row; it is replaced by the filled-in clone once
     * cloneBeanAndSetData emits.
     */
    private PixelBean currentBean;

    /**
     * Step for the paging window; with 30, a window of 0..30 becomes 30..60 after one loaded page.
     */
    private int pageSize = 30;

    /**
     * The in-flight device play from playMusicOnDevice; cancelPendingPlay disposes it so a new
     * play replaces an unfinished one, and both result callbacks reset it to null.
     */
    private Disposable disposable = null;

    public void setCacheModel(CloudCacheModel cacheModel) {
        this.cacheModel = cacheModel;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * Copies the list so later changes to the caller's list don't reach the adapter; data must not
     * be null, because the ArrayList copy constructor throws on null.
     */
    public void setCachedData(List data) {
        this.cachedData = new ArrayList<>(data);
    }

    /**
     * Only on tablets: landscape pads each side of the list by 30% of the screen width, e.g. 600
     * for a width of 2000, leaving 800 for the page, while portrait removes the padding. The
     * adapter is then notified so every row rebinds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int parentWidth = (int) (WindowUtil.getScreenWidth() * 0.3);
                rv_list.setPadding(parentWidth, 0, parentWidth, 0);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                rv_list.setPadding(0, 0, 0, 0);
            }
            adapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad; stopping the preview here keeps audio from
        // outliving the fragment.
        EventBusUtils.unregister(this);

        CloudVoiceModel.getInstance().stopPreview();
    }

    @Override
    public void onDestroyView() {
        // adapter stays null if the view goes away before standardLoad created it.
        if (adapter != null)
            adapter.releaseImageViews();
        super.onDestroyView();
    }

    @Override
    public void onLoadMoreRequested() {
        // Without a request, a tag or a cache model there is no next page to fetch, so the footer
        // switches to its end state and no request is made.
        if (request == null || requestTag == null || cacheModel == null) {
            adapter.loadMoreEnd();
            return;
        }
        CloudModelV2.getInstance().fetchCloudList(request, requestTag).subscribe(new Consumer<CloudListResponseV2>() {
            @Override
            public void accept(CloudListResponseV2 cloudListResponseV2) {
                // A failed return code, a null list and an empty list all end paging.
                if (cloudListResponseV2.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode() || cloudListResponseV2.getFileList() == null || cloudListResponseV2.getFileList().size() <= 0) {
                    adapter.loadMoreEnd();
                    return;
                }
                // The cache model receives the page before the adapter does; later deletions
                // remove the same index from both.
                cacheModel.updateItems(false, cloudListResponseV2.getFileList());
                // The window moves by pageSize even when the page held fewer items.
                request.setStartNum(request.getStartNum() + pageSize);
                request.setEndNum(request.getEndNum() + pageSize);
                adapter.addData(cloudListResponseV2.getFileList());
                adapter.loadMoreComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors end paging just as an empty page does; loadMoreFail is never called, so
                // the footer shows its end state.
                adapter.loadMoreEnd();
            }
        });
    }

    /**
     * Sets the follow flag on every row whose author matches, not only on the current page; this
     * also receives the FollowEvent that toggleFollow posts from this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FollowEvent event) {
        List<CloudListResponseV2.FileListBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            CloudListResponseV2.FileListBean item = adapter.getItem(i);
            if (item.getUserId() == event.getUserId()) {
                item.setIsFollow(event.getIsFollow());
                adapter.setData(i, item);
            }
        }
    }

    /**
     * Drops every row written by the blocked user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessageEvent(UserBlockEvent event) {
        boolean needUpdate = false;
        // Walks backwards so that removing row i doesn't shift rows not yet visited; authors [A,
        // B, A] with A blocked lose index 2, keep 1 and lose 0, leaving [B]. The null check skips
        // positions that getItem cannot fill.
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            CloudListResponseV2.FileListBean item = adapter.getItem(i);
            if (item != null && item.getUserId() == event.userId) {
                // Removes rows from the backing list without a per-row notify; the single
                // notifyDataSetChanged below refreshes the whole list.
                adapter.getData().remove(i);
                LogUtils.logDebug(" ", "removeData " + i);
                needUpdate = true;
            }
        }
        if (needUpdate) {
            // Runs on the main thread after this handler returns: clampIndex fixes currentIndex
            // for the shorter list (index 4 in a list cut from 5 rows to 3 becomes 2), then the
            // list is redrawn.
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    clampIndex();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Stops the preview audio whenever the fragment is paused.
        CloudVoiceModel.getInstance().stopPreview();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts the current page's preview only when voice is enabled.
        if (PreferenceUtil.isVoiceEnabled()) {
            if (adapter.getItem(currentIndex) != null) {
                CloudVoiceModel.getInstance().playPreviewFile(adapter.getItem(currentIndex).getMusicFileId(), false, true);
            }
        }
        super.onResume();
    }

    /**
     * Call this before standardLoad so the cached list opens at this position.
     */
    public void setSelectedPosition(int position) {
        currentIndex = position;
    }

    @Override
    protected void lazyLoad() {

    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Load-more fetches this request's window as it stands and only then advances it, so the
     * window set here is the first page to be added.
     */
    public void setRequest(GetCloudBaseRequestV2 request) {
        this.request = request;
    }

    /**
     * Restores the title bar when the fragment is shown again: the title is set, the bar is made
     * visible, and the menu and plus button are hidden.
     */
    @Override
    public void returnLoad(boolean isHidden) {
        if (itb != null) {
            itb.setMenuVisibility(View.GONE);
            itb.setTitle(title);
            itb.setTitleBarVisibility(View.VISIBLE);
            itb.setPlusVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter, its load-more footer, the layout manager and the snap helper before
     * attaching the adapter, then adds the cached rows so that scrollToPosition has rows to reach.
     */
    @Override
    protected void standardLoad() {
        // Registers the EventBus subscribers below; onDestroy unregisters them.
        EventBusUtils.registerIfNeeded(this);

        updatePadding();
        itb.setTitle(title);
        adapter = new CloudWorksDetailsAdapter(itb);
        adapter.setOnLoadMoreListener(this, rv_list);
        setupLoadMoreView();

        rv_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        // Snapping settles each fling on a single row, so the snapped view is the page being
        // viewed and its position becomes currentIndex.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_list);

        rv_list.setAdapter(adapter);

        // Sorts flings by distance and speed. More than 250 px of vertical travel is left to
        // normal scrolling. A finger move of more than 220 px toward the left at over 400 px/s
        // opens the author's page, and the same move toward the right disables back handling. For
        // example, x going from 600 to 300 with 40 px of vertical travel and velocity -1200 opens
        // the author.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogUtil.e("打印==========   " + e1 + "   " + e2);
                // The starting event of a fling can be null.
                if (e1 == null || e2 == null) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                if (Math.abs(e1.getY() - e2.getY()) > 250) {
                    // mostly vertical: leave it to the default handling
                } else if ((e1.getX() - e2.getX()) > 220 && Math.abs(velocityX) > 400) {
                    LogUtil.e("向右滑...");
                    CloudListResponseV2.FileListBean item = getFileAtPosition(currentIndex);
                    // The fling counts as handled even when no row is current.
                    if (item == null) return true;
                    openUserDetails(item);
                    return true;
                } else if ((e2.getX() - e1.getX()) > 220 && Math.abs(velocityX) > 400) {
                    LogUtil.e("向左滑...");

                    FragmentUtils.setBackEnabled(false);
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        // onInterceptTouchEvent returns true only when onFling above returns true, which takes
        // that gesture away from the row's child views; all other touches pass through.
        rv_list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return detector.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Double tap only ever likes and never unlikes; when the user is not logged in, it leads
        // to the login screen instead.
        adapter.setOnDoubleTapListener(new CloudWorksDetailsAdapter.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap2(MotionEvent event, CloudListResponseV2.FileListBean item, int pos) {
                if (LoginModel.goToLoginIfNeeded(itb)) {
                    return false;
                }
                toggleLike(item, pos, true);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed2(MotionEvent event, CloudListResponseV2.FileListBean item, int pos, View sender) {
                // Acts only when the tapped row is the current page, matched by galleryId, so taps
                // on a partly visible neighbour are ignored.
                CloudListResponseV2.FileListBean item2 = getFileAtPosition(currentIndex);
                if (item == null || item2 == null || item.getGalleryId() != item2.getGalleryId()) {
                    return false;
                }
                playMusicOnDevice(item);
                return false;
            }

            @Override
            public boolean onLongPress2(CloudListResponseV2.FileListBean item, int pos) {
                // A long press opens the same menu as the menu button.
                return showLongClickMenu(item, pos);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildClick(view, position);
            }

        });
        // Scroll state changes fire several times per swipe. On each one the snapped view is
        // looked up, and only a new position that has a row behind it changes the page. Any
        // exception is logged and swallowed so scrolling carries on.
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager!= null) {
                        View view = pagerSnapHelper.findSnapView(layoutManager);
                        if (view != null) {
                            int position = layoutManager.getPosition(view);
                            CloudListResponseV2.FileListBean item = getFileAtPosition(position);
                            // Skipping an unchanged position keeps selectPosition from replaying
                            // and resending the same page.
                            if (null != item && currentIndex != position) {
                                LogUtil.i("Details send " + position);
                                currentIndex = position;
                                selectPosition(currentIndex, view);
                                RatingDialogFragment.showIfDue(getChildFragmentManager());
                                // Keeps the cache model's position in step with currentIndex.
                                if (cacheModel != null)
                                    cacheModel.setPosition(currentIndex);
                                LogUtil.i("滑动的页数===========   " + currentIndex);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("OnScrollStateChanged异常: " + e.getMessage());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Cached rows appear at once, and the list jumps to the saved index without animation.
        if (cachedData != null) {
            adapter.setNewData(cachedData);
            rv_list.scrollToPosition(currentIndex);
        }

        if (cachedData != null) {
            // Waits 500 ms for layout before looking up the row view; if that row still isn't laid
            // out, findViewByPosition returns null and no page is selected.
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    View view = rv_list.getLayoutManager().findViewByPosition(currentIndex);
                    if (view != null) {
                        selectPosition(currentIndex, view);
                    }
                }
            });
        }
    }

    /**
     * 根据位置获取数据
     *
     * @param position 位置
     * @return 对应的 FileListBean，如果不存在则返回 null
     */
    private CloudListResponseV2.FileListBean getFileAtPosition(int position) {
        // Checks against the data list only, so a missing adapter, a footer position or a stale
        // index gives null.
        if (adapter == null) return null;
        if (position >= 0 && position < adapter.getData().size()) {
            return adapter.getItem(position);
        }
        return null;
    }

    /**
     * 确保索引在有效范围内
     */
    private void clampIndex() {
        // With 3 rows, 5 becomes 2 and -1 becomes 0; an empty list or a missing adapter gives 0.
        if (adapter == null) {
            currentIndex = 0;
            return;
        }
        int size = adapter.getData().size();
        if (size <= 0) {
            currentIndex = 0;
        } else if (currentIndex >= size) {
            currentIndex = size - 1;
        } else if (currentIndex < 0) {
            currentIndex = 0;
        }
    }

    /**
     * Cancels any pending music play first so it cannot land after this send. Clears the animation
     * cache when the device function asks for it, then sends, or shows a toast when no device is
     * connected.
     */
    private void sendToDevice(PixelBean item) {
        cancelPendingPlay();
        if (DeviceFunction.getInstance().clearAniCacheOnSend) {
            DesignSendModel.clearAniCache();
        }
        if (DeviceFunction.getInstance().isConnected()) {
            CloudModelV2.getInstance().sendEqAnimation(item, getContext());
        } else {
            ToastUtil.showToast(getString(R.string.cloud_works_details_list_fragment_show_2));
        }
    }

    /**
     * Flips the global voice setting and starts or stops the preview to match. When the device
     * takes music, a 1000 ms loading view is shown and the work is played on the device again, and
     * playMusicOnDevice clears the music id if voice is now off. All rows then rebind.
     */
    private void toggleVoicePlay(int position, CloudListResponseV2.FileListBean item) {
        if (PreferenceUtil.isVoiceEnabled()) {// 停止声音
            PreferenceUtil.setVoiceEnabled(false);
            CloudVoiceModel.getInstance().stopPreview();
        } else {
            PreferenceUtil.setVoiceEnabled(true);
            CloudVoiceModel.getInstance().playPreviewFile(item.getMusicFileId(), false, true);
        }


        if (DeviceFunction.getInstance().sendMusicToDevice) {
            itb.showLoading("", 1000);
            playMusicOnDevice(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void playOnDevice(PixelBean item) {
        // A pending music play is cancelled first only in BlueHighPixelArch mode.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            cancelPendingPlay();
        }
        if (DeviceFunction.getInstance().isConnected()) {
            PixelRepository.getInstance().send(item, true, fromType, refreshType.getType(), getActivity());
        } else {
            ToastUtil.showToast(getString(R.string.cloud_works_details_list_fragment_show_2));
        }
    }

    /**
     * LED works are first played on the device, and the LED editor opens only when playToDevice
     * emits; all other works open straight in the design editor with the bean.
     */
    private void editBean(PixelBean item) {
        if (item.isLedType()) {
            item.playToDevice().subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(itb);
                }
            });
        } else {
            JumpControl.create().setPixelBean(item).openDesign(itb);
        }
    }

    /**
     * Builds a bean from the row, fills it in asynchronously, then plays it on the device; a newer
     * call disposes the older chain first, so only the latest play finishes. The filled bean
     * replaces currentBean on the main thread. Its music id is cleared when voice is off so no
     * music is sent, and each successful play adds one to sendCount.
     */
    private synchronized void playMusicOnDevice(CloudListResponseV2.FileListBean item) {
        cancelPendingPlay();
        currentBean = new PixelBean();
        currentBean.setBeanInfoForCloudResponse(item);
        disposable = currentBean.cloneBeanAndSetData().observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<PixelBean, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(PixelBean item) {
                currentBean = item;
                if (!PreferenceUtil.isVoiceEnabled()) {
                    item.setMusicFileId(null);
                }
                return item.playToDevice();
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                disposable = null;
                PreferenceUtil.sendCount++;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                disposable = null;
            }
        });
    }

    /**
     * Stops any playing preview first so switching pages never overlaps two tracks; a row without
     * a music id stays silent.
     */
    private void playMusicLocally(CloudListResponseV2.FileListBean item) {
        LogUtil.e("playMusic ==============   " + item.getMusicFileId());
        CloudVoiceModel.getInstance().stopPreview();
        if (TextUtils.isEmpty(item.getMusicFileId())) return;
        CloudVoiceModel.getInstance().playPreviewFile(item.getMusicFileId(), false, true);

    }

    /**
     * 处理子itemView点击事件
     */
    private void handleChildClick(View view, int position) {
        currentIndex = position;
        CloudListResponseV2.FileListBean item = adapter.getItem(position);
        if (item == null) return;
        currentBean = new PixelBean();
        currentBean.setBeanInfoForCloudResponse(item);
        currentBean.cloneBeanAndSetData().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
            @Override
            public void accept(PixelBean item2) {
                currentBean = item2;
                switch (view.getId()) {
                    case R.id.bottom_light:
                        sendToDevice(item2);
                        break;
                    case R.id.cloud_works_details_list_fragment_fill_game_model:
                        new FillGameModel().startFillGame(itb, item2);
                        break;

                    case R.id.bottom_music:
                        toggleVoicePlay(position, item);
                        break;
                    case R.id.bottom_comment:
                    case R.id.item_comment_Cnt:
                    case R.id.item_comment_des:
                        if (LoginModel.goToLoginIfNeeded(itb))
                            return;
                        CloudDetailsCommentFragment fragment = BaseFragment.newInstance(itb, CloudDetailsCommentFragment.class);
                        fragment.setGalleryId(item.getGalleryId());
                        fragment.setWorksUserId(item.getUserId());
                        if (view.getId() == R.id.bottom_comment) {
                            fragment.setShowInputBoxOnLoad(true);
                        }
                        itb.addFragment(fragment);
                        break;
                    case R.id.cloud_works_details_list_fragment_tip_3://分享
                        if (LoginModel.goToLoginIfNeeded(itb))
                            return;
                        if (item.getUserId() != BaseRequestJson.staticGetUserId() && item.getCopyrightFlag() == 1) {
                            if (GlobalApplication.getInstance().getUserInfo().getManagerFlag())
                                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.cloud_works_details_list_fragment_tip));
                            else {
                                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.cloud_works_details_list_fragment_show));
                                return;
                            }
                        }
                        item2.shareToSocial((BaseActivity) getActivity(), CloudWorksDetailsListFragment.this, fragmentPermission);
                        break;
                    case R.id.item_light_btn:
                        if (LoginModel.goToLoginIfNeeded(itb))
                            return;
                        playOnDevice(item2);
                        break;
                    case R.id.item_bottom_user:
                        openUserDetails(item);
                        break;
                    case R.id.item_like_cnt:
                    case R.id.item_watch_cnt:
                        if (LoginModel.goToLoginIfNeeded(itb))
                            return;
                        CloudLikeUserListFragment like = BaseFragment.newInstance(itb, CloudLikeUserListFragment.class);
                        like.setTargetUserId(item.getGalleryId());
                        itb.addFragment(like);
                        break;
                    case R.id.tv_follow://关注
                        if (LoginModel.goToLoginIfNeeded(itb))
                            return;
                        toggleFollow(item, position);
                        break;
                    case R.id.cloud_works_details_list_fragment_new_instance_2: //加入播单
                        // Adding to a play list needs a normal device type that is not an
                        // all-planet type; other works get an info dialog instead.
                        if (item2.isNormalDeviceType() && !item2.isAllPlanetType()) {
                            PlayListAddImageFragment playListAddImageFragment = BaseFragment.newInstance(itb, PlayListAddImageFragment.class);
                            playListAddImageFragment.setGalleryId(item.getGalleryId());
                            playListAddImageFragment.setGalleryName(item.getFileId());
                            // The owner flag is passed as hideFlag == 1.
                            playListAddImageFragment.setOwner(item.getHideFlag() == 1);
                            itb.addFragment(playListAddImageFragment);
                        } else {
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.cloud_works_details_list_fragment_ok_msg), null);
                        }
                        break;
                    case R.id.item_remake_btn: //编辑
                        if (item.getUserId() != BaseRequestJson.staticGetUserId() && item.getCopyrightFlag() == 1) {
                            if (GlobalApplication.getInstance().getUserInfo().getManagerFlag() || GlobalApplication.getInstance().getUserInfo().getTestFlag() == 1)
                                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.cloud_works_details_list_fragment_tip));
                            else {
                                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.cloud_works_details_list_fragment_show));
                                return;
                            }
                        }
                        LogUtil.e("编辑--------------    " + item2.getName());
                        editBean(item2);
                        break;
                    case R.id.cloud_works_details_list_fragment_tip_2:
                        if (item.getUserId() != BaseRequestJson.staticGetUserId() && item.getCopyrightFlag() == 1) {
                            if (GlobalApplication.getInstance().getUserInfo().getManagerFlag())
                                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.cloud_works_details_list_fragment_tip));
                            else {
                                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.cloud_works_details_list_fragment_show));
                                return;
                            }
                        }
                        if (LoginModel.goToLoginIfNeeded(itb))
                            return;
                        openPhotoFrame(item2);

                        break;
                    case R.id.cloud_works_details_list_fragment_long_click_menu:
                        // currentIndex equals position here, because it was set at the start of
                        // this method.
                        showLongClickMenu(item, currentIndex);
                        break;
                    case R.id.item_like_icon: //点赞
                        if (LoginModel.goToLoginIfNeeded(itb))
                            return;
                        toggleLike(item, currentIndex, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens the photo frame screen for the filled bean in LOCAL mode.
     */
    private void openPhotoFrame(PixelBean item) {
        CloudPhotoFrameFragment cloudPhotoFrameFragment = BaseFragment.newInstance(itb, CloudPhotoFrameFragment.class);
        cloudPhotoFrameFragment.setPixelBean(item);
        cloudPhotoFrameFragment.setPhotoType(CloudPhotoFrameFragment.PhotoType.LOCAL);
        itb.addFragment(cloudPhotoFrameFragment);
    }

    /**
     * Reached from a tap on the author and from a horizontal fling; a null row does nothing.
     */
    private void openUserDetails(CloudListResponseV2.FileListBean item) {
        if (item == null) return;
        CloudUserDetailsFragment cloudUserDetailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
        cloudUserDetailsFragment.setEvent(new SomeOneUserIdEvent(item.getUserId()));
        itb.addFragment(cloudUserDetailsFragment);
    }

    /**
     * Rows past the end of the data are ignored. The follow flag flips between 0 and 1 locally
     * before the request is sent, the row is redrawn, and a FollowEvent tells other screens. This
     * fragment's own subscriber then applies the same flag to every row by that author.
     */
    private void toggleFollow(CloudListResponseV2.FileListBean item, int position) {
        int selectPosition = adapter.getData().size();
        if (position > selectPosition - 1) {
            return;
        }
        item.setIsFollow(item.getIsFollow() == 1 ? 0 : 1);
        CloudHttpModel.getInstance().followExpert(item.getUserId(), item.getIsFollow() == 1);
        adapter.notifyItemChanged(position);
        EventBusUtils.post(new FollowEvent(item.getIsFollow(), item.getUserId()));
    }

    /**
     * forceLike (double tap) only ever likes: the count rises only if the row wasn't liked, so
     * likeCnt 10 with isLike 0 becomes 11 and 1, and a second double tap leaves 11. Otherwise
     * CloudModelV2.toggleLike decides the new state. Either way the row is redrawn and a LikeEvent
     * carries the resulting flag and file id.
     */
    private void toggleLike(CloudListResponseV2.FileListBean item, int position, boolean forceLike) {
        int selectPosition = adapter.getData().size();
        if (position > selectPosition - 1) {
            return;
        }
        if (forceLike) {
            if (item.getIsLike() == 0) {
                item.setLikeCnt(item.getLikeCnt() + 1);
            }
            item.setIsLike(1);
            CloudModelV2.getInstance().galleryLike(item.getGalleryId(), 1, fromType, refreshType.getType());
        } else {
            CloudModelV2.getInstance().toggleLike(item, fromType, refreshType.getType());
        }
        adapter.notifyItemChanged(position);
        LogUtil.e("handleLike         " + item.getIsLike());
        EventBusUtils.post(new LikeEvent(item.getIsLike() == 1, item.getFileId()));
    }

    /**
     * Returns true when the user is sent to log in. Otherwise it returns false right away, and the
     * menu opens once the filled bean arrives.
     */
    private boolean showLongClickMenu(CloudListResponseV2.FileListBean item, int position) {
        if (LoginModel.goToLoginIfNeeded(itb))
            return true;
        currentBean = new PixelBean();
        currentBean.setBeanInfoForCloudResponse(item);
        currentBean.cloneBeanAndSetData().subscribe(new Consumer<PixelBean>() {
            @Override
            public void accept(PixelBean item2) {
                currentBean = item2;
                new CloudLongOnClickModel().setActivity(getActivity()).setProgressView(itb).setFragment(CloudWorksDetailsListFragment.this).setAdminMode(refreshType == CloudRefreshUIEnum.MeUpload).setDialogFinish(new CloudLongOnClickModel.IDialogFinish() {
                    @Override
                    public void onEdit(CloudLongOnClickModel.EditEnum enumValue, int value) {
                        if (enumValue == CloudLongOnClickModel.EditEnum.DeleteEnum) {
                            // Removes the row from the adapter and the cache at the same index and
                            // keeps currentIndex in range. It then slides the paging window back
                            // by one so the next fetch starts one earlier, e.g. 30..60 becomes
                            // 29..59.
                            adapter.remove(position);
                            if (cacheModel != null) {
                                cacheModel.removeItem(position);
                            }

                            clampIndex();
                            if (request != null) {
                                request.setStartNum(request.getStartNum() - 1);
                                request.setEndNum(request.getEndNum() - 1);
                            }
                        } else if (enumValue == CloudLongOnClickModel.EditEnum.ShowAll) {
                            item.setPrivateFlag(value);
                        } else if (enumValue == CloudLongOnClickModel.EditEnum.Copyright) {
                            item.setCopyrightFlag(value);
                        }
                    }

                    @Override
                    public void onResult(int value) {

                    }
                }).showMenu(item2);
            }
        });
        return false;
    }

    /**
     * Points the load-more footer at a custom layout and at its loading, fail and end views.
     */
    private void setupLoadMoreView() {
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.fragment_my_clock_add_comment_footer;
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
    }

    /**
     * When getActivity counts as a tablet, both sides get 10% of the screen width, e.g. 200 for a
     * width of 2000, whatever the orientation.
     */
    private void updatePadding() {
        if (CommonUtil.isTablet(getActivity())) {
            int parentWidth = (int) (WindowUtil.getScreenWidth() * 0.1);
            rv_list.setPadding(parentWidth, 0, parentWidth, 0);
        } else if (CommonUtil.isTablet(getContext())) {
            int o = getResources().getConfiguration().orientation;
            if (o == Configuration.ORIENTATION_LANDSCAPE) {//横向
                int parentWidth = (int) (WindowUtil.getScreenWidth() * 0.35);
                rv_list.setPadding(parentWidth, 0, parentWidth, 0);
            } else if (o == Configuration.ORIENTATION_PORTRAIT) {//纵向
                rv_list.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Package-visible for PageSelectListener. Records a watch for the row, plays its preview when
     * voice is on, makes it current and, with auto-send on, plays it on the device. A null view or
     * row stops early, and exceptions are only logged.
     */
    void selectPosition(int position, View view) {
        try {
            if (view == null) {
                LogUtil.e("setSelectIndex: view为空");
                return;
            }

            CloudListResponseV2.FileListBean item = adapter.getItem(position);
            if (item == null) {
                LogUtil.e("setSelectIndex: item为空");
                return;
            }

            CloudHttpModel.getInstance().addWatch(item.getGalleryId());

            if (PreferenceUtil.isVoiceEnabled()) {
                playMusicLocally(item);
            }
            currentIndex = position;
            if (PreferenceUtil.isAutoSendEnabled()) {
                playMusicOnDevice(item);
            }
            LogUtils.logDebug("", "播放===========      " + position);
        } catch (Exception e) {
            LogUtil.e("setSelectIndex异常: " + e.getMessage());
        }
    }

    private void cancelPendingPlay() {
        // Only a live chain is disposed; resetting the field to null lets the next play start
        // fresh.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            LogUtils.logDebug("", "中断上一个未完成");
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRefreshType(CloudRefreshUIEnum refreshType) {
        this.refreshType = refreshType;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    /**
     * Adds one comment to whichever row is current when the event arrives; a missing row is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommentEvent event) {
        CloudListResponseV2.FileListBean item = getFileAtPosition(currentIndex);
        if (item == null) return;

        item.setCommentCnt(item.getCommentCnt() + 1);
        adapter.setData(currentIndex, item);
    }

    /**
     * Takes one comment away from the current row; a missing row is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ClockListChangedEvent event) {
        CloudListResponseV2.FileListBean item = getFileAtPosition(currentIndex);
        if (item == null) return;
        item.setCommentCnt(item.getCommentCnt() - 1);
        adapter.setData(currentIndex, item);
    }
}
