/*
 * Lists the matrix effects for one group in a three-column grid and applies the chosen effect and
 * its option to the shared MatrixController2. A plain select only sets the effect. An item click
 * also sets it and then, depending on the effect's type, opens either a list of option labels or a
 * slider dialog whose OK and Cancel buttons keep or roll back the change. refreshList
 * re-highlights the group's current effect.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix;

import com.dormetec.Dormetec.controller.MatrixController2;
import com.dormetec.Dormetec.controller.LedTestController;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.led.effect.Effect;
import com.dormetec.Dormetec.view.custom.OldTimeBoxDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMarginDecoration;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_led_effect)
public class LedEffectFragment extends LedBaseFragment {


    @ViewInject(R.id.led_effect_list)
    RecyclerView led_effect_list;

    private MatrixController2 dataSource;
    private LedTestController manager;
    /**
     * Falls back to 1 only when neither newInstance nor the arguments supply a group.
     */
    private int groupId = 1;
    private LedMatrixAdapter adapter;
    /**
     * Color handed to the adapter for drawing the list; its value comes from the caller.
     */
    private int selectedColor;

    /**
     * These values are kept in the fields and in the arguments bundle, so a fragment re-created by
     * the system keeps its group and color.
     */
    public static LedEffectFragment newInstance(int groupId, int selectedColor) {
        LedEffectFragment fragment = new LedEffectFragment();
        fragment.groupId = groupId;
        fragment.selectedColor = selectedColor;
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putInt("selectedColor", selectedColor);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setupList() {
        // The values already in the fields only serve as defaults when a key is missing from the
        // arguments.
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getInt("groupId", groupId);
            selectedColor = args.getInt("selectedColor", selectedColor);
        }
        manager = LedTestController.getInstance();
        dataSource = manager.getMatrixData();
        // The value from indexOfEffect is used directly as the list position, whereas the
        // generator list subtracts one from its index.
        adapter = new LedMatrixAdapter(dataSource.indexOfEffect(groupId), dataSource.getEffectItems(), dataSource.getEffectIds(), selectedColor, getContext());
        led_effect_list.addItemDecoration(new LedMarginDecoration(getContext(), 12, 12));
        adapter.setItemClickListener(new LedMatrixAdapter.ILedListener() {
            @Override
            public void onItemSelected(int position) {
                // The index is stored before any dialog opens. Dismissing the option list
                // therefore leaves the new effect selected. The one before is remembered so that
                // cancelling the slider dialog can restore it.
                final int prevGroupId = dataSource.indexOfEffect(groupId);
                dataSource.setEffect(groupId, position);
                // Type 2 effects get a pick list of option labels and type 1 effects get a slider.
                // An effect of neither type, or a type 2 effect with null labels, is only stored
                // and no dialog opens.
                if (dataSource.hasEffectType2(position)) {
                    List<String> effect = dataSource.getEffectOptionLabels(position);
                    if (effect != null) {
                        // The group's current option value decides which row of the pick list is
                        // highlighted.
                        showEffectItems(effect, dataSource.getEffectOptionValue(groupId), new TimeBoxDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                dataSource.setEffectOption(groupId, index);
                                // The list highlight moves only once an option row is picked, not
                                // when the effect itself was stored.
                                adapter.updateSelection(position, led_effect_list);
                            }
                        }, position);
                    }
                } else if (dataSource.hasEffectType1(position)) {
                    dataSource.setEffect(groupId, position);
                    // Read after the effect is set, so this is the option value of the newly
                    // chosen effect, kept for the cancel path when the same effect was tapped
                    // again.
                    final int prevParam = dataSource.getEffectOptionValue(groupId);
                    OldTimeBoxDialog dialog = new OldTimeBoxDialog(getActivity()).builder();
                    // The slider runs from 0 to Effect.seekBarMax and starts at the group's
                    // current option value.
                    dialog.showSeekBar(Effect.seekBarMax, dataSource.getEffectOptionValue(groupId), new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Releasing the thumb writes the value at once, so the matrix follows
                            // the slider before OK is pressed. onProgressChanged is empty, so
                            // dragging alone stores nothing.
                            dataSource.setEffectOption(groupId, seekBar.getProgress());
                        }
                    }).setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK stores the final slider value again and only then moves the list
                            // highlight to the tapped effect.
                            int progress = dialog.getSeekBarValue();
                            dataSource.setEffectOption(groupId, progress);
                            adapter.updateSelection(position, led_effect_list);
                        }
                    }).setNegativeButton(getString(R.string.dialog_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel restores the effect that was active before the tap, or, when
                            // the same effect was tapped again, its option value from before the
                            // slider moved. Example: active effect 2, tapped 5, Cancel sets effect
                            // 2 back; tapped 2, Cancel resets the option to prevParam.
                            if (position != prevGroupId) {
                                dataSource.setEffect(groupId, prevGroupId);
                            } else {
                                dataSource.setEffectOption(groupId, prevParam);
                            }
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
        // Selection, unlike an item click, only stores the effect and never opens a dialog.
        adapter.setSelectListener(new LedMatrixAdapter.ILedListener() {
            @Override
            public void onItemSelected(int position) {
                dataSource.setEffect(groupId, position);
            }
        });
        led_effect_list.setAdapter(adapter);
        // This local hides the manager field only from here to the end of the method.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        led_effect_list.setLayoutManager(manager);
        led_effect_list.setHasFixedSize(true);
    }

    /**
     * Builds one dialog row per label, all sharing the same listener. The row whose index equals
     * selectPa gets the color string "ffa500" and the rest get an empty string. Position 1 keeps
     * the dialog's default size, and every other position is sized 300 by 303.
     */
    private void showEffectItems(List<String> items, int selectPa, TimeBoxDialog.OnItemClickListener listener, int position) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setItemHeight(60).setItemTextSize(20);
        if (position != 1) {
            dialog.setLayout(300, 303);
        }
        String itemColor;
        for (int i = 0; i < items.size(); i++) {
            itemColor = selectPa == i ? "ffa500" : "";
            dialog.addItem(items.get(i), itemColor, listener);
        }
        dialog.show();
    }

    @Override
    public void refreshList() {
        // Reads the group's effect index again, so an effect changed by a dialog or elsewhere is
        // highlighted.
        adapter.updateSelection(dataSource.indexOfEffect(groupId), led_effect_list);
    }

}
