/*
 * A dialog fragment with a checkbox and a confirm button. The checkbox listener mirrors its state
 * into a field. On confirm, that field picks what DevicePrefs stores: Constant.fmTipSaveValueKey
 * when checked, null otherwise. The dialog then dismisses.
 */
package com.dormetec.Dormetec.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DevicePrefs;

public class ConfirmDialog extends DialogFragment{


    private Button confirmButton;
    private CheckBox checkBox;
    /**
     * Starts false, so confirming without touching the box saves null.
     */
    private Boolean checked=false;

    private void bindListeners() {
    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
        checked=isChecked;
    });
     confirmButton.setOnClickListener(view -> {
         if(checked){
             DevicePrefs.saveConfigValue(Constant.fmTipSaveValueKey);
         }else{
             DevicePrefs.saveConfigValue(null);
         }
         dismiss();
     });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View viewS = inflater.inflate(R.layout.confirm_dialog, container);

        checkBox=viewS.findViewById(R.id.dialog_fm_confirm_cb);
        confirmButton=viewS.findViewById(R.id.confirm_comfirm_btn);
        // Runs only after both views are found, because bindListeners calls methods on them.
        bindListeners();
        return viewS;
    }
}
