/*
 * Receives a gallery selection and resolves the picture from one of three intent extras, checked
 * in order: a cloud file JSON string, a local picture id, then a local watch file id. Each path
 * loads a PixelBean through RxJava and ends in postGalleryEvent, whose switch on GalleryEnum
 * reshapes the bean and picks the event type that carries it. Only the local picture path consults
 * uploadLocalBean, which can hold back the post until an upload finishes while a loading event is
 * shown and later cleared.
 */
package com.dormetec.Dormetec.receiver;

import com.dormetec.Dormetec.event.ColorPalettesImportEvent;

import com.dormetec.Dormetec.event.DesignPixelBeanEvent;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.LedSpeedEvent;

import com.dormetec.Dormetec.event.PixelBeanSelectEvent;
import com.dormetec.Dormetec.event.LightMakeSelectEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;

import com.dormetec.Dormetec.utils.PixelRepository;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;
import com.dormetec.Dormetec.event.PixelBeanEvent;
import com.dormetec.Dormetec.event.PlayListNotReturnEvent;

import com.dormetec.Dormetec.event.loading.LoadingEvent;
import com.dormetec.Dormetec.event.MeHeadEvent;

/**
 * Handles GALLERY_SELECT_ACTION. It builds a PixelBean from the returned picture, uploads
 * it first when the gallery needs that, and posts it as a sticky event chosen by gallery type.
 */
public class ReturnImportGalleryReceiver extends BroadcastReceiver {

