/*
 * Page that shows a preview of the last picture stored for the current device and forwards new
 * pictures from EventBus events to it over the SPP service. standardLoad registers for events and
 * restores the saved preview. A LedMatrixHolder or CloudPixelHolder event previews and caches the
 * picture, then either writes it at once or stores it in pendingEvent or pixelBean and sets
 * galleryType. A later PayloadMarkerI event reads galleryType to choose between writing the stored
 * GIF frames and playing the stored LED matrix with a progress dialog.
 */
package com.dormetec.Dormetec.view.fragment.light;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightCustomPicBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.controller.LedModel;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.ledframe.LedMatrixHolder;
import com.dormetec.Dormetec.event.payload.PayloadMarkerI;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_ten)
public class TenFragment extends BaseFragment {
    @ViewInject(R.id.preview_view)
    ImageView previewView;

    private String logTag = TenFragment.class.getName();
    /**
     * Last LED matrix event, kept so the PayloadMarkerI handler can play it; each new
     * LedMatrixHolder replaces it.
     */
    private LedMatrixHolder pendingEvent;
    /**
     * Picks the PayloadMarkerI branch. A LED matrix event sets it to LedType, and a cloud picture
     * outside OldMode sets it back to PixelType.
     */
    private GalleryType galleryType = GalleryType.PixelType;

    private enum GalleryType {
        PixelType(0),
        LedType(1);
        private int _value;

        private GalleryType(int Value) {
            this._value = Value;
        }
    }

    /**
     * Tapping the gallery area opens the normal gallery page through PageNavigator with itb as the
     * host.
     */
    @Event(R.id.gallery_container)
    private void clickListener(View v) {
        PageNavigator navigator = PageNavigator.create();
        navigator.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
        navigator.openGallery(itb);
    }

    /**
     * @function: 显示预览图
     */
    public void showPreview(byte[] data) {
        // Decoding is left to loadBitmapAsync, and only setImageBitmap is moved to the main
        // thread, so the ASYNC event handlers can call this.
        PixelBitmapFactory.loadBitmapAsync(data).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                previewView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets itb's title to the tab_make string whenever the page becomes visible.
        if (isVisibleToUser) {
            itb.setTitle(GlobalApplication.getInstance().getString(R.string.tab_make));
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean isReload) {

    }

    @Override
    protected void standardLoad() {
        // 注册EventBus
        EventBusUtils.registerIfNeeded(this);

        // 进入显示上次保存的图片
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            // Reads saved custom pictures for the current device address and uses only the first
            // row, checking its address again. The stored hex string is turned back into bytes for
            // the preview. With no device or no row, the preview is left as it is.
            List<Object> ledCustomPictures = DbUtils.findWhere("dibot_db", 20, LightCustomPicBean.class, "bluetooth_address", DeviceManager.getInstance().getCurrentDevice().getAddress());
            if (ledCustomPictures != null && ledCustomPictures.size() > 0) {
                LightCustomPicBean lightCustomPicture = (LightCustomPicBean) ledCustomPictures.get(0);
                if (DeviceManager.getInstance().getCurrentDevice().getAddress().equals(lightCustomPicture.getBluetooth_address())) {
                    showPreview(ResourceUtils.hexStringToBytes(lightCustomPicture.getCustom_pic_data()));
                }
            }
        }
    }

