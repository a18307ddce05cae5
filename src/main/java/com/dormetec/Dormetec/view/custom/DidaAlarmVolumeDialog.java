/*
 * Shows a dialog with a seek bar preset to a stored volume and reports the chosen value to a
 * listener. The caller sets the starting value and the listener before the view is built. Confirm
 * passes the seek bar progress back, while cancel just closes.
 */
package com.dormetec.Dormetec.view.custom;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dormetec.Dormetec.R;

public class DidaAlarmVolumeDialog extends DialogFragment implements View.OnClickListener {

    private OnVolumeListener mVolumeListener;
    private SeekBar mSeekBar;
    /**
     * Read once in onCreateView, so it must be set before the dialog is shown; later changes do
     * not move the seek bar.
     */
    private int defVol;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_alarm_volume_cancel:
                dismiss();
                break;
            case R.id.tv_dialog_alarm_volume_confirm:
                // The listener is optional; without one, confirm still closes the dialog.
                if (mVolumeListener != null)
                    mVolumeListener.onVolume(mSeekBar.getProgress());
                dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_alarm_choose_volume, container);
        view.findViewById(R.id.tv_dialog_alarm_volume_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_alarm_volume_confirm).setOnClickListener(this);
        mSeekBar = view.findViewById(R.id.sb_alarm_volume);
        mSeekBar.setProgress(defVol);
        return view;
    }

    public void setDefVol(int defVol) {
        this.defVol = defVol;
    }

    public void setVolumeListener(OnVolumeListener volumeListener) {
        mVolumeListener = volumeListener;
    }

    public interface OnVolumeListener {
        void onVolume(int volume);
    }
}
