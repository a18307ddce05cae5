/*
 * Sends the topic screen's server requests: a range of users who share a tag, the tag's info, and
 * a follow or unfollow. Each call posts through BaseParams.postRx and runs the request on the IO
 * scheduler. The parsed response arrives on the main thread and goes to the view passed in. One
 * shared instance is reached through getInstance, and it holds no state between calls.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.topic.model;

import com.dormetec.Dormetec.utils.CommonUtil;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.tag.TagFollowRequest;
import com.dormetec.Dormetec.http.request.tag.TagGetTagInfoRequest;
import com.dormetec.Dormetec.http.request.tag.TagGetUserListRequest;
import com.dormetec.Dormetec.http.response.tag.TagGetTagInfoResponse;
import com.dormetec.Dormetec.http.response.tag.TagGetUserListResponse;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.view.ICloudTopicUserView;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.view.ICloudTopicView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.xutils.common.util.LogUtil;

public class CloudTopicModel {
    public static CloudTopicModel getInstance() {
        return CloudTopicModel.SingletonInstance.getInstance();
    }

    private CloudTopicModel() {
    }


    /**
     * Requests users numbered start to end for tagName in the app's language; isPullToRefresh
     * decides whether the result replaces the shown list or is added after it. On error no view
     * method is called.
     */
    public void loadUserList(ICloudTopicUserView view, String tagName, int start, int end, boolean isPullToRefresh) {
        TagGetUserListRequest request = new TagGetUserListRequest();
        request.setStartNum(start);
        request.setEndNum(end);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setTagName(tagName);

        // The Disposable from subscribe is not kept, so the callback runs on the main thread
        // whenever the response arrives.
        BaseParams.postRx("Tag/GetUserList", request, TagGetUserListResponse.class)
                .subscribeOn(Schedulers.io()) // 请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<TagGetUserListResponse>() {
                            @Override
                            public void accept(TagGetUserListResponse response) {
                                // Refresh replaces the list through setUsers, while paging adds to
                                // it through appendUsers.
                                if (isPullToRefresh) {
                                    view.setUsers(response.getUserList());
                                } else {
                                    view.appendUsers(response.getUserList());
                                }
                                LogUtil.e("getTagGetUserList     " + JSON.toJSONString(response));
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });
    }

    /**
     * Fetches one tag's info and hands the whole response to showTagInfo on the main thread.
     */
    public void loadTagInfo(ICloudTopicView view, String tagName) {
        TagGetTagInfoRequest request = new TagGetTagInfoRequest();
        request.setTagName(tagName);
        BaseParams.postRx("Tag/GetTagInfo", request, TagGetTagInfoResponse.class)
                .subscribeOn(Schedulers.io()) // 请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<TagGetTagInfoResponse>() {
                            @Override
                            public void accept(TagGetTagInfoResponse o) {
                                view.showTagInfo(o);
                                LogUtil.e("getTagInfo     " + JSON.toJSONString(o));
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });
    }

    /**
     * Sends isFollow and tagName unchanged. The response is only logged, so any follow state shown
     * on screen must be changed by the caller.
     */
    public void followTag(int isFollow, String tagName) {
        TagFollowRequest request = new TagFollowRequest();
        request.setIsFollow(isFollow);
        request.setTagName(tagName);
        BaseParams.postRx("Tag/Follow", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io()) // 请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseResponseJson>() {
                            @Override
                            public void accept(BaseResponseJson baseResponseJson) {
                                LogUtil.e("setFollow     " + JSON.toJSONString(baseResponseJson));
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });

    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and JVM class
     * initialization yields a single instance even if first calls run concurrently.
     */
    private static class SingletonInstance {
        private static final CloudTopicModel INSTANCE = new CloudTopicModel();

        static CloudTopicModel getInstance() {
            return SingletonInstance.INSTANCE;
        }
    }
}
