/*
 * Shows one server gallery as a three-column grid with pull-to-refresh and paged load-more.
 * loadGallery sends the request; CloudListCallback fills the list with blank placeholders through
 * setList, and CloudListObserver then writes each decoded item into its slot, while the request's
 * start/end window moves forward a page at a time. The network request and each page's item loader
 * are kept in requestDisposable and the disposables map, and cancelRequests disposes them all on a
 * full refresh and when the view is destroyed. Taps, long-press menus and EventBus messages
 * matched by title update single items from this and other screens.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.base;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudGalleryAdapterV2;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.event.gallery.BoolFlag;
import com.dormetec.Dormetec.event.user.CountNameHolder;
import com.dormetec.Dormetec.event.gallery.IdNameEntry;
import com.dormetec.Dormetec.event.gallery.PixelEntry;
import com.dormetec.Dormetec.event.gallery.PixelLabel;
import com.dormetec.Dormetec.event.cloud.CloudEmptyEvent;
import com.dormetec.Dormetec.event.home.FollowEmptyEvent;
import com.dormetec.Dormetec.cloud.home.PreviewDialog;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.response.cloudV2.GetGalleryAdvertResponse;
import com.dormetec.Dormetec.http.response.user.DialogGetMatchInfoResponse;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.web.WebUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.ForumDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.comment.CloudCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudLongOnClickModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.GalleryClickHandler;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.GridSpacingDecoration;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.HotModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 拉取服务端gallery的基类列表
 */
@ContentView(R.layout0c.fragment_cloud_refresh_2)
public class CloudRefreshFragment extends CloudBaseFragment implements View.OnClickListener {
    @ViewInject(R.id09.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id09.recyclerView_2)
    RecyclerView recyclerView;
    /**
     * Items per page; initRecycler raises it to 2000 for a category with sizeLevel above zero, so
     * such a list arrives in one page.
     */
    int pageSize = 30;
    CloudGalleryAdapterV2 adapter;
    /**
     * Its start and end numbers form the window of the next page: 1 and pageSize on a full
     * refresh, each moved forward by pageSize after every non-empty page.
     */
    protected GetCloudBaseRequestV2 request = new GetCloudBaseRequestV2();
    /**
     * Passed with the request to CloudModel.fetchCloudList.
     */
    protected String requestTag = "";
    String logTag = "CloudRefreshFragment";
    /**
     * Names this list: EventBus messages act only when their title or name equals it, and it
     * decides whether match info is loaded.
     */
    protected String title = "";
    /**
     * A sizeLevel above zero requires request to be a GetCategoryRequestV2, since it is cast
     * without a check; the featured id brings the advert header and the follow id a follow hint
     * when the list is empty.
     */
    public CloudModel.Category2 category = null;
    private GetGalleryAdvertResponse advertResponse;
    private boolean refreshEnabled = true;
    private PixelBean movingBean;
    /**
     * When true, an empty full refresh opens checkFollow's dialog, the refresh index is stamped on
     * category requests, and ChangeClassify removes the item.
     */
    private boolean editable = false;
    /**
     * Picks the admin long-press menu and is handed to the adapter, so it must be set before
     * initRecycler builds the adapter.
     */
    private boolean adminMode = false;
    /** Set by the screens that host this list: the gallery's classify tab, the review tabs. */
    public CloudClassifyModel.classifyInfo classifyInfo;
    public String userName = "";
    private CloudRefreshUIEnum uiEnum = CloudRefreshUIEnum.OtherType;
    /**
     * Staggered gives a staggered three-column layout; any other value gives the
     * SmoothScrollLayoutManager grid.
     */
    private GalleryUIEnum galleryUiMode = GalleryUIEnum.Default;
    /**
     * Together with refreshEnabled, decides whether lazyLoad loads the first page.
     */
    private boolean autoRefresh = true;
    /**
     * Set by setList once any page arrives; onShow loads only while it is false.
     */
    private boolean loadFinished = false;
    private boolean specialMode = false;
    private boolean disableFilter = false;
    private boolean emptyClickable = false;
    private boolean guestMode = false;
    private View.OnClickListener emptyClickListener;
    private GestureDetector gestureDetector;
    /**
     * Told of the empty or non-empty state after each page and of each long-press edit.
     */
    private ICloudRefreshState refreshStateListener;

