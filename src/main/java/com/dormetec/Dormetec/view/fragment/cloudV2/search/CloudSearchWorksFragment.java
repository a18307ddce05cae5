/*
 * Searches works by keyword and shows the results in a child CloudRefreshFragment inside
 * ll_works_list, beside a search-history list. A search starts from a sticky CloudSearchEvent of
 * type 1, with the keyword read from CloudSearchTopicModel, or from a history tap. startSearch
 * builds a SearchGalleryV2Request from the keyword and the stored sort and size filter, waits for
 * the keyword's translation, then hands the request to the child fragment. standardLoad registers
 * for events, adds the child fragment and loads the history; lazyLoad attaches the history click
 * handler.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.http.request.cloudV2.SearchGalleryV2Request;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotTagResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter.CloudSearchHistoryAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.model.CloudSearchTopicModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.view.ICloudSearchWorksView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudRefreshEvent;

import com.dormetec.Dormetec.event.CloudSearchEvent;
import com.dormetec.Dormetec.event.SearchHistoryEvent;

import com.dormetec.Dormetec.utils.TranslationManager;

@ContentView(R.layout.layout_cloud_search_works)
public class CloudSearchWorksFragment extends BaseFragment implements ICloudSearchWorksView {
    @ViewInject(R.id.ll_works_list)
    LinearLayout ll_works_list;

    @ViewInject(R.id.rv_history_list)
    RecyclerView rv_history_list;

    private CloudRefreshFragment refreshFragment;
    private CloudSearchHistoryAdapter historyAdapter;
    /**
     * Keyword of the current search, empty when none; unlike the user search, it is not used to
     * skip repeats and is not saved with instance state.
     */
    private String keyword = "";


    @Override
    public void returnLoad(boolean isEnd) {

    }

    /**
     * refreshFragment is only set in standardLoad, so it may still be null here; the checks let
     * this run at any time.
     */
    public void clearSearch() {
        keyword = "";
        if (refreshFragment != null)
            refreshFragment.clearList();
        if (ll_works_list != null)
            ll_works_list.setVisibility(View.GONE);
    }

    /**
     * Every call sends a new request, even for the same keyword. The filter record is chosen by
     * whether the host activity is a BaseImportActivity.
     */
    public void startSearch(String keyword) {
        LogUtil.e("startSearch=========   " + this.keyword);

        this.keyword = keyword;
        ll_works_list.setVisibility(View.VISIBLE);
        CloudFilterDB search = CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity);
        SearchGalleryV2Request request = new SearchGalleryV2Request();
        request.setKeywords(keyword);
        request.setFileSort(search.getSort());
        request.setFileSize(search.getSize());
        // the translated keyword is sent along with the original one
        TranslationManager.getInstance().translate(keyword).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onKeywordTranslated(String keywordEN) {
                request.setKeywordsEn(keywordEN);
                refreshFragment.refreshList(request, "SearchGalleryV3");
            }

            @Override
            public void accept(Object o) {
                // The raw Consumer hands over Object, so the value is cast to String here and to
                // Throwable in the error consumer.
                onKeywordTranslated((String) o);
            }
        }, new Consumer() {
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event-bus registration made in standardLoad.
        EventBusUtils.unregister(this);
    }

    /**
     * Type 1 drives the works search, as type 2 drives the user search. An empty keyword clears
     * the results, and the sticky event is removed once handled so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(CloudSearchEvent event) {
        LogUtil.e("wok 页面 CloudSearchEvent =====   " + event.getType() + "   " + CloudSearchTopicModel.getInstance().getKeyword());
        if (event.getType() == 1) {
            if (TextUtils.isEmpty(CloudSearchTopicModel.getInstance().getKeyword())) {
                clearSearch();
            } else {
                startSearch(CloudSearchTopicModel.getInstance().getKeyword());
            }
            EventBusUtils.removeStickyEvent(event);
        }
    }

    /**
     * Replaces the history list; list must not be null, since its size is logged first.
     */
    @Override
    public void onListLoaded(List list) {
        LogUtil.e("getSearchHistory=================  " + list.size());
        historyAdapter.setNewData(list);
    }

    @Override
    public void showHotTags(CloudGetHotTagResponse response) {

    }

    /**
     * Reloads the search history on every CloudRefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(CloudRefreshEvent event) {
        CloudHttpModel.getInstance().getSearchHistory(this);
    }

    /**
     * Only the superclass state is saved; the keyword is not kept across recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void lazyLoad() {
        // The delete icon removes the stored record asynchronously and the row at once. Any other
        // tap posts a SearchHistoryEvent and searches that text.
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cloud_search_history_item_iv_delete) {
                    historyAdapter.getItem(position).async().delete();
                    historyAdapter.remove(position);
                } else {
                    EventBusUtils.post(new SearchHistoryEvent(historyAdapter.getItem(position).getHistory()));
                    startSearch(historyAdapter.getItem(position).getHistory());
                }

            }
        });
    }

    @Override
    protected void standardLoad() {
        // Registers for CloudSearchEvent and CloudRefreshEvent; sticky events already posted may
        // be handled during this call.
        EventBusUtils.registerIfNeeded(this);

        refreshFragment = newInstance(itb, CloudRefreshFragment.class);
        refreshFragment.setUIEnum(CloudRefreshUIEnum.SearchWork);
        // commitAllowingStateLoss lets the add go through even after instance state has been
        // saved, at the cost of the transaction not being part of that saved state.
        getChildFragmentManager().beginTransaction().add(R.id.ll_works_list, refreshFragment).commitAllowingStateLoss();

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//方向
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//换行
        historyAdapter = new CloudSearchHistoryAdapter();
        rv_history_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 3 dp gap below each history row.
        rv_history_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3);
            }
        });
        rv_history_list.setAdapter(historyAdapter);
        // Results of these two requests return through showHotTags and onListLoaded.
        CloudHttpModel.getInstance().getHotTags(this);
        CloudHttpModel.getInstance().getSearchHistory(this);

        LogUtil.e("CloudSearchWorksFragment====================  standardLoad    " + ll_works_list);

    }


}
