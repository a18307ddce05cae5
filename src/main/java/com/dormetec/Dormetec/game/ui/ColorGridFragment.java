/*
 * Shows a three-column grid of labels taken from the shared matrix settings and highlights the
 * stored index. A tapped position is forwarded to the LED test controller's setBrightness.
 * initView builds the adapter and listener; loadData only re-applies the highlight, so it must run
 * after initView.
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

@ContentView(R.layout.game_color_grid)
public class ColorGridFragment extends InjectedFragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    private LedTestController manager;
    private MatrixController2 settings;

    private TextTabAdapter adapter;


    /**
     * Takes no arguments; all state is read from the LedTestController singleton in initView.
     */
    public static ColorGridFragment newInstance() {
        ColorGridFragment fragment = new ColorGridFragment();
        return fragment;
    }

    @Override
    public void loadData() {
        // Re-reads getColorIndex on each call, so the highlight follows changes made elsewhere.
        adapter.setSelectedIndex(settings.getColorIndex(), recyclerView);
    }


    @Override
    public void initView() {
        manager = LedTestController.getInstance();
        settings = manager.getMatrixData();
        recyclerView.addItemDecoration(new MarginDecoration(getContext(), 12, 12));
        adapter = new TextTabAdapter(settings.getColorIndex(), settings.getSpeedLabels(), null, getResources().getColor(R.color.led_test_tab_item_selected), getContext());
        adapter.setSelectListener(new TextTabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // The tapped grid position is passed unchanged as the value.
                manager.setBrightness(position);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
    }

}