    /** What a hosting screen hears of the list's state; each overrides the calls it needs. */
    public interface ICloudRefreshState {
        default void onEmpty() {
        }

        default void onNotEmpty() {
        }

        default void onRefreshFinish() {
        }

        default void onLoadMoreFinish() {
        }

        default void onItemEdited(CloudLongOnClickModel.EditEnum editClick, PixelBean pixelBean, int index) {
        }
    }
    /**
     * Footer the adapter shows during load-more; the three ids select the views for the loading,
     * failed and no-more states.
     */
    LoadMoreView loadMoreView = new LoadMoreView() {
        @Override
        public int getLayoutId() {
            return R.layout0c.fragment_cloud_refresh;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id09.cloud_refresh_fragment_value_3;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id09.cloud_refresh_fragment_value_2;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id09.cloud_refresh_fragment_value;
        }

    };
    /**
     * Loads the next page at the current window; refreshIndex is passed unchanged, unlike on a
     * full refresh.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            LogUtils.logDebug(logTag, "onLoadMoreRequested");
            loadGallery(RefreshType.LOAD_MORE, refreshIndex);
        }
    };
    /**
     * Load-more is turned off first so a scroll to the bottom cannot fetch a page of the old
     * window while the list restarts at 1..pageSize. The post-increment passes the old count: with
     * refreshIndex 0 the request carries 0 and the field becomes 1.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            LogUtil.e("打印 title    " + title);
            LogUtils.logDebug(logTag, "onRefresh");
            adapter.setEnableLoadMore(false);
            request.setStartNum(1);
            request.setEndNum(pageSize);
            loadGallery(RefreshType.REFRESH_ALL, refreshIndex++);
        }
    };
    /**
     * Counts full refreshes started by the swipe listener and lazyLoad; resetIndex sets it back to
     * 0.
     */
    private int refreshIndex;
    /**
     * Item loaders of each page, keyed by the start number the page was requested with; a second
     * put with the same key replaces the entry.
     */
    private Map<Integer, Disposable> disposables = new HashMap<>();
    /**
     * The list request in flight; CloudListCallback sets it to null once the response arrives.
     */
    Disposable requestDisposable = null;

    /**
     * Held under lock because cancelRequests iterates and clears the same map under it.
     */
    final void addDisposable(int position, Disposable disposable) {
        synchronized (lock) {
            disposables.put(position, disposable);
        }
    }

    final void removeDisposable(int position) {
        disposables.remove(position);
    }

    private final Object lock = new Object();

    /**
     * Only the home gallery reacts to a long press; elsewhere it returns false and the press is
     * not consumed.
     */
    BaseQuickAdapter.OnItemChildLongClickListener longClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {

        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            switch (galleryEnum) {
                case HOME_GALLERY:
                    final PixelBean bean = CloudRefreshFragment.this.adapter.getData().get(position);
                    // A placeholder whose data has not arrived yet gets no menu.
                    if (bean.getData() == null || bean.getData().length == 0) {
                        return false;
                    }
                    // Stored on the bean so the menu's edit callback can remove the right row
                    // later.
                    bean.setPosition(position);
                    // A press that shows a dialog or menu is consumed, so the release does not also
                    // tap the item.
                    if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                        CloudViewHelper.showLoginDialog(getActivity(), itb);
                        return true;
                    }
                    if (adminMode) {
                        showLongClickMenu(bean, true, position);
                    } else {
                        showLongClickMenu(bean, false, position);
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Armed by the ChangePosition menu entry; the next picture tap then names the target slot for
     * movingBean.
     */
    private boolean changingPosition = false;
    private int changePositionIndex = 0;
    BaseQuickAdapter.OnItemChildClickListener clickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // Ignores clicks on a row past the data, such as the load-more footer.
            if (position >= CloudRefreshFragment.this.adapter.getData().size()) {
                return;
            }
            // Remembered for PixelEntry messages that send a negative count.
            lastClickPosition = position;
            final PixelBean item = CloudRefreshFragment.this.adapter.getItem(position);
            // Placeholders without data ignore taps.
            if (item == null || item.getData() == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_item_picture:
                    handleItemClick(view, item, position);
                    break;
                case R.id.ll_heart_parent:
                    if (guestMode || !GlobalApplication.getInstance().getTestAccountEnabled()) {
                        CloudViewHelper.showLoginDialog(getActivity(), itb);
                        return;
                    }
                    CloudModel.toggleLike(item);
                    // Adapter positions count the header view, so with the advert header item 4 is
                    // row 5.
                    if (CloudRefreshFragment.this.adapter.getHeaderLayoutCount() > 0) {
                        CloudRefreshFragment.this.adapter.notifyItemChanged(position + 1);
                    } else {
                        CloudRefreshFragment.this.adapter.notifyItemChanged(position);
                    }
                    BoolFlag likeFlag = new BoolFlag();
                    // Read after toggleLike, so the flag carries the new state: true when isLike
                    // is 1.
                    likeFlag.flag = item.isLike() == 1;
                    EventBus.getDefault().post(likeFlag);
                    break;
                case R.id.ll_message_parent:
                    // Opening the comments clears the new-comment badge and redraws just that row.
                    if (item.isNewComment() == 1) {
                        item.setNewComment(0);
                        if (CloudRefreshFragment.this.adapter.getHeaderLayoutCount() > 0) {
                            CloudRefreshFragment.this.adapter.notifyItemChanged(position + 1);
                        } else {
                            CloudRefreshFragment.this.adapter.notifyItemChanged(position);
                        }
                    }
                    // Posted sticky so CloudCommentFragment, created on the next line, still
                    // receives it after it registers.
                    EventBusUtils.postSticky(new PixelLabel(item, title, position));
                    itb.addFragment(BaseFragment.newInstance(itb, CloudCommentFragment.class));
                    break;
                default:
                    break;
            }
        }

    };
    private int lastClickPosition = 0;

