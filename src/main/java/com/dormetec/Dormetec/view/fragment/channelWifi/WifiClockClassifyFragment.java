/*
 * Shows a grid of clock items from a list the caller hands in, and turns each tap into either a
 * selection or the opening of a clock settings screen. The caller fills the data, title and modes
 * through the setters before the load callbacks run. standardLoad builds the grid and returnLoad
 * configures the title bar. Column count and horizontal spacing come from the screen width, and on
 * tablets both are recomputed on rotation. A chosen item reaches the ClockSelectListener from a
 * tap, from the settings screen's callback, or from the title bar's done button.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiClockClassifyAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_music_classify)
public class WifiClockClassifyFragment extends BaseFragment {
    private String title;
    private boolean showPlus;
    private boolean selectMode;
    private List clockList;
    private WifiClockClassifyAdapter adapter;
    @ViewInject(R.id.rv)
    RecyclerView rv_list;
    private ClockSelectListener selectListener;
    private ClockListItem selectedItem;
    private boolean settingMode;

    // Horizontal margin per item so that the columns fill the given width evenly
    private int calcItemSpacing(int column, int width, float bodyWidth) {
        // Worked example: a 1080 px screen, 120 dp = 315 px at density 2.625, and 3 columns give
        // (1080 - 945) / 6 = 22 px per side. The result is negative when the columns together
        // exceed the width, which the fixed phone count of 3 allows on narrow screens.
        return (int) ((bodyWidth - DensityUtil2.dp2px(this.getContext(), width) * column) / (column * 2));
    }

    private int getSpanCount() {
        // Tablets fit as many 120 dp columns as the screen width allows, using integer division;
        // for example 2560 px at 240 px per column gives 10. Phones always use 3.
        return CommonUtil.isTablet(this.getContext()) ? (WindowUtil.getScreenWidth() / DensityUtil2.dp2px(this.getContext(), 120.0f)) : 3;
    }

    private void selectItem(ClockListItem item) {
        if (selectListener != null)
            selectListener.onClockSelect(item);

        // The listener is told first in every case. In select mode without the done button, the
        // item is not highlighted and FragmentUtils.setBackEnabled(false) runs instead. Every
        // other case highlights the item by clock id.
        if (selectMode) {
            if (showPlus) {
                adapter.selectClockById(item.getClockId());
            } else {
                FragmentUtils.setBackEnabled(false);
            }
        } else {
            adapter.selectClockById(item.getClockId());
        }
    }

    private void openClockSettings(ClockListItem item) {
        // Round-trips the item through JSON to get a separate copy, so edits on the settings
        // screen do not change the object held in the grid's list.
        ClockListItem newItem = JSON.parseObject(JSON.toJSONString(item), ClockListItem.class);
        // Items chosen on the settings screen come back through this listener and take the same
        // selectItem path as a tap.
        WifiClockSettingListener wifiClockSettingListener = new WifiClockSettingListener() {
            @Override
            public void onClockItemSelected(ClockListItem item) {
                WifiClockClassifyFragment.this.selectItem(item);
            }
        };
        // Setting mode pushes the settings fragment directly, in import mode. Otherwise
        // JumpControl opens it, with this fragment passed along.
        if (settingMode) {
            WifiChannelClockSettingFragment fragment = BaseFragment.newInstance(itb, WifiChannelClockSettingFragment.class);
            fragment.setJumpClockInfo(new JumpClockInfo(newItem));
            fragment.setImportMode(true);
            fragment.setSettingChanged(selectMode);
            fragment.setClockSettingListener(wifiClockSettingListener);
            itb.addFragment(fragment);
        } else {
            JumpControl.create().openChannelClock(itb, new JumpClockInfo(newItem), false, this, selectMode, wifiClockSettingListener);
        }
    }

    private void addSpacingDecoration(int spacing) {
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each side gets the computed spacing plus 5 dp, and each item gets 20 dp of
                // bottom gap.
                rect.left = spacing + DensityUtil2.dp2px(WifiClockClassifyFragment.this.getContext(), 5.0f);
                rect.right = spacing + DensityUtil2.dp2px(WifiClockClassifyFragment.this.getContext(), 5.0f);
                rect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
            }
        });
    }

    private void refreshSpacing() {
        // Removes the earlier spacing decoration before adding the new one, so repeated refreshes
        // replace the offsets instead of stacking them. This relies on index 0 being the
        // decoration this fragment added.
        if (rv_list.getItemDecorationCount() > 0)
            rv_list.removeItemDecorationAt(0);
        addSpacingDecoration(calcItemSpacing(getSpanCount(), 120, WindowUtil.getScreenWidth()));
    }

    private void setSpanCount5(int spanCount) {
        RecyclerView.LayoutManager manager = rv_list.getLayoutManager();
        // Only a grid manager can change its span count; otherwise nothing happens. Spacing is
        // recomputed for the new count, and the adapter is redrawn so the items take the new
        // offsets.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanCount(spanCount);
            refreshSpacing();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the data and modes; they take effect when standardLoad and returnLoad run, so
     * this must be called before them.
     */
    public void setClockData(List clockList, boolean selectMode, boolean showPlus) {
        this.clockList = clockList;
        this.showPlus = showPlus;
        this.selectMode = selectMode;
    }

    public void setSettingMode(boolean settingMode) {
        this.settingMode = settingMode;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Phones keep three columns. On a tablet, both orientations recompute the count from the
        // current screen width; for example, a width change from 1600 to 2560 px at 240 px per
        // column moves from 6 to 10 columns.
        if (CommonUtil.isTablet(this.getContext()))
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                setSpanCount5(getSpanCount());
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                setSpanCount5(getSpanCount());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean isLazyLoadFinish) {
        itb.setTitleBarVisibility(View.VISIBLE);
        // The plus button is hidden first and shown again only when showPlus is set. It then acts
        // as a done button that reports the last tapped item.
        itb.setPlusVisibility(View.GONE);
        itb.setBackEnabled(true);
        itb.setPlusVisibility(showPlus ? View.VISIBLE : View.GONE);
        itb.setTitle(title);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_topbar_done));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If nothing has been tapped yet, no selection is sent, but setBackEnabled(false)
                // still runs.
                if (selectListener != null) {
                    if (selectedItem != null) {
                        selectListener.onClockSelect(selectedItem);
                    }
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        adapter = new WifiClockClassifyAdapter();
        GridLayoutManager manager = new GridLayoutManager(getContext(), getSpanCount());
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
        refreshSpacing();
        adapter.setNewData(clockList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClockListItem item = WifiClockClassifyFragment.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Records the tapped item before branching, so the done button reports it even
                // when the tap opened settings.
                selectedItem = item;

                // Taps on the cover or on the setting label open settings. Any other child view
                // that reports clicks selects the item.
                switch (view.getId()) {
                    case R.id.iv_cover:
                    case R.id.tv_setting:
                        openClockSettings(item);
                        return;
                }
                selectItem(selectedItem);
            }
        });
    }

    public void setSelectListener(ClockSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
