/*
 * Sends moderator requests to the cloud gallery server and passes the results back to the
 * verification screens. Each public method builds a request object, posts it through
 * BaseParams.postRx, does the network work on the RxJava IO pool and delivers results on the
 * Android main thread. The two list loaders fetch a category file list and turn each entry into a
 * PixelBean; the works loader also wraps each bean in a CloudVerifyWorksItem. Any failure gives
 * those screens an empty list. The report handlers either close a report directly, or first apply
 * a restriction or deletion and then chain the close request with flatMap; in every outcome they
 * tell the fragment to remove the row. One shared instance comes from getInstance, and it holds no
 * mutable state, so its methods can be called in any order.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify.model;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.ManagerLimitCommentRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ManagerPassReportCommentRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ManagerPassReportUserRequest;
import com.dormetec.Dormetec.http.request.community.CommunityDeleteRequest;
import com.dormetec.Dormetec.http.request.manager.ManagerLimitSuperGroupRequest;
import com.dormetec.Dormetec.http.request.manager.ManagerLimitUploadRequest;
import com.dormetec.Dormetec.http.request.manager.ManagerPassGalleryV2Request;
import com.dormetec.Dormetec.http.request.manager.ManagerPassReportMessageGroupRequest;
import com.dormetec.Dormetec.http.request.manager.ManagerPassSignatureRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.CloudVerifyCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.CloudVerifySuperGroupFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.CloudVerifyUserFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.adapter.CloudVerifyWorksItem;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.ICloudVerifyStealView;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.ICloudVerifyWorksView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

/**
 * Every method returns at once after subscribing, so callers learn the outcome only through the
 * view or fragment callbacks they pass in, never through a return value.
 */
