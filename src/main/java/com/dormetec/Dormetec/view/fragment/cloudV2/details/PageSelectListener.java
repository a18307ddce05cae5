/*
 * A timer callback that selects the fragment's current page once its row view is laid out, then
 * hides the loading view through itb.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details;

import android.view.View;

import io.reactivex.functions.Consumer;

class PageSelectListener implements Consumer<Long> {

    /**
     * Must be set before accept runs, since every access goes through it.
     */
    CloudWorksDetailsListFragment fragment;

    @Override
    public void accept(Long aLong) {
        View view = fragment.rv_list.getLayoutManager().findViewByPosition(fragment.currentIndex);
        if (view != null) {
            fragment.selectPosition(fragment.currentIndex, view);
        }
        fragment.itb.hideLoading();
    }
}
