/*
 * Dialog with a seek bar for alarm volume. The view is inflated with the bar preset to
 * initialVolume. The positive button passes the bar's progress to the volume listener and closes
 * the dialog; the negative button closes it without reporting.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import com.dormetec.Dormetec.R;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

public class WifiAlarmVolumeDialog extends DialogFragment implements View.OnClickListener {
    private SeekBar volumeBar;
    private OnVolumeListener volumeListener;
    private int initialVolume;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_neg:
                dismiss();
                break;
            case R.id.btn_pos:
                // The listener is optional; without one, the positive button just closes the
                // dialog.
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(volumeBar.getProgress());
                }
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.dialog_wifi_alarm_volume, container);
        root.findViewById(R.id.btn_neg).setOnClickListener(this);
        root.findViewById(R.id.btn_pos).setOnClickListener(this);
        volumeBar = (SeekBar) root.findViewById(R.id.volumeBar);
        // onClick reads volumeBar, so the buttons work only after this view has been created.
        volumeBar.setProgress(initialVolume);
        return root;
    }

    public interface OnVolumeListener {
        void onVolumeChanged(int volume);
    }

    public void setVolumeListener(OnVolumeListener listener) {
        this.volumeListener = listener;
    }
}
