/*
 * Lets the user search for a city by the typed text and pick one from a paged list. Tapping the
 * start view resets the window to rows 1 to 30 and runs a refresh search. Scrolling near the end
 * moves the window forward by pageSize and appends the results. Both paths share `page` and
 * `lastIndex`, and these are sent to WeatherModel.searchCity. A tapped row goes to the registered
 * ISearchResult listener, then the fragment closes.
 */
package com.dormetec.Dormetec.view.fragment.weather;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.system.WeatherSearchCityResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherModel;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_locate_weather)
public class WeatherLocateFragment extends BaseFragment {
    /**
     * Log tag for the debug messages about paging decisions and errors.
     */
    private String tag = getClass().getSimpleName();

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.search_edit_text)
    EditText search_edit_text;
    @ViewInject(R.id.start)
    TextView start;
    private WeatherLocateAdapter adapter;
    private int pageSize = 30;//默认30条
    /**
     * `page` is the first row index of the window being requested, counted from 1.
     */
    private int page = 1;
    /**
     * Last row index of the window, inclusive: 1 + 30 - 1 = 30 at the start, so the first request
     * covers rows 1 to 30.
     */
    private int lastIndex = pageSize + 1 - 1;

    /**
     * Callback through which the opening screen receives the city the user picked.
     */
    public interface ISearchResult {
        void onCitySelected(WeatherSearchCityResponse.CityListBean bean);
    }

    public ISearchResult searchResultListener;

    /**
     * Returns this, so the caller can create the fragment, set the listener and add it in one
     * expression; set it before a row can be tapped.
     */
    public WeatherLocateFragment setSearchResultListener(ISearchResult searchResultListener) {
        this.searchResultListener = searchResultListener;
        return this;
    }

    /**
     * Moves the window one page forward before fetching: page 1 becomes 31 and lastIndex 31 + 30 -
     * 1 = 60, so the next request asks for rows 31 to 60.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            LogUtils.logDebug(tag, "onLoadMoreRequested");
            page += pageSize;
            lastIndex = page + pageSize - 1;
            searchCities(false);
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Reads the tapped row from the fragment's own adapter field, not from the callback's
            // parameter of the same name.
            WeatherSearchCityResponse.CityListBean cityListBean = WeatherLocateFragment.this.adapter.getItem(position);
            if (searchResultListener != null) {
                searchResultListener.onCitySelected(cityListBean);
            }
            // Closes this screen whether or not a listener is set.
            itb.goBack();
        }
    };

    /**
     * Footer shown while more rows load, after a failure, or at the end of the list; each view id
     * must exist in the named layout.
     */
    LoadMoreView loadMoreView = new LoadMoreView() {
        @Override
        public int getLayoutId() {
            return R.layout.layout_recycler_load_more_2;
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
    };

    /**
     * Runs one search for the current window and the current text in the search box. With
     * isRefresh the results replace the list; otherwise they are appended. Both callbacks hide the
     * loading indicator shown by the start button.
     */
    private void searchCities(final boolean isRefresh) {
        WeatherModel.searchCity(page, lastIndex, search_edit_text.getText().toString())
                .subscribe(new Consumer<WeatherSearchCityResponse>() {
                    @Override
                    public void accept(WeatherSearchCityResponse response) {
                        itb.hideLoading();
                        // Stays 0 when the response has no list or an empty one, so that case is
                        // treated as the last page.
                        int pageNum = 0;
                        if (response.getCityList() != null && response.getCityList().size() > 0) {
                            pageNum = response.getCityList().size();
                            if (isRefresh) {
                                adapter.setNewData(response.getCityList());
                            } else {
                                adapter.addData(response.getCityList());
                            }
                        } else {
                            // An empty refresh clears the list, while an empty load-more keeps the
                            // rows already shown.
                            if (isRefresh) {
                                adapter.setNewData(null);
                            }
                        }
                        // A short page means no more rows: 12 rows against a pageSize of 30 ends
                        // load-more, and exactly 30 rows leaves it on for another page.
                        if (pageNum < pageSize) {
                            LogUtils.logDebug(tag, "notNeedData");
                            adapter.loadMoreEnd(true);
                        } else {
                            LogUtils.logDebug(tag, "needMoreData");
                            adapter.loadMoreComplete();
                            // Load-more is turned back on only after a full first page; later
                            // pages just mark loading complete.
                            if (isRefresh) {
                                adapter.setEnableLoadMore(true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.logDebug(tag, throwable.getMessage() + "");
                        if (isRefresh) {
                            adapter.setNewData(null);
                        } else {
                            // Rolls the window back after a failed load-more, so a retry asks for
                            // the same rows again: page 31 returns to 1 and lastIndex to 30.
                            page -= pageSize;
                            lastIndex = page + pageSize - 1;
                            adapter.loadMoreFail();
                        }
                        itb.hideLoading();
                    }
                });
    }

    @Override
    protected void standardLoad() {
        start.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                // A new search always starts from the first window, whatever page was reached in
                // the previous search.
                page = 1;
                lastIndex = page + pageSize - 1;
                itb.showLoading("");
                // Turns load-more back on, since an earlier short result may have ended it.
                adapter.setEnableLoadMore(true);
                searchCities(true);
            }
        });
        // The adapter is created here, after the click listener is set, but before any tap can
        // call searchCities.
        adapter = new WeatherLocateAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        // Footer loading stays off until the list fills the screen; preloading starts 9 rows
        // before the end.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(9);
        adapter.setLoadMoreView(loadMoreView);
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean loadSign) {
    }
}
