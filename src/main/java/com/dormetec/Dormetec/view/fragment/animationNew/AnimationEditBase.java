/*
 * Abstract editing layer over the animation player. It picks the starting canvas size, imports a
 * pixel item handed over as a sticky EventBus event, and loads that item's text, music, frames,
 * speed and photo flag into the player state. It also runs the save dialog, which stores the work
 * locally, uploads it under a category or sends it to the device. handleDesignSource reads the
 * item and then clears every sticky event, so one entry imports at most one item; it calls
 * loadPixelBean, which may resize the canvas with setAnimationMode before filling the adapter and
 * starting playback. The fields name, modified, originalGalleryId and isPhoto are shared with
 * subclasses and with the dialog handlers.
 */
package com.dormetec.Dormetec.view.fragment.animationNew;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.view.View;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.event.config.PixelUploadedEvent;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.view.fragment.rating.RatingDialogFragment;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.functions.Consumer;

public abstract class AnimationEditBase extends  AnimationPlayFragment{

    /**
     * Kept as a field so the button listener can read the chosen tag and the typed text; each call
     * to showSaveDialog replaces it with a new dialog.
     */
    TimeBoxDialog saveDialog;

    /**
     * In multi-screen mode the columns come from the preview count and the rows from the display
     * count. Otherwise both sides take the same device pixel model value, so the canvas is square.
     */
    protected void applyDefaultSize() {
        int columnCnt;
        int rowCnt;
        if (MultiModel.isMultiEnabled()) {
            columnCnt = MultiModel.getPreviewCount();
            rowCnt = MultiModel.getDisplayCount();
        } else {
            columnCnt = DeviceFunction.DevicePixelModelEnum.getValue();
            rowCnt = DeviceFunction.DevicePixelModelEnum.getValue();
        }
        setAnimationMode(columnCnt, rowCnt);
    }

    protected void handleDesignSource() {
        // Gallery-edit and hot entries import the transformed item with every field replaced; when
        // no item was passed, the canvas falls back to the default size.
        if (animationType == AnimationEnum.FROM_GALLERY_EDIT_ANI || animationType == AnimationEnum.FROM_HOT_ANI) {
            PixelWrapper pixelWrapper = EventBus.getDefault().getStickyEvent(PixelWrapper.class);
            // Clears every sticky event, not only PixelWrapper, so a later entry does not pick up
            // the same item again.
            EventBus.getDefault().removeAllStickyEvents();
            if (pixelWrapper != null && pixelWrapper.pixel != null) {
                loadPixelBean(pixelWrapper.pixel.planetPixelTransform(), true);
                return;
            }
            applyDefaultSize();
        } else if (animationType == AnimationEnum.FROM_DESIGN_ENUM) {
            PixelWrapper pixelWrapper = EventBus.getDefault().getStickyEvent(PixelWrapper.class);
            EventBus.getDefault().removeAllStickyEvents();
            if (pixelWrapper != null && pixelWrapper.pixel != null) {
                // The speed is forced to 500 before loading; because it is not zero, loadPixelBean
                // keeps this value instead of Constant.defaultCapacity.
                pixelWrapper.pixel.setSpeed(500);
                // Map the design types onto their editable animation types
                if (pixelWrapper.pixel.getType() == 0 || pixelWrapper.pixel.getType() == 4) {
                    pixelWrapper.pixel.setType(1);
                } else if (pixelWrapper.pixel.getType() == 2 || pixelWrapper.pixel.getType() == 5) {
                    pixelWrapper.pixel.setIsMulti(1);
                    pixelWrapper.pixel.setType(3);
                } else if (pixelWrapper.pixel.getType() == 6) {
                    pixelWrapper.pixel.setIsMulti(1);
                    pixelWrapper.pixel.setType(1);
                }
                // Types not matched above, for example 1 or 3, pass through unchanged.
                loadPixelBean(pixelWrapper.pixel, true);
            }
            animationType = AnimationEnum.FROM_GALLERY_EDIT_ANI;
        }
    }


