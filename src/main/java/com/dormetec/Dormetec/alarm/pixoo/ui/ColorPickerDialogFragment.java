/*
 * Dialog that lets the user pick a color on a ColorBar. Releasing the bar sends the color to the
 * device as a preview command over SppService. Pressing OK passes the bar's color to the listener
 * given to showColorDialog, and either button closes the dialog.
 */
package com.dormetec.Dormetec.alarm.pixoo.ui;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.ColorBar;

/**
 * Comment: 自定义颜色选取控件
 */
public class ColorPickerDialogFragment extends DialogFragment implements View.OnClickListener {
    ColorBar colorBar;
    OnColorChangedListener listener;
    /**
     * The listener is kept in a field rather than the arguments bundle, so it is set only when the
     * dialog is opened through this method.
     */
    public void showColorDialog(FragmentManager fm, OnColorChangedListener listener) {
        this.listener = listener;
        show(fm, "");
    }
    @Override
    public void onClick(View v) {
        // Only OK reports a color; cancel just dismisses.
        if (v.getId() == R.id.btn_ok) {
            if (listener != null) {
                listener.onColorChanged(colorBar.getColor());
            }
        }
        dismiss();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_include_color_chooser, container, false);
        colorBar = (ColorBar) view.findViewById(R.id.color_bar);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // preview the picked color on the device
                SppService.getInstance().writeAsync(CmdManager.buildColorCmd(colorBar.getColor()));
            }
        });
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        // Width is three quarters of the screen width, so 1080 px gives 810 px, and the height
        // wraps the content.
        dialogWindow.setLayout((int) (WindowUtil.getScreenWidth() * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
