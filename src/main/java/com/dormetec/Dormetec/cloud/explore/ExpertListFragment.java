/*
 * Shows a pull-to-refresh, paged list of experts, each row carrying its files, and keeps rows in
 * step with likes, follows and comments made here or on screens opened from here. standardLoad
 * builds the adapter and list, lazyLoad sends the first request and wires the row listeners, and
 * CloudHttpModel answers through the ExpertListCallback methods. Paging keeps a start index (page)
 * and an end index (pageSize) that grow by pageStep until they reach the server's totalCount.
 * selectedPosition and selectedChildPosition remember the row and file last opened, so EventBus
 * results from the gallery, comment or profile screens are written back to that row.
 */
package com.dormetec.Dormetec.cloud.explore;

import android.graphics.Rect;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudNewExpertListAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.cloud.ExpertFollowEvent;
import com.dormetec.Dormetec.event.gallery.PixelEntry;
import com.dormetec.Dormetec.event.gallery.PixelLabel;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.cloud.callback.ExpertListCallback;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.comment.CloudCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudLongOnClickModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_expertlist)
public class ExpertListFragment extends CloudBaseFragment implements ExpertListCallback, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    private CloudNewExpertListAdapter adapter;

    /**
     * Start index of the range last requested: 1 after a refresh, then advanced by pageStep or set
     * to one past the previous end.
     */
    private int page = 1;
    /**
     * Step by which both ends of the range grow. It is a float so (totalCount - pageSize) /
     * pageStep in onLoadMoreRequested divides without integer truncation.
     */
    private float pageStep = 40.0F;
    private int pageSize = (int) pageStep;
    /**
     * Total reported with the first page; load more stops once pageSize reaches it.
     */
    private int totalCount;
    /**
     * Row last clicked or opened. Follow and gallery events are written back to this row, so it
     * must still index the same row when they arrive.
     */
    private int selectedPosition;
    /**
     * Counts pull-to-refresh gestures and is sent as the last loadExpertList argument; the first
     * load sends 0.
     */
    private int refreshCount;
    /**
     * Sent to openGallery and compared against PixelEntry titles, so only gallery results started
     * from this list update it.
     */
    private String tag = "CloudNewExpertFragment";
    /**
     * File index inside the selected row, set by openComment; used when a PixelEntry carries a
     * negative count.
     */
    private int selectedChildPosition;

    @Override
    protected void lazyLoad() {
        // Relies on standardLoad having already created adapter. The first request sends page 1,
        // pageSize 40, the refresh flag true and a refresh count of 0.
        CloudHttpModel.getInstance().loadExpertList(this, page, pageSize, true, getFileType().getValue(), 0);
        adapter.setListener(new CloudNewExpertListAdapter.FileActionListener() {
            @Override
            public void onLikeClick(int parentPosition, int childPosition) {
                toggleLike(parentPosition, childPosition);
            }

            @Override
            public void onCommentClick(int parentPosition, int childPosition, int userId) {
                openComment(parentPosition, childPosition, userId);
            }


            @Override
            public void onImageClick(String fileId, int parentPosition, int finalFileIndex, int itemCount, List<ExpertListV2Response.ExpertListBean.FileListBean> fileList) {
                showPixelDialog(fileId, finalFileIndex, parentPosition, itemCount, fileList);
            }


            @Override
            public void onFileLongClick(int parentPosition, int finalFileIndex, int itemCount) {
                // buildPixelBean returns null when the file isn't in PixelMemoryCache, and then no
                // menu is shown.
                PixelBean pixelBean = buildPixelBean(parentPosition, finalFileIndex, itemCount);
                if (pixelBean != null) {
                    CloudLongOnClickModel cloudLongOnClickModel = new CloudLongOnClickModel();
                    cloudLongOnClickModel.setActivity(getActivity());
                    cloudLongOnClickModel.setProgressView(itb);
                    cloudLongOnClickModel.setFragment(ExpertListFragment.this);
                    cloudLongOnClickModel.setShareHelper(fragmentPermission);
                    cloudLongOnClickModel.setEditListener(new CloudLongOnClickModel.EditCallback() {
                        @Override
                        public void onEdit(CloudLongOnClickModel.EditEnum editEnum) {
                        }
                    });
                    cloudLongOnClickModel.showMenu(pixelBean);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Stored before dispatch, so a later ExpertFollowEvent from the opened profile
                // updates this row.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.img_header:
                        openUserProfile(position);
                        break;
                    case R.id.checkBox:
                        onFollowClicked(view, position);
                        break;
                    case R.id.img_medal:
                        ForumDialog.showForumDialog(getChildFragmentManager(), itb, adapter.getData().get(position).getPixelAmbName(), adapter.getData().get(position).getPixelAmbId());
                        break;
                }
            }
        });

    }

    /**
     * isChecked() is read as the state the user just asked for, since a CheckBox toggles before
     * its click is delivered. When getTestAccountEnabled() is false only the login dialog shows,
     * and a click on one's own row does nothing. Otherwise the request is sent and the row updates
     * at once: follow flag 1 or 0, fans count +1 or -1.
     */
    private void onFollowClicked(View view, int position) {
        ExpertListV2Response.ExpertListBean bean = adapter.getData().get(position);
        CheckBox followID = (CheckBox) view;
        if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
            CloudViewHelper.showLoginDialog(getActivity(), (FragmentHost) getActivity());
        } else if (bean.getUserId() != BaseRequestJson.staticGetUserId()) {
            CloudHttpModel.getInstance().followExpert(bean.getUserId(), followID.isChecked());
            bean.setIsFollow(followID.isChecked() ? 1 : 0);
            if (followID.isChecked()) {
                bean.setFansCnt(bean.getFansCnt() + 1);
            } else {
                bean.setFansCnt(bean.getFansCnt() - 1);
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Posts the row's user id as a CodeHolder, which UserProfileFragment subscribes to, and then
     * adds that fragment.
     */
    private void openUserProfile(int position) {
        CodeHolder userEvent = new CodeHolder(adapter.getData().get(position).getUserId());
        EventBusUtils.post(userEvent);
        itb.addFragment(BaseFragment.newInstance(itb, UserProfileFragment.class));
    }

    /**
     * The listener passes the file index and the row in the opposite order to these parameter
     * names. As a result, selectedPosition receives the row and openGallery receives the file
     * index. tag lets onMessage(PixelEntry) pick out the results.
     */
    private void showPixelDialog(String fileId, int parentPosition, int finalFileIndex, int itemCount, List<ExpertListV2Response.ExpertListBean.FileListBean> fileList) {
        selectedPosition = finalFileIndex;
        PixelBean pixelBean = PixelMemoryCache.getInstance().getPixelBean(fileId);
        CloudHttpModel.getInstance().openGallery(pixelBean, getGalleryEnum(), (FragmentHost) getActivity(), fileList, parentPosition, getChildFragmentManager(), itemCount, tag);
    }

    /**
     * 喜欢或者取消喜欢
     */
    private void toggleLike(int parentPosition, int childPosition) {
        ExpertListV2Response.ExpertListBean bean = adapter.getData().get(parentPosition);
        ExpertListV2Response.ExpertListBean.FileListBean fileListBean = bean.getFileList().get(childPosition);
        // Flips the like flag and moves the count the other way, then sends the new state. For
        // example, isLike 1 and likeCnt 5 become 0 and 4 and call likeGallery(id, 0). The row
        // changes before the request's outcome is known.
        if (fileListBean.getIsLike() == 1) {
            fileListBean.setIsLike(0);
            fileListBean.setLikeCnt(fileListBean.getLikeCnt() - 1);
            CloudModel.likeGallery(fileListBean.getGalleryId(), 0);
        } else {
            fileListBean.setIsLike(1);
            fileListBean.setLikeCnt(fileListBean.getLikeCnt() + 1);
            CloudModel.likeGallery(fileListBean.getGalleryId(), 1);

        }
        bean.getFileList().set(childPosition, fileListBean);
        // setData replaces and redraws the row; change animations are off, so it doesn't
        // crossfade.
        adapter.setData(parentPosition, bean);
    }

    /**
     * itemCount holds the value the listener hands over as userId, and buildPixelBean uses it as
     * the bean's user id. The PixelLabel carrying the bean, this class's name and the file index
     * is posted before CloudCommentFragment is added.
     */
    private void openComment(int parentPosition, int childPosition, int itemCount) {
        selectedPosition = parentPosition;
        selectedChildPosition = childPosition;
        PixelBean pixelBean = buildPixelBean(parentPosition, childPosition, itemCount);
        if (pixelBean != null) {
            PixelLabel pixelLabel = new PixelLabel(pixelBean, ExpertListFragment.class.getName(), childPosition);
            EventBusUtils.post(pixelLabel);
            itb.addFragment(BaseFragment.newInstance(itb, CloudCommentFragment.class));
        }
    }

    /**
     * Fills the cached PixelBean for the file with the row's file fields and returns it, or
     * returns null if the file id isn't cached. itemCount is stored as the bean's user id and
     * compared with the signed-in user id.
     */
    private PixelBean buildPixelBean(int parentPosition, int childPosition, int itemCount) {
        ExpertListV2Response.ExpertListBean.FileListBean expertFileBean = adapter.getData().get(parentPosition).getFileList().get(childPosition);
        PixelBean pixelBean = PixelMemoryCache.getInstance().getPixelBean(expertFileBean.getFileId());
        if (pixelBean == null) {
            return null;
        }
        pixelBean.setName(expertFileBean.getFileName());
        pixelBean.setUserId(itemCount);
        pixelBean.setDate(expertFileBean.getDate());
        pixelBean.setMusicFileId(expertFileBean.getMusicFileId());
        pixelBean.setGalleryId(expertFileBean.getGalleryId());
        pixelBean.setLike(expertFileBean.getIsLike());
        pixelBean.setLikeCnt(expertFileBean.getLikeCnt());
        pixelBean.setMessageCnt(expertFileBean.getCommentCnt());
        pixelBean.setAddRecommend(expertFileBean.getIsAddRecommend() == 1);
        pixelBean.setAddNew(expertFileBean.getIsAddNew() == 1);
        pixelBean.setClassify(expertFileBean.getClassify());
        // The photo flag is 1 only when classify equals CloudModel.PhotoClassify.value, else 0.
        if (pixelBean.getClassify() == CloudModel.PhotoClassify.value) {
            pixelBean.setPhotoFlag(1);
        } else {
            pixelBean.setPhotoFlag(0);
        }

        pixelBean.setOriginalGalleryId(expertFileBean.getOriginalGalleryId());
        // With no original gallery id, a file whose user id differs from the signed-in user's uses
        // its own gallery id as the original.
        if (pixelBean.getOriginalGalleryId() == 0 && itemCount != BaseRequestJson.staticGetUserId()) {
            pixelBean.setOriginalGalleryId(expertFileBean.getGalleryId());
        }
        return pixelBean;
    }

    @Override
    public void onExpertsLoaded(List<ExpertListV2Response.ExpertListBean> data, int cnt) {
        // A first page or a refresh replaces the whole list. Load more is only enabled now, after
        // standardLoad turned it off.
        totalCount = cnt;
        adapter.setNewData(data);
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onMoreExperts(List<ExpertListV2Response.ExpertListBean> data) {
        adapter.addData(data);
        // Re-enables swipe refresh, which onLoadMoreRequested turned off for the duration of the
        // request.
        refreshLayout.setEnabled(true);
        adapter.loadMoreComplete();
    }

    @Override
    public void onExpertsFailed() {
        refreshLayout.setRefreshing(false);
        if (!refreshLayout.isEnabled()) {
            // A load-more request failed: step back to the previous window so a retry asks for
            // the same range again, and allow swipe refresh again.
            pageSize = page - 1;
            // For example, a failed request with page 41 and pageSize 80 leaves pageSize 40 and
            // page 1, so the next onLoadMoreRequested asks for 41 to 80 again.
            page = pageSize - (int) pageStep + 1;
            refreshLayout.setEnabled(true);
        }
        adapter.loadMoreFail();
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Created here and used by lazyLoad, so this method must run first.
        adapter = new CloudNewExpertListAdapter(getChildFragmentManager(), this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.red, R.color.color_blue, R.color.black);
        // Shows the spinner for the first request from lazyLoad; onExpertsLoaded or
        // onExpertsFailed hides it.
        refreshLayout.setRefreshing(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setPreLoadNumber(5);
        adapter.disableLoadMoreIfNotFullPage();
        // Kept off until the first page arrives, so no load more runs before totalCount is known.
        adapter.setEnableLoadMore(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int gap = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
                // Every row but the first gets a 10 dp top gap.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = gap;
                }
            }
        });
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_load_more;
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

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        adapter.stopAllAnimations();
        super.onDestroyView();
    }

    @Override
    protected void returnLoad(boolean isReturn) {
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh stays off while a load-more request is out; onExpertsFailed uses this to
        // tell the two kinds of request apart.
        refreshLayout.setEnabled(false);
        if (pageSize >= totalCount) {
            refreshLayout.setEnabled(true);
            adapter.loadMoreEnd();
        } else {
            // If more than one full step remains, both ends move by 40; otherwise the last range
            // runs to totalCount. For example, with totalCount 100 the first range is 1 to 40.
            // Then (100 - 40) / 40 = 1.5 gives 41 to 80, 0.5 gives 81 to 100, and the next call
            // ends loading.
            if ((totalCount - pageSize) / pageStep > 1) {
                page = page + (int) pageStep;
                pageSize = pageSize + (int) pageStep;
            } else {
                page = pageSize + 1;
                pageSize = totalCount;
            }
            CloudHttpModel.getInstance().loadExpertList(this, page, pageSize, false, getFileType().getValue(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelEntry pixelEntry) {
        // Ignores results from galleries opened by other lists.
        if (!tag.equals(pixelEntry.getTitle())) {
            return;
        }
        if (adapter.getData().size() == 0) {
            return;
        }
        int count = selectedChildPosition;
        // A count of 0 or more names the file; otherwise the file chosen in openComment is used.
        if (pixelEntry.getCount() >= 0) {
            count = pixelEntry.getCount();
        }
        ExpertListV2Response.ExpertListBean bean = adapter.getData().get(selectedPosition);
        // A file index past the end of the row's files leaves the counts unchanged, though the row
        // is still redrawn.
        if (count < bean.getFileList().size()) {
            bean.getFileList().get(count).setLikeCnt(pixelEntry.getPixel().getLikeCnt());
            bean.getFileList().get(count).setIsLike(pixelEntry.getPixel().isLike());
            bean.getFileList().get(count).setCommentCnt(pixelEntry.getPixel().getMessageCnt());
        }
        adapter.setData(selectedPosition, bean);
    }

    @Override
    public void onRefresh() {
        // Restarts from the first range. Load more stays off until onExpertsLoaded, and swipe
        // refresh stays enabled, so a failure here doesn't rewind page.
        page = 1;
        pageSize = (int) pageStep;
        refreshCount++;
        adapter.setEnableLoadMore(false);
        CloudHttpModel.getInstance().loadExpertList(this, page, pageSize, true, getFileType().getValue(), refreshCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ExpertFollowEvent expertFollowEvent) {
        // Applies the follow state and fans count from the profile screen to the row last clicked.
        LogUtil.e("CloudExpertFollowEvent============================   " + selectedPosition);
        if (adapter.getData().size() > 0) {
            ExpertListV2Response.ExpertListBean bean = adapter.getData().get(selectedPosition);
            bean.setIsFollow(expertFollowEvent.isFollow() ? 1 : 0);
            bean.setFansCnt(expertFollowEvent.getFollowCount());
            adapter.setData(selectedPosition, bean);
        }
    }
}