    /**
     * The simple class name, used as the log tag for every message from this receiver.
     */
    private String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logDebug(tag, "action = " + action);
        if (Constant.GALLERY_SELECT_ACTION.equals(action)) {
            // The extra holds an enum ordinal and defaults to OTHER_NORMAL_GALLERY when absent. An
            // ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
            GalleryEnum gallery = GalleryEnum.values()[intent.getIntExtra(Constant.GALLERY_ENUM_KEY, GalleryEnum.OTHER_NORMAL_GALLERY.ordinal())];
            String pb = intent.getStringExtra(Constant.GALLERY_CLOUD_INFO_KEY);
            // Zero is the "absent" default for both ids, so an id of 0 can never select a local
            // file below.
            int local_pb_file_id = intent.getIntExtra(Constant.GALLERY_LOCAL_ID_KEY, 0);
            int local_watch_file_id = intent.getIntExtra(Constant.GALLERY_LED_ID_KEY, 0);
            // Only one source is used: non-empty cloud JSON takes priority, then the local picture
            // id, then the local watch id. If none is set, nothing is posted.
            if (!TextUtils.isEmpty(pb)) {
                // observeOn moves parsing onto the io scheduler. flatMap then subscribes to the
                // Observable returned by cloneBeanAndSetData, and whatever that emits reaches
                // postGalleryEvent.
                Observable.just(pb).observeOn(Schedulers.io()).flatMap(new Function() {
                    @Override
                    public Object apply(Object v) {
                        final PixelBean bean = new PixelBean();
                        // fastjson decodes the string as a cloud file-list entry, which fills a
                        // fresh PixelBean.
                        bean.setBeanInfoForCloudResponse(JSON.parseObject((String) v, CloudListResponseV2.FileListBean.class));
                        return bean.cloneBeanAndSetData();
                    }
                }).subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        postGalleryEvent((PixelBean) value, gallery);
                    }
                });
            } else if (local_pb_file_id != 0) {
                CloudLocalModel.LocalBeanItem item = new CloudLocalModel.LocalBeanItem();
                item.id = local_pb_file_id;
                new CloudLocalModel().loadPixelBean(item).subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        PixelBean pixelBean = (PixelBean) value;
                        // A true result means an upload has started and its own callback will post
                        // the uploaded bean. Posting here as well would send the event twice.
                        if (uploadLocalBean(pixelBean, gallery)) {
                            LogUtils.logDebug(tag, "上传网图等待");
                            return;
                        }
                        postGalleryEvent(pixelBean, gallery);
                    }
                });
            } else if (local_watch_file_id != 0) {
                CloudLocalModel.LocalBeanItem item = new CloudLocalModel.LocalBeanItem();
                // Unlike the picture-id branch, this one sets type to 1 before loading. It also
                // skips the upload check and posts the loaded bean directly.
                item.type = 1;
                item.id = local_watch_file_id;
                new CloudLocalModel().loadPixelBean(item).subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        postGalleryEvent((PixelBean) value, gallery);
                    }
                });
            }
        }
    }

    /**
     * Returns true when an upload has started and posting is left to its callback, and false when
     * the caller should post at once. Two rules are tried in order. For Custom_Wifi on a device
     * with local-net upload, the bean is uploaded with flag true if it lacks a local-net file id,
     * or if it has music data but no local-net music id. Otherwise, any listed network gallery or
     * Custom_Wifi bean without a local-net file id is uploaded with flag false.
     */
    private boolean uploadLocalBean(PixelBean pixelBean, GalleryEnum gallery) {
        LogUtils.logDebug(tag, "localUpload " + gallery + " " + pixelBean.getLocalNetFileId());
        if (gallery == GalleryEnum.Custom_Wifi && DeviceFunction.getInstance().supportLocalNetUpload &&
                (TextUtils.isEmpty(pixelBean.getLocalNetFileId()) || (pixelBean.getMusicData() != null && TextUtils.isEmpty(pixelBean.getLocalNetMusicFileId())))) { //没有文件id的 或者 没有音乐Id 的
            // The loading event is opened with true before the upload and closed with false on
            // both success and error, so it never stays open. On error, no gallery event is
            // posted.
            EventBusUtils.post(new LoadingEvent(true, ""));//正在上传同步提示框
            PixelRepository.getInstance().uploadPixelBean(pixelBean, true).subscribe(new Consumer() {
                @Override
                public void accept(Object data) {
                    EventBusUtils.post(new LoadingEvent(false, ""));
                    postGalleryEvent((PixelBean) data, gallery);
                }
            }, new Consumer() {
                @Override
                public void accept(Object error) {
                    EventBusUtils.post(new LoadingEvent(false, ""));
                }
            });
            return true;
        }
        // Example: a Custom_Wifi bean with no local-net file id, on a device without local-net
        // upload, fails the first rule and is uploaded here with false. A NETWORK_GALLERY_16 bean
        // that already has a file id falls through and returns false.
        if ((gallery == GalleryEnum.NETWORK_GALLERY
                || gallery == GalleryEnum.NETWORK_GALLERY_16
                || gallery == GalleryEnum.NETWORK_GALLERY_64_32_16
                || gallery == GalleryEnum.NETWORK_GALLERY_128_64_32_16
                || gallery == GalleryEnum.NETWORK_GALLERY_32
                || gallery == GalleryEnum.Custom_Wifi) && TextUtils.isEmpty(pixelBean.getLocalNetFileId())) {
            EventBusUtils.post(new LoadingEvent(true, ""));//正在上传同步提示框
            PixelRepository.getInstance().uploadPixelBean(pixelBean, false).subscribe(new Consumer() {
                @Override
                public void accept(Object data) {
                    EventBusUtils.post(new LoadingEvent(false, ""));
                    postGalleryEvent((PixelBean) data, gallery);
                }
            }, new Consumer() {
                @Override
                public void accept(Object error) {
                    EventBusUtils.post(new LoadingEvent(false, ""));
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Converts the bean for the screen named by the gallery and posts it with
     * EventBusUtils.postSticky. Most cases return inside the switch. The two light-make
     * picture-frame cases and OTHER_NORMAL_GALLERY break to the shared code at the end, so the
     * picture-frame cases post a LightMakeSelectEvent and then also a PixelBeanEvent after a
     * second transform and fit.
     */
    public void postGalleryEvent(PixelBean pixelBean, GalleryEnum gallery) {
        switch (gallery) {
            case EDIT_LED:
            case EDIT_LED_PIXEL:
                // An LED-type bean's matrix is sent as a LedSpeedEvent without conversion. Other
                // beans are transformed and fitted first, then sent as a PixelBeanEvent.
                if (pixelBean.isLedType()) {
                    LedMatrixBean ledBean = pixelBean.getLedBean();
                    EventBusUtils.postSticky(new LedSpeedEvent(ledBean));
                    return;
                }
                pixelBean = pixelBean.planetPixelTransform().smartToFitSize(false, true);
                EventBusUtils.postSticky(new PixelBeanEvent(pixelBean));
                return;
            case DESIGN_GALLERY:
            case EDIT_DESIGN: {
                pixelBean = pixelBean.planetPixelTransform();
                EventBusUtils.postSticky(new DesignPixelBeanEvent(pixelBean));
            }
            return;
            case AIPicture:
                // The AI picture is posted without planetPixelTransform or size fitting.
                EventBusUtils.postSticky(new PixelBeanEvent(pixelBean));
                return;
            case COLOR_PALETTES_IMPORT: {
                pixelBean = pixelBean.planetPixelTransform();
                EventBusUtils.postSticky(new ColorPalettesImportEvent(pixelBean));
            }
            return;
            case HEAD_FILLGAME_GALLERY: {
                pixelBean = pixelBean.planetPixelTransform();
                // Scroll-type beans are converted through PixelRepository after the transform.
                // Other beans are posted after the transform alone.
                if (pixelBean.isScrollType())
                    pixelBean = PixelRepository.getInstance().convertScrollBean(pixelBean);
                EventBusUtils.postSticky(new PixelBeanEvent(pixelBean));
            }
            return;
            case TIME_GALLEY: {
                pixelBean = pixelBean.planetPixelTransform().smartToFitSize(true, true);
                // After fitting, the bean's data is replaced by the first entry of getListDataS,
                // so an empty list throws here.
                pixelBean.setData(pixelBean.getListDataS().get(0));
                EventBusUtils.postSticky(new PixelBeanEvent(pixelBean));
            }
            return;
            case LIGHT_MAKE_PIC_FRAME_GALLERY:
            case LIGHT_MAKE_PIC_FRAME_GALLERY_64: {
                pixelBean = pixelBean.planetPixelTransform().smartToFitSize(true, true);//智能转换尺寸
                EventBusUtils.postSticky(new LightMakeSelectEvent(pixelBean));
            }
            break;
            case LIGHT_MAKE_EQ_GALLERY: {
                // Unlike the other fitting cases, this one calls forceToFitSize and posts a
                // PixelBeanSelectEvent.
                pixelBean = pixelBean.planetPixelTransform().forceToFitSize(true); //强制转化
                EventBusUtils.postSticky(new PixelBeanSelectEvent(pixelBean));
            }
            return;
            case NORMAL_AND_LED: {
                pixelBean = pixelBean.planetPixelTransform().smartToFitSize(true, true);//智能转换尺寸
                EventBusUtils.postSticky(new PixelBeanEvent(pixelBean));
            }
            return;
            case OTHER_NORMAL_GALLERY:
                break;
            case ME_HEAD_GALLERY:
                // The head image goes out as a MeHeadEvent with no transform or fitting.
                EventBusUtils.postSticky(new MeHeadEvent(pixelBean));
                return;
            case VERIFY_NETWORK_GALLERY:
            case NETWORK_GALLERY:
            case NETWORK_GALLERY_32:
            case NETWORK_GALLERY_16:
            case NETWORK_GALLERY_64_32_16:
            case NETWORK_GALLERY_128_64_32_16: {
                // Every network gallery variant, including VERIFY_NETWORK_GALLERY, posts the bean
                // unchanged in a NetworkPixelBeanEvent. For the variants listed in
                // uploadLocalBean, that bean may be the upload result.
                EventBusUtils.postSticky(new NetworkPixelBeanEvent(pixelBean));
            }
            return;
            case Custom_Wifi: {
                // Custom_Wifi posts the bean as is, while the picture-frame cases that send the
                // same event type fit it first.
                EventBusUtils.postSticky(new LightMakeSelectEvent(pixelBean));
            }
            return;
            case PlayListNotReturn:
                // The bean is posted unchanged in a PlayListNotReturnEvent.
                EventBusUtils.postSticky(new PlayListNotReturnEvent(pixelBean));
                return;
            default:
                // Gallery values with no case here post nothing.
                return;
        }
        // 图片框图库和普通图库：智能转换尺寸后发送
        pixelBean = pixelBean.planetPixelTransform().smartToFitSize(true, true);
        EventBusUtils.postSticky(new PixelBeanEvent(pixelBean));
    }

}
