package com.dormetec.Dormetec.view.fragment.animationNew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.CameraInfoS;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.event.gallery.FrameListChangedEvent;
import com.dormetec.Dormetec.event.payload.ByteArrayHolder;
import com.dormetec.Dormetec.event.pixel.AnimationPixelHolder;
import com.dormetec.Dormetec.event.pixel.PixelTemplate;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.photoPixel.CameraPhotoHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * The animation page: frames come from the gallery, the camera, the drawing board or a saved
 * animation, and go back out through save, upload and send.
 */
public class AnimationFragment extends AnimationEditFragment {

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        super.standardLoad();
        applyDefaultSize();
    }

    /** Runs on every show, so a picture handed over while the page was hidden is loaded then. */
    @Override
    protected void returnLoad(boolean manual) {
        super.returnLoad(manual);
        handleDesignSource();
    }

    @Override
    protected void reloadPreview() {
        playAnimation(false);
    }

    @Override
    protected void showOptions() {
        optionsLayout.setVisibility(optionsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void clearAll() {
        modified = false;
        adapter.initFrames();
        adapter.notifyDataSetChanged();
        playAnimation(false);
    }

    /** A picture or animation picked in the gallery is laid over the frames. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AnimationPixelHolder holder) {
        loadPixelBean(holder.clickbean, false);
        modified = true;
    }

    /** The frames as the drawing board left them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelTemplate template) {
        if (template.frames == null) {
            return;
        }
        adapter.setFrameData(template.frames);
        if (template.text != null) {
            setTextJson(template.text);
        }
        // The board hands its photo flag and gallery id on in these two fields.
        if (template.looping) {
            isPhoto = true;
        }
        if (template.speed != 0) {
            originalGalleryId = template.speed;
        }
        modified = true;
        playAnimation(true);
    }

    /** Music recorded in the voice dialog. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ByteArrayHolder holder) {
        setFrameData(holder.getBytes());
        modified = true;
        resetMusic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FrameListChangedEvent event) {
        modified = true;
        playAnimation(false);
    }

    /** A photo from the camera or picker fills the first empty frame. */
    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CameraInfoS info = new CameraInfoS(this, data, requestCode, resultCode, canvasWidth, canvasHeight);
        Single<CameraPictureInfo> picture = cameraHelper.handleActivityResult(info, new CameraPhotoHelper.CropCallback() {
            @Override
            public void onStart() {
            }
        });
        if (picture != null) {
            picture.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CameraPictureInfo>() {
                @Override
                public void accept(CameraPictureInfo pictureInfo) throws Exception {
                    PixelBean bean = PixelBean.initWithMultiPixelData(pictureInfo.getData(), canvasHeight, canvasWidth, 0, false);
                    bean.setPhotoFlag(1);
                    loadPixelBean(bean, false);
                    modified = true;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