    /**
     * 添加广告
     *
     * @param advertResponse
     */
    public void setAdvert(GetGalleryAdvertResponse advertResponse) {
        // Kept for onClick, which opens its link URL when the header image is tapped.
        this.advertResponse = advertResponse;
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout0c.fragment_cloud_refresh_header_view, null);
        ImageView iv_header = headerView.findViewById(R.id09.iv_header);
        ImageView iv_close = headerView.findViewById(R.id09.iv_close);
        iv_header.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // The image URL is the file server address joined to the image id by a slash; with no id
        // the header shows without an image.
        if (!TextUtils.isEmpty(advertResponse.getImageId())) {
            Glide.with(getContext()).load(GlobalApplication.getInstance().getFileServerUrl() + "/" + advertResponse.getImageId()).into(iv_header);
        }
        addAdvertHeader(headerView);
    }

    /**
     * May be called before the views exist; the stored value is then applied by initRecycler.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
        }
    }

    /**
     * Needs initRecycler to have run: it replaces decoration 0, the GridSpacingDecoration added
     * there, with the header-aware variant before adding the header.
     */
    public void addAdvertHeader(View headerView) {
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpacingDecoration(true));
        adapter.addHeaderView(headerView);
    }

    /**
     * Registers for EventBus messages if not yet registered, then builds the grid and sets the
     * first request window.
     */
    @Override
    protected void standardLoad() {
        //注册Event
        EventBusUtils.registerIfNeeded(this);
        //初始化Recycler
        initRecycler();
    }

    /**
     * Builds the long-press menu; its edit callback tells refreshStateListener first and then
     * updates the list to match the chosen action.
     */
    @SuppressLint("CheckResult")
    private void showLongClickMenu(final PixelBean bean, boolean adminMode, final int position) {
        LogUtils.logDebug(logTag, "classify " + bean.getClassify());
        final CloudLongOnClickModel longOnClickModel = new CloudLongOnClickModel();
        longOnClickModel.setActivity(getActivity());
        longOnClickModel.setProgressView(itb);
        longOnClickModel.setFragment(CloudRefreshFragment.this);
        longOnClickModel.setShareHelper(fragmentPermission);
        longOnClickModel.setAdminMode(adminMode);
        longOnClickModel.setEditListener(new CloudLongOnClickModel.EditCallback() {
            @Override
            public void onEdit(CloudLongOnClickModel.EditEnum ee) {
                if (refreshStateListener != null) {
                    refreshStateListener.onItemEdited(ee, bean, position);
                }
                // Delete, hide and photo pass or fail drop just the pressed item, found by the
                // position stored on the bean.
                if (ee == CloudLongOnClickModel.EditEnum.DeleteEnum || ee == CloudLongOnClickModel.EditEnum.HideEnum
                        || ee == CloudLongOnClickModel.EditEnum.PassPhotoEnum || ee == CloudLongOnClickModel.EditEnum.NoPassPhotoEnum
                        ) {
                    CloudRefreshFragment.this.adapter.remove(bean.getPosition());
                } else if (ee == CloudLongOnClickModel.EditEnum.PassPiracyEnum || ee == CloudLongOnClickModel.EditEnum.NoPassPiracyEnum) {
                    //移除所在的整行(每行3个)
                    int delCnt = bean.getPosition() / 3 * 3;
                    // Example: pressing item 7 gives delCnt 6; removing index 6 three times takes
                    // items 6, 7 and 8, since each removal shifts the next item into 6; the size
                    // check stops early on a short last row.
                    for (int i = 0; i < 3 && delCnt < CloudRefreshFragment.this.adapter.getData().size(); i++) {
                        CloudRefreshFragment.this.adapter.remove(delCnt);
                    }
                }
                // Deletes this item and every one after it on the server, then reloads.
                if (ee == CloudLongOnClickModel.EditEnum.DeleteAfterEnum) {
                    deleteFrom(position);
                }
                //查看hot
                if (ee == CloudLongOnClickModel.EditEnum.ShowHotSize) {
                    showHotSize();
                }
                //上传hot
                if (ee == CloudLongOnClickModel.EditEnum.Hot16Upload) {
                    // Both hot uploads send every item now in the adapter.
                    CloudModel.uploadHot(itb, getActivity(), adapter.getData());
                }
                // This branch starts a new if/else chain, so the cases below are tested even after
                // one of the checks above matched.
                if (ee == CloudLongOnClickModel.EditEnum.Hot32Upload) {
                    CloudModel.uploadNewHot(itb, getActivity(), adapter.getData(), bean.getClassify());
                } else if (ee == CloudLongOnClickModel.EditEnum.AllPassGalleryEnum || ee == CloudLongOnClickModel.EditEnum.NoAllPassGalleryEnum) {
                    // Passing all or none of the gallery empties the local list.
                    adapter.setNewData(new ArrayList<>());
                } else if (ee == CloudLongOnClickModel.EditEnum.ChangePositionEnum) {
                    // Enters move mode; handleItemClick uses the bean and index kept here when the
                    // next picture is tapped.
                    changingPosition = true;
                    movingBean = bean;
                    changePositionIndex = position;
                } else if (ee == CloudLongOnClickModel.EditEnum.AddNewEnum) {
                    // Redrawn with the header offset so the item's own row is refreshed, not the
                    // one above it.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                } else if (ee == CloudLongOnClickModel.EditEnum.ChangeClassify) {
                    // Only an editable list drops an item whose category changed.
                    if (isEditable()) {
                        adapter.remove(bean.getPosition());
                    }
                } else if (ee == CloudLongOnClickModel.EditEnum.MoveHead) {
                    // Moving to the head needs the server's new order, so the whole list is
                    // reloaded with the spinner shown.
                    refreshLayout.setRefreshing(true);
                    refreshListener.onRefresh();
                } else if (ee == CloudLongOnClickModel.EditEnum.FillGameSetScore) {
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        });
        longOnClickModel.showMenu(bean);
    }

    /**
     * Encodes the whole list on an io thread and shows the hot size limit and the bytes used, both
     * in whole kilobytes: 70000 bytes shows as 68K.
     */
    @SuppressLint("CheckResult")
    private void showHotSize() {
        itb.setTitle("");
        Observable.just(1)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Integer, HotModel.UploadResult>() {
                    @Override
                    public HotModel.UploadResult apply(Integer integer) throws Exception {
                        return HotModel.getInstance().encodeBatch(adapter.getData(), false);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotModel.UploadResult>() {
                    @Override
                    public void accept(HotModel.UploadResult ur) throws Exception {
                        itb.hideLoading();
                        new TimeBoxDialog(getActivity()).builder().setMsg("hot总大小为" + ur.limit / 1024 + "K, 现在已用" + ur.data.length / 1024 + "K").show();
                    }
                });
    }

    /**
     * Disposes every page loader and the list request under lock and empties the map; entries
     * already disposed are skipped.
     */
    private void cancelRequests() {
        synchronized (lock) {
            for (int id : disposables.keySet()) {
                LogUtils.logDebug(logTag, "remove " + id);
                Disposable disposable = disposables.get(id);
                if (disposable != null) {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            }
            disposables.clear();
            if (requestDisposable != null) {
                if (!requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                }
            }
        }
    }

    /**
     * Deletes on the server every item from index to the end: index 5 in a list of 12 sends items
     * 5 to 11.
     */
    @SuppressLint("CheckResult")
    private void deleteFrom(int index) {
        itb.setTitle("");
        List<PixelBean> list = new ArrayList<>();
        for (int i = index; i < adapter.getData().size(); i++) {
            list.add(adapter.getItem(i));
        }
        CloudModel.deleteGalleries(list).subscribe(
                new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {
                        LogUtils.logDebug(logTag, "acdept ");
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the loading state is closed; the list keeps its items.
                        itb.hideLoading();
                    }
                },
                new Action() {
                    @Override
                    public void run() throws Exception {
                        // After the deletion completes, the list is reloaded from the first page.
                        LogUtils.logDebug(logTag, "complete ");
                        itb.hideLoading();
                        refreshLayout.setRefreshing(true);
                        refreshListener.onRefresh();
                    }
                }
        );
    }

    /**
     * Called by CloudListCallback when an editable list's full refresh comes back empty. A follow
     * category with no follows offers a FollowEmptyEvent; otherwise, unless the category hides the
     * tip, a dialog offers a CloudEmptyEvent. A null category always gets the second dialog.
     */
    final void checkFollow() {
        if (category != null && category.id == CloudModel.follow.id && GlobalApplication.getInstance().getUserInfo().getFollowCnt() == 0) {
            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string10.cloud_refresh_fragment_msg)).setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusUtils.post(new FollowEmptyEvent());
                }
            }).setNegativeButton(getString(R.string10.update_controller_negative_button), null).show();
        } else if (category == null || !category.hideEmptyTip) {
            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string10.cloud_refresh_fragment_msg_2)).setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBusUtils.post(new CloudEmptyEvent());
                }
            }).setNegativeButton(getString(R.string10.update_controller_negative_button), null).show();
        }
    }

    /**
     * REFRESH_ALL replaces the list and restarts from the first page; LOAD_MORE appends the next
     * page.
     */
    enum RefreshType {
        REFRESH_ALL,
        LOAD_MORE
    }

    /**
     * Sends the list request for the current window and keeps its disposable in requestDisposable.
     */
    @SuppressLint("CheckResult")
    private void loadGallery(final RefreshType type, int index) {
        LogUtils.logDebug(logTag, "getGallery " + type + " " + request.getStartNum());
        // A full refresh first disposes the previous request and every page loader, so no late
        // page writes into the new list.
        if (type == RefreshType.REFRESH_ALL) {
            cancelRequests();
            adapter.setEnableLoadMore(false);
        }
        // Only editable lists stamp the refresh count on a category request.
        if (isEditable()) {
            if (request instanceof GetCategoryRequestV2) {
                GetCategoryRequestV2 categoryRequestV2 = (GetCategoryRequestV2) request;
                categoryRequestV2.setRefreshIndex(index);
                LogUtils.logDebug(logTag, "categoryRequestV2 " + categoryRequestV2.getRefreshIndex() + "       " + index + "  外部   " + refreshIndex);
            }
        }
        // Category lists with a size level always ask for sort 0; the cast requires a
        // GetCategoryRequestV2.
        if (category != null && category.sizeLevel > 0) {
            GetCategoryRequestV2 requestV2 = (GetCategoryRequestV2) request;
            requestV2.setFileSort(0);
        }
        // Captured before the callback moves the window, so the page's loader is stored under the
        // start it was requested with.
        int startNum = request.getStartNum();
        requestDisposable = new CloudModel().fetchCloudList(request, requestTag, false)
                .subscribe(new CloudListCallback(this, type, startNum), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the spinner stops and loadMoreComplete lets the next scroll
                        // to the bottom try again.
                        String toastText = getString(R.string10.cloud_refresh_fragment_toast_text);
                        ToastUtil.showToastText(toastText);
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreComplete();
                    }
                });
    }

    /**
     * Only the list whose title equals the pixel match label asks for match info; a forum dialog
     * opens when the code is 0 and an image id came back.
     */
    private void loadMatchInfo() {
        if (CloudModel.pixelMatch.label.equals(title)) {
            CloudModel.getMatchInfo().subscribe(new Consumer<DialogGetMatchInfoResponse>() {
                @SuppressLint("CheckResult")
                @Override
                public void accept(DialogGetMatchInfoResponse response) throws Exception {
                    if (response.getReturnCode() == 0 && !TextUtils.isEmpty(response.getImageFileId())) {
                        ForumDialogFragment.dialogBuilder(getFragmentManager(), itb, CloudHttpModel.GetForumUrlType.GetForumUrlTypeMatchInfo)
                                .setFileId(response.getImageFileId())
                                .show();
                    }
                }
            });
        }
    }

    /**
     * A tap on a picture either completes a pending move or opens the item.
     */
    @SuppressLint("CheckResult")
    private void handleItemClick(View view, PixelBean item, int position) {
        // Move mode is cleared before the server call, so it covers one tap whether or not the
        // move succeeds.
        if (changingPosition) {
            changingPosition = false;
            // Type 0 for the featured category, 1 for any other.
            int type = 1;
            if (category != null && category.id == CloudModel.featured.id) {
                type = 0;
            }
            CloudModel.changeRecommend(movingBean, item, type).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponseJson>() {
                        @Override
                        public void accept(BaseResponseJson baseResponseJson) throws Exception {
                            if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                // The item is moved locally only after the server reports success.
                                adapter.moveItem(changePositionIndex, position);
                                ToastUtil.showToast("更改位置成功");
                            } else {
                                ToastUtil.showToast("更改位置失败");
                            }
                        }
                    });
        } else {
            LogUtils.logDebug(logTag, "handleOnclick " + galleryEnum);
            if (item == null || item.getData() == null) {
                return;
            }
            switch (galleryEnum) {
                case HOME_GALLERY:
                    // The preview gets the whole list and the tapped position.
                    new PreviewDialog().showPreview(getFragmentManager(), adapter.getData(), title, position);
                    break;
                default:
                    // Picked for another screen (the import gallery): it goes back to that screen as
                    // CloudOnClickModel's broadcast, as a local work picked there does.
                    if (getActivity() instanceof com.dormetec.Dormetec.view.activity.ImportGalleryActivity) {
                        new com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudOnClickModel().handleOnClick(item, item.getCloudResponseInfo(), galleryEnum, getActivity(), itb);
                        break;
                    }
                    GalleryClickHandler galleryClickHandler = new GalleryClickHandler();
                    galleryClickHandler.handleClick(item, galleryEnum, getActivity(), itb);
                    break;
            }
        }
    }

    /**
     * 判断是否加载更多
     *
     * @param type
     * @param size
     */
    final void setList(RefreshType type, int size) {
        //先用空的PixelBean占位，数据随后逐个填充
        List<PixelBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(new PixelBean());
        }
        if (type == RefreshType.REFRESH_ALL) {
            adapter.setNewData(list);
            LogUtils.logDebug(logTag, "setNewData" + list.size());
        } else {
            adapter.addData(list);
            LogUtils.logDebug(logTag, "addData" + list.size());
        }
        // Example with pageSize 30: a page of 30 keeps load-more open, a page of 12 ends it.
        if (size < pageSize) {
            LogUtils.logDebug(logTag, "notNeedData");
            adapter.loadMoreEnd(true);
        } else {
            LogUtils.logDebug(logTag, "needMoreData");
            adapter.loadMoreComplete();
            //这里做个优化
            if (type == RefreshType.REFRESH_ALL) {
                // A full refresh turned load-more off, so it is turned back on here, after a full
                // first page.
                adapter.setEnableLoadMore(true);
            }
        }
        if (type == RefreshType.REFRESH_ALL) {
            refreshLayout.setRefreshing(false);
        }
        // From now on onShow no longer reloads.
        loadFinished = true;
        if (refreshStateListener != null) {
            // Checks the whole adapter, so after load-more it reflects all pages, not just this
            // one.
            if (adapter.getData().isEmpty()) {
                refreshStateListener.onEmpty();
            } else {
                refreshStateListener.onNotEmpty();
            }
            if (type == RefreshType.REFRESH_ALL) {
                refreshStateListener.onRefreshFinish();
            } else {
                refreshStateListener.onLoadMoreFinish();
            }
        }
    }

    /**
     * Builds the grid, adapter and listeners and sets the first window; request, title and
     * adminMode must already be set, as create does.
     */
    private void initRecycler() {
        // A category with a size level loads up to 2000 items in one page, in sort 0.
        if (category != null && category.sizeLevel > 0) {
            GetCategoryRequestV2 requestV2 = (GetCategoryRequestV2) request;
            pageSize = 2000;
            requestV2.setEndNum(2000);
            requestV2.setFileSort(0);
        }
        adapter = new CloudGalleryAdapterV2(adminMode, title);
        recyclerView.setLayoutManager(galleryUiMode == GalleryUIEnum.Staggered ? new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) : new SmoothScrollLayoutManager(getActivity(), 3));
        if (gestureDetector != null) {
            // The detector sees every touch, but the listener always returns false, so the
            // RecyclerView still scrolls and clicks as usual.
            recyclerView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event) && false);
        }
        //设置适配器
        recyclerView.setAdapter(adapter);
        // This is decoration 0, which addAdvertHeader later replaces.
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        // Removals animate for 300 ms; change animations are turned off so notifyItemChanged
        // redraws a row in place without a crossfade.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setRemoveDuration(300);
        recyclerView.setItemAnimator(itemAnimator);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnabled(refreshEnabled);
        refreshLayout.setColorSchemeResources(R.color.search_user_fragment_color_scheme_resources,
                R.color.search_user_fragment_color_scheme_resources_2, R.color.search_user_fragment_color_scheme_resources_3);
        // The spinner shows from the start; the first response or error stops it.
        if (refreshEnabled) {
            refreshLayout.setRefreshing(true);
        }
        // Load-more stays off until setList sees a full first page.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(clickListener);
        adapter.setOnItemChildLongClickListener(longClickListener);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        // Load-more is asked for when 9 items, three rows, remain below the view.
        adapter.setPreLoadNumber(9);
        // With no file type chosen, all types are requested.
        if (fileType == null) {
            fileType = GalleryFileTypeEnum.ALL;
        }
        request.setFileType(fileType.getValue());
        adapter.setLoadMoreView(loadMoreView);
        // The first window is 1..pageSize, for example 1..30.
        request.setStartNum(1);
        request.setEndNum(pageSize);
    }

    final boolean isEditable() {
        return editable;
    }

    public void resetIndex() {
        this.refreshIndex = 0;
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public CloudRefreshFragment setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    /**
     * The featured category also fetches the advert header; the first page loads only when both
     * refresh and auto refresh are on.
     */
    @Override
    protected void lazyLoad() {
        LogUtils.logDebug(logTag, "lazyLoad");
        if (CloudRefreshFragment.this.category != null && CloudRefreshFragment.this.category.id == CloudModel.featured.id) {
            CloudHttpModel.getInstance().loadGalleryAdvert(CommonUtil.getRegionId(), this);
        }
        if (refreshEnabled && autoRefresh) {
            loadGallery(RefreshType.REFRESH_ALL, refreshIndex++);
        }
        //加载比赛信息
        loadMatchInfo();
    }

    @Override
    protected void returnLoad(boolean isVisibleToUser) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Releasing the adapter and disposing requests here keeps later responses from writing into
     * views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.releaseAndClear();
        }
        cancelRequests();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.logDebug(logTag, "onHiddenChanged " + hidden);
    }

    /**
     * Scrolls the list whose title matches to the item at message.id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdNameEntry message) {
        if (title.equals(message.name)) {
            recyclerView.smoothScrollToPosition(message.id);
        }
    }

    /**
     * Grid manager that prints and swallows an IndexOutOfBoundsException during layout instead of
     * letting it propagate, and scrolls smoothly at a fixed slow speed.
     */
    public class SmoothScrollLayoutManager extends GridLayoutManager {
        public SmoothScrollLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel: at 480 dpi, 150/480 is about 0.31 ms, so 1000 pixels
                    // take about 313 ms.
                    return 150f / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            this.startSmoothScroll(smoothScroller);
        }
    }

    public void setUIEnum(CloudRefreshUIEnum uiEnum) {
        this.uiEnum = uiEnum;
    }

    public void setGalleryUiMode(GalleryUIEnum galleryUiMode) {
        this.galleryUiMode = galleryUiMode;
    }

    /** Off for the tabs that load only when first shown (onShow). */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }

    public void setDisableFilter(boolean disableFilter) {
        this.disableFilter = disableFilter;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setRefreshStateListener(ICloudRefreshState refreshStateListener) {
        this.refreshStateListener = refreshStateListener;
    }

    /** A visitor who has not signed in sees the gallery; liking asks to sign in first. */
    public void setGuestMode(boolean guestMode) {
        this.guestMode = guestMode;
    }

    /**
     * The index is an adapter data index; no header offset is added.
     */
    public void removeItem(int index) {
        adapter.remove(index);
    }

    public void setEmptyClickable(boolean emptyClickable) {
        this.emptyClickable = emptyClickable;
    }

    public void setEmptyClickListener(View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** Loads the first page when the tab is shown and nothing has been loaded yet. */
    public void onShow() {
        if (adapter != null && !loadFinished) {
            refresh();
        }
    }

    /**
     * Does nothing before initRecycler has built the adapter; otherwise it shows the spinner and
     * runs the same full refresh as a swipe.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Cancels pending loads first so none refills the emptied list.
     */
    public void clearList() {
        cancelRequests();
        adapter.setNewData(new ArrayList<>());
    }

    /** Empties the list and shows an icon, a title and a hint in its place. */
    public void showEmptyView(int iconRes, String title, String tip) {
        clearList();
        TextView emptyView = new TextView(getContext());
        emptyView.setGravity(android.view.Gravity.CENTER);
        // With an empty tip only the title shows; otherwise the tip goes on a second line.
        emptyView.setText(TextUtils.isEmpty(tip) ? title : title + "\n" + tip);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // Clickable only when both the flag and a listener are set.
        if (emptyClickable && emptyClickListener != null) {
            emptyView.setOnClickListener(emptyClickListener);
        }
        adapter.setEmptyView(emptyView);
    }

    public GetCloudBaseRequestV2 getRequest() {
        return request;
    }

    /**
     * Redraws one item changed elsewhere. A negative count means the last clicked item: count -1,
     * lastClickPosition 4 and the advert header give row 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelEntry message) {
        int count = message.getCount();
        if (count < 0) {
            count = lastClickPosition;
        }
        if (message.getTitle().equals(title)) {
            if (adapter.getHeaderLayoutCount() > 0) {
                count += 1;
            }
            adapter.notifyItemChanged(count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CountNameHolder message) {
        // Removes the item at message.count in the list whose title matches.
        if (title.equals(message.name)) {
            adapter.remove(message.count);
        }
    }

    /**
     * Handles the advert header: the image opens the advert link, and the close icon removes every
     * header.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id09.iv_header:
                WebUtils.openWebUrl(getActivity(), advertResponse.getLinkUrl());
                break;
            case R.id09.iv_close:
                adapter.removeAllHeaderView();
                break;
        }
    }

    /**
     * Swaps in a new request and tag, restarts its window at 1..pageSize with the current file
     * type, and reloads; refreshIndex is passed without being increased.
     */
    public void refreshList(GetCloudBaseRequestV2 newRequest, String tag) {
        LogUtils.logDebug(logTag, "getFileListRefresh getCache false");
        refreshLayout.setRefreshing(true);
        newRequest.setStartNum(1);
        newRequest.setEndNum(pageSize);
        if (fileType == null) {
            fileType = GalleryFileTypeEnum.ALL;
        }
        newRequest.setFileType(fileType.getValue());
        this.request = newRequest;
        this.requestTag = tag;
        loadGallery(RefreshType.REFRESH_ALL, refreshIndex);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds a fragment by reflection, which needs a public no-argument constructor, and sets
     * host, request, tag, title and adminMode before it loads; T must be CloudRefreshFragment or a
     * subclass because of the casts.
     */
    public static <T extends BaseFragment> T create(FragmentHost host, Class<T> classes, GetCloudBaseRequestV2 request, String requestTag, String title, boolean adminMode) {
        T t = null;
        try {
            t = classes.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        t.itb = host;
        ((CloudRefreshFragment) t).request = request;
        ((CloudRefreshFragment) t).requestTag = requestTag;
        ((CloudRefreshFragment) t).adminMode = adminMode;
        ((CloudRefreshFragment) t).title = title;
        return t;
    }
}
