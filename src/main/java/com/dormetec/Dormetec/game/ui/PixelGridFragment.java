/*
 * Shows the controller's mode labels as a three-column grid of text tabs. Tapping a tab writes its
 * index back with setMixer. loadData reselects the tab for the current mixer index, so the grid
 * tracks changes made elsewhere. It needs initView to have run first, because loadData uses the
 * adapter and config created there.
 */
package com.dormetec.Dormetec.game.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.tabs.TextTabAdapter;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.controller.MatrixController2;
import com.dormetec.Dormetec.view.custom.MarginDecoration;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_pixel_grid)
public class PixelGridFragment extends InjectedFragment {
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;

    private LedTestController deviceManager;
    private MatrixController2 ledConfig;
    private TextTabAdapter adapter;

    public static PixelGridFragment create() {
        return new PixelGridFragment();
    }

    @Override
    public void loadData() {
        // Needs initView to have run, since the adapter and config are created there.
        adapter.setSelectedIndex(ledConfig.indexOfMixer(), recyclerView);
    }

    @Override
    public void initView() {
        deviceManager = LedTestController.getInstance();
        ledConfig = deviceManager.getMatrixData();
        recyclerView.addItemDecoration(new MarginDecoration(getContext(),
                12, 12));

        // The initial selection is the current mixer index; the colour argument is seven_two_nine,
        // the same colour LedPagerFragment uses for tabs at position 3 and later.
        adapter = new TextTabAdapter(ledConfig.indexOfMixer(), ledConfig.getModeLabels(), null,
                getResources().getColor(R.color.seven_two_nine), getContext());
        adapter.setSelectListener(new TextTabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // Writes the tapped index straight back as the mixer; nothing else here reacts.
                ledConfig.setMixer(index);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);

    }
}
