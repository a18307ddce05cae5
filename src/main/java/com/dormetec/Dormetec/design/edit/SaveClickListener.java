/*
 * Handles the save dialog's positive button by branching on the dialog's tag: 0 saves locally, 1
 * uploads to the cloud and 2 sends the bean straight to the device. Both title paths reject blank
 * titles and titles over 30 characters with a toast and leave the dialog open.
 */
package com.dormetec.Dormetec.design.edit;

import android.annotation.SuppressLint;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;

class SaveClickListener implements View.OnClickListener{
    final PlanetSaveEditor editor;
    final PixelBean bean;

    SaveClickListener(PlanetSaveEditor cc,PixelBean pc){
        this.editor=cc;
        this.bean=pc;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (this.editor.saveDialog.getTag()) {
            case 0:
                String name = this.editor.saveDialog.getEditText();
                if (ResourceUtils.isBlank(name)) {
                    ToastUtil.showToastText(this.editor.getString(R.string.cloud_title_null));
                    return;
                } else if (name.length() > 30) {
                    ToastUtil.showToastText(this.editor.getString(R.string.cloud_title_too_long));
                    return;
                } else {
                    this.bean.setName(name);
                    // 检查是否重复保存
                    CloudModel.queryLocalId(this.bean).subscribe(new SaveResultCallback(this,name));
                    return;
                }
            case 1:
                String text = this.editor.saveDialog.getEditText();
                if (ResourceUtils.isBlank(text)) {
                    ToastUtil.showToastText(this.editor.getString(R.string.cloud_title_null));
                    return;
                } else if (text.length() > 30) {
                    ToastUtil.showToastText(this.editor.getString(R.string.cloud_title_too_long));
                    return;
                } else {
                    // 19 is passed as the gallery index for uploads from this editor.
                    this.editor.uploadPixel(this.bean, text, 19);
                    this.editor.saveDialog.dismiss();
                    // Clearing the modified flag marks the board as saved.
                    this.editor.planetBoard.setModify(false);
                    return;
                }
            case 2:
                // Shows the progress indicator in place of the text before sending.
                this.editor.saveDialog.setPBCustomerVisibility(View.VISIBLE);
                this.editor.saveDialog.setCustomerTextVisibility(View.GONE);
                CmdManager.sendPixelToDevice(this.bean);
                this.editor.saveDialog.dismiss();
                this.editor.planetBoard.setModify(false);
                return;
            // Any other tag does nothing, and the dialog stays open.
            default:
                return;
        }
    }
}
