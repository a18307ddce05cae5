/*
 * Lets the user search the items of one chosen setting and page through the results 30 rows at a
 * time. The caller hands in the setting, search type and key through the setters; standardLoad
 * then builds the list and sends the first, empty-query search, and lazyLoad styles the search box
 * and wires row taps. Each search goes through WifiChannelModel.searchChannelItem with a window
 * that starts at row 1. showSearchResults replaces the list with a first page, appendSearchList
 * adds a further page and onSearchError undoes a failed step, all sharing pageStart, pageEnd and
 * noMoreData with onLoadMoreRequested. Leaving by the back icon posts a SearchItemEvent for the
 * tapped row, if there is one.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.event.SearchItemEvent;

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
import com.dormetec.Dormetec.http.response.application.SearchListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelItemSearchResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelSearchAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelItemSearchView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements RequestLoadMoreListener so the adapter can ask for the next window as the user
 * scrolls down.
 */
@ContentView(R.layout.fragment_wifi_channel_item_search)
public class WifiChannelItemSearchFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener, IWifiChannelItemSearchView {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.et_txt)
    EditText et_txt;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.cl_search_layout)
    ConstraintLayout cl_search_layout;
    /**
     * Setting whose items are searched; its id goes into every query, and while it is null no
     * request is sent, although the loading dialog is still opened.
     */
    private SettingListItem selectedItem;
    private WifiChannelSearchAdapter searchAdapter;
    /**
     * Rows per window; kept as a float but cast back to int each time it moves pageStart and
     * pageEnd.
     */
    private float pageSize = 30;
    /**
     * First and last row of the current window: reset to 1 and pageSize for each fresh search, and
     * shifted by pageSize for each further page.
     */
    private int pageStart;
    private int pageEnd;
    private TimeBoxDialog loadingDialog;
    private int searchType;
    private String searchKey;
    /**
     * Set once a further page comes back empty or null; showSearchResults clears it again.
     */
    private boolean noMoreData;
    /** The query of the current search, used for every later page. */
    private String searchText = "";

    /**
     * Dismisses only the dialog from the latest showLoading call, and does nothing before the
     * first one.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both the delete and back icons end with FragmentUtils.setBackEnabled(false), but only the
     * back icon first reports the chosen row; the search text starts a new search from the first
     * window.
     */
    @Event(value = {R.id.iv_delete, R.id.iv_back, R.id.tv_search}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.iv_back:
                // -1 means no row was tapped, so nothing is posted.
                if (searchAdapter.getSelectedPosition() != -1) {
                    SearchListItem bean = searchAdapter.getItem(searchAdapter.getSelectedPosition());
                    if (bean != null) {
                        EventBusUtils.post(new SearchItemEvent(bean.getItemValue(), bean.getItemValueName()));
                    }
                }
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_search:
                showLoading();
                // A new query always restarts at the first window, so paging state from the
                // previous query cannot carry over.
                pageStart = 1;
                pageEnd = (int) pageSize;
                // Snapshot of the query; later pages reuse it even if the field is edited before
                // the user scrolls.
                searchText = et_txt.getText().toString();
                if (selectedItem != null) {
                    WifiChannelModel.getInstance().searchChannelItem(pageStart, pageEnd, true, searchType, searchText, selectedItem.getItemId(), searchKey, this);
                }
                WindowUtil.hideSoftInput(et_txt, GlobalApplication.getInstance());
                break;
        }
    }

    /**
     * Uses searchAdapter, which only standardLoad creates, so it relies on standardLoad having run
     * first. Gives the search box a white background with 12-pixel rounded corners and records
     * tapped rows for the back icon.
     */
    @Override
    protected void lazyLoad() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12);
        gradientDrawable.setColor(Color.WHITE);
        cl_search_layout.setBackground(gradientDrawable);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                searchAdapter.setSelectedPosition(position);
            }
        });
        if (selectedItem != null) {
            tv_title.setText(selectedItem.getItemName());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Once a page has come back empty, further scrolls end loading instead of sending another
        // request.
        if (noMoreData) {
            searchAdapter.loadMoreEnd();
            return;
        }
        // Moves the window one page on: 1..30 becomes 31..60, then 61..90.
        pageStart = (int) (pageStart + pageSize);
        pageEnd = (int) (pageEnd + pageSize);
        if (selectedItem != null) {
            WifiChannelModel.getInstance().searchChannelItem(pageStart, pageEnd, false, searchType, searchText, selectedItem.getItemId(), searchKey, this);
        }
    }

    /**
     * Ignores the success flag and always hides the host title bar and its back button.
     */
    @Override
    public void returnLoad(boolean success) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBackVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        pageStart = 1;
        pageEnd = (int) pageSize;
        searchAdapter = new WifiChannelSearchAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(searchAdapter);
        searchAdapter.setOnLoadMoreListener(this, rv_list);
        // Load-more stays off while the first page does not fill the screen, and the next page is
        // requested when the list is 20 rows from its end.
        searchAdapter.disableLoadMoreIfNotFullPage();
        searchAdapter.setPreLoadNumber(20);
        // The keyboard's search key runs the same fresh search as the search text. Returning true
        // consumes that action; any other action is left to default handling.
        et_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    pageStart = 1;
                    pageEnd = (int) pageSize;
                    searchText = et_txt.getText().toString();
                    if (selectedItem != null) {
                        WifiChannelModel.getInstance().searchChannelItem(pageStart, pageEnd, true, searchType, searchText, selectedItem.getItemId(), searchKey, WifiChannelItemSearchFragment.this);
                    }
                    WindowUtil.hideSoftInput(et_txt, GlobalApplication.getInstance());
                    return true;
                }
                return false;
            }
        });
        showLoading();
        if (selectedItem != null) {
            // The opening search sends an empty query; searchText still holds its empty initial
            // value, so later pages match it.
            WifiChannelModel.getInstance().searchChannelItem(pageStart, pageEnd, true, searchType, "", selectedItem.getItemId(), searchKey, this);
        }
    }

    /**
     * Must be called before standardLoad runs, since it decides whether the first search is sent
     * and, in lazyLoad, sets the title.
     */
    public void setSelectedItem(SettingListItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Replaces all rows with the first page and re-enables load-more. noMoreData is cleared so
     * that the end of an old query does not block paging of the new one.
     */
    public void showSearchResults(final WifiChannelItemSearchResponse response) {
        noMoreData = false;
        searchAdapter.setNewData(response.getSearchList());
        searchAdapter.setEnableLoadMore(true);
        dismissLoading();
    }

    /**
     * Adds a non-empty page; an empty or null page marks the end instead. Either way the load-more
     * spinner is released. The loading dialog is left alone because further pages never open it.
     */
    public void appendSearchList(WifiChannelItemSearchResponse response) {
        if (response.getSearchList() != null && response.getSearchList().size() > 0) {
            searchAdapter.addData(response.getSearchList());
        }else{
            noMoreData = true;
        }
        searchAdapter.loadMoreComplete();
    }

    public void onSearchError() {
        dismissLoading();
        // A window past the first one means a load-more failed: step back so a retry asks for it
        // again.
        if (pageStart > 1) {
            // For example, a failed 61..90 request steps back to 31..60, so the next load-more
            // asks for 61..90 again.
            pageStart = (int) (pageStart - pageSize);
            pageEnd = (int) (pageEnd - pageSize);
            searchAdapter.loadMoreFail();
        }
    }

    /**
     * Opens a fresh loading dialog on each call and keeps only the newest one in loadingDialog.
     */
    private void showLoading() {
        loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading("").show();
    }
}
