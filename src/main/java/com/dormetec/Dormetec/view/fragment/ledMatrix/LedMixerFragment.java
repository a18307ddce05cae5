/*
 * Shows the mixer choices as a three-column grid built from indexOfMixer and getModeLabels. A tap
 * calls setMixer with the tapped position, and refreshList pushes indexOfMixer back into the
 * adapter. setupList must run before refreshList, because adapter and ledData are null until then.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix;

import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.controller.MatrixController2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMarginDecoration;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Mixer page: a three-column grid of the shared LED items. The selection lives in MatrixController2, not in
 * the adapter.
 */
@ContentView(R.layout.led_generator)
public class LedMixerFragment extends LedBaseFragment {
    @ViewInject(R.id.led_mixer_list)
    RecyclerView led_mixer_list;
    private MatrixController2 ledData;
    private LedMatrixAdapter adapter;
    private LedTestController ledManager;

    public static LedMixerFragment newInstance() {
        return new LedMixerFragment();
    }

    @Override
    public void setupList() {
        ledManager = LedTestController.getInstance();
        ledData = ledManager.getMatrixData();
        // Adds 12 and 12 spacing around each grid cell.
        led_mixer_list.addItemDecoration(new LedMarginDecoration(getContext(), 12, 12));
        // The adapter starts with the current mixer index highlighted and uses the mixer colour
        // for its items.
        adapter = new LedMatrixAdapter(ledData.indexOfMixer(), ledData.getModeLabels(),
                null, getResources().getColor(R.color.led_mixer_fragment_value), getContext());
        adapter.setSelectListener(new LedMatrixAdapter.ILedListener() {
            @Override
            public void onItemSelected(int position) {
                // Taps go straight to MatrixController2, and refreshList copies its selection back into the
                // adapter.
                ledData.setMixer(position);
            }
        });
        led_mixer_list.setAdapter(adapter);
        // Three columns per row, so mode label i sits in row i / 3, column i % 3.
        led_mixer_list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        led_mixer_list.setHasFixedSize(true);
    }

    @Override
    public void refreshList() {
        adapter.updateSelection(ledData.indexOfMixer(), led_mixer_list);
    }
}
