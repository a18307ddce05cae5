/*
 * Lists the works awaiting review in one category. From this list the reviewer can play a work's
 * audio, hide one work at home and abroad or at home only, open a work in a detail pager, or pass
 * the whole list at once. Data comes from VerifyModel, which reports back through the
 * ICloudVerifyWorksView and CloudVerifyCommonView callbacks implemented here. A RefreshEvent sets
 * needsReload, which makes onResume fetch the list again. refreshPending carries a confirmed
 * pass-all over to the next list delivery so that delivery can announce the update.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.adapter.CloudVerifyWorksAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.adapter.CloudVerifyWorksItem;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.model.VerifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.CloudVerifyCommonView;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.ICloudVerifyWorksView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.music.RefreshEvent;

@ContentView(R.layout.cloud_verify_works_fragment)
public class CloudVerifyWorksFragment extends BaseFragment implements ICloudVerifyWorksView, CloudVerifyCommonView {
    /**
     * Category sent with every list load and every pass or hide request.
     */
    private int categoryId;
    /**
     * When true, the next onResume reloads the list and clears the flag; both RefreshEvent and
     * showLoading set it.
     */
    private boolean needsReload;
    /**
     * Set when pass-all is confirmed, so the next showWorksList shows the "list updated" toast
     * once and then clears it.
     */
    private boolean refreshPending;
    /**
     * Latches true once a scroll settles with the last row visible, and is reset whenever a new
     * list arrives, so a fresh list must be scrolled to its end again before pass-all is allowed.
     */
    private boolean reachedBottom;
    private CloudVerifyWorksAdapter worksAdapter;
    @ViewInject(R.id.rv_list) RecyclerView rv_list;

    @Override protected void lazyLoad() {
    }

    @Override public void showLoading(boolean isShow) {
        needsReload = isShow;
    }

    @Override public void showWorksList(List worksList) {
        worksAdapter.setNewData(worksList);
        System.out.println("`CloudVerifyWorksFragment` onGetCategoryFileListV2 =====   ");
        itb.hideLoading();
        // The newly delivered list has not been browsed yet, so the bottom check has to succeed
        // again.
        reachedBottom = false;
        if (refreshPending) {
            refreshPending = false;
            ToastUtil.showToast("已更新列表");
        }
    }

    /**
     * True clears the rows before requesting the category again, so stale works are not shown
     * while loading; false only hides the indicator.
     */
    @Override public void setLoading(boolean isLoading) {
        if (isLoading) {
            worksAdapter.setNewData(null);
            VerifyModel.getInstance().loadWorksList(this, categoryId);
        } else {
            itb.hideLoading();
        }
    }

    /**
     * On success the row at position is removed; the loading indicator is hidden whether or not
     * the request succeeded.
     */
    @Override public void onWorksResult(boolean isSuccess, int position) {
        if (isSuccess) {
            worksAdapter.remove(position);
        }
        itb.hideLoading();
    }

    @Override public void onDestroy() {
        // Undoes the registration made in standardLoad so RefreshEvents stop reaching this
        // fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(RefreshEvent event) {
        needsReload = true;
    }

    /**
     * Sets up the list once views are injected: registers for RefreshEvent, attaches the adapter
     * with a 3 dp gap above each row, routes row child clicks, and records when the end of the
     * list has been reached.
     */
    @Override protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        worksAdapter = new CloudVerifyWorksAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtil2.dp2px(getContext(), 3.0f);
            }
        });
        rv_list.setAdapter(worksAdapter);
        worksAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_audio) {
                    worksAdapter.playMusicAt(position);
                } else if (view.getId() == R.id.tv_all_hide) {
                    showHideDialog(position, true);
                } else if (view.getId() == R.id.tv_internal_hide) {
                    showHideDialog(position, false);
                } else if (view.getId() == R.id.iv_works) {
                    // Copies the cloud response info of every row in order, so the detail pager
                    // can page through the same works starting at the tapped index.
                    List<CloudVerifyWorksItem> data = worksAdapter.getData();
                    List cacheList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        cacheList.add(data.get(i).getPixelBean().getCloudResponseInfo());
                    }
                    CloudWorksDetailsListFragment cloudWorksDetailsListFragment =
                            BaseFragment.newInstance(itb, CloudWorksDetailsListFragment.class);
                    cloudWorksDetailsListFragment.setCachedData(cacheList);
                    cloudWorksDetailsListFragment.setPageOffset(hashCode());
                    cloudWorksDetailsListFragment.setSelectedPosition(position);
                    cloudWorksDetailsListFragment.setTitle("审核");
                    itb.addFragment(cloudWorksDetailsListFragment);
                }
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 rows, a settled scroll whose last visible index is 9 gives 9 +
                // 1 = 10, so reachedBottom latches true.
                if ((((LinearLayoutManager) rv_list.getLayoutManager())
                        .findLastVisibleItemPosition() + 1) == worksAdapter.getItemCount()) {
                    reachedBottom = true;
                }
            }
        });
    }

    @Override public void returnLoad(boolean showGender) {
    }

    @Override public void onResume() {
        System.out.println(
                "onResume ===================updateList===== " + categoryId + "  " + needsReload);
        // The reload runs when the user returns to this fragment, for instance after a
        // RefreshEvent arrived while another screen was on top.
        if (needsReload) {
            itb.showLoading("");
            VerifyModel.getInstance().loadWorksList(this, categoryId);
            needsReload = false;
        }
        super.onResume();
    }

    /**
     * True when the last row is visible now, or was visible at some point since the last list
     * arrived. With an empty list, findLastVisibleItemPosition returns -1, so -1 + 1 equals the
     * count of 0 and the check passes.
     */
    private boolean isAtBottom() {
        return (((LinearLayoutManager) rv_list.getLayoutManager()).findLastVisibleItemPosition()
                + 1) == worksAdapter.getItemCount() || reachedBottom;
    }

    @Event(R.id.tv_pass_all) private void onClick(View v) {
        confirmPassAll();
    }

    private void confirmPassAll() {
        // Refuses with a "scroll to the bottom" toast until isAtBottom holds.
        if (!isAtBottom()) {
            ToastUtil.showToast("请浏览到最下面");
            return;
        }
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMsg("确定全部通过?").setPositiveButton("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {
                refreshPending = true;
                itb.showLoading("");
                // Sends the gallery id of every row; refreshPending is set first so the list
                // delivered afterwards reports the update.
                VerifyModel.getInstance()
                        .passWorksGalleries(CloudVerifyWorksFragment.this, categoryId,
                                worksAdapter.getGalleryIds(), 2, 0, true);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Asks the reviewer to confirm hiding a single work. Its gallery id is read when the dialog
     * opens, and the same position is passed along with the request.
     */
    private void showHideDialog(int position, boolean isAll) {
        List<Integer> list = new ArrayList<>();
        list.add(worksAdapter.getItem(position).getPixelBean().getGalleryId());
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMsg(isAll ? "是否国内国外都隐藏?" : "仅国内隐藏?");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 0 hides both at home and abroad, 1 hides at home only
                VerifyModel.getInstance().passWorksGalleries(CloudVerifyWorksFragment.this, categoryId, list, isAll ? 0 : 1,
                        position, false);
            }
        });
        dialog.show();
    }
}
