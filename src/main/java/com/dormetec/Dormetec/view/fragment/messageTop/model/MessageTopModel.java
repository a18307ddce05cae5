/*
 * Singleton that fetches the message screen's comment, fan and like lists from the server and
 * loads gallery pixels, handing each result to a view callback. Each list request carries the
 * caller's start and end numbers plus the device country code and language. It is posted through
 * BaseParams.postRx on the io scheduler and observed on the Android main thread, so the callbacks
 * run on the UI thread. The refresh flag picks either the refreshed or the loaded-more callback,
 * and a failure calls that same callback with null, so views must read null as an error. Pixel
 * loads go through CloudModelV2 and show a toast when they fail.
 */
package com.dormetec.Dormetec.view.fragment.messageTop.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.message.MessageGetCommentListRequest;
import com.dormetec.Dormetec.http.request.message.MessageGetFansListRequest;
import com.dormetec.Dormetec.http.request.message.MessageGetLikeListRequest;
import com.dormetec.Dormetec.http.response.message.MessageGetCommentListResponse;
import com.dormetec.Dormetec.http.response.message.MessageGetFansListResponse;
import com.dormetec.Dormetec.http.response.message.MessageGetLikeListResponse;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.messageTop.view.IBaseMessageView;
import com.dormetec.Dormetec.view.fragment.messageTop.view.IMessageCommentView;
import com.dormetec.Dormetec.view.fragment.messageTop.view.IMessageFansView;
import com.dormetec.Dormetec.view.fragment.messageTop.view.IMessageLikeView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

public class MessageTopModel {
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the single
     * instance handed out by getInstance.
     */
    private static MessageTopModel instance = new MessageTopModel();

    private MessageTopModel() {
    }

    public static MessageTopModel getInstance() {
        return instance;
    }


    public void getCommentList(IMessageCommentView view, int startNum, int endNum, boolean refresh) {
        MessageGetCommentListRequest request = new MessageGetCommentListRequest();
        // startNum and endNum go to the server unchanged, so the caller does all paging
        // arithmetic.
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        // The raw Consumer receives Object, so accept casts it to the response type and forwards
        // it to handleResponse. The response is logged as JSON only after the view callback has
        // returned.
        BaseParams.postRx("Message/GetCommentList", request, MessageGetCommentListResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleResponse(MessageGetCommentListResponse response) {
                if (refresh) {
                    view.onCommentsRefreshed(response);
                } else {
                    view.onCommentsLoadedMore(response);
                }
                LogUtil.e("getCommentList       " + JSON.toJSONString(response));
            }

            @Override
            public void accept(Object o) {
                handleResponse((MessageGetCommentListResponse) o);
            }
        }, new Consumer() {
            // Errors are neither logged nor shown here. The view just gets null through the same
            // callback the refresh flag would pick for a success.
            public void handleError(Throwable e) {
                if (refresh) {
                    view.onCommentsRefreshed(null);
                } else {
                    view.onCommentsLoadedMore(null);
                }
            }

            @Override
            public void accept(Object o) {
                handleError((Throwable) o);
            }
        });
    }

    /**
     * Same flow as getCommentList, sent to Message/GetFansList. IMessageFansView does not extend
     * IBaseMessageView, so this view has no pixel callback.
     */
    public void getFansList(IMessageFansView view, int startNum, int endNum, boolean refresh) {
        MessageGetFansListRequest request = new MessageGetFansListRequest();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Message/GetFansList", request, MessageGetFansListResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleResponse(MessageGetFansListResponse response) {
                if (refresh) {
                    view.onFansRefreshed(response);
                } else {
                    view.onFansLoadedMore(response);
                }
                LogUtil.e("getFanstList       " + JSON.toJSONString(response));
            }

            @Override
            public void accept(Object o) {
                handleResponse((MessageGetFansListResponse) o);
            }
        }, new Consumer() {
            public void handleError(Throwable e) {
                if (refresh) {
                    view.onFansRefreshed(null);
                } else {
                    view.onFansLoadedMore(null);
                }
            }

            @Override
            public void accept(Object o) {
                handleError((Throwable) o);
            }
        });
    }

    public void loadGalleryPixel(IBaseMessageView view, int galleryId, String pixelAmbId, int position, int index) {
        // No scheduler is applied here, so the callbacks run on whatever threads the CloudModelV2
        // observable uses. position and index are passed back untouched so the view can match the
        // result to the row that asked for it.
        CloudModelV2.getInstance().getPixelBeanByGalleryId(galleryId, pixelAmbId, false).subscribe(new Consumer() {
            public void handleResult(PixelBean pixelBean) {
                view.onPixelResult(pixelBean, position, index);
            }

            @Override
            public void accept(Object o) {
                handleResult((PixelBean) o);
            }
        }, new Consumer() {
            public void handleError(Throwable e) {
                // Every error is cast to CloudModelV2.GalleryInfoException, so the observable must
                // only fail with that type. Type 1 shows the local data error toast, and any other
                // type shows the no-network toast. The view then receives a null pixel.
                CloudModelV2.GalleryInfoException exception = (CloudModelV2.GalleryInfoException) e;
                if (exception.type == 1) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.common_localdata_error));
                } else {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.common_nonetwork));
                }
                view.onPixelResult(null, position, index);
            }

            @Override
            public void accept(Object o) {
                handleError((Throwable) o);
            }
        });
    }

    /**
     * Same flow as getCommentList, sent to Message/GetLikeList and routed to the like callbacks.
     */
    public void getLikeList(IMessageLikeView view, int startNum, int endNum, boolean refresh) {
        MessageGetLikeListRequest request = new MessageGetLikeListRequest();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));

        BaseParams.postRx("Message/GetLikeList", request, MessageGetLikeListResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleResponse(MessageGetLikeListResponse response) {
                if (refresh) {
                    view.onLikesRefreshed(response);
                } else {
                    view.onLikesLoadedMore(response);
                }
                LogUtil.e("getLikeList       " + JSON.toJSONString(response));
            }

            @Override
            public void accept(Object o) {
                handleResponse((MessageGetLikeListResponse) o);
            }
        }, new Consumer() {
            public void handleError(Throwable e) {
                if (refresh) {
                    view.onLikesRefreshed(null);
                } else {
                    view.onLikesLoadedMore(null);
                }
            }

            @Override
            public void accept(Object o) {
                handleError((Throwable) o);
            }
        });
    }

    /**
     * A Throwable that carries only a detail message.
     */
    private class MessageError extends Throwable {
        public MessageError(String detailMessage) {
            super(detailMessage);
        }
    }
}
