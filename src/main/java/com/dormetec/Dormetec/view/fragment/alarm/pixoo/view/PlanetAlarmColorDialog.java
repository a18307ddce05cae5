/*
 * Dialog for choosing an alarm light color from seven preset swatches or from a slider bar. Each
 * pick is sent straight to the device as a color command, so the light previews it at once, and is
 * kept in selectedColor. Save hands that value to the IColorDialog callback, while Cancel only
 * closes. The callback is set only through showDialog, so a dialog opened any other way reports
 * nothing on Save.
 */
package com.dormetec.Dormetec.view.fragment.alarm.pixoo.view;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.PlanetColorAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlanetAlarmColorDialog extends DialogFragment implements View.OnClickListener {

    IColorDialog callback;
    ColorBar colorBar;
    PlanetColorAdapter colorAdapter;
    /**
     * Last color picked by either control; it starts as the bar's color, so Save without touching
     * anything returns that.
     */
    int selectedColor;

    private void initColorList(View view) {
        RecyclerView colorList =  view.findViewById(R.id.rv_planet_color_list);
        List<Integer> l = new ArrayList<>();
        l.add(Color.parseColor("#ffffff"));
        l.add(Color.parseColor("#FAC8A9"));
        l.add(Color.parseColor("#FF0000"));
        l.add(Color.parseColor("#FFAA00"));
        l.add(Color.parseColor("#FFFF02"));
        l.add(Color.parseColor("#ADFF00"));
        l.add(Color.parseColor("#00AAFF"));
        colorAdapter = new PlanetColorAdapter(l);
        // The span count equals the swatch count, so all seven swatches sit in a single row.
        colorList.setLayoutManager(new GridLayoutManager(getActivity(), l.size(), GridLayoutManager.VERTICAL, false));
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A swatch tap previews on the device at once, before and regardless of Save.
                colorAdapter.setSelectedPosition(position);
                selectedColor = colorAdapter.getData().get(position);
                BluetoothManager3.getInstance().sendCommand(CmdManager.getPlanetColorCmd(selectedColor));
            }
        });
        // -1 leaves no swatch highlighted at start, matching selectedColor, which comes from the
        // bar.
        colorAdapter.setSelectedPosition(-1);
    }

    @Override
    public void onClick(View v) {
        // Both buttons reach dismiss; only Save reports the color, and only when a callback was
        // given.
        switch (v.getId()) {
            case R.id.tv_cancel: {
                break;
            }
            case R.id.tv_save: {
                if (callback != null) {
                    callback.onColorSelected(selectedColor);
                }
                break;
            }
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.view_planet_alarm_color_dialog, container, false);
        colorBar = contentView.findViewById(R.id.sb_color_select);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_save).setOnClickListener(this);
        // The bar is configured before its color is read, so selectedColor starts from the
        // configured bar.
        colorBar.setColor(R.drawable.color_select_bar_planet, R.drawable.color_select_slider_planet);
        selectedColor = colorBar.getColor();
        colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the end of a drag is handled, so one command goes out per drag rather than one
            // per progress step. The swatch highlight is cleared because the color now comes from
            // the bar.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                selectedColor = colorBar.getColor();
                colorAdapter.setSelectedPosition(-1);
                BluetoothManager3.getInstance().sendCommand(CmdManager.getPlanetColorCmd(selectedColor));
            }
        });
        initColorList(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 初始化 Dialog 的宽度和高度
        if (CommonUtil.isTablet(getContext())) {
            if (WindowUtil.isLandscape()) {
                getDialog().getWindow().setLayout((int) (WindowUtil.getScreenWidth() * (0.3)), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (WindowUtil.getScreenWidth() * (0.5)), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            getDialog().getWindow().setLayout((int) (WindowUtil.getScreenWidth() * (0.9)), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDialog(FragmentManager manager, IColorDialog callback) {
        // Stored before show so the callback is in place by the time Save can be pressed.
        this.callback = callback;
        this.show(manager, "");
    }
}
