/*
 * Shows the LED test controller's color labels in a three-column grid and writes each selected
 * position back as the matrix color. setupList builds the adapter from the current color index and
 * labels. refreshList moves the highlight to whatever color index the data source holds now, so it
 * needs setupList to have run first.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix;

import com.dormetec.Dormetec.controller.MatrixController2;
import com.dormetec.Dormetec.controller.LedTestController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMarginDecoration;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_led_color)
public class LedColorFragment extends LedBaseFragment {


    @ViewInject(R.id.led_color_list)
    RecyclerView led_color_list;


    private LedMatrixAdapter adapter;

    private MatrixController2 dataSource;

    private LedTestController manager;


    public static LedColorFragment newInstance() {
        LedColorFragment fragment = new LedColorFragment();
        return fragment;
    }


    @Override
    public void setupList() {
        manager = LedTestController.getInstance();
        dataSource = manager.getMatrixData();
        led_color_list.addItemDecoration(new LedMarginDecoration(getContext(), 12, 12));
        // No id list is passed here (null), unlike the effect and generator lists, and the
        // highlight color is fixed to bottom_selected instead of a color handed in by the caller.
        adapter = new LedMatrixAdapter(dataSource.getColorIndex(), dataSource.getColorLabels(), null, getResources().getColor(R.color.bottom_selected), getContext());
        adapter.setSelectListener(new LedMatrixAdapter.ILedListener() {
            @Override
            public void onItemSelected(int position) {
                // This is the LedTestController field. The GridLayoutManager local declared below does
                // not affect it.
                manager.getMatrixData().setColor(position);
            }
        });
        led_color_list.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        led_color_list.setLayoutManager(manager);
        led_color_list.setHasFixedSize(true);
    }


    @Override
    public void refreshList() {
        // The index is read fresh from the shared data source, so a color changed through another
        // path is shown here too.
        adapter.updateSelection(dataSource.getColorIndex(), led_color_list);
    }

}
