/*
 * A test screen that opens the shared image picker after the needed permissions are granted.
 * Tapping its button first writes multi-select, crop and output settings into the
 * ImagePickerConfig singleton. It then asks PermissionHelper for the media and storage permissions
 * and opens the picker for images from the grant callback. Between standardLoad and onDestroy it
 * is registered on the event bus: image-pick events reach an empty handler, and picture-send
 * progress events are only logged.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.lzy.imagepicker.view.CropImageView;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.bluePixelPicture.BluePixelPictureModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.fragment.light.model.AlbumCache;

@ContentView(R.layout.fragment_share)
public class TestPictureSendFragment extends BaseFragment {
    protected ImagePickerBuilder pictureSender = new ImagePickerBuilder();

    private String logTag = getClass().getSimpleName();
    private AlbumCache sendTracker = new AlbumCache();

    @Override
    protected void standardLoad() {
        // Pairs with the unregister in onDestroy; without this neither onMessage handler receives
        // any event.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops the bus from delivering to, or holding, this
        // fragment once it is gone.
        EventBusUtils.unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }


    @Event({R.id.testlayout_btn})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.testlayout_btn:
                // The config is written before permissions are requested, so it is already set
                // whenever the grant callback opens the picker.
                initPicker();
                PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        // Runs only from superPermission, so the picker opens only once
                        // PermissionHelper invokes this callback.
                        pictureSender.openPicker(itb,
                                getClass().getName(),
                                92,
                                Constant.pickerType,10,8, ImagePickerLoadEnum.IMAGE);
                    }

                }, this
                        , new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
        }
    }

    @Override
    public void returnLoad(boolean isLoadSuccess) {

    }

    /**
     * These writes go to a singleton, so they stay in effect for any later picker use until
     * something changes them. For example, the crop output is fixed at 1000 by 1000 with a
     * rectangle style, and the select limit is 90.
     */
    protected void initPicker() {
        ImagePickerConfig.getInstance().setMultiMode(true);
        ImagePickerConfig.getInstance().setCrop(true);
        ImagePickerConfig.getInstance().setShowCamera(true);

        ImagePickerConfig.getInstance().setSaveRectangle(true);
        ImagePickerConfig.getInstance().setSelectLimit(90);

        ImagePickerConfig.getInstance().setStyle(CropImageView.Style.RECTANGLE);
        ImagePickerConfig.getInstance().setOutputWidth(1000);
        ImagePickerConfig.getInstance().setOutputHeight(1000);

    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage ( final ImagePickEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BluePixelPictureModel.BlueSendPictureProgressEvent event) {
        // Logs each progress value as it arrives; a progress of 40 logs "进度 40".
        LogUtils.logDebug(logTag, "进度 " + event.progress);

    }


}
