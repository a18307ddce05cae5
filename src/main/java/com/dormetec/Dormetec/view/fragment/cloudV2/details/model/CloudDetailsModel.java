/*
 * Sends two cloud requests for a work's details screen: fetching the users who liked a gallery
 * item, and reporting a user. Each call builds a request object and posts it through
 * BaseParams.postRx. The network work runs on the RxJava io scheduler and the result is delivered
 * on the Android main thread, so the view callbacks may touch UI. Failures are only logged, and
 * neither view interface is told about an error. Callers share one instance through getInstance.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details.model;

import com.dormetec.Dormetec.utils.CommonUtil;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.CloudReportUserRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetLikeUserListRequest;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.view.ICloudLikeUserListView;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.view.ICloudUserReportView;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

public class CloudDetailsModel {

    private CloudDetailsModel(){

    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when this nested class is first initialized,
     * which is on the first getInstance call. Class initialization guarantees that creation
     * happens once, even across threads.
     */
    private static class SingletonInstance {
        private static final CloudDetailsModel INSTANCE = new CloudDetailsModel();

        static CloudDetailsModel getInstance() {
            return INSTANCE;
        }
    }

    public static CloudDetailsModel getInstance() {
        return CloudDetailsModel.SingletonInstance.getInstance();
    }

    /**
     * 查看作品点赞用户列表
     */
    public void loadLikeUserList(ICloudLikeUserListView iCloudLikeUserListView, int galId, int startNum, int endNum, boolean refresh) {
        // The gallery id and the startNum–endNum range go out exactly as the caller passed them,
        // together with the app's current language.
        CloudGetLikeUserListRequest cloudGetLikeUserListRequest = new CloudGetLikeUserListRequest();
        cloudGetLikeUserListRequest.setGalleryId(galId);
        cloudGetLikeUserListRequest.setStartNum(startNum);
        cloudGetLikeUserListRequest.setEndNum(endNum);
        cloudGetLikeUserListRequest.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Cloud/GetLikeUserList", cloudGetLikeUserListRequest, SearchUserResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchUserResponse>() {
                    @Override
                    public void accept(SearchUserResponse userResponse) {
                        LogUtil.e("getLikeUserList    ==========  "+ JSON.toJSONString(userResponse));
                        // When refresh is true the received users replace the shown list, as for a
                        // first page or pull-to-refresh; when false the page is added after the
                        // rows already shown.
                        if (refresh) {
                            iCloudLikeUserListView.setUserList(userResponse.getUserList());
                        } else {
                            iCloudLikeUserListView.appendUserList(userResponse.getUserList());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the view receives no callback at all, so whatever it shows
                        // stays unchanged.
                        LogUtil.e("getLikeUserList failed", throwable);
                    }
                });
    }

    /**
     * 举报用户
     */
    public void reportUser(ICloudUserReportView iCloudUserReportView,int userId, String text, int type) {
        CloudReportUserRequest cloudReportUserRequest = new CloudReportUserRequest();
        cloudReportUserRequest.setTargetUserId(userId);
        cloudReportUserRequest.setText(text);
        cloudReportUserRequest.setType(type);
        BaseParams.postRx("Cloud/ReportUser",cloudReportUserRequest, BaseResponseJson.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        // Any response that postRx emits counts as success here; the
                        // BaseResponseJson body is not inspected before notifying the view.
                        iCloudUserReportView.onReportSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("reportUser failed", throwable);
                    }
                });
    }
}
