/*
 * Handles one page response of the gallery list request. On a successful, non-empty page it makes
 * blank placeholder rows through setList, starts CloudModel.loadFileList, whose items
 * CloudListObserver writes into those rows, then moves the request window forward by one page. A
 * successful empty full refresh of an editable list opens checkFollow's dialog; every other
 * outcome just stops the spinner and ends load-more.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.base;

import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;

import io.reactivex.functions.Consumer;

class CloudListCallback implements Consumer<CloudListResponseV2> {
    final CloudRefreshFragment fragment;
    final CloudRefreshFragment.RefreshType type;
    final int startNum;

    CloudListCallback(CloudRefreshFragment fragment, CloudRefreshFragment.RefreshType type1, int startNum) {
        this.fragment = fragment;
        type = type1;
        this.startNum = startNum;
    }

    @Override
    public void accept(CloudListResponseV2 response) throws Exception {
        fragment.requestDisposable = null;
        if (response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()
                && response.getFileList() != null && response.getFileList().size() > 0) {

            fragment.setList(this.type, response.getFileList().size());
            new CloudModel().loadFileList(fragment.request.getStartNum(), response)
                    .subscribe(new CloudListObserver(this));
            // Example with pageSize 30: the window 1..30 becomes 31..60; loadFileList above still
            // got the old start number because it runs first.
            fragment.request.setStartNum(fragment.request.getStartNum() + fragment.pageSize);
            fragment.request.setEndNum(fragment.request.getEndNum() + fragment.pageSize);
        } else if (response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()
                && (response.getFileList() == null || response.getFileList().size() == 0)
                && fragment.isEditable()
                && this.type == CloudRefreshFragment.RefreshType.REFRESH_ALL) {
            fragment.checkFollow();
            fragment.refreshLayout.setRefreshing(false);
            fragment.adapter.loadMoreEnd(true);
        } else {
            fragment.refreshLayout.setRefreshing(false);
            fragment.adapter.loadMoreEnd(true);
        }
    }
}
