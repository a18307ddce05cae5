/*
 * Lets the user search for users page by page, tick up to 20 of them, and post the chosen set in
 * an AddUsersEvent. setSelectedUsers should run before standardLoad, which builds the list, passes
 * those users to the adapter and starts a first search. Every query goes through WifiChannelModel
 * with a 1-based row window from loadStart to loadEnd, 30 rows wide. onSearchHistory replaces the
 * list and decides whether load-more stays on, while onSearchResult appends a page. selectedCount
 * is shared by setSelectedUsers and the tick handler in lazyLoad, which enforces the 20-user cap.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.event.AddUsersEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.InputBoxView;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelSearchUserAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSearchView;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索用户
 */
@ContentView(R.layout.fragment_wifi_channel_search)
public class WifiChannelSearchFragment extends BaseFragment implements IWifiChannelSearchView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The query of the last search. Refresh and load-more reuse it, so they do not re-read the
     * text field.
     */
    private String searchKeyword;
    /**
     * Counts the users passed in through setSelectedUsers plus those ticked since. It is checked
     * against the cap of 20.
     */
    private int selectedCount;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @ViewInject(R.id.mList)
    RecyclerView mUserList;
    private WifiChannelSearchUserAdapter userAdapter;

    @ViewInject(R.id.tv_ok)
    TextView tv_ok;

    @ViewInject(R.id.ae_search_txt)
    AppCompatEditText ae_search_txt;

    @ViewInject(R.id.ib_input_bg)
    InputBoxView ib_input_bg;

    private int loadStart;
    private int loadEnd;
    /**
     * pageSize is a float. Mixing it with the int window fields relies on implicit conversions,
     * and 30 converts exactly.
     */
    private float pageSize = 30;

    private List selectedUsers = new ArrayList<>();
    private String fragmentTag = "WifiChannelSearchFragment.class";


    @Event({R.id.tv_search, R.id.tv_ok})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                searchUsers(ae_search_txt.getText().toString());
                break;
            case R.id.tv_ok:
                // Posts whatever the adapter reports as selected, then calls
                // setBackEnabled(false).
                EventBusUtils.post(new AddUsersEvent(userAdapter.getSelectedUsers()));
                FragmentUtils.setBackEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    public void searchUsers(String content) {
        LogUtil.e(" 开始搜索用户========================  " + content);
        mRefreshLayout.setVisibility(View.VISIBLE);
        this.searchKeyword = content;
        mRefreshLayout.setRefreshing(true);
        // Every new search starts again from the first window, rows 1 to 30.
        loadStart = 1;
        loadEnd = (int) pageSize;
        WifiChannelModel.getInstance().searchUser(this, content, loadStart, loadEnd, true);
    }

    public void setSelectedUsers(List selectedUsers) {
        // The list must not be null, because its size is read at once to seed the selection count.
        this.selectedCount = selectedUsers.size();
        this.selectedUsers = selectedUsers;
    }

    @Override
    public void onSearchResult(List userListBeans) {
        LogUtil.e("loadMoreData ============= ");
        // Appends rather than replaces, so this handles pages after the first.
        userAdapter.addData(userListBeans);
        userAdapter.loadMoreComplete();
        //返回的个数不足一页时，结束加载更多
        if (userListBeans.size() < pageSize) {
            userAdapter.loadMoreEnd();
        }
    }

    @Override
    public void clearSearch() {
        //取消下拉刷新
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSearchHistory(List userListBeans) {
        // Replaces the whole list, so this handles the first page of a search or refresh.
        userAdapter.setNewData(userListBeans);

        mRefreshLayout.setRefreshing(false);

        //返回的个数不足一页时，结束并关闭加载更多
        if (userListBeans.size() < pageSize) {
            userAdapter.loadMoreEnd();
            userAdapter.setEnableLoadMore(false);
        } else {
            // Load-more is turned on only when a full page of 30 came back. A shorter page is the
            // last one.
            userAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    protected void lazyLoad() {
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the avatar or the user info area opens that user's details. A tap on any
                // other child view toggles the user's selection instead.
                if (view.getId() == R.id.cl_head_like || view.getId() == R.id.cl_user_info_root) {
                    CloudUserDetailsFragment detailsFragment = newInstance(itb, CloudUserDetailsFragment.class);
                    detailsFragment.setEvent(new SomeOneUserIdEvent(userAdapter.getItem(position).getUserId()));
                    detailsFragment.setSign(fragmentTag);
                    itb.addFragment(detailsFragment);
                } else {
                    SearchUserResponse.UserListBean item = userAdapter.getItem(position);
                    // Users flagged as already added cannot be toggled.
                    if (item.isAdd()) {
                        return;
                    }
                    if (item.getSelectFlag() == 0) {
                        // Example: with 20 users already counted, 20 + 1 > 20, so the 21st tick is
                        // refused with a toast and the flag is left unchanged.
                        if (selectedCount + 1 > 20) {
                            ToastUtil.showToast(getString(R.string.error_sign_up_detail_wrong_password));
                            return;
                        }
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }

                    // selectFlag flips between 0 and 1, matching the count change made just above.
                    item.setSelectFlag(item.getSelectFlag() == 0 ? 1 : 0);

                    LogUtil.e("setSelectFlag           " + item.getSelectFlag());
                    // Writing the item back at its position redraws that row with the new flag.
                    userAdapter.setData(position, item);

                }


            }
        });
        ae_search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchUsers(ae_search_txt.getText().toString());
                    // The search runs before the keyboard is hidden, and returning true marks the
                    // search action as handled.
                    WindowUtil.hideSoftInput(ae_search_txt, getContext());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        LogUtil.e("onLoadMoreRequested ======== ");
        mRefreshLayout.setEnabled(false);
        // Moves the window forward by one page, for example rows 1–30 become 31–60. The compound
        // assignment narrows the float sum back into the int field.
        loadStart += pageSize;
        loadEnd += pageSize;

        WifiChannelModel.getInstance().searchUser(this, searchKeyword, loadStart, loadEnd, false);
    }

    @Override
    public void onRefresh() {
        loadStart = 1;
        loadEnd = (int) pageSize;
        // Load-more stays off until the refreshed first page arrives. onSearchHistory then turns
        // it back on only for a full page.
        userAdapter.setEnableLoadMore(false);
        WifiChannelModel.getInstance().searchUser(this, searchKeyword, loadStart, loadEnd, true);
    }

    @Override
    public void returnLoad(boolean isLoad) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle(getString(R.string.add_users));
    }

    @Override
    protected void standardLoad() {

        loadStart = 1;
        loadEnd = (int) pageSize;
        mUserList.setLayoutManager(new LinearLayoutManager(getContext()));
        userAdapter = new WifiChannelSearchUserAdapter();
        mUserList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1f);
            }
        });
        mUserList.setAdapter(userAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled. The refresh indicator is still driven in code by
        // searchUsers.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.setting_choose_bg_blue,
                R.color.setting_choose_bg_red,
                R.color.setting_choose_bg_green);
        userAdapter.setOnLoadMoreListener(this, mUserList);
        // Load-more stays off until a first full page is shown.
        userAdapter.disableLoadMoreIfNotFullPage();
        userAdapter.setEnableLoadMore(false);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#1F2222"));
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), 4.0F));
        tv_ok.setBackground(drawable);

        // The users passed in through setSelectedUsers reach the adapter here, so setSelectedUsers
        // must be called before this runs.
        userAdapter.setExistingUsers(selectedUsers);
        // The first search runs with a null keyword, and searchKeyword stays null, so a refresh
        // before any typed search repeats that query.
        searchUsers(null);
        int[] ints = new int[]{Color.parseColor("#FFE131"), Color.parseColor("#FFE131")};
        ib_input_bg.setColors(ints);
    }
}
