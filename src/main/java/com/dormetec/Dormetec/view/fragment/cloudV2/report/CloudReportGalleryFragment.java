/*
 * Shows a paged list of gallery items that carry a report reason and a reporting user, and lets
 * the user act on each one. standardLoad sets up the adapter, the pull-to-refresh and load-more
 * listeners and the EventBus registration. onRefresh, onLoadMoreRequested and onResume ask
 * CloudReportGalleryModel for a range, and the results arrive through the ICloudReportGalleryView
 * callbacks below. Row taps open chats, user details or a detail pager, or hide or restore one
 * item; the restore-all button sends every loaded id at once and then reloads from the first page.
 * page, limit and needReload are the state shared by these paths.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.report;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LayoutManager.RecyclerViewNoBugLinearLayoutManager;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudLongOnClickModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.adapter.CloudReportGalleryAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.model.CloudReportGalleryModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.view.ICloudReportGalleryView;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.CloudVerifyCommonView;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.music.RefreshEvent;

@ContentView(R.layout.fragment_cloud_report_gallery)
public class CloudReportGalleryFragment extends BaseFragment implements ICloudReportGalleryView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, CloudVerifyCommonView {
    private CloudReportGalleryAdapter adapter;
    /**
     * Start of the next requested range: 1 after a refresh, then raised by pageSize on each
     * load-more, so 1, 51, 101 with the default 50.
     */
    private int page;
    /**
     * End of the requested range, moved in step with page: 50, 100, 150 with the default pageSize.
     */
    private int limit;
    /**
     * Set by a RefreshEvent or by showLoading; onResume reloads from the first page once when it
     * is set, then clears it.
     */
    private boolean needReload;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Rows per request; showGalleryList treats a shorter reply as the end of the list.
     */
    private int pageSize = 50;

    /**
     * Opens the user-details screen for the item's author by giving it a SomeOneUserIdEvent with
     * the author id and pushing it through itb.
     */
    private void openUserDetails(PixelBean cloudBean) {
        CloudUserDetailsFragment cloudDesignerFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
        cloudDesignerFragment.setEvent(new SomeOneUserIdEvent(cloudBean.getUserId()));
        itb.addFragment(cloudDesignerFragment);
    }

    /**
     * Only the confirm button acts: it puts the report text on the system clipboard as plain text.
     * The dialog cannot be dismissed by touching outside it or by back.
     */
    private void showCopyReasonDialog(String reportInfo) {
        new TimeBoxDialog(getContext()).builder()
                .setMsg("是否复制举报原因?").setCanceledOnTouchOutside(
                false).setCancelable(
                false).setNegativeButton(
                "", null).setPositiveButton(
                getString(R.string.discovery_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", reportInfo);
                        cmb.setPrimaryClip(mClipData);
                        LogUtil.e("复制成功 ============  " + reportInfo);
                    }
                }).show();
    }

    private void showRestoreAllDialog() {
        new TimeBoxDialog(getActivity()).builder()
                .setMsg("是否恢复全部图片?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes only the items already loaded into the adapter, so items on pages
                        // not yet fetched are not included.
                        List<Integer> fileIds = new ArrayList();
                        for (PixelBean pixelBean : adapter.getData()) {
                            fileIds.add(pixelBean.getGalleryId());
                        }
                        // onPassReportResult hides this loading indicator again.
                        itb.showLoading("");
                        CloudReportGalleryModel.getInstance().setPassReportRecoverAll(CloudReportGalleryFragment.this, fileIds);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Bound by xUtils to the restore-all view in the layout.
     */
    @Event(value = {R.id.fcrg_restore_all})
    private void onClick(View v) {
        showRestoreAllDialog();
    }

    /**
     * type 1 means restore and any other value means hide. The row at pos is removed before the
     * model call, so the list does not wait for the server, and nothing here puts the row back.
     */
    private void showToggleDialog(int type, PixelBean pixelBean, int pos) {
        new TimeBoxDialog(getContext()).builder().setMsg(type == 1 ? "确定恢复？" : "确定隐藏？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.remove(pos);
                        CloudReportGalleryModel.getInstance().setPassReport(type, pixelBean.getGalleryId());
                    }
                }).setNegativeButton("", null)
                .show();
    }

    /**
     * Clears the rows and runs a full refresh from page 1 so the list is rebuilt after a
     * restore-all; isRestore is not read.
     */
    @Override
    public void onPassReportResult(boolean isRestore) {
        adapter.setNewData(new ArrayList<>());
        itb.hideLoading();
        sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Adds a page after the current rows. A reply shorter than pageSize, an empty one included,
     * ends load-more; otherwise the footer is reset for the next page. For example, 37 items with
     * pageSize 50 end the list.
     */
    @Override
    public void showGalleryList(List<PixelBean> pixelBeans) {
        adapter.addData(pixelBeans);
        if (pixelBeans.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Replaces every row with the returned list and stops the spinner that onResume or the pull
     * gesture started.
     */
    @Override
    public void appendGalleryList(List<PixelBean> pixelBeans) {
        adapter.setNewData(pixelBeans);
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void returnLoad(boolean show) {
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Undoes registerIfNeeded in standardLoad so the bus keeps no reference after destroy.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Both bounds move forward by one page before the request. The false flag is what sets
        // this call apart from the refresh and resume requests, which pass true.
        page = page + pageSize;
        limit = limit + pageSize;
        CloudReportGalleryModel.getInstance().getReportGallery(this, page, limit, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent refreshEvent) {
        needReload = true;
    }


    @Override
    public void onRefresh() {
        // Resets paging to the first range before asking for a list that replaces the current
        // rows.
        page = 1;
        limit = pageSize;
        CloudReportGalleryModel.getInstance().getReportGallery(this, page, limit, true);
    }

    @Override
    public void showLoading(boolean isLoadCloudBeanList) {
        // Stores the flag as a reload request for the next onResume; nothing is shown here.
        this.needReload = isLoadCloudBeanList;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown first so it stays up until appendGalleryList stops it. Clearing the
        // flag keeps later resumes from reloading again.
        if (needReload) {
            page = 1;
            limit = pageSize;
            sl_refresh_layout.setRefreshing(true);
            CloudReportGalleryModel.getInstance().getReportGallery(this, page, limit, true);
            needReload = false;
        }
    }

    @Override
    protected void standardLoad() {
        // Registers for RefreshEvent; onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);
        page = 1;
        limit = pageSize;
        adapter = new CloudReportGalleryAdapter();
        sl_refresh_layout.setOnRefreshListener(this);
        rv_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 20dp gap above every row, including the first.
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0F);
            }
        });

        // A long press on the artwork clones the bean and opens the shared long-click menu, whose
        // callbacks do nothing. A long press on the reason text offers to copy it.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e("galleryAdapter =======onItemLongClick  " + view);
                // Reads from the fragment's adapter field, which the adapter parameter hides in
                // this scope.
                PixelBean item = CloudReportGalleryFragment.this.adapter.getItem(position);
                if (view.getId() == R.id.iv_cloud_pixel) {
                    item.cloneBeanAndSetData().subscribe(new Consumer<PixelBean>() {
                        private void showLongClickMenu(PixelBean cloudBean) {
                            new CloudLongOnClickModel().setActivity(getActivity()).setProgressView(itb).setFragment(CloudReportGalleryFragment.this).setDialogFinish(new CloudLongOnClickModel.IDialogFinish() {
                                @Override
                                public void onResult(int position) {

                                }

                                @Override
                                public void onEdit(CloudLongOnClickModel.EditEnum e, int pos) {

                                }
                            }).showMenu(cloudBean);
                        }

                        @Override
                        public void accept(PixelBean cloudBean) {
                            showLongClickMenu(cloudBean);
                        }
                    });
                } else if (view.getId() == R.id.tv_reason_gallery) {
                    showCopyReasonDialog(item.getReportInfo());
                }
                // Returns true for every child id, so the long press always counts as handled.
                return true;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e("galleryAdapter =======onItemChildClick  " + view);
                // Each case reads the row at position. iv_hand_gallery opens a private chat with
                // the author, and tv_report_user opens one with the reporting user.
                switch (view.getId()) {
                    case R.id.iv_hand_gallery:
                        JumpControl.create().openPrivateConversation(itb, ((PixelBean) adapter.getItem(position)).getUserId() + "", Conversation.ConversationType.PRIVATE);
                        break;
                    case R.id.tv_report_user:
                        JumpControl.create().openPrivateConversation(itb, ((PixelBean) adapter.getItem(position)).getReportUser() + "", Conversation.ConversationType.PRIVATE);
                        break;
                    case R.id.tv_report_hide:
                        PixelBean item = (PixelBean) adapter.getItem(position);
                        showToggleDialog(0, item, position);
                        break;
                    case R.id.tv_report_recover:
                        showToggleDialog(1, (PixelBean) adapter.getItem(position), position);
                        break;
                    case R.id.iv_head_gallery: {
                        openUserDetails((PixelBean) adapter.getItem(position));
                    }
                    break;
                    case R.id.iv_cloud_pixel:
                        // Builds the detail pager's data from every adapter row in order, so
                        // position selects the tapped item there. hashCode ties the pager's offset
                        // to this fragment instance.
                        List list = new ArrayList<>();
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            PixelBean item1 = ((PixelBean) adapter.getItem(i));
                            list.add(item1.getCloudResponseInfo());
                        }
                        CloudWorksDetailsListFragment cloudWorksDetailsFragment = BaseFragment.newInstance(itb, CloudWorksDetailsListFragment.class);
                        cloudWorksDetailsFragment.setCachedData(list);
                        cloudWorksDetailsFragment.setPageOffset(hashCode());
                        cloudWorksDetailsFragment.setSelectedPosition(position);
                        cloudWorksDetailsFragment.setTitle("");
                        itb.addFragment(cloudWorksDetailsFragment);
                        break;
                }
            }
        });
        // Load-more needs rv_list to watch scrolling. The adapter is attached last, after every
        // listener is set.
        adapter.setOnLoadMoreListener(this, rv_list);
        rv_list.setAdapter(adapter);
    }

    /**
     * All setup happens in standardLoad, so there is nothing to defer here.
     */
    @Override
    protected void lazyLoad() {

    }
}
