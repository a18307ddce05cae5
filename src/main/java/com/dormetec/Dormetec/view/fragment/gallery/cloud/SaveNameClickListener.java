/*
 * Confirm handler for the rename dialog. An empty name or one over 30 characters (a 31-character
 * name, for example) is rejected with a toast. Otherwise the name is set on the bean and the
 * database name check runs, with SaveNameCheckConsumer acting on its result. The dialog is not
 * closed here.
 */
package com.dormetec.Dormetec.view.fragment.gallery.cloud;

import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

class SaveNameClickListener implements View.OnClickListener {

    final OldCloudCategoryFragment fragment;
    final TimeBoxDialog dialog;
    final PixelBean bean;

    SaveNameClickListener(OldCloudCategoryFragment fragment, TimeBoxDialog dialog, PixelBean pixelBean) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.bean = pixelBean;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.getEditText();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastText(fragment.getString(R.string.dialog_please_enter_name));
            return;
        }

        if (name.length() > 30) {
            ToastUtil.showToastText(fragment.getString(R.string.upload_edit_name));
            return;
        }

        // Set before the check so that the check and either save path see the new name.
        bean.setName(name);
        DesignModel.checkNameFromDb(bean)
                .subscribe(new SaveNameCheckConsumer(this));
    }
}
