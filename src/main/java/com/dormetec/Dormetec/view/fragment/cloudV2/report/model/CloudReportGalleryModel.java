/*
 * Wraps the report-gallery HTTP calls behind one shared instance and sends the results back to an
 * ICloudReportGalleryView. Each call builds a request object, posts it with BaseParams.postRx on
 * the RxJava io scheduler and handles the reply on the Android main thread, so view callbacks can
 * touch the UI directly. getReportGallery turns the server file list into PixelBeans for a refresh
 * or an append. setPassReport sends one pass value and tells no view. setPassReportRecoverAll
 * sends pass 1 for many ids at once and reports one combined result.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.report.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.manager.ManagerGetReportGalleryRequest;
import com.dormetec.Dormetec.http.request.manager.ManagerPassReportRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.view.ICloudReportGalleryView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

public class CloudReportGalleryModel {

    /**
     * Returns the instance held by the nested holder class; the JVM creates it when that class is
     * first initialised, which makes the lazy creation thread-safe without locking.
     */
    public static CloudReportGalleryModel getInstance() {
        return SingletonInstance.getInstance();
    }

    private CloudReportGalleryModel() {
    }

    private static class SingletonInstance {
        private static final CloudReportGalleryModel INSTANCE = new CloudReportGalleryModel();

        static CloudReportGalleryModel getInstance() {
            return INSTANCE;
        }
    }

    /**
     * startNum and endNum go to the server unchanged, and isRereshed decides whether the view
     * replaces its list or appends to it, on success and on failure alike.
     */
    public void getReportGallery(ICloudReportGalleryView view, int startNum, int endNum,boolean isRereshed) {
        ManagerGetReportGalleryRequest managerGetReportGalleryRequest = new ManagerGetReportGalleryRequest();
        managerGetReportGalleryRequest.setStartNum(startNum);
        managerGetReportGalleryRequest.setEndNum(endNum);
        BaseParams.postRx("Manager/GetReportGallery", managerGetReportGalleryRequest, CloudListResponseV2.class).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CloudListResponseV2>() {
                    @Override
                    public void accept(CloudListResponseV2 cloudListResponse) {
                        // A reply without a file list is treated as empty, so the loop and the
                        // JSON log below still run.
                        if (cloudListResponse.getFileList() == null) {
                            cloudListResponse.setFileList(new ArrayList<>());
                        }
                        // Each server entry becomes one PixelBean in the same order; for example,
                        // three entries give a three-item list at indices 0 to 2.
                        List<PixelBean> data = new ArrayList<>();
                        for (int i = 0; i < cloudListResponse.getFileList().size(); i++) {
                            PixelBean pixelBean = new PixelBean();
                            pixelBean.setBeanInfoForCloudResponse(cloudListResponse.getFileList().get(i));
                            data.add(pixelBean);
                        }
                        LogUtil.e("getReportGallery    ==========  " + JSON.toJSONString(cloudListResponse));
                        if (isRereshed) {
                            view.showGalleryList(data);
                        } else {
                            view.appendGalleryList(data);
                        }
                    }
                }, new Consumer<Throwable>() {


                    // On any error the view still gets a call with an empty list, through the same
                    // replace-or-append choice made by isRereshed.
                    @Override
                    public void accept(Throwable e) {

                        if (isRereshed) {
                            view.showGalleryList(new ArrayList<>());
                        } else {
                            view.appendGalleryList(new ArrayList<>());
                        }
                    }
                });
    }

    public void setPassReport(int pass, int galleryId) {
        ManagerPassReportRequest managerPassReportRequest = new ManagerPassReportRequest();
        managerPassReportRequest.setGalleryId(galleryId);
        managerPassReportRequest.setPass(pass);
        // The reply is only logged; no view hears about the outcome.
        BaseParams.postRx("Manager/PassReport", managerPassReportRequest, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        LogUtil.e("setPassReport     " + com.alibaba.fastjson.JSON.toJSONString(baseResponseJson));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {

                    }
                });
    }

    public void setPassReportRecoverAll(ICloudReportGalleryView view, List<Integer> galleryIds) {
        // A null or empty list returns before any request is sent, and in that case the view gets
        // no onPassReportResult call.
        if (galleryIds== null ||galleryIds.isEmpty()) {
            LogUtil.e("setPassReportRecoverAll: galleryIds is empty");
            return;
        }
        List<Observable<BaseResponseJson>> list = new ArrayList<>();
        for (Integer galleryId : galleryIds) {
            ManagerPassReportRequest managerPassReportRequest = new ManagerPassReportRequest();
            managerPassReportRequest.setGalleryId(galleryId);
            managerPassReportRequest.setPass(1);
            // Each request gets its own subscribeOn io, so the posts run in parallel rather than
            // one after another.
            Observable<BaseResponseJson> observable = BaseParams.postRx("Manager/PassReport", managerPassReportRequest, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            list.add(observable);
        }
        // zip waits until every request has emitted once and passes their replies as an Object
        // array in list order; with ids 5 and 8 it receives a two-element array. If any one
        // request fails, the whole zip fails and only the error consumer runs.
        Observable.zip(list, new Function<Object[], List<BaseResponseJson>>() {
            @Override
            public List<BaseResponseJson> apply(Object[] objects) {
                List<BaseResponseJson> responseList = new ArrayList<>();
                for (Object obj : objects) {
                    if (obj instanceof BaseResponseJson) {
                        responseList.add((BaseResponseJson) obj);
                    }
                }
                return responseList;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BaseResponseJson>>() {
                    // Success means every request returned a reply; what the replies contain is
                    // not checked.
                    @Override
                    public void accept(List<BaseResponseJson> t) {
                        view.onPassReportResult(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        view.onPassReportResult(false);
                    }
                });
    }
}
