/*
 * A single shared instance runs paged topic searches and holds a keyword string for callers.
 * searchTopics first translates the tag key, then posts both the original and the translated key
 * with the paging and file options. Results come back on the main thread, either as a refresh or
 * as a further page, and any failure calls the view's error callback.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.TagSearchTagMoreRequest;
import com.dormetec.Dormetec.http.response.tag.TagSearchTagMoreResponse;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.view.ICloudSearchTopicView;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.TranslationManager;

import io.reactivex.schedulers.Schedulers;

import org.xutils.common.util.LogUtil;

public class CloudSearchTopicModel {

    /**
     * The instance is created eagerly, so every caller shares the same keyword field.
     */
    private static final CloudSearchTopicModel instance = new CloudSearchTopicModel();
    /**
     * The keyword is only read and written through its accessors; searchTopics does not use it.
     */
    private String keyword;

    private CloudSearchTopicModel() {
    }

    public static CloudSearchTopicModel getInstance() {
        return instance;
    }

    public String getKeyword() {
        return keyword;
    }

    public void searchTopics(ICloudSearchTopicView view, int fileSize, int fileSort, String tagKey, int startNum, int endNum, boolean  refresh) {
        // The request is built only after translation emits, so a translation error skips the
        // network call and goes to the error callback.
        TranslationManager.getInstance().translate(tagKey)
                .flatMap(new Function<String, Observable<TagSearchTagMoreResponse>>() {
                    @Override
                    public Observable<TagSearchTagMoreResponse> apply(String translatedKeyword) {
                        TagSearchTagMoreRequest tagSearchTagMoreRequest = new TagSearchTagMoreRequest();
                        // The untranslated key is sent as the tag key, and the translation goes in
                        // its own field.
                        tagSearchTagMoreRequest.setTagKey(tagKey);
                        tagSearchTagMoreRequest.setKeywordsEn(translatedKeyword);
                        // The start and end numbers are passed through unchanged, so the caller
                        // owns the paging range.
                        tagSearchTagMoreRequest.setStartNum(startNum);
                        tagSearchTagMoreRequest.setEndNum(endNum);
                        tagSearchTagMoreRequest.setFileSize(fileSize);
                        tagSearchTagMoreRequest.setFileSort(fileSort);
                        return BaseParams.postRx("Tag/SearchTagMoreV2", tagSearchTagMoreRequest, TagSearchTagMoreResponse.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TagSearchTagMoreResponse>() {
                    @Override
                    public void accept(TagSearchTagMoreResponse response) {
                        // The refresh flag decides whether the view replaces its list or appends
                        // the page.
                        if (refresh){
                            view.onTopicsRefreshed(response);
                        }else {
                            view.onMoreTopicsLoaded(response);
                        }
                        LogUtil.e("searchTopic     " + JSON.toJSONString(response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // The error itself is dropped, and the view only learns that loading
                        // failed.
                        view.onTopicsLoadFailed();
                    }
                });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
