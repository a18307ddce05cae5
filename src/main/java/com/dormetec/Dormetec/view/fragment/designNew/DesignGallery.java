/*
 * Builds PixelBean snapshots of the editor board and feeds them to the save, publish, export and
 * device-play flows, plus a throttled background autosave. createPixelBean packs every frame, with
 * per-frame layer settings when full data is asked for, while createCurrentFramePixelBean packs
 * only one frame. Autosave state is shared through autoSaving, lastAutoSaveTime and localId. Board
 * edits reach runAutoSave through updatePreview, and the manual-save paths first wait on
 * waitForAutoSave so they do not overlap a running autosave. Most flows prepare grid data or build
 * the bean off the main thread, then show dialogs on the main thread.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.CloudRefreshEvent;

import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.annotation.SuppressLint;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LayerDataBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.OldTimeBoxDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;
import com.dormetec.Dormetec.view.fragment.publish.PublishFragment;
import com.dormetec.Dormetec.view.fragment.rating.RatingDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.event.GalleryEvent;


import com.dormetec.Dormetec.utils.render.RenderParams;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.AccountManager;

import org.greenrobot.eventbus.ThreadMode;

public abstract class DesignGallery extends DesignData {
    /**
     * Time of the last autosave in epoch seconds, not milliseconds, used for the 60-second
     * throttle in createAutoSaveTask.
     */
    private long lastAutoSaveTime = 0;
    /** Set once the board changed since the editor opened (an autosave was asked for); the editor then saves before it closes. */
    protected boolean autoSaveTriggered, savedManually;
    /** The local design the editor opened from; this editor keeps that in localId (loadAllFrames), so it stays 0. */
    protected int sourceLocalId;
    OldTimeBoxDialog oldTimeBoxDialog;
    /**
     * True while an autosave task is running; waitForAutoSave polls it and createAutoSaveTask
     * refuses to start a second save while it is set.
     */
    protected boolean autoSaving = false;

    /**
     * Concatenates every frame's bytes, in frame order, into one array, so the bean holds the
     * whole animation. With fullData true it also attaches one LayerDataBean per frame. Scroll
     * mode builds scroll data; other modes build multi-frame data plus the text JSON.
     */
    protected PixelBean createPixelBean(boolean fullData){
        List<byte[]> data = new ArrayList<>();
        List<LayerDataBean> layerDataBeanList = new ArrayList<>();
        for (int i = 0; i<grid_view.frameDataList.size() ; i++){
            data.add(grid_view.frameDataList.get(i));
            if(fullData){
                layerDataBeanList.add(buildLayerData(i));
            }
        }
        // Frame 0's bytes come first, then frame 1's, and so on, so frame order in frameDataList
        // is the playback order.
        byte[] bytes = CommonUtil.concatAll(data);
        PixelBean pixelBean;
        if(getDrawMode() == DrawModeEnum.DrawScroll){
            pixelBean = PixelBean.initWithScrollData(bytes, speed, scrollMode.ordinal());
        }else{
            pixelBean = PixelBean.initWithMultiPixelData(bytes, columnCount, rowCount, speed,true);
            pixelBean.setTextJson(getTextJson(false));
        }
        if(fullData){
            pixelBean.setLayerDataBeans(layerDataBeanList);
        }
        pixelBean.setPhotoFlag(photoFlag?1:0);
        pixelBean.setHideFlag(hideFlag?1:0);
        pixelBean.setPassFlag(passFlag?1:0);
        pixelBean.setAiFlag(aiFlag?1:0);
        pixelBean.setOriginalGalleryId(originalGalleryId);
        pixelBean.setName(designName);
        pixelBean.setMusicData(editBean);
        pixelBean.setContent(designContent);
        pixelBean.setCircle(grid_view.isCircle());

        // Author fields are filled only when the device supports user info and a user id is set; a
        // zero id means no logged-in user.
        if(DeviceFunction.getInstance().supportUserInfo && BaseRequestJson.staticGetUserId()!=0){
            pixelBean.setUserId(BaseRequestJson.staticGetUserId());
            pixelBean.setUserName(GlobalApplication.getInstance().getUserInfo().getNickname());
            pixelBean.setUserHeaderId(GlobalApplication.getInstance().getUserInfo().getHeadId());
        }
        return pixelBean;
    }
    /**
     * Packs only one frame and never attaches layer or music data. Scroll mode always takes frame
     * 0, while other modes take the frame at currentFrameIndex.
     */
    protected PixelBean createCurrentFramePixelBean(){
        PixelBean pixelBean;
        if(getDrawMode() == DrawModeEnum.DrawScroll){
            pixelBean = PixelBean.initWithScrollData(grid_view.frameDataList.get(0), speed, scrollMode.ordinal());
        }else{
            pixelBean = PixelBean.initWithMultiPixelData(grid_view.frameDataList.get(grid_view.currentFrameIndex), columnCount, rowCount, speed, false);
            pixelBean.setTextJson(getTextJson(false));
        }
        pixelBean.setPhotoFlag(photoFlag?1:0);
        pixelBean.setHideFlag(hideFlag?1:0);
        pixelBean.setPassFlag(passFlag?1:0);
        pixelBean.setAiFlag(aiFlag?1:0);
        pixelBean.setOriginalGalleryId(originalGalleryId);
        pixelBean.setName(designName);
        pixelBean.setCircle(grid_view.isCircle());
        pixelBean.setContent(designContent);
        if(DeviceFunction.getInstance().supportUserInfo && BaseRequestJson.staticGetUserId()!=0){
            pixelBean.setUserId(BaseRequestJson.staticGetUserId());
            pixelBean.setUserName(GlobalApplication.getInstance().getUserInfo().getNickname());
            pixelBean.setUserHeaderId(GlobalApplication.getInstance().getUserInfo().getHeadId());
        }
        return pixelBean;
    }

    /**
     * Copies each per-frame layer list into a new ArrayList, so later edits on the grid do not
     * change the bean. The layer count is the size of the hide list. frameIndex must be a valid
     * index into every per-frame list.
     */
    public LayerDataBean buildLayerData(int frameIndex){
        LayerDataBean layerDataBean = new LayerDataBean();
        layerDataBean.setLayerCnt(grid_view.layerHideLists.get(frameIndex).size());
        layerDataBean.setHideList(new ArrayList<>(grid_view.layerHideLists.get(frameIndex)));
        layerDataBean.setAlphaList(new ArrayList<>(grid_view.layerAlphaLists.get(frameIndex)));
        layerDataBean.setHueList(new ArrayList<>(grid_view.layerHueLists.get(frameIndex)));
        layerDataBean.setSaturationList(new ArrayList<>(grid_view.layerSaturationLists.get(frameIndex)));
        layerDataBean.setLightList(new ArrayList<>(grid_view.layerLightLists.get(frameIndex)));
        layerDataBean.setLastLayerIndex(grid_view.lastLayerIndexList.get(frameIndex));
        return layerDataBean;
    }

    protected void publishArtwork(){
        // Stops here when the login helper says it has sent the user to log in.
        if(LoginModel.goToLoginIfNeeded(itb))
        {
            return;
        }
        // prepareData must finish before the bean is built so the frame lists are up to date. The
        // bean carries full layer data for publishing.
        grid_view.prepareData().map(i -> {
            return createPixelBean(true);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe((i -> {
            PublishFragment frag = BaseFragment.newInstance(itb,PublishFragment.class);
            // Name and content entered on the publish screen are copied back into the editor, so
            // later saves reuse them.
            frag.setPixel(i).setPublishListener(new PublishFragment.IPublishOK() {
                @Override
                public void onPublish(String name, String content) {
                    designName = name;
                    designContent = content;
                }
            });
            itb.addFragment(frag);

        }));
    }

    /**
     * Builds a bean without layer data on the io thread, then offers a name dialog. Tag 0 saves
     * locally under the typed name. Tag 1 uploads to the server.
     */
    protected void showSaveDialog(){
        itb.showLoading("");
        Observable.just(1).observeOn(Schedulers.io()).map(
                i -> {
                    return createPixelBean(false);
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(pixelBean->{

                    itb.hideLoading();
                    oldTimeBoxDialog = new OldTimeBoxDialog(getActivity());
                    oldTimeBoxDialog
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .setEdit(true)
                            .setEditText(designName)
                            .setEditTextHint(getString(R.string.design_gallery_edit_text_hint))
                            .setMsg(getString(R.string.design_gallery_msg))
                            .setSaveLayoutVisibility(View.VISIBLE)
                            .setOnCheckedChangeListener()
                    ;
                    oldTimeBoxDialog.setUploadDevice(false);
                    // The positive button does not close the dialog by itself, so each branch
                    // calls dismiss when it goes ahead.
                    oldTimeBoxDialog.setPositiveButtonHandDismiss(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onClick(View view) {
                            int dialogTag = oldTimeBoxDialog.getTag();
                            switch (dialogTag) {
                                case 0: {//保存到本地
                                    String name = oldTimeBoxDialog.getEditText();
                                    // The refresh event is posted only after the local save
                                    // succeeds, not when the dialog closes.
                                    pixelBean.saveToLocalCheckName(getActivity(),name).subscribe(new Consumer<PixelBean>() {
                                        @Override
                                        public void accept(PixelBean pixelBean) {
                                            //保存成功之后通知界面更新
                                            GalleryEvent.postRefresh();
                                        }
                                    });
                                    oldTimeBoxDialog.dismiss();
                                    designName = name;
                                    break;
                                }
                                case 1:{
                                    String name = oldTimeBoxDialog.getEditText();

                                    // Uploads need a non-blank name. On a blank name the dialog
                                    // stays open and a toast is shown; the local branch has no
                                    // such check.
                                    if (ResourceUtils.isBlank(name)) {
                                        ToastUtil.showToast(getString(R.string.design_gallery_show));
                                        return;
                                    }
                                    oldTimeBoxDialog.dismiss();
                                    pixelBean.uploadToServer(getActivity(), name, 0);
                                    designName = name;
                                    break;
                                }
                            }
                        }
                    }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                            .show();
                }     ,
                i ->{
            itb.hideLoading();
                }
        );
    }

    /**
     * alreadySaving is captured before the task is made. If another save was already running, the
     * task returned is a no-op, and this call must not clear autoSaving, because the running save
     * still owns the flag.
     */
    protected synchronized void runAutoSave(boolean now) {
        boolean alreadySaving = autoSaving;
        createAutoSaveTask(now).subscribe(
                i -> {
                    if (!alreadySaving) autoSaving = false;
                },
                i -> {
                    if (!alreadySaving) autoSaving = false;
                }
        );
    }

    /**
     * Marks that an autosave was asked for, then returns a no-op Observable when a save is
     * running, autosave is off in preferences, or the mode is Gallery11. Otherwise it builds a
     * task that saves full frame data.
     */
    protected synchronized Observable createAutoSaveTask(boolean now) {
        autoSaveTriggered = true;
        if (!autoSaving && PreferenceUtil.getBoolean("SP_Design_AutoSaveOn", true)

        ) {
            if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
                return Observable.just(1);
            }

            // Throttle in seconds. For example, with the last save at 1000 and the time now at
            // 1030, 30 < 60 so nothing is saved. now=true skips the throttle.
            if (!now && System.currentTimeMillis() / 1000 - lastAutoSaveTime < 60) {
                return Observable.just(1);
            }

            // Set before the task is subscribed; runAutoSave or the caller's chain is expected to
            // clear it when the task ends.
            autoSaving = true;

            LogUtils.logDebug(TAG, "saveTempData");
            lastAutoSaveTime = System.currentTimeMillis() / 1000;
            DateFormatUtil.start();
            return grid_view.prepareData().flatMap(
                    integers -> {
                        PixelBean bean = createPixelBean(true);
                        // Autosaves are stored with an empty name.
                        bean.setName("");
                        // The first autosave uses sourceLocalId. Afterwards localId holds the id
                        // the save returned, so later autosaves reuse that same record.
                        bean.set_id(localId != 0 ? localId : sourceLocalId);
                        return bean.saveToLocalById();

                    }
            ).map(pixelBean -> {
                GalleryEvent.postRefresh();
                // The returned id becomes localId, which later autosaves and saveWithNameDialog
                // read.
                localId = pixelBean.get_id();
                LogUtils.logDebug(TAG, "localId " + localId);
                DateFormatUtil.end("临时保存时间");
                return localId;
            });


        }
        return Observable.just(1);
    }
    /** Each change of the board asks for an autosave, which createAutoSaveTask makes at most once a minute. */
    @Override
    protected void updatePreview(boolean send) {
        super.updatePreview(send);
        if (grid_view.isModified()) {
            runAutoSave(false);
        }
    }

    /**
     * Filter for waitForAutoSave's polling; the tick value is ignored.
     */
    private boolean isNotAutoSaving(Long integer) {
        return !autoSaving;
    }

    /**
     * Emits at once on the main thread when no autosave is running. Otherwise it polls every 100
     * ms and emits once autoSaving turns false. After 30 seconds it fails with a timeout error
     * instead.
     */
    protected Observable waitForAutoSave(){
        LogUtils.logDebug(TAG,"等待自动保存save");
        if(autoSaving==false){
            return Observable.just(1).observeOn(AndroidSchedulers.mainThread());
        }
        //每100毫秒检查一次，直到自动保存结束，最多等待30秒
        return Observable.interval(100, TimeUnit.MILLISECONDS)
                .filter(
                        i -> isNotAutoSaving(i)
                ).take(1)
                .map(i -> 1)
                .timeout(30,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map( i->{
                    LogUtils.logDebug(TAG,"等待自动保存save结束");
                    return i;
                });
    }
    /**
     * Waits for any running autosave, then forces an immediate save that skips the 60-second
     * throttle. It still does nothing when autosave is off or the mode is Gallery11.
     */
    protected Observable waitForAutoSaveThenSave(){

        return waitForAutoSave().flatMap(
                i -> {
                    return createAutoSaveTask(true);
                }
        );

    }

    /**
     * Waits for any running autosave before showing the name dialog, so the manual save cannot
     * race it. On a wait timeout the error handler only hides the loading view.
     */
    protected void saveWithNameDialog() {

        DateFormatUtil.start();
        if (autoSaving) {
            itb.showLoading("", 20000);
        }

        waitForAutoSave().subscribe(i -> {
            itb.hideLoading();
            TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
            dialog.setEdit(true).setEditText(designName).setTitle(
                    getString(R.string.design_gallery_value)
            ).setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    designName = dialog.getEditText();
                    //保存
                    itb.showLoading("", 20000);
                    grid_view.prepareData().flatMap(
                            integers -> {
                                PixelBean bean = createPixelBean(true);
                                bean.setName(designName);
                                bean.setContent(designContent);
                                // saveToLocalCheckName saves under the typed name; the id it
                                // returns may differ from the autosave record's id.
                                return bean.saveToLocalCheckName(getActivity(),bean.getName());

                            }
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
                        if (PreferenceUtil.getBoolean("SP_Design_AutoSaveOn", true)

                        ) {
                            // On the first manual save of a design not opened from a local record,
                            // the temporary autosave record is deleted if the manual save landed
                            // under a different id. savedManually then blocks this on later saves.
                            if (!savedManually && sourceLocalId == 0 && localId != 0) {
                                if (bean.get_id() != localId) {
                                    GalleryModel.deleteBeanById(localId).subscribe();//删除
                                    LogUtils.logDebug(TAG, "删除临时保存 " + localId);
                                }


                            }

                        }
                        GalleryEvent.postRefresh();
                        savedManually = true;
                        // Later autosaves write to the manually saved record, because
                        // createAutoSaveTask reuses localId.
                        localId = bean.get_id();
                        LogUtils.logDebug(TAG, "更新本地ID " + localId);
                        itb.hideLoading();

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            itb.hideLoading();
                        }
                    });

                }
            }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                    .show();

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                itb.hideLoading();
            }
        });
    }

    /**
     * Runs on the main thread for each cloud refresh event and lets the rating dialog decide
     * whether to appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudRefreshEvent event) {
        RatingDialogFragment.showIfDue(getChildFragmentManager());
    }

    /**
     * Builds a bean without layer data off the main thread, then hands it to saveToPhoneFile with
     * the fragment's permission helper for rendering and storing.
     */
    protected void saveToPhone(){
        itb.showLoading("");

        Observable.just(1).observeOn(Schedulers.io()).map(
                i -> {
                    return createPixelBean(false);
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(fullPixelBean -> {
                    RenderParams pixelDecodeInput = new RenderParams();
                    pixelDecodeInput.bean = fullPixelBean;
                    fullPixelBean.saveToPhoneFile(getActivity(), DesignGallery.this, fragmentPermission, pixelDecodeInput);
                    itb.hideLoading();
                });
    }

    /**
     * && binds tighter than ||, so the frame plays in Bluetooth mode with no connection check, and
     * in Wi-Fi mode only when a Wi-Fi device is connected.
     */
    protected void playToDeviceIfConnected(){
        if(DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode &&
                AccountManager.getInstance().isWifiDeviceConnected()
                || DeviceFunction.WifiBlueArchEnum.getMode()== DeviceFunction.WifiBlueArchEnum.BlueArchMode
        )
                {
            PixelBean bean = createCurrentFramePixelBean();
            bean.playToDevice().subscribe();
        }

    }
}
