/*
 * Lets the user choose the effect for one slot, given as position, from a three-column grid and
 * then fine-tune it. A plain tap only stores the effect. Tapping an item's icon also stores it
 * and, depending on the effect's type, opens a list of options or a seek bar. Dialog choices write
 * straight into the shared MatrixController2 and move the grid highlight, while cancelling the
 * seek-bar dialog restores the earlier effect or option value.
 */
package com.dormetec.Dormetec.game.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.tabs.TextTabAdapter;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.controller.MatrixController2;
import com.dormetec.Dormetec.led.effect.Effect;
import com.dormetec.Dormetec.view.custom.MarginDecoration;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.game_effect_config)
public class EffectParamFragment extends InjectedFragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The slot this page edits; it stays 1 unless newInstance sets it.
     */
    private int position = 1;

    /**
     * Colour handed to the adapter for the selected item.
     */
    private int selectedColor;

    private TextTabAdapter adapter;
    private MatrixController2 settings;
    private LedTestController manager;

    public static EffectParamFragment newInstance(int position, int selectedColor) {
        EffectParamFragment fragment = new EffectParamFragment();
        fragment.position = position;
        fragment.selectedColor = selectedColor;
        return fragment;
    }

    /**
     * Rows are added in label order, and only the row whose index equals defaultValue gets the
     * colour string; the rest get an empty one.
     */
    private void showOptionDialog(List<String> labels, int defaultValue, TimeBoxDialog.OnItemClickListener listener, int effectId) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setItemHeight(60).setItemTextSize(20);
        // Effect index 1 keeps the dialog's default layout; every other effect gets the fixed 300
        // by 303 layout.
        if (effectId != 1) {
            dialog.setLayout(300, 303);
        }
        for (int i = 0; i < labels.size(); i++) {
            String clr = "";
            if (defaultValue == i + 0) {
                clr = "ffa500";
            }
            dialog.addItem(labels.get(i), clr, listener);
        }
        dialog.show();
    }

    @Override
    public void loadData() {
        adapter.setSelectedIndex(settings.indexOfEffect(position), recyclerView);
    }

    @Override
    public void initView() {
        manager = LedTestController.getInstance();
        settings = manager.getMatrixData();
        int index = settings.indexOfEffect(position);
        adapter = new TextTabAdapter(index, settings.getColorLabels(), settings.getEffectIds(), selectedColor, getContext());
        recyclerView.addItemDecoration(new MarginDecoration(getContext(), 12, 12));
        adapter.setIconClickListener(new TextTabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(final int index) {
                // Captured before setEffect overwrites it, so the seek-bar cancel can restore it.
                final int previousIndex = settings.indexOfEffect(position);
                settings.setEffect(position, index);
                // For a type-1 effect whose label list is null, no dialog opens: the effect is
                // already stored, but the highlight is not moved.
                if (settings.hasEffectType1(index)) {
                    List<String> options = settings.getEffectOptionLabels(index);
                    int defaultValue;
                    if (options != null) {
                        defaultValue = settings.getEffectOptionValue(position);
                        showOptionDialog(options, defaultValue, new TimeBoxDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                settings.setEffectOption(position, which);
                                // The grid highlight moves only after an option is picked.
                                adapter.setSelectedIndex(index, recyclerView);
                            }
                        }, index);
                    }
                } else if (settings.hasEffectType2(index)) {
                    settings.setEffect(position, index);
                    // Captured before any slider drag, so cancel can put the option back.
                    final int originalValue = settings.getEffectOptionValue(position);

                    final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
                    dialog.showSeekBar(Effect.seekBarMax, settings.getEffectOptionValue(position), new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Each release of the thumb writes the value at once, before confirm,
                            // and confirm then writes the dialog's final value again.
                            settings.setEffectOption(position, seekBar.getProgress());
                        }
                    })
                            .setPositiveButton(getString(R.string.game_confirm3), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int value = dialog.getSeekBarValue();
                                    settings.setEffectOption(position, value);
                                    adapter.setSelectedIndex(index, recyclerView);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel undoes the tap. A different effect restores the
                                    // previous one, and the same effect restores the option value
                                    // that slider drags may have changed. The highlight was never
                                    // moved, so it needs no undo.
                                    if (index != previousIndex) {
                                        settings.setEffect(position, previousIndex);
                                    } else {
                                        settings.setEffectOption(position, originalValue);
                                    }
                                }
                            })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
        adapter.setSelectListener(new TextTabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // A plain tap stores the effect with no dialog and no option change.
                settings.setEffect(position, index);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
    }

}
