package com.dormetec.Dormetec.view.fragment.ledMatrix;

import led.LedManager;
import led.LedData;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMarginDecoration;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Mixer page: a three-column grid of the shared LED items. The selection lives in LedData, not in
 * the adapter.
 */
@ContentView(R.layout.led_generator)
public class LedMixerFragment extends LedBaseFragment {
    @ViewInject(R.id.led_mixer_list)
    RecyclerView led_mixer_list;
    private LedData ledData;
    private LedMatrixAdapter adapter;
    private LedManager ledManager;

    public static LedMixerFragment newInstance() {
        return new LedMixerFragment();
    }

    @Override
    public void setupList() {
        ledManager = LedManager.getInstance();
        ledData = ledManager.getLedData();
        led_mixer_list.addItemDecoration(new LedMarginDecoration(getContext(), 12, 12));
        adapter = new LedMatrixAdapter(ledData.getSelection(), ledData.getItems(),
                null, getResources().getColor(2131100729), getContext());
        adapter.setSelectListener(new LedMatrixAdapter.ILedListener() {
            @Override
            public void onItemSelected(int position) {
                // Taps go straight to LedData, and refreshList copies its selection back into the
                // adapter.
                ledData.selectItem(position);
            }
        });
        led_mixer_list.setAdapter(adapter);
        led_mixer_list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        led_mixer_list.setHasFixedSize(true);
    }

    /**
     * Requires setupList to have run first, because adapter is only created there.
     */
    @Override
    public void refreshList() {
        adapter.updateSelection(ledData.getSelection(), led_mixer_list);
    }
}
