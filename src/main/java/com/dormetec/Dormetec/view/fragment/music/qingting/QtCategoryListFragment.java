/*
 * Lists the radio categories from the repository singleton in one unpaged load. Tapping a category
 * turns back navigation off and posts a RadioCategoriesEvent with that category on the event bus.
 * QtCategoryRadioListFragment reloads its radios for the category when it gets that event, and
 * QtRadioTabFragment switches to its first tab.
 */
package com.dormetec.Dormetec.view.fragment.music.qingting;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.qingting.QtRadioCategoryAdapter;
import com.dormetec.Dormetec.bean.qingting.QtRadioCategoriesBean;
import com.dormetec.Dormetec.event.music.RadioCategoriesEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.fragment.music.api.QingTingRepository;
import com.dormetec.Dormetec.view.fragment.music.base.BaseListFragment;

import io.reactivex.Observable;

import java.util.List;

public class QtCategoryListFragment extends BaseListFragment<QtRadioCategoryAdapter, QtRadioCategoriesBean> {

    @Override
    public void onItemClick2(View view, int position) {
        QtRadioCategoriesBean model = adapter.getItem(position);
        FragmentUtils.setBackEnabled(false);
        EventBusUtils.post(new RadioCategoriesEvent(model));
    }

    /**
     * The whole category list comes from this single request. canLoadMore returns false, so paging
     * is not used.
     */
    @Override
    public Observable<List<QtRadioCategoriesBean>> requestData() {
        return QingTingRepository.getInstance().getCategories();
    }

    @Override
    public QtRadioCategoryAdapter createAdapter() {
        return new QtRadioCategoryAdapter(R.layout.item_qt_category, getContext());
    }

    /**
     * The base handling runs first. Then the title bar is shown with the category title, and its
     * plus button is hidden.
     */
    @Override
    protected void returnLoad(boolean isRefresh) {
        super.returnLoad(isRefresh);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(ResourceUtils.getStringRes(R.string.category));
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public Observable<List<QtRadioCategoriesBean>> requestPage(int page) {
        return null;
    }
}
