/*
 * Handles taps for a bottom-sheet chooser. A tap on the value view reports the picker's current
 * index and its matching display string to the type listener, then closes the sheet. A tap on the
 * dismiss view only closes it.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.time.QNumberPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class WifiAlarmBottomDialog implements View.OnClickListener, QNumberPicker.OnValueChangeListener {
    private BottomSheetDialog dialog;
    private QNumberPicker picker;
    private OnTypeValueListener typeListener;
    private OnDateValueListener dateListener;
    private String[] displayValues;
    /**
     * When true, a tap on the value view closes the sheet without notifying the type listener.
     */
    public boolean readOnly;

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_alarm_bottom_dialog_dismiss:
                dismiss();
                break;
            case R.id.wifi_alarm_bottom_dialog_value:
                if (!readOnly && typeListener != null) {
                    // The picker value is used directly as an index into displayValues, so it must
                    // stay within that array's bounds; for example, value 2 reports
                    // displayValues[2] with pos 2.
                    typeListener.onTypeSelected(displayValues[picker.getValue()], picker.getValue());
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onValueChange(QNumberPicker picker, int oldVal, int newVal) {
        if (!readOnly) return;
        picker.getId();
    }

    public interface OnTypeValueListener {
        void onTypeSelected(String value, int pos);
    }

    public void setTypeValueListener(OnTypeValueListener listener) {
        this.typeListener = listener;
    }

    public interface OnDateValueListener {
    }

    public void setDateValueListener(OnDateValueListener listener) {
        this.dateListener = listener;
    }
}