    private PixelBean pixelBean;
    private ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        // Pairs with registerIfNeeded in standardLoad so no events reach this fragment after it is
        // destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void showProgressDialog() {
        // Dismisses any dialog still showing before the field is replaced, so repeated calls leave
        // one visible dialog; the new one cannot be cancelled and runs 0 to 100.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(ResourceUtils.getStringRes(R.string.common_in_download));
        progressDialog.show();
    }

    private void observeProgress() {
        // Subscribes to sendMovie and copies each emitted value into progressDialog on the main
        // thread, dismissing it on completion or error. progressDialog must already be set by
        // showProgressDialog.
        LedTestController.getInstance().sendMovie().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
                progressDialog.setProgress(integer);
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }
        });
    }

    // 接收到picture发送给LED
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(LedMatrixHolder ledCustomPicture) {
        //开启gif预览
        showPreview(ResourceUtils.hexStringToBytes(ledCustomPicture.matrix.getPreviewData()));
        //本地缓存 发送到led端显示的图片数据
        LightModeController.getInstance().saveCustomPic(ResourceUtils.hexStringToBytes(ledCustomPicture.matrix.getPreviewData()));

        LogUtils.logDebug(logTag, "开始发送Start");

        // The event is stored and the type switched to LedType before the text command is written,
        // so a following PayloadMarkerI plays this matrix.
        pendingEvent = ledCustomPicture;
        galleryType = GalleryType.LedType;

        // The text command carries the matrix's G1 text and the controller's first speed value and
        // goes out through writeLedAsync.
        byte bs[] = CmdManager.buildLedTextCommand(ledCustomPicture.matrix.getG1TextString(), LedTestController.getInstance().getSpeed1());
        SppService.getInstance().writeLedAsync(bs);
    }

    // 接收到发送给LED用户下载的图片
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(PayloadMarkerI event) {
        // Work runs on the application executor, not the EventBus thread. galleryType, pixelBean
        // and pendingEvent are read there as the latest picture event left them.
        GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.logDebug(logTag, "UserGifEvent");

                if (galleryType == GalleryType.PixelType && pixelBean != null) {
                    // The frame count is cast to a byte, so counts above 127 wrap (200 frames
                    // becomes -56). Every command is written in order before the SPP_SET_USER_GIF
                    // command below.
                    List<byte[]> res = CmdManager.buildUserGifCommands((byte) pixelBean.getDbListDataS().size(), pixelBean.getSpeed(), pixelBean.getDbListDataS());
                    for (int i = 0; i < res.size(); i++) {
                        byte[] codec; //发送的callBytes
                        codec = res.get(i);
                        SppService.getInstance().writeAsync(codec);
                    }
                    // 发送开始显示指令
                    byte[] v1 = {0x02};
                    byte[] codec = SppProtocol.encodeCommand(CMD_TYPE.SPP_SET_USER_GIF, v1);
                    SppService.getInstance().writeAsync(codec);
                } else if (galleryType == GalleryType.LedType) {
                    //开始发送动画
                    if (pendingEvent != null && pendingEvent.matrix != null) {
                        LogUtils.logDebug(logTag, "开始发送数据");
                        // playSharedMatrix runs on the computation scheduler. Each emitted value
                        // first opens a fresh progress dialog on the main thread. observeProgress
                        // then subscribes to sendMovie from a computation thread, and its updates
                        // come back on the main thread.
                        LedModel.playSharedMatrix(pendingEvent).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                                .map(new Function<Integer, Integer>() {
                                    @Override
                                    public Integer apply(Integer integer) throws Exception {
                                        showProgressDialog();
                                        return integer;
                                    }
                                }).observeOn(Schedulers.computation()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                observeProgress();
                            }
                        });

                    }
                }
            }
        });
    }

    // 保存下载的用户图片
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(CloudPixelHolder holder) {
        //开启gif预览
        showPreview((byte[]) holder.pixelBean.getDbListDataS().get(0));
        //本地缓存 发送到led端显示的图片数据
        LightModeController.getInstance().saveCustomPic((byte[]) holder.pixelBean.getDbListDataS().get(0));
        //发送图片到led
        Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    // Observable.just moves the send onto the io scheduler instead of the EventBus
                    // thread; the subscriber ignores the result.
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // In OldMode every frame command is written directly. Otherwise the bean
                        // is stored, galleryType becomes PixelType and only a request is written,
                        // leaving the frames to the PixelType branch of the PayloadMarkerI
                        // handler.
                        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode) {
                            LogUtils.logDebug(" ------------------->OldMode  " + holder.pixelBean.getDbListDataS().size());
                            List<byte[]> res = CmdManager.buildUserGifCommands((byte) holder.pixelBean.getDbListDataS().size(), holder.pixelBean.getSpeed(), holder.pixelBean.getDbListDataS());
                            for (int i = 0; i < res.size(); i++) {
                                byte[] codec; //发送的callBytes
                                codec = res.get(i);
                                SppService.getInstance().writeAsync(codec);
                            }
                        } else {
                            pixelBean = holder.pixelBean;
                            galleryType = GalleryType.PixelType;
                            byte[] b = CmdManager.buildUserGifRequest();
                            SppService.getInstance().writeAsync(b);
                        }
                        return true;
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
    }
}
