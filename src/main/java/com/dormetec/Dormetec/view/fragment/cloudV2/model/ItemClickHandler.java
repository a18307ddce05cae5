/*
 * Handles a tap on one manager-menu item. Each instance holds the model, the MultiDialog info
 * chosen when the menu was built and the pixel. onClick turns the info back into an EditEnum and
 * calls the matching model method or forwards the enum to the edit listener. Approve-all and
 * reject-all first open a confirmation dialog, whose positive button calls reviewPixel with this
 * handler's pixel through AllPassConfirmListener or NoAllPassConfirmListener.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.MultiDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

class ItemClickHandler implements MultiDialog.Builder.Item.itemClickListener {
    /**
     * These fields are package-private so the two confirm listeners can reach the model and the
     * pixel through the handler.
     */
    final CloudLongOnClickModel model;
    final MultiDialog.MultiSelectInfo selectInfo;
    final PixelBean bean;

    ItemClickHandler(CloudLongOnClickModel model, MultiDialog.MultiSelectInfo selectInfo, PixelBean bean) {
        this.model = model;
        this.selectInfo = selectInfo;
        this.bean = bean;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick() {
        // Info at or above the HotAddEnum value (100) is a hot tab, and info at or above the
        // ChangeClassify ordinal (30) is a category move. The id is recovered by subtracting that
        // number again. Smaller values must be valid ordinals for values()[index].
        int index = selectInfo.info;
        if(index>= CloudLongOnClickModel.EditEnum.HotAddEnum.value()){
            index = CloudLongOnClickModel.EditEnum.HotAddEnum.ordinal();
        }else if(index>= CloudLongOnClickModel.EditEnum.ChangeClassify.ordinal()){
            index = CloudLongOnClickModel.EditEnum.ChangeClassify.ordinal();
        }
        // Example: a move to category 4 was coded as 34, which becomes ordinal 30, ChangeClassify.
        // A hot tab with id 7 was coded as 107, which becomes ordinal 31, HotAddEnum.
        CloudLongOnClickModel.EditEnum editEnum = CloudLongOnClickModel.EditEnum.values()[index];
        // The add cases sit in an if that is separate from the chain below. After AddNewEnum or
        // AddRecommendEnum matches here, the chain runs and matches nothing.
        if (editEnum == CloudLongOnClickModel.EditEnum.AddNewEnum) {
            model.setFeatured(bean,true,0);
        }else if (editEnum == CloudLongOnClickModel.EditEnum.AddRecommendEnum) {
            model.setFeatured(bean,true,1);
        }
        if (editEnum == CloudLongOnClickModel.EditEnum.RemoveNewEnum) {
            model.setFeatured(bean, false,0);
        } else if (editEnum == CloudLongOnClickModel.EditEnum.RemoveRecommendEnum) {
            model.setFeatured(bean, false, 1);
        } else if (editEnum == CloudLongOnClickModel.EditEnum.ChangePositionEnum) {
            ToastUtil.showToast("点击位置更改位置");
            // Sends no request; the edit listener only receives ChangePositionEnum.
            model.editListener.onEdit(CloudLongOnClickModel.EditEnum.ChangePositionEnum);
        } else if (editEnum == CloudLongOnClickModel.EditEnum.HideEnum) {
            model.hideImage(bean);
        } else if (editEnum == CloudLongOnClickModel.EditEnum.DeleteEnum) {
            model.deleteImage(bean);
        } else if (editEnum == CloudLongOnClickModel.EditEnum.NormalModel) {
            // Clears the stored manager mode, so later showMenu calls open the normal options, and
            // shows those options for this pixel now.
            AppPrefs.setManagerMode(false);
            model.showOptions(bean);
        } else if(editEnum == CloudLongOnClickModel.EditEnum.ChangeClassify){
            // Example: info 34 gives category 4.
            int classify = selectInfo.info - CloudLongOnClickModel.EditEnum.ChangeClassify.ordinal();
            model.changeClassify(bean,classify);
        }
        else if(editEnum == CloudLongOnClickModel.EditEnum.AddGood3Enum){
            // Level 3 marks the image good and level 0 clears the mark.
            model.setGoodLevel(bean,3);
        }else if(editEnum == CloudLongOnClickModel.EditEnum.RemoveGoodEnum){
            model.setGoodLevel(bean,0);
        }else if(editEnum == CloudLongOnClickModel.EditEnum.AllPassGalleryEnum){
            new TimeBoxDialog(model.activity).builder()
                    .setMsg("全部都通过审核？？？")
                    .setPositiveButton(ResourceUtils.getStringRes(R.string.op_ok), new AllPassConfirmListener(this,editEnum))
                    .setNegativeButton(ResourceUtils.getStringRes(R.string.op_cancel), null).show();
        }else if(editEnum == CloudLongOnClickModel.EditEnum.NoAllPassGalleryEnum){
            new TimeBoxDialog(model.activity).builder()
                    .setMsg("全部都 不 通过审核？？？")
                    .setPositiveButton(ResourceUtils.getStringRes(R.string.op_ok), new NoAllPassConfirmListener(this,editEnum))
                    .setNegativeButton(ResourceUtils.getStringRes(R.string.op_cancel), null).show();
        }
        else if( (editEnum == CloudLongOnClickModel.EditEnum.PassPhotoEnum ||
                editEnum == CloudLongOnClickModel.EditEnum.NoPassPhotoEnum) ||
        (editEnum == CloudLongOnClickModel.EditEnum.PassPiracyEnum )||
                editEnum == CloudLongOnClickModel.EditEnum.NoPassPiracyEnum ){
            // A single approve or reject goes straight to reviewPixel, with no confirmation.
            model.reviewPixel(bean,editEnum);
        }
        else if(editEnum == CloudLongOnClickModel.EditEnum.ShowHotSize){
            // ShowHotSize and DeleteAfterEnum send no request here; they are only forwarded to the
            // edit listener.
            model.editListener.onEdit(CloudLongOnClickModel.EditEnum.ShowHotSize);
        }else if(editEnum == CloudLongOnClickModel.EditEnum.DeleteAfterEnum){
            model.editListener.onEdit(CloudLongOnClickModel.EditEnum.DeleteAfterEnum);
        } else if(editEnum == CloudLongOnClickModel.EditEnum.Hot16Upload ||
                editEnum == CloudLongOnClickModel.EditEnum.Hot32Upload){
            // Only asks for confirmation; confirmUpload then hands the same enum to the edit
            // listener.
            model.confirmUpload(model.editListener,editEnum);
        }else if(editEnum == CloudLongOnClickModel.EditEnum.HotAddEnum){
            // Example: info 107 gives hot category 7, and uploadHotWithCheck checks the pixel's
            // size against it before uploading.
            int classify = selectInfo.info - CloudLongOnClickModel.EditEnum.HotAddEnum.value();
            model.uploadHotWithCheck(bean,classify);
        }else if( editEnum == CloudLongOnClickModel.EditEnum.MoveHead){
            model.moveToHead(bean);
        }else if(editEnum == CloudLongOnClickModel.EditEnum.AddFillGame){
            model.selectAndUploadFillGame(bean);
        }else if(editEnum == CloudLongOnClickModel.EditEnum.FillGameSetScore){
            // The dialog reports FillGameSetScore to the model's edit listener after the server
            // accepts the score.
            model.showFillGameScoreDialog(bean,model.editListener);
        }
    }
}
