/*
 * Lists the clock fonts available for one clock in a three-column grid, fetched page by page from
 * the Channel/GetClockFont endpoint through BaseListFragment, and marks the selected font with a
 * colored border. setClockId and bindSettings must be called before loadData builds the request. A
 * tap moves the highlight, and when a settings fragment is bound, it also hands the font item to
 * that fragment and calls FragmentUtils.setBackEnabled(false).
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockStyleRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelClockFontItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockFontResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_clock_font)
public class WifiChannelClockFontFragment extends BaseListFragment<WifiChannelClockFontItem, WifiChannelGetClockFontResponse> {
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Sent with the request in loadData; it stays zero until setClockId is called.
     */
    private int clockId;
    /**
     * Compared with each item's font id in convert to pick the border color.
     */
    private int selectedFontId;
    private WifiChannelClockSettingFragment settingFragment;
    private String fontTitle;

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return WifiChannelGetClockFontResponse.class;
            }

            @Override
            public String getUrl() {
                return "Channel/GetClockFont";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getContext(), 3);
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
                return R.layout.adapter_clock_font;
            }

            @Override
            public void convert(BaseViewHolder helper, WifiChannelClockFontItem item, List payloads) {
                ClockCoverImageView cv_clock_cover = helper.getView(R.id.cv_clock_cover);
                cv_clock_cover.setStrokeColor(selectedFontId == item.getFontId() ? Color.parseColor("#5A64EA") : Color.parseColor("#57585D"));
                cv_clock_cover.setStrokeWidth(DensityUtil2.dp2px(getContext(), 2f));
                if (payloads == null) {
                    StrokeImageView strokeImageView = helper.getView(R.id.iv_font_preview);
                    if (!TextUtils.isEmpty(item.getFontPixelImageId())) {
                        strokeImageView.setImageViewWithFileId(item.getFontPixelImageId());
                    }
                }
            }

            @Override
            public List getItems(WifiChannelGetClockFontResponse response) {
                return response.getFontList();
            }

        };
    }

    @Override
    public void loadData() {
        WifiChannelGetClockStyleRequest request = new WifiChannelGetClockStyleRequest();
        // The request carries the app language and the clock id. It is passed to the base class
        // with setRequest before loadData(true) runs it.
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setClockId(clockId);
        setRequest(request);
        loadData(true);
        // The refresh spinner is switched on by hand for this first load, and paging is then
        // enabled.
        sl_refresh_layout.setRefreshing(true);
        setLoadMoreEnabled(true);
    }

    public void setSelectedFontId(int fontId) {
        // The whole list is redrawn so that both the old and the new selection change border.
        this.selectedFontId = fontId;
        listAdapter.notifyDataSetChanged();
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setFontTitle(String fontTitle) {
        this.fontTitle = fontTitle;
    }

    /**
     * Links the settings fragment that receives the chosen font; without it, a tap only moves the
     * highlight.
     */
    public void bindSettings(WifiChannelClockSettingFragment fragment, int selectedFontId) {
        this.settingFragment = fragment;
        this.selectedFontId = selectedFontId;
    }

    @Override
    public void initView() {
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                WifiChannelClockFontItem item = listAdapter.getItem(position);
                setSelectedFontId(item.getFontId());
                if (settingFragment != null) {
                    settingFragment.onFontSelected(item);
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each cell 10dp of spacing on the top, left and right; no bottom offset is
                // set.
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10f);
                outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10f);
                outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10f);
            }
        });
    }

    @Override
    public void returnLoad(boolean apply) {
        super.returnLoad(apply);
        // After the base class handles the return, this shows the title bar with the font title
        // and hides the menu and plus buttons.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(fontTitle);
    }
}
