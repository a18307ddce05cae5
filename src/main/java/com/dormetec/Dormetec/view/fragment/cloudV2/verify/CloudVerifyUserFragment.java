/*
 * Shows moderators a refreshable, paged list of reported users from Manager/GetReportUserList and
 * lets them act on each report. A moderator can ignore a report, forbid the reported user from
 * commenting or posting pictures, chat with the reporter, or open the reported user's profile.
 * createListConfig binds each row, and the listener set in initView dispatches on the tapped
 * child's id. Each forbid or ignore action asks for confirmation, shows loading and hands the
 * report, the user, the position and this fragment to VerifyModel. loadData does nothing here; a
 * reload happens in onResume only after showLoading from CloudVerifyCommonView has set
 * needRefresh.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.response.cloudV2.ReportListItem;
import com.dormetec.Dormetec.http.response.manager.ManagerGetReportUserListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.model.VerifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.CloudVerifyCommonView;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import io.rong.imlib.model.Conversation;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_manage_report_user)
public class CloudVerifyUserFragment extends BaseListFragment<ReportListItem, ManagerGetReportUserListResponse> implements CloudVerifyCommonView {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    /**
     * Set by showLoading and consumed once in onResume. It starts false, so a resume does not
     * reload until showLoading(true) has been called.
     */
    private boolean needRefresh;

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {

            @Override
            public Class<ManagerGetReportUserListResponse> getResponseClass() {
                return ManagerGetReportUserListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Manager/GetReportUserList";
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
                return R.layout.item_report_user_list;
            }

            // These rows show no content preview, and no stop or image ids are registered, so only
            // the listed children reach the click listener.
            @Override
            public void convert(BaseViewHolder helper, ReportListItem item, List data) {
                StrokeImageView civ_header = helper.getView(R.id.civ_header);
                civ_header.setImageViewWithFileId(item.getBeReportHeadId());
                helper.setText(R.id.tv_name, item.getBeReportNickName());
                helper.setText(R.id.tv_report_info, "举报原因: " + item.getReportInfo());
                helper.addOnClickListener(R.id.tv_user_info);
                helper.addOnClickListener(R.id.tv_private_chat);
                helper.addOnClickListener(R.id.tv_first_action);
                helper.addOnClickListener(R.id.tv_second_action);
                helper.addOnClickListener(R.id.tv_ignore);
                helper.addOnClickListener(R.id.tv_name);
                helper.addOnClickListener(R.id.civ_header);
            }

            @Override
            public List getItems(ManagerGetReportUserListResponse response) {
                return response.getReportList();
            }
        };
    }

    /**
     * Left empty, so calls to this method load nothing; the list reloads from onResume when
     * needRefresh is set.
     */
    @Override
    public void loadData() {

    }

    /**
     * Removes the row at the given adapter position and hides the loading view that the confirm
     * dialogs show. This fragment and that position are what VerifyModel receives.
     */
    public void removeItem(int position) {
        listAdapter.remove(position);
        itb.hideLoading();
    }

    /**
     * Sets the paging request, adds a bottom gap under every row and wires the one listener that
     * handles all row actions.
     */
    @Override
    public void initView() {
        setRequest(new BaseLoadMoreRequest());
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(getContext(), 10.0F);
            }
        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ReportListItem item = CloudVerifyUserFragment.this.listAdapter.getItem(position);
                // In this list tv_first_action forbids commenting and tv_second_action forbids
                // posting pictures. The super-group list uses the same ids to copy and delete.
                switch (view.getId()) {
                    case R.id.tv_ignore:
                        ignoreReport(position);
                        break;
                    case R.id.tv_second_action:
                        banPosting(position);
                        break;
                    case R.id.tv_first_action:
                        banComment(position);
                        break;
                    case R.id.tv_private_chat:
                        // The chat opens with the reporting user. The empty-string prefix turns
                        // the id into a String.
                        JumpControl.create().openPrivateConversation(itb, "" + item.getReportUserId(), Conversation.ConversationType.PRIVATE);
                        break;
                    case R.id.tv_user_info:
                    case R.id.civ_header:
                    // The avatar, the name and user info all open the reported user's details.
                    case R.id.tv_name:
                        CloudUserDetailsFragment email = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                        email.setEvent(new SomeOneUserIdEvent(item.getBeReportUesrId()));
                        itb.addFragment(email);
                        break;
                }
            }
        });
    }

    /**
     * The reload runs before super.onResume and only when needRefresh is true. The flag is cleared
     * first, so one request triggers one reload. For example, showLoading(true) and then a resume
     * reloads once, while a later resume with no new showLoading call does not.
     */
    @Override
    public void onResume() {
        if (needRefresh) {
            needRefresh = false;
            sl_refresh_layout.setRefreshing(true);
            loadData(true);
        }
        super.onResume();
    }

    /**
     * Only records whether the next resume should reload; no loading view is shown here.
     */
    @Override
    public void showLoading(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Reads the item when the dialog is built. The confirm sends the reported user id, the report
     * id, the position and this fragment in one call.
     */
    private void banComment(int position) {
        final ReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder()
                .setMsg("是否禁止评论?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        VerifyModel.getInstance().limitUserAndPassReport(item.getBeReportUesrId(), item.getReportId(), position, CloudVerifyUserFragment.this);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Same flow as banComment, but the request made on confirm is the upload limit.
     */
    private void banPosting(int position) {
        final ReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder()
                .setMsg("是否禁止发图?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        VerifyModel.getInstance().limitUploadAndPassReport(item.getBeReportUesrId(), item.getReportId(), position, CloudVerifyUserFragment.this);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * On confirm only the report is passed; no limit is put on the user.
     */
    private void ignoreReport(int position) {
        final ReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder()
                .setMsg("是否忽略?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        VerifyModel.getInstance().passReportUser(item.getReportId(), position, CloudVerifyUserFragment.this);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
