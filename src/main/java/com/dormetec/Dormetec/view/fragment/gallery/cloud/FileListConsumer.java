/*
 * Handles one page of the cloud file list for the fragment. A failed, null or empty response only
 * stops the refresh spinner and load-more, and only while the fragment is attached. Otherwise it
 * adds one placeholder per file, starts decoding the files with a FileListObserver that fills
 * those slots, and moves the fragment's paging window on by 28.
 */
package com.dormetec.Dormetec.view.fragment.gallery.cloud;

import com.dormetec.Dormetec.http.response.cloudOld.FileListResponse;
import com.dormetec.Dormetec.view.fragment.gallery.model.CloudFileModel;

import io.reactivex.functions.Consumer;

class FileListConsumer implements Consumer<FileListResponse> {


    final OldCloudCategoryFragment fragment;
    final OldCloudCategoryFragment.RefreshType refreshType;
    /**
     * Start number of the page when it was requested; the observer uses it as the key for its
     * disposable.
     */
    final int requestKey;


    FileListConsumer(OldCloudCategoryFragment fragment, OldCloudCategoryFragment.RefreshType refreshType, int requestKey) {
        this.fragment = fragment;
        this.refreshType = refreshType;
        this.requestKey = requestKey;
    }

    @Override
    public void accept(FileListResponse response) throws Exception {
        // A non-zero return code counts as failure, and the paging window is not advanced.
        if (response.getReturnCode() != 0  || response.getFileList()==null || response.getFileList().size()==0) {
            if (fragment.isAdded()){
                fragment.refreshLayout.setRefreshing(false);
                fragment.adapter.loadMoreEnd(true);
            }

        } else {

            // Placeholders go in first so that the indexes the observer writes to already exist.
            fragment.handleLoadResult(refreshType, response.getFileList().size());

            // startNum is read before the increment below, so decoding gets this page's start,
            // e.g. 1 for the first page and 29 for the second.
            new CloudFileModel()
                    .loadFileBeans(response.getFileList(), fragment.startNum)
                    .subscribe(new FileListObserver(this));

            // The window moves from 1–28 to 29–56, matching the page size of 28 checked in
            // handleLoadResult.
            fragment.startNum = fragment.startNum + 28;
            fragment.endNum = fragment.endNum + 28;

        }
    }
}
