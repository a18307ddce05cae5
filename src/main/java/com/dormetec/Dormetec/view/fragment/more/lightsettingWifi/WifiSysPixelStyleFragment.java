/*
 * Shows the device's pixel clock styles in a grid loaded from the Sys/GetPixelStyleList request,
 * and saves the chosen one through WifiLightSettingsModel when the toolbar back button is pressed.
 * BaseListFragment drives loading and binding through the ListConfig from createListConfig. Loaded
 * data and item taps both go through setSelectedStyle, which records the choice and refreshes only
 * the affected rows with a payload. convert treats those payload binds as colour-only updates, so
 * a new selection redraws borders without reloading titles or images. On tablets the column count
 * follows screen width and is reapplied when the orientation changes.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelClockStyleItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockStyleResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_sys_pixel_style_layout)
public class WifiSysPixelStyleFragment extends BaseListFragment<WifiChannelClockStyleItem, WifiChannelGetClockStyleResponse> {
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Scoped to this fragment by ViewModelProvider(this) and used to send the final choice.
     */
    private WifiLightSettingsModel viewModel;
    /**
     * Id of the highlighted style; 0 until a response or a tap sets it, and compared with each
     * item's id to pick the border colour.
     */
    private int selectedStyleId;
    /**
     * Sent with the style id on back; stays null until a style is set.
     */
    private String selectedPixelImageId;

    /**
     * Returns, for each side of an item, half the width left in a row after spanCount items of
     * itemSize dp. Example: 1200px wide, 120dp at 3x density is 360px, 3 spans: (1200 - 1080) / 6
     * = 20.
     */
    private int calcItemOffset(int spanCount, int itemSize, float screenWidth) {
        int dp = (int) ((screenWidth - DensityUtil2.dp2px(getContext(), itemSize) * spanCount) / (spanCount * 2));
        return dp;
    }

    /**
     * Phones get a fixed 3 columns; tablets fit as many 120dp columns as the screen width allows,
     * rounded down. Example: 1600px wide at 2x density gives 1600 / 240 = 6.
     */
    private int computeSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 120);
        }
        return 3;
    }

    private void addGridDecoration(int decoration) {
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets 2dp below it and to its right.
                outRect.bottom = DensityUtil2.dp2px(getContext(), 2);
                outRect.right = DensityUtil2.dp2px(getContext(), 2);
            }
        });
    }

    private void refreshGridDecoration() {
        // Removes the decoration at index 0, if there is one, before appending a new one.
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        addGridDecoration(calcItemOffset(computeSpanCount(), 120, WindowUtil.getScreenWidth()));
    }

    private void applySpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        // Skipped unless the list uses a GridLayoutManager, as createLayoutManager provides.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            refreshGridDecoration();
            // Full rebind so every cell is laid out again for the new column count.
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return WifiChannelGetClockStyleResponse.class;
            }

            @Override
            public String getUrl() {
                return "Sys/GetPixelStyleList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // Starting column count; later changes go through applySpanCount.
                return new GridLayoutManager(getContext(), computeSpanCount());
            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.fragment_wifi_style_item;
            }

            @Override
            public void convert(BaseViewHolder holder, WifiChannelClockStyleItem item, List list) {
                ClockCoverImageView clockCoverImageView = holder.getView(R.id.cover);
                // The selected style gets the accent stroke and every other item the grey one.
                int color = selectedStyleId == item.getStyleId() ? Color.parseColor("#5A64EA") : Color.parseColor("#57585D");
                if (list == null) {
                    clockCoverImageView.setStrokeWidth(DensityUtil2.dp2px(getContext(), 3.0f));
                }
                clockCoverImageView.setStrokeColor(color);
                // A partial refresh stops after the colour change and leaves title and image as
                // they are.
                if (list != null) {
                    return;
                }
                holder.setText(R.id.title, item.getStyleName());
                StrokeImageView iv_pixel = holder.getView(R.id.iv_clock);
                // An empty or null image id leaves the image view as it was.
                if (!TextUtils.isEmpty(item.getStylePixelImageId())) {
                    iv_pixel.setImageViewWithFileId(item.getStylePixelImageId());
                }
            }

            @Override
            public List getItems(WifiChannelGetClockStyleResponse data) {
                return data.getStyleList();
            }
        };
    }

    @Override
    public void loadData() {
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void onDataLoaded(WifiChannelGetClockStyleResponse data) {
        super.onDataLoaded(data);
        // Highlights the style the response marks as current, together with its pixel image id.
        if (data != null) {
            setSelectedStyle(data.getCurStyleId(), data.getCurStylePixelImageId());
        }
    }

    @Override
    public void initView() {
        setRequest(new BaseLoadMoreRequest());
        viewModel = new ViewModelProvider(this).get(WifiLightSettingsModel.class);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap only moves the highlight; nothing is sent until back is pressed.
                WifiChannelClockStyleItem item = listAdapter.getItem(position);
                setSelectedStyle(item.getStyleId(), item.getStylePixelImageId());
            }
        });
        RecyclerView.ItemAnimator itemAnimator = rv_list.getItemAnimator();
        // Turns off change animations so the payload refreshes from setSelectedStyle don't
        // cross-fade the cells.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 10dp margin above and to each side of every cell.
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
                outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
                outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration data) {
        // Phones keep 3 columns, so only tablets recompute. Both orientation branches do the same
        // work, and an undefined orientation skips it.
        if (CommonUtil.isTablet(getContext())) {
            if (data.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applySpanCount(computeSpanCount());
            } else if (data.orientation == Configuration.ORIENTATION_PORTRAIT) {
                applySpanCount(computeSpanCount());
            }
        }
        super.onConfigurationChanged(data);
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        super.returnLoad(isRefresh);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setTitle(getString(R.string.PIXEL_STYLE));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.btn_back));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current choice; if nothing was loaded or tapped, this is 0 and null.
                viewModel.setPixelStyle(selectedStyleId, selectedPixelImageId);
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    public void setSelectedStyle(int styleId, String pixelImageId) {
        // Choosing the current style again does nothing; TextUtils.equals also treats two null
        // image ids as equal.
        if (selectedStyleId == styleId && TextUtils.equals(selectedPixelImageId, pixelImageId)) {
            return;
        }
        // Old id kept so its row can lose the highlight.
        int oldStyleId = selectedStyleId;
        selectedStyleId = styleId;
        selectedPixelImageId = pixelImageId;
        List mData = listAdapter.getData();
        for (int i = 0; i < mData.size(); i++) {
            int itemStyleId = ((WifiChannelClockStyleItem) mData.get(i)).getStyleId();
            // Only rows whose id is the old or the new one refresh. Example: moving from 4 to 7
            // rebinds the rows with ids 4 and 7 and leaves the rest alone. Because styleId is
            // passed as a payload, convert changes only their border colour.
            if (itemStyleId == oldStyleId || itemStyleId == styleId) {
                listAdapter.refreshNotifyItemChanged(i, styleId);
            }
        }
    }

}
