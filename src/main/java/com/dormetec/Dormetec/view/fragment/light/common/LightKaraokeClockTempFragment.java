/*
 * Shows the same 16 clock drawables, in the same layout and order as LightKaraokeClockFragment, as
 * a two-column grid. It registers no click listener and no EventBus subscriber. The selected item
 * is set once, from the stored time mode in LightViewModel, when standardLoad runs.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightKaraokeClockAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <pre>
 *     desc  : 卡拉Ok钟 -副sence
 * </pre>
 */
@ContentView(R.layout.fragment_light_karaoke_clock)
public class LightKaraokeClockTempFragment extends BaseFragment {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private LightKaraokeClockAdapter adapter;

    @Override
    protected void standardLoad() {
        // Index i stands for time mode i, as in LightKaraokeClockFragment, so keep the two lists
        // in the same order.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_2);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_3);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_4);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_5);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_6);
        list.add(R.drawable.cloud_preview_adapter_image_resource);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_7);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_8);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_9);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_10);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_11);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_12);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_13);
        list.add(R.drawable.light_karaoke_clock_temp_fragment_value_14);
        list.add(R.drawable.wifi_channel_photo_album_fragment_plus_icon);

        adapter = new LightKaraokeClockAdapter(list);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The same spacing as the other clock grid: 20dp on each cell's left, right and bottom,
        // and none on top.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
                outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
                outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
            }
        });
        rv_list.setAdapter(adapter);
        // Only this call sets the selection, so later changes to the model's time mode are not
        // reflected here.
        adapter.setSelectedPosition(LightViewModel.getInstance().getDeviceLightInfo().getTimeMode());
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean recover) {

    }
}
