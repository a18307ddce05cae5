/*
 * Lets the user search users by text and pick one as author, then posts the user's id and nickname
 * in a SelectAuthorEvent. The keyboard's search action resets the 1-based, 30-row window, stores
 * the query in searchText, shows a loading dialog and calls CloudHttpModel with this fragment as
 * the callback. The first page arrives through onUsersFound, which replaces the list and hides the
 * dialog. Later pages come through onMoreUsers. An empty or null page sets noMoreData, which stops
 * any further page requests until the next search.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.event.SelectAuthorEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotExpertResponse;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelSearchauthorAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.view.ICloudSearchUserView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import com.dormetec.Dormetec.cloud.callback.SearchUserCallback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_search_user)
public class WifiChannelSearchUserFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, ICloudSearchUserView, SearchUserCallback {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.cl_search_layout)
    ConstraintLayout cl_search_layout;

    @ViewInject(R.id.et_txt)
    EditText et_txt;
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    private WifiChannelSearchauthorAdapter userAdapter;
    private int loadStart;
    private int loadEnd;
    private float pageSize = 30;
    private TimeBoxDialog loadingDialog;
    /**
     * Set once an empty or null page comes back. It is cleared only when a new search starts.
     */
    private boolean noMoreData;
    /** The query of the current search, used for every later page. */
    private String searchText = "";

    @Event({R.id.ll_bottom_search_bg, R.id.tv_done, R.id.tv_clear})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                et_txt.setText(null);
                break;
            case R.id.tv_done:
                // -1 means no row is selected. In that case nothing is posted, and
                // setBackEnabled(false) is still called.
                if (userAdapter.getSelectedPosition() != -1) {
                    SearchUserResponse.UserListBean item = userAdapter.getItem(userAdapter.getSelectedPosition());
                    // The numeric user id is turned into a string by concatenation before it is
                    // posted.
                    EventBusUtils.post(new SelectAuthorEvent(item.getUserId() + "", item.getNickName()));
                }
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.ll_bottom_search_bg:
                FragmentUtils.setBackEnabled(false);
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        GradientDrawable drawable = new GradientDrawable();
        // This radius is 12 raw pixels; it is not converted from dp.
        drawable.setCornerRadius(12.0f);
        drawable.setColor(Color.WHITE);
        cl_search_layout.setBackground(drawable);
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is a single position held by the adapter, so tapping a row replaces
                // any earlier choice.
                userAdapter.setSelectedPosition(position);
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        if (noMoreData) {
            // Example: after an empty page, the next scroll to the end ends load-more at once and
            // sends no request.
            userAdapter.loadMoreEnd();
        } else {

            // The window moves forward by one page, for example rows 1–30 become rows 31–60.
            loadStart += pageSize;
            loadEnd += pageSize;

            // This uses the query kept at search time, so edits made after the search do not
            // change the query for later pages.
            CloudHttpModel.getInstance().searchUser(this, searchText, loadStart, loadEnd, false);
        }
    }

    @Override
    protected void standardLoad() {
        loadStart = 1;
        loadEnd = (int) pageSize;
        userAdapter = new WifiChannelSearchauthorAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(userAdapter);
        userAdapter.setOnLoadMoreListener(this, rv_list);
        // Load-more stays off until the list holds a full page. showUserPage later turns it on for
        // every first page.
        userAdapter.disableLoadMoreIfNotFullPage();


        et_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoadingDialog();
                    loadStart = 1;
                    loadEnd = (int) pageSize;
                    // A new search clears the end-of-data flag, so paging can run again for the
                    // new query.
                    noMoreData = false;
                    searchText = et_txt.getText().toString();
                    CloudHttpModel.getInstance().searchUser(WifiChannelSearchUserFragment.this,
                            searchText, loadStart, loadEnd, true);
                    WindowUtil.hideSoftInput(et_txt, GlobalApplication.getInstance());
                    return true;
                }
                return false;
            }
        });
        tv_title.setText(getString(R.string.cloud_choose_author));
    }

    private void hideLoadingDialog() {
        // The null check covers the case where no dialog has been shown yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // Each call builds a new dialog and overwrites the reference, so only the most recent
        // dialog can be dismissed through hideLoadingDialog.
        loadingDialog = new TimeBoxDialog(getActivity()).builder()
                .setLoading(getString(R.string.common_please_wait)).show();
    }

    @Override
    public void onListLoaded(List list) {

    }

    @Override
    public void showUsers(List userListBeans) {
        // Rows are appended only when the page holds data. Otherwise the end is recorded, and the
        // next load-more request stops paging.
        if (userListBeans != null && userListBeans.size() > 0) {
            userAdapter.addData(userListBeans);
        } else {
            noMoreData = true;
        }
        // Called in both branches so the adapter leaves its loading state either way.
        userAdapter.loadMoreComplete();

    }

    @Override
    public void showHotExperts(CloudGetHotExpertResponse response) {

    }

    @Override
    public void showUserPage(List userListBean, int OffSet) {
        // Replaces the old results, re-enables load-more and closes the dialog opened when the
        // search started.
        userAdapter.setNewData(userListBean);
        userAdapter.setEnableLoadMore(true);
        hideLoadingDialog();
    }

    @Override
    public void onUsersFound(List<SearchUserResponse.UserListBean> result, int offset) {
        // The first page of results is routed to showUserPage, which replaces the list.
        showUserPage(result, offset);
    }

    @Override
    public void onMoreUsers(List<SearchUserResponse.UserListBean> result) {
        // Later pages are routed to showUsers, which appends them or records that no more data is
        // left.
        showUsers(result);
    }

    @Override
    public void returnLoad(boolean isLoad) {
    }
}
