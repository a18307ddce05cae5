/*
 * Lets the user pick a notification color for one indexed item, either from a one-row grid of
 * seven preset swatches or from a ColorBar slider. Each pick is stored in selectedColor and sent
 * to the device at once as a notification color command through BluetoothManager3, so the device
 * shows it before anything is confirmed. Pressing confirm hands itemIndex and the last picked
 * color back to the NotificationsMainFragment given to showColorDialog, while cancel only closes.
 * Callers need showColorDialog rather than a bare show so that the target fragment and index are
 * set first.
 */
package com.dormetec.Dormetec.view.fragment.notification;

import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.PlanetColorAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlanetNotificationColorDialog extends DialogFragment implements View.OnClickListener {
    ColorBar colorSelectBar;
    PlanetColorAdapter colorAdapter;
    /**
     * Last color picked by either control. It starts as the ColorBar's current color, so
     * confirming without any pick still reports that color.
     */
    int selectedColor;
    NotificationsMainFragment mainFragment;
    int itemIndex;

    private void initColorList(View view) {
        RecyclerView colorRecyvleview = view.findViewById(R.id.recyclerview);
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#FFFFFE"));
        colors.add(Color.parseColor("#FAC8A9"));
        colors.add(Color.parseColor("#FF0000"));
        colors.add(Color.parseColor("#FFAA00"));
        colors.add(Color.parseColor("#FFFF02"));
        colors.add(Color.parseColor("#ADFF00"));
        colors.add(Color.parseColor("#00AAFF"));
        colorAdapter = new PlanetColorAdapter(colors);
        // The span count equals the list size, so all seven swatches sit in a single row.
        colorRecyvleview.setLayoutManager(new GridLayoutManager(getActivity(), colors.size(), GridLayoutManager.VERTICAL, false));
        colorRecyvleview.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            colorAdapter.setSelectedPosition(position);
            // The color is read back from the adapter's data by position, so it always matches the
            // swatch that was tapped.
            selectedColor = colorAdapter.getData().get(position);
            BluetoothManager3.getInstance().sendCommand(CmdManager.getNotificationColorCmd(selectedColor));
        });
        // No swatch starts highlighted, because the starting color comes from the slider and not
        // from the grid.
        colorAdapter.setSelectedPosition(-1);
    }

    public void onClick(View view) {
        // Both buttons close the dialog. Only confirm pushes the color back, and only when a
        // target fragment was given.
        if (view.getId() == R.id.confirm_btn) {
            if (mainFragment != null) {
                mainFragment.setPlanetIndexColor(itemIndex, selectedColor);
            }
        }
        dismiss();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_box_notification_color, container, false);
        colorSelectBar = view.findViewById(R.id.color_end_select_bar);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        selectedColor = colorSelectBar.getColor();
        colorSelectBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                selectedColor = colorSelectBar.getColor();
                // Slider colors are not part of the grid, so the swatch highlight is cleared. The
                // command goes out once when the drag ends, not on every progress change.
                colorAdapter.setSelectedPosition(-1);
                BluetoothManager3.getInstance().sendCommand(CmdManager.getNotificationColorCmd(selectedColor));
            }
        });
        initColorList(view);
        return view;
    }

    public void onStart() {
        super.onStart();
        // Width is 90% of the screen width, for example 1080 px gives 972 px. The -2 is the
        // wrap-content height.
        getDialog().getWindow().setLayout((int) (((double) WindowUtil.getScreenWidth()) * 0.9d), -2);
    }

    public void showColorDialog(FragmentManager fragmentManager, NotificationsMainFragment lightMainFragment, int index) {
        this.mainFragment = lightMainFragment;
        this.itemIndex = index;
        show(fragmentManager, "");
    }
}
