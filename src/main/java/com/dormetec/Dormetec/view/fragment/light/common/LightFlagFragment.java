/*
 * Shows a grid of flag drawables and passes the tapped position to
 * LightViewModel.updateBrightness. standardLoad builds two drawable-id lists in step, hands both
 * to LightFlagAdapter, sets a vertical GridLayoutManager sized by getSpanCount, and adds a spacing
 * decoration sized by calcItemOffset. On tablets, onConfigurationChanged switches between 6 and 4
 * columns and rebuilds the decoration so the spacing fits the new column count. The decoration
 * calls getSpanCount each time it lays out an item, so the current configuration decides which
 * items count as the first row.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightFlagAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <pre>
 *     desc  : 国旗-副sence
 * </pre>
 */
@ContentView(R.layout.fragment_light_flag)
public class LightFlagFragment extends BaseFragment {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    LightFlagAdapter adapter;

    /**
     * Phones always get 4 columns. Tablets get 6 in landscape and 4 in portrait. The value 3 is
     * returned only when the orientation is neither, for example ORIENTATION_UNDEFINED.
     */
    private int getSpanCount() {
        // 手机固定4列
        if (!CommonUtil.isTablet(getContext())) {
            return 4;
        }
        // 平板可竖屏可横屏显示
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return 6;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            return 4;

        return 3;
    }

    /**
     * Every cell gets the same offset on its left, right and bottom. Only cells in the first row
     * also get a top offset. As a result, rows are separated by one offset (the bottom of the row
     * above), while neighbouring columns are separated by two offsets (a right plus a left).
     */
    private void addGridDecoration(int offset) {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // getSpanCount is read on every layout pass, so after a rotation the first-row
                // test uses the current column count rather than the count when the decoration was
                // created.
                if (parent.getChildLayoutPosition(view) < getSpanCount()) {
                    outRect.left = offset;
                    outRect.right = offset;
                    outRect.top = offset;
                    outRect.bottom = offset;
                } else {
                    outRect.left = offset;
                    outRect.right = offset;
                    outRect.bottom = offset;
                }
            }
        };
        rv_list.addItemDecoration(itemDecoration);
    }

    /**
     * Only index 0 is removed, so this fragment's grid decoration must be the only decoration on
     * rv_list. Without the removal, each rotation would stack another set of offsets. On a tablet
     * whose orientation is neither landscape nor portrait, the old decoration is removed and no
     * new one is added.
     */
    private void updateItemDecoration() {
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        if (!CommonUtil.isTablet(getContext())) {
            // The usable width is the screen width minus 20dp, shared by 4 items of 60dp each.
            addGridDecoration(calcItemOffset(4, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 20)));
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            addGridDecoration(calcItemOffset(6, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 20)));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            addGridDecoration(calcItemOffset(4, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 20)));
        }
    }

    /**
     * Nothing happens unless the layout manager is a GridLayoutManager. After the span change, the
     * decoration is rebuilt and the adapter is notified, so the existing items are bound and laid
     * out again with the new offsets.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            updateItemDecoration();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 一边距 (总宽度-一行item宽度之和) / (列数*2)
     */
    private int calcItemOffset(int spanCount, int itemWidthDp, float parentWidth) {
        // Worked example, assuming dp2px gives 3px per dp: the screen is 1080px and 20dp is 60px,
        // so parentWidth is 1020. Four items of 60dp are 180px each, 720 in total. The result is
        // (1020 - 720) / (4 * 2) = 37px on each side.
        float childTotalWidth = DensityUtil2.dp2px(getContext(), itemWidthDp) * spanCount;
        // The cast truncates toward zero. If the items are wider than the parent, the result is
        // negative and the decoration receives negative offsets.
        return (int) ((parentWidth - childTotalWidth) / (spanCount * 2));
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Only tablets react, because phones keep 4 columns in both orientations.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateSpanCount(6);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                updateSpanCount(4);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void standardLoad() {
        // listImage and listText are built in step, 12 entries each, and both go to
        // LightFlagAdapter. When adding or removing a flag, keep the entries of the two lists at
        // matching indices.
        List<Integer> listImage = new ArrayList<>();
        listImage.add(R.drawable.light_equalizer_adapter_background_res_12);
        listImage.add(R.drawable.light_equalizer_adapter_background_res_8);
        listImage.add(R.drawable.light_flag_fragment_value_6);
        listImage.add(R.drawable.search_fragment_drawable);
        listImage.add(R.drawable.light_flag_fragment_value_13);

        listImage.add(R.drawable.light_equalizer_adapter_background_res_10);
        listImage.add(R.drawable.light_flag_fragment_value_15);
        listImage.add(R.drawable.light_flag_fragment_value_4);
        listImage.add(R.drawable.light_equalizer_adapter_background_res_6);
        listImage.add(R.drawable.light_flag_fragment_value_9);

        listImage.add(R.drawable.light_flag_fragment_value_11);
        listImage.add(R.drawable.light_flag_fragment_value_2);


        List<Integer> listText = new ArrayList<>();
        listText.add(R.drawable.light_flag_fragment_value);
        listText.add(R.drawable.light_equalizer_adapter_background_res_9);
        listText.add(R.drawable.light_flag_fragment_value_7);
        listText.add(R.drawable.light_flag_fragment_value_8);
        listText.add(R.drawable.light_flag_fragment_value_14);

        listText.add(R.drawable.light_equalizer_adapter_background_res_11);
        listText.add(R.drawable.light_flag_fragment_value_16);
        listText.add(R.drawable.light_flag_fragment_value_5);
        listText.add(R.drawable.light_equalizer_adapter_background_res_7);
        listText.add(R.drawable.light_flag_fragment_value_10);

        listText.add(R.drawable.light_flag_fragment_value_12);
        listText.add(R.drawable.light_flag_fragment_value_3);

        adapter = new LightFlagAdapter(listImage, listText);
        // The initial column count comes from getSpanCount, which reads the current configuration.
        // A tablet opened in landscape therefore starts with 6 columns without waiting for a
        // configuration change.
        rv_list.setLayoutManager(new GridLayoutManager(getActivity(), getSpanCount(), OrientationHelper.VERTICAL, false));
        rv_list.setAdapter(adapter);
        // The first decoration is added here. Later rotations replace it through updateSpanCount.
        updateItemDecoration();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The clicked position is both the adapter's selected index and the value passed
                // to updateBrightness. Reordering the lists above therefore changes which value
                // each flag sends.
                LightFlagFragment.this.adapter.setSelectedPosition(position);
                LightViewModel.getInstance().updateBrightness(position);
            }
        });

        // listImage, the same list given to the constructor, is set as the adapter's data after
        // the click listener has been attached.
        adapter.setNewData(listImage);
    }

    /**
     * Left empty: all setup runs in standardLoad.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean recover) {

    }
}
