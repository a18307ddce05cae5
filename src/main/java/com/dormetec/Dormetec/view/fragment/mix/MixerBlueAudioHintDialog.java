/*
 * Dialog that shows an audio device name and offers to close or to open the system Bluetooth
 * settings. The caller sets deviceName before showing it; a null or empty name shows the literal
 * "audio".
 */
package com.dormetec.Dormetec.view.fragment.mix;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.mixer_blue_audio_hint_dialog_layout)
public class MixerBlueAudioHintDialog extends BaseDialogFragment {

    @ViewInject(R.id.tv_device_audio)
    TextView tv_device_audio;

    public String deviceName;

    @Override
    protected void initView() {
        if (TextUtils.isEmpty(deviceName)) {
            tv_device_audio.setText("audio");
        } else {
            tv_device_audio.setText(deviceName);
        }
    }

    @Event({R.id.tv_sure, R.id.tv_open_setting})
    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_open_setting) {
            openBluetoothSettings();
        }
        // Both buttons close the dialog; allowing state loss keeps a tap that arrives after the
        // host saved its state from throwing.
        dismissAllowingStateLoss();
    }

    private void openBluetoothSettings() {
        // If the Bluetooth settings screen cannot be started, the general settings screen is tried
        // instead, and a failure there is ignored.
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        try {
            startActivity(intent);
        } catch (Exception e) {
            try {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e2) {
            }
        }
    }
}