    /**
     * With loadAll true the item replaces the current state. With loadAll false it merges: text is
     * set only if none exists, the gallery id only if nonzero, and the photo flag can only be
     * raised. Picture types fill the first empty frame slot and play at once. Animation types (or
     * type 6) set the speed, with 0 meaning Constant.defaultCapacity, and start playback only
     * after the adapter's frame load emits.
     */
    protected void loadPixelBean(PixelBean pixelBean, boolean loadAll) {
        if (loadAll) {
            setTextJson(pixelBean.getTextJson());
        } else if (getCurrentTextJson() == null) {
            setTextJson(pixelBean.getTextJson());
        }
        if (pixelBean.getMusicData() != null) {
            setFrameData(pixelBean.getMusicData());
            resetMusic();
        }
        if (pixelBean.isAllPicType()) {
            if (pixelBean.getOriginalGalleryId() != 0) {
                originalGalleryId = pixelBean.getOriginalGalleryId();
            }
            // The item's size is adopted only on an empty adapter; otherwise the picture must fit
            // the canvas already in use.
            if (adapter.isEmpty()) {
                setAnimationMode(pixelBean.getColumnCnt(), pixelBean.getRowCnt());
            }
            // Data is requested for the current canvas area, for example 4 for a 2 by 2 canvas.
            byte[] frames = pixelBean.getSuitableDataBytes(canvasWidth * canvasHeight);
            adapter.fillFirstEmpty(frames);
            playAnimation(true);
        } else if (pixelBean.isAllAniType() || pixelBean.getType() == 6) {
            if (loadAll) {
                originalGalleryId = pixelBean.getOriginalGalleryId();
            } else if (pixelBean.getOriginalGalleryId() != 0) {
                originalGalleryId = pixelBean.getOriginalGalleryId();
            }
            // Merging never resizes the canvas; a full load resizes only when either side differs
            // from the item.
            if (loadAll && (canvasWidth != pixelBean.getColumnCnt() || canvasHeight != pixelBean.getRowCnt())) {
                setAnimationMode(pixelBean.getColumnCnt(), pixelBean.getRowCnt());
            }
            modified = false;
            if (pixelBean.getSpeed() == 0) {
                setSpeed(Constant.defaultCapacity);
            } else {
                setSpeed(pixelBean.getSpeed());
            }
            // The emitted frame count is not used; the emission only triggers the playback
            // restart.
            adapter.loadFrames(pixelBean, loadAll)
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer count) throws Exception {
                            playAnimation(true);
                        }
                    });
        }
        if (loadAll) {
            isPhoto = pixelBean.getPhotoFlag() == 1;
        } else if (!loadAll && pixelBean.getPhotoFlag() == 1) {
            isPhoto = true;
        }
        // The name is always overwritten, even on a merge and even with null.
        name = pixelBean.getName();
    }

    /**
     * Runs on the main thread after an upload completes and lets the rating dialog decide whether
     * to appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelUploadedEvent empty) {
        RatingDialogFragment.showIfDue(getChildFragmentManager());
    }

    /**
     * An empty adapter only shows a tip. Otherwise the dialog's tag selects the action: 0 saves
     * locally, 1 uploads, and 2 sends to the device. Category choices are offered only when the
     * item has no fixed classify.
     */
    protected void showSaveDialog() {
        if (adapter.isEmpty()) {
            ToastUtil.showToastText(getString(R.string.ani_save_tip));
            return;
        }
        String[] cats = CloudModel.getCategoryNames();
        saveDialog = new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.string_input_work_name))
                .setEdit(true).setSaveLayoutVisibility(View.VISIBLE);
        saveDialog.setOnCheckedChangeListener()
                .setEditTextHint(getString(R.string.string_input_wifi_pass_prompt));
        if (name != null) {
            saveDialog.setEditText(name);
        }
        // Captured once when the dialog opens and used by the local and upload branches; the
        // device branch asks getPixelBean() for a new one.
        PixelBean pixelBean = getPixelBean();
        saveDialog.setUploadDevice(pixelBean.canSaveToDevice());
        if (!pixelBean.isUploadFixClassify()) {
            saveDialog.setUploadItems(cats);
        }
        // This button does not close the dialog on its own. Each branch calls dismiss only on
        // success, so after a failed check the typed text stays in place.
        saveDialog.setPositiveButtonHandDismiss(getString(R.string.string_do), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (saveDialog.getTag()) {
                    case 0:
                        final String text = saveDialog.getEditText();
                        // If saveToLocal returns false, the dialog stays open and both name and
                        // modified are left unchanged.
                        if (pixelBean.saveToLocal(getActivity(), text)) {
                            saveDialog.dismiss();
                            name = text;
                            modified = false;
                        }
                        break;
                    case 1:
                        String saveName = saveDialog.getEditText();
                        String planetTag = saveDialog.getEditTagText();
                        // The tag is stored on the item before validation, so it is kept even when
                        // one of the checks below rejects the input.
                        pixelBean.setTagName(planetTag);
                        // The checks run in this order: blank name, name longer than 30
                        // characters, then no category picked when one is required. Each shows a
                        // toast and returns.
                        if (ResourceUtils.isBlank(saveName)) {
                            ToastUtil.showToastText(getString(R.string.string_input_work_name));
                            return;
                        }
                        if (saveName.length() > 30) {
                            ToastUtil.showToastText(getString(R.string.string_work_name_toolong));
                            return;
                        }
                        if (saveDialog.getLastUploadSelect() == -1 && !pixelBean.isUploadFixClassify()) {
                            ToastUtil.showToastText(getString(R.string.string_work_class));
                            return;
                        }
                        name = saveName;
                        saveDialog.dismiss();
                        // Category order: Gallery11 uses 0, then the fixed classify, then the
                        // picked index into CloudModel.getCategoryIds(). An index at or past its length falls
                        // back to 1.
                        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
                            uploadPixelBean(pixelBean, saveName, 0);
                        } else if (pixelBean.isUploadFixClassify()) {
                            uploadPixelBean(pixelBean, saveName, pixelBean.getFixClassify());
                        } else if (saveDialog.getLastUploadSelect() < CloudModel.getCategoryIds().length) {
                            uploadPixelBean(pixelBean, saveName, CloudModel.getCategoryIds()[saveDialog.getLastUploadSelect()]);
                        } else {
                            uploadPixelBean(pixelBean, saveName, 1);
                        }
                        modified = false;
                        break;
                    case 2:
                        saveDialog.setPBCustomerVisibility(View.VISIBLE);
                        saveDialog.setCustomerTextVisibility(View.GONE);
                        getPixelBean().saveToDevice(true);
                        modified = false;
                        saveDialog.dismiss();
                        break;
                }
            }
        }).setNegativeButton(getString(R.string.cancal_play), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.setCancelable(true);
            }
        }).show();
    }


    /**
     * Only forwards to the item's upload; cat is 0 for Gallery11, the fixed classify, or an id
     * from CloudModel.getCategoryIds().
     */
    @SuppressLint("CheckResult")
    public void uploadPixelBean(PixelBean pixelBean, final String saveName, int cat) {
        pixelBean.uploadToServer(getActivity(), saveName, cat);
    }

}
