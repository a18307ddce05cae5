/*
 * Wraps two backend calls as RxJava Observables for the publish screen. fetchMatchInfo caches the
 * server's match key in a static field and emits a success flag. searchTags emits the tag search
 * result, padded so that a search with no hits still offers the typed key. Both deliver results on
 * the Android main thread, so subscribers may touch views directly.
 */
package com.dormetec.Dormetec.view.fragment.publish.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.cloudV2.TagSearchTagSimpleRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetMatchInfoResponse;
import com.dormetec.Dormetec.http.response.cloudV2.TagSearchTagSimpleResponse;

import java.util.ArrayList;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class PublishModel {

    /**
     * Static, so every PublishModel instance and any other reader share one value. It stays null
     * until a fetchMatchInfo stream has been subscribed to and has returned code 0, and a later
     * failing call leaves the old value in place.
     */
    public static String matchKey;

    /**
     * Cloud/GetMatchInfo
     */
    public Observable fetchMatchInfo() {
        // Only observeOn is applied here, so the request runs on whatever scheduler postRx itself
        // uses. The emitted Boolean is always true, even when the return code is not 0.
        return BaseParams.postRx("Cloud/GetMatchInfo", new BaseRequestJson(), CloudGetMatchInfoResponse.class).map(new Function<CloudGetMatchInfoResponse, Boolean>() {
            @Override
            public Boolean apply(CloudGetMatchInfoResponse cloudGetMatchInfoResponse) throws Exception {
                if (cloudGetMatchInfoResponse.getReturnCode() == 0) {
                    matchKey = cloudGetMatchInfoResponse.getMatchKey();
                }
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 搜索标签
     */
    public Observable searchTags(String tagKey) {
        TagSearchTagSimpleRequest tagSearchTagSimpleRequest = new TagSearchTagSimpleRequest();
        tagSearchTagSimpleRequest.setTagKey(tagKey);
        // Unlike fetchMatchInfo, this chain also moves the request and the mapping onto the io
        // scheduler.
        Observable observable = BaseParams.postRx("Tag/SearchTagSimple", tagSearchTagSimpleRequest, TagSearchTagSimpleResponse.class).
                map(new Function<TagSearchTagSimpleResponse, TagSearchTagSimpleResponse>() {
                    @Override
                    public TagSearchTagSimpleResponse apply(TagSearchTagSimpleResponse tagSearchTagSimpleResponse) throws Exception {
                        // No matching tag: offer the typed key itself as the only entry
                        if ((tagSearchTagSimpleResponse.getReturnCode() == 0 && tagSearchTagSimpleResponse.getTagList() == null) || (tagSearchTagSimpleResponse.getTagList() != null && tagSearchTagSimpleResponse.getTagList().size() == 0)) {
                            // The padding applies when code is 0 and the list is null, or when the
                            // list is empty whatever the code. With a non-zero code and a null
                            // list the response passes through unchanged, and subscribers get a
                            // null list.
                            tagSearchTagSimpleResponse.setTagList(new ArrayList<>());
                            TagSearchTagSimpleResponse.TagListBean tagListBean = new TagSearchTagSimpleResponse.TagListBean();
                            tagListBean.setTagName(tagKey);
                            tagSearchTagSimpleResponse.getTagList().add(tagListBean);
                        }
                        return tagSearchTagSimpleResponse;
                    }
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
