/*
 * Shows the display styles for one clock as a three-column grid, lets the user pick one, and
 * submits the choice from the title bar. BaseListFragment drives loading through the ListConfig
 * below, which gives the endpoint, response class, item layout and binding. loadData sends the
 * clock ID and app language, so setClockId must be called first. When data arrives, the server's
 * current style is marked as selected. Taps move the selection through selectStyle, which redraws
 * only the two affected cells with a payload. The plus button sends curStyleId and clockId to
 * WifiChannelModel.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockStyleRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelClockStyleItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockStyleResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_clock_style)
public class WifiChannelClockStyleFragment extends BaseListFragment<WifiChannelClockStyleItem, WifiChannelGetClockStyleResponse> {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Holds the selected style ID, which starts at 0 until onDataLoaded or a tap sets it; convert
     * compares every cell's ID against it.
     */
    private int curStyleId;

    private int clockId;

    private String title;

    @Override
    public ListConfig createListConfig() {
        // Tells the base list class where to fetch from, how to parse and lay out the result, and
        // how to bind each item.
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return WifiChannelGetClockStyleResponse.class;
            }

            @Override
            public String getUrl() {
                return "Channel/GetClockStyle";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(WifiChannelClockStyleFragment.this.getContext(), 3);
            }

            @Override
            public RecyclerView getRecyclerView() {
                return WifiChannelClockStyleFragment.this.rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return WifiChannelClockStyleFragment.this.sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_wifi_channel_clock_style;
            }

            @Override
            public void convert(BaseViewHolder helper, WifiChannelClockStyleItem item, @Nullable List payloads) {
                StrokeImageView iv_cover;
                ClockCoverImageView cv_cover = (ClockCoverImageView) helper.getView(R.id.cv_cover);
                // A cell whose ID equals curStyleId gets the first color, and every other cell
                // gets the second.
                int strokeColor = WifiChannelClockStyleFragment.this.curStyleId == item.getStyleId() ? Color.parseColor("#5A64EA") : Color.parseColor("#57585D");
                // Stroke width is set only on a full bind, so a partial bind keeps the width
                // already on the reused view.
                if (payloads == null) {
                    cv_cover.setStrokeWidth(DensityUtil2.dp2px(WifiChannelClockStyleFragment.this.getContext(), 3.0f));
                }
                cv_cover.setStrokeColor(strokeColor);
                // A payload means only the selection changed
                if (payloads != null) {
                    return;
                }
                helper.setText(R.id.tv_name, item.getStyleName());
                iv_cover = (StrokeImageView) helper.getView(R.id.siv_cover);
                // An empty image ID skips loading, and the view keeps whatever image it already
                // holds.
                if (!TextUtils.isEmpty(item.getStylePixelImageId())) {
                    iv_cover.setImageViewWithFileId(item.getStylePixelImageId());

                }

            }

            @Override
            public List getItems(WifiChannelGetClockStyleResponse response) {
                // The style list in the response becomes the adapter's data.
                return response.getStyleList();
            }
        };
    }

    @Override
    public void loadData() {
        // The request carries the clock ID from setClockId, which is 0 if that was never called,
        // and the app's language.
        WifiChannelGetClockStyleRequest request = new WifiChannelGetClockStyleRequest();
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setClockId(this.clockId);
        setRequest(request);
        this.sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void onDataLoaded(WifiChannelGetClockStyleResponse response) {
        // The base class runs first so that the adapter holds the new list before selectStyle
        // scans it for the server's current style.
        super.onDataLoaded(response);
        if (response != null) {
            selectStyle(response.getCurStyleId());
        }
    }

    /**
     * Does nothing when the ID is already selected. Otherwise it notifies only the rows whose ID
     * equals the old or the new selection. For example, a move from 4 to 7 redraws the cells with
     * IDs 4 and 7 and leaves the rest alone. If several rows share a matching ID, each of them is
     * notified.
     */
    public void selectStyle(int styleId) {
        if (this.curStyleId != styleId) {
            int oldSelect = this.curStyleId;
            this.curStyleId = styleId;
            List<WifiChannelClockStyleItem> list = this.listAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                int curId = list.get(i).getStyleId();
                if (curId == oldSelect || curId == this.curStyleId) {
                    // The non-null payload sends convert down its partial path, which only
                    // recolors the stroke; convert never reads the payload's value.
                    this.listAdapter.refreshNotifyItemChanged(i, Integer.valueOf(this.curStyleId));
                }
            }
        }
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void initView() {
        this.listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiChannelClockStyleItem item = (WifiChannelClockStyleItem) WifiChannelClockStyleFragment.this.listAdapter.getItem(position);
                WifiChannelClockStyleFragment.this.selectStyle(item.getStyleId());
            }
        });
        RecyclerView.ItemAnimator itemAnimator = this.rv_list.getItemAnimator();
        // Turning off change animations stops partial updates from cross-fading cells when the
        // selection moves.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        this.rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 15dp above it and 10dp on each side, including cells in the
                // first row.
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15.0f);
                outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
                outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
            }
        });
    }

    @Override
    public void returnLoad(boolean isReload) {
        super.returnLoad(isReload);
        // Runs on every return to this screen: it shows the title bar with the stored title and
        // replaces the menu with the check button.
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setTitle(this.title);
        this.itb.setPlusDrawable(getResources().getDrawable(R.mipmap.icon_wifi_channel_clock_check));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the style selected at tap time, which is still the server's current
                // style if the user picked nothing.
                WifiChannelModel.getInstance().setClockStyle(WifiChannelClockStyleFragment.this.curStyleId, WifiChannelClockStyleFragment.this.clockId);
                FragmentUtils.setBackEnabled(false);
            }
        });
    }
}