public class VerifyModel {
    /**
     * Fetches one page of files in the given classify for the steal screen and hands the view a
     * list of PixelBean through showStealList, whether the request succeeds or fails.
     */
    public void loadStealList(final ICloudVerifyStealView view, int classify) {
        GetCloudBaseRequestV2 request = new GetCloudBaseRequestV2();
        request.setClassify(classify);
        // The start and end numbers bound the requested span to entries 1 through 50; later
        // entries are not fetched by this method.
        request.setStartNum(1);
        request.setEndNum(50);
        request.setFileSize(127);
        request.setFileType(GalleryFileTypeEnum.ALL.getValue());
        // The map step sits above observeOn, so the conversion runs on the IO thread chosen by
        // subscribeOn. Only the two consumers are moved to the main thread, which is where the
        // view callbacks run.
        BaseParams.postRx("GetCategoryFileListV2", request, CloudListResponseV2.class)
                .map(new Function<CloudListResponseV2, List<PixelBean>>() {

                    @Override
                    public List<PixelBean> apply(CloudListResponseV2 response) {
                        List<PixelBean> list = new ArrayList<>();
                        // A null response or a null file list gives an empty list rather than an
                        // error, so the view sees the same result as for an empty category.
                        if (response != null && response.getFileList() != null) {
                            int size = response.getFileList().size();
                            for (int i = 0; i < size; i++) {

                                PixelBean bean = new PixelBean();
                                // Each server entry is copied into a new PixelBean in server
                                // order; for example, three files give three beans at indexes 0, 1
                                // and 2.
                                bean.setBeanInfoForCloudResponse(response.getFileList().get(i));
                                list.add(bean);

                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PixelBean>>() {

                    @Override
                    public void accept(List<PixelBean> pixelBeanList) {
                        view.showStealList(pixelBeanList);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) {
                        // A failure in the request or in the conversion still calls the view, with
                        // an empty list, so the screen is not left waiting; it cannot tell a
                        // failure from an empty category.
                        view.showStealList(new ArrayList<PixelBean>());
                    }
                });
    }

    /**
     * Sends one pass value for a whole batch of signature ids in a single request. The caller gets
     * no signal back, so any refresh of the signature list after this call must be started by the
     * caller itself.
     */
    public void passSignatures(int pass, List signatureIds)
    {
        ManagerPassSignatureRequest request = new ManagerPassSignatureRequest();
        request.setPass(pass);
        request.setSignatureIdArray(signatureIds);
        // The result is ignored either way
        BaseParams.postRx("Manager/PassSignature", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>()
                {
                    @Override
                    public void accept(BaseResponseJson json)
                    {

                    }
                }, new Consumer<Throwable>()
                {
                    // This error consumer is empty but required: without an onError handler RxJava
                    // would send a failed request to its global error handler instead of dropping
                    // it.
                    @Override
                    public void accept(Throwable throwable)
                    {

                    }
                });
    }

    /**
     * Builds the same list request as loadStealList, but wraps each bean for the works adapter. If
     * the span, size or file type changes in one loader, the other should be changed the same way,
     * or the two screens will list different files.
     */
    public void loadWorksList(final ICloudVerifyWorksView view, int classify) {
        GetCloudBaseRequestV2 request = new GetCloudBaseRequestV2();
        request.setClassify(classify);
        request.setStartNum(1);
        request.setEndNum(50);
        request.setFileSize(127);
        request.setFileType(GalleryFileTypeEnum.ALL.getValue());
        BaseParams.postRx("GetCategoryFileListV2", request, CloudListResponseV2.class)
                .map(new Function<CloudListResponseV2, List<CloudVerifyWorksItem>>() {

                    @Override
                    public List<CloudVerifyWorksItem> apply(CloudListResponseV2 response) {
                        List<CloudVerifyWorksItem> list = new ArrayList<>();
                        if (response != null && response.getFileList() != null) {
                            int size = response.getFileList().size();
                            for (int i = 0; i < size; i++) {

                                PixelBean bean = new PixelBean();
                                bean.setBeanInfoForCloudResponse(response.getFileList().get(i));
                                // The wrapper takes the fully filled bean, so
                                // setBeanInfoForCloudResponse must run before it is built.
                                list.add(new CloudVerifyWorksItem(bean));

                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CloudVerifyWorksItem>>() {

                    @Override
                    public void accept(List<CloudVerifyWorksItem> list) {
                        view.showWorksList(list);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) {
                        // As with the steal list, the works view receives an empty list on any
                        // failure.
                        view.showWorksList(new ArrayList<CloudVerifyWorksItem>());
                    }
                });
    }

    /**
     * The constructor is private so that the instance held by SingletonInstance is the only one.
     */
    private VerifyModel() {
    }

    /**
     * The holder class is loaded and initialised only on the first call, so the model is created
     * lazily and just once, because the JVM serialises class initialisation across threads.
     */
    public static VerifyModel getInstance() {
        return SingletonInstance.get();
    }

    private static class SingletonInstance {
        private static final VerifyModel instance = new VerifyModel();

        static VerifyModel get() {
            return instance;
        }
    }

    /**
     * Closes a message-group report. reportId identifies the report on the server, while report is
     * the row index handed back to the fragment. The row is removed on success and on failure
     * alike, and the response's return code is not checked.
     */
    public void passReportMessageGroup(final int reportId, final int report, final CloudVerifySuperGroupFragment fragment) {
        ManagerPassReportMessageGroupRequest request = new ManagerPassReportMessageGroupRequest();
        request.setReportId(reportId);
        BaseParams.postRx("Manager/PassReportMessageGroup", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        // The row index report is used here, not reportId, so the two values can
                        // differ freely.
                        fragment.removeItem(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request removes the same row, so the list changes the same way
                        // in both outcomes.
                        fragment.removeItem(report);
                    }
                });
    }

    /**
     * Applies the given limit to the target user's super group, then closes the report, and
     * removes the row at index report when the chain ends.
     */
    public void limitSuperGroupAndPassReport(final int reportId, int targetUserId, final int report, final CloudVerifySuperGroupFragment fragment, int limit) {
        ManagerLimitSuperGroupRequest request = new ManagerLimitSuperGroupRequest();
        request.setTargetUserId(targetUserId);
        request.setLimit(limit);
        // Once the user is limited, the report is closed
        BaseParams.postRx("Manager/LimitSuperGroup", request, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<BaseResponseJson>>() {
                    // The close request is built and sent only after the limit request emits a
                    // response. If the limit request fails, the close request is never sent and
                    // the error consumer below runs instead. The first response's return code is
                    // not inspected, so any emitted response leads on to the close request.
                    @Override
                    public ObservableSource<BaseResponseJson> apply(BaseResponseJson baseResponseJson) {
                        ManagerPassReportMessageGroupRequest request = new ManagerPassReportMessageGroupRequest();
                        request.setReportId(reportId);
                        return BaseParams.postRx("Manager/PassReportMessageGroup", request, BaseResponseJson.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        fragment.removeItem(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // This runs when either request in the chain fails, because flatMap
                        // forwards an error from the first or the second request.
                        fragment.removeItem(report);
                    }
                });
    }

    /**
     * Sends a pass value for a list of galleries in one classify. loadingOnly picks the callback:
     * when true only setLoading is told the outcome; when false onStealResult gets it with
     * position, so the view can update that one row. Success means a return code of 0.
     */
    public void passStealGalleries(final ICloudVerifyStealView view, int classify, List galleries, int pass, final int position, final boolean loadingOnly) {
        ManagerPassGalleryV2Request request = new ManagerPassGalleryV2Request();
        request.setClassify(classify);
        request.setGalleryList(galleries);
        request.setPass(pass);
        BaseParams.postRx("Manager/PassGalleryV2", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        if (loadingOnly) {
                            // For example, return code 0 gives setLoading(true), and any other
                            // code, such as 1, gives setLoading(false).
                            view.setLoading(baseResponseJson.getReturnCode() == 0);
                        } else {
                            // position is passed back unchanged so the view can match the result
                            // to the row that started the request.
                            view.onStealResult(baseResponseJson.getReturnCode() == 0, position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (loadingOnly) {
                            // A network or parsing failure is reported the same way as a nonzero
                            // return code.
                            view.setLoading(false);
                        } else {
                            view.onStealResult(false, position);
                        }
                    }
                });
    }

    /**
     * Mirrors passStealGalleries for the works screen, reporting through onWorksResult instead;
     * the same return code 0 rule decides success.
     */
    public void passWorksGalleries(final ICloudVerifyWorksView view, int classify, List galleries, int pass, final int position, final boolean loadingOnly) {
        ManagerPassGalleryV2Request request = new ManagerPassGalleryV2Request();
        request.setClassify(classify);
        request.setGalleryList(galleries);
        request.setPass(pass);
        BaseParams.postRx("Manager/PassGalleryV2", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        if (loadingOnly) {
                            view.setLoading(baseResponseJson.getReturnCode() == 0);
                        } else {
                            // onWorksResult gets true only when the server answers with return
                            // code 0.
                            view.onWorksResult(baseResponseJson.getReturnCode() == 0, position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (loadingOnly) {
                            // With loadingOnly set, a failure just reports false to setLoading and
                            // no row is updated.
                            view.setLoading(false);
                        } else {
                            view.onWorksResult(false, position);
                        }
                    }
                });
    }

    /**
     * Closes a user report and removes the row at index report whether or not the request
     * succeeds.
     */
    public void passReportUser(int reportId, final int report, final CloudVerifyUserFragment fragment) {
        ManagerPassReportUserRequest request = new ManagerPassReportUserRequest();
        request.setReportId(reportId);
        BaseParams.postRx("Manager/PassReportUser", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        fragment.removeItem(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        fragment.removeItem(report);
                    }
                });
    }

    /**
     * Limits the target user's uploads, then closes the user report, in the same order and with
     * the same error handling as limitSuperGroupAndPassReport.
     */
    public void limitUploadAndPassReport(int targetUserId, final int reportId, final int report, final CloudVerifyUserFragment fragment) {
        ManagerLimitUploadRequest request = new ManagerLimitUploadRequest();
        request.setTargetUserId(targetUserId);
        request.setTargetUserId(targetUserId);
        BaseParams.postRx("Manager/LimitUpload", request, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<BaseResponseJson>>() {
                    // reportId is declared final so the anonymous Function can capture it; the
                    // close request is created only once the upload limit response has arrived.
                    @Override
                    public ObservableSource<BaseResponseJson> apply(BaseResponseJson baseResponseJson) {
                        ManagerPassReportUserRequest request = new ManagerPassReportUserRequest();
                        request.setReportId(reportId);
                        return BaseParams.postRx("Manager/PassReportUser", request, BaseResponseJson.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        fragment.removeItem(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure of either the limit request or the close request still removes
                        // the row.
                        fragment.removeItem(report);
                    }
                });
    }

    /**
     * Sends a LimitComment request for the target user, then closes the user report through
     * PassReportUser once the first response arrives.
     */
    public void limitUserAndPassReport(int targetUserId, final int reportId, final int report, final CloudVerifyUserFragment fragment) {
        ManagerLimitCommentRequest request = new ManagerLimitCommentRequest();
        request.setTargetUserId(targetUserId);
        BaseParams.postRx("Manager/LimitComment", request, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<BaseResponseJson>>() {
                    // As in the other chains, a failed LimitComment request means PassReportUser
                    // is never sent.
                    @Override
                    public ObservableSource<BaseResponseJson> apply(BaseResponseJson baseResponseJson) {
                        ManagerPassReportUserRequest request = new ManagerPassReportUserRequest();
                        request.setReportId(reportId);
                        return BaseParams.postRx("Manager/PassReportUser", request, BaseResponseJson.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        fragment.removeItem(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        fragment.removeItem(report);
                    }
                });
    }

    /**
     * Closes a comment report, sending commentClassify along with reportId, and removes the row in
     * both outcomes.
     */
    public void passReportComment(final int reportId, int commentClassify, final int report, final CloudVerifyCommentFragment fragment) {
        ManagerPassReportCommentRequest request = new ManagerPassReportCommentRequest();
        request.setCommentClassify(commentClassify);
        request.setReportId(reportId);
        BaseParams.postRx("Manager/PassReportComment", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        fragment.removeItem(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        fragment.removeItem(report);
                    }
                });
    }

    /**
     * Sends a LimitComment request for the target user, then closes the comment report through
     * PassReportComment.
     */
    public void limitCommentAndPassReport(int targetUserId, final int reportId, final int report, final CloudVerifyCommentFragment fragment) {
        ManagerLimitCommentRequest request = new ManagerLimitCommentRequest();
        request.setTargetUserId(targetUserId);
        BaseParams.postRx("Manager/LimitComment", request, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<BaseResponseJson>>() {
                    // This request is sent only after the LimitComment response is emitted; an
                    // error in the first request skips it.
                    @Override
                    public ObservableSource<BaseResponseJson> apply(BaseResponseJson baseResponseJson) {
                        ManagerPassReportCommentRequest request = new ManagerPassReportCommentRequest();
                        request.setReportId(reportId);
                        return BaseParams.postRx("Manager/PassReportComment", request, BaseResponseJson.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        fragment.removeItem(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        fragment.removeItem(report);
                    }
                });
    }

    /**
     * Deletes the comment through the community endpoint, then closes its report. commentClassify
     * is final because the flatMap closure sends it again with the close request.
     */
    public void deleteCommentAndPassReport(int commentId, final int reportId, final int commentClassify, final int report, final CloudVerifyCommentFragment fragment) {
        CommunityDeleteRequest request = new CommunityDeleteRequest();
        request.setCommentId(commentId);
        request.setCommentClassify(commentClassify);
        BaseParams.postRx("Community/DeleteComment", request, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<BaseResponseJson>>() {
                    @Override
                    public ObservableSource<BaseResponseJson> apply(BaseResponseJson baseResponseJson) {
                        // Both requests carry the same commentClassify, so the delete and the
                        // close refer to the same comment category.
                        ManagerPassReportCommentRequest request = new ManagerPassReportCommentRequest();
                        request.setCommentClassify(commentClassify);
                        request.setReportId(reportId);
                        return BaseParams.postRx("Manager/PassReportComment", request, BaseResponseJson.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        fragment.removeItem(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The row is removed even if the delete or the close failed, so the list
                        // no longer shows the report in either case.
                        fragment.removeItem(report);
                    }
                });
    }
}
