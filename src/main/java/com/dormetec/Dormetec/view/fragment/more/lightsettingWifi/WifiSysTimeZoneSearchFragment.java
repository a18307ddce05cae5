/*
 * Searches time zones in windows of 120 results and hands the chosen one to a settings view.
 * standardLoad builds the model and list adapter, wires the keyboard search key and asks for
 * window 1–120 with the current text. The search button and search key go back to that window,
 * while the adapter's load-more callback moves it up by 120 and asks again with the stored query.
 * First pages pass true and later pages false; results return through showTimeZoneResults, which
 * replaces the list, or appendTimeZoneResults, which adds to it.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.system.SearchListItem;
import com.dormetec.Dormetec.http.response.system.WifiSysTimeZoneSearchResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingsView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysTimeZoneSearchView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.WifiSysTimeZoneSearchAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.wifi_systime_zone_search_fragment)
public class WifiSysTimeZoneSearchFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, IWifiSysTimeZoneSearchView {
    /**
     * 1-based window bounds sent to the model. Each new search resets them to 1 and 120, and each
     * load-more moves both up by pageStep, so 1–120 becomes 121–240, then 241–360.
     */
    private int startIndex;
    private int endIndex;
    @ViewInject(R.id.cl_search_layout)
    ConstraintLayout cl_search_layout;
    @ViewInject(R.id.et_search)
    EditText et_txt;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    private WifiLightSettingsModel searchModel;
    private WifiSysTimeZoneSearchAdapter searchAdapter;
    private IWifiSysSettingsView settingsView;
    /**
     * This is a float, so startIndex += pageStep is computed in float and narrowed back to int
     * implicitly; whole values such as 120 carry over exactly.
     */
    private float pageStep = 120;
    /**
     * Each createLoadingDialog call overwrites this reference, so dismissLoadingDialog closes only
     * the most recently shown dialog.
     */
    private TimeBoxDialog loadingDialog;
    /**
     * Set when an appended page comes back null or empty, and cleared by every fresh first page;
     * while it is set, load-more ends instead of querying.
     */
    private boolean noMoreData;
    /** The query of the current search, used for every later window. */
    private String searchText = "";

    @Override
    protected void standardLoad() {
        searchModel = new ViewModelProvider(this).get(WifiLightSettingsModel.class);
        startIndex = 1;
        endIndex = (int) pageStep;
        searchAdapter = new WifiSysTimeZoneSearchAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(searchAdapter);
        // The listener is bound to the RecyclerView after the adapter is attached. With a preload
        // number of 20, the next page is requested once the list scrolls within 20 items of its
        // end.
        searchAdapter.setOnLoadMoreListener(this, rv_list);
        searchAdapter.disableLoadMoreIfNotFullPage();
        searchAdapter.setPreLoadNumber(20);
        et_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionCode, KeyEvent event) {
                // Only the search key is consumed; any other action returns false and keeps the
                // editor's default handling.
                if (actionCode == EditorInfo.IME_ACTION_SEARCH) {
                    createLoadingDialog();
                    startIndex = 1;
                    endIndex = (int) pageStep;
                    searchText = et_txt.getText().toString();
                    searchModel.searchTimeZone(startIndex, endIndex, true, searchText, WifiSysTimeZoneSearchFragment.this);
                    WindowUtil.hideSoftInput(et_txt, GlobalApplication.getInstance());
                    return true;
                }
                return false;
            }
        });
        createLoadingDialog();
        searchModel.searchTimeZone(startIndex, endIndex, true, et_txt.getText().toString(), this);
    }

    private void createLoadingDialog() {
        loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading(getString(R.string.set_loading_tips)).show();
    }
    private void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }
    @Event({R.id.iv_back, R.id.tv_confirm, R.id.iv_delete, R.id.tv_search})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                et_txt.setText(null);
                break;
            case R.id.tv_search:
                createLoadingDialog();
                startIndex = 1;
                endIndex = (int) pageStep;
                searchText = et_txt.getText().toString();
                // This is the same reset as the search key: the literal 1 and pageStep match the
                // values just stored, so later load-more steps continue from this window.
                searchModel.searchTimeZone(1, (int) pageStep, true, searchText, this);
                WindowUtil.hideSoftInput(et_txt, GlobalApplication.getInstance());
                break;
            case R.id.iv_back:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_confirm:
                // A position of -1 counts as no selection. With no selection or no settings view,
                // nothing is reported, but FragmentUtils.setBackEnabled(false) is still called.
                if (searchAdapter.getSelectedPosition() != -1 && null != settingsView) {
                    SearchListItem item = searchAdapter.getItem(searchAdapter.getSelectedPosition());
                    settingsView.showSearchItem(item);
                }
                FragmentUtils.setBackEnabled(false);
                break;
        }
    }

    /**
     * Must be called before confirm is tapped for the chosen item to reach a settings view.
     */
    public void setSettingsView(IWifiSysSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void returnLoad(boolean isLoad) {
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    public void showTimeZoneResults(WifiSysTimeZoneSearchResponse response) {
        // Clearing the flag and re-enabling load-more lets a new search page again after an
        // earlier one ran out.
        noMoreData = false;
        searchAdapter.setNewData(response.getSearchList());
        searchAdapter.setEnableLoadMore(true);
        dismissLoadingDialog();
    }

    @Override
    public void appendTimeZoneResults(WifiSysTimeZoneSearchResponse response) {
        // loadMoreComplete runs in both branches to reset the footer. An empty page only sets the
        // flag, so the next load-more request calls loadMoreEnd. The dialog is not touched here
        // because load-more never shows one.
        if (null == response.getSearchList() || response.getSearchList().size() <= 0) {
            noMoreData = true;
        } else {
            searchAdapter.addData(response.getSearchList());
        }
        searchAdapter.loadMoreComplete();
    }

    @Override
    protected void lazyLoad() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12.0F);
        gradientDrawable.setColor(Color.WHITE);
        cl_search_layout.setBackground(gradientDrawable);
        // Uses searchAdapter, so it relies on standardLoad having run first; a tap only records
        // the position, which tv_confirm later reads.
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                searchAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        if (noMoreData) {
            searchAdapter.loadMoreEnd();
        } else {
            // After window 1–120 this asks for 121–240, passing false as every later page does. It
            // uses searchText rather than the field's current text, so edits made after a search
            // do not change later pages.
            startIndex += pageStep;
            endIndex += pageStep;
            searchModel.searchTimeZone(startIndex, endIndex, false, searchText, this);
        }
    }
}
