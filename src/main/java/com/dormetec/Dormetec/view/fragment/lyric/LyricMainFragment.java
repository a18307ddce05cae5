/*
 * Shows the lyric-mode screen: a row that opens a text-effect picker and a grid of background
 * images, both mirrored in the LyricModel singleton. standardLoad registers for events, tells the
 * device to enter lyric mode, fills the six text-effect labels, builds the grid and shows the
 * cached selections before asking the device for its current config. The reply arrives as a
 * LyricGetConfigResponse on the main thread and overwrites both selections. A pick in the dialog
 * or the grid updates the model and sends the full config back with saveConfig. On tablets the
 * column count and spacing are recomputed when the configuration changes.
 */
package com.dormetec.Dormetec.view.fragment.lyric;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.lyric.LyricGetConfigResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.lyric.adpater.LyricBackgroundAdapter;
import com.dormetec.Dormetec.view.fragment.lyric.model.LyricModel;
import com.dormetec.Dormetec.view.fragment.lyric.view.ILyricMainView;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSelectDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_lyric_main)
public class LyricMainFragment extends BaseFragment implements IWifiSysSelectView, ILyricMainView {
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.cl_text_effects_layout)
    ConstraintLayout cl_text_effects_layout;
    @ViewInject(R.id.cl_list_layout)
    ConstraintLayout cl_list_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Labels indexed by text-effect number; the index chosen here is what the model stores and
     * sends, so the add order in standardLoad fixes the mapping.
     */
    private List<String> textEffects=new ArrayList<>();
    /**
     * Created in standardLoad, so updateSpanCount and onMessageEvent rely on that having run
     * first.
     */
    private LyricBackgroundAdapter adapter;

    // Left/right offset per item so that spanCount items of itemWidth spread evenly over parentWidth
    private int computeSpacing(int spanCount, int itemWidth, float parentWidth) {
        // Each item gets the same amount on both sides, hence the division by twice the span
        // count; e.g. a 1080 px parent with two 495 px items gives (1080 - 990) / 4 = 22 px. The
        // int cast truncates, and the result goes negative if the items together are wider than
        // the parent.
        return (int) ((parentWidth - (itemWidth * spanCount)) / (spanCount * 2));
    }

    /**
     * Phones get a fixed two columns; tablets fit as many 180 dp columns as the screen width minus
     * 30 dp allows, e.g. at density 2 a 1600 px screen gives (1600 - 60) / 360 = 4. Integer
     * division drops the remainder, and a screen narrower than one item would yield 0.
     */
    private int getSpanCount() {
        int spanCount;
        if (CommonUtil.isTablet(getContext())) {
            int parentWidth = WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30);
            int itemWidth = DensityUtil2.dp2px(getContext(), 180);
            spanCount = parentWidth / itemWidth;
        } else {
            spanCount = 2;
        }
        return spanCount;
    }

    private void addGridSpacing(int spacing) {
        // Applies the same horizontal padding to every cell and a 5 dp gap below it, so each row's
        // items sit centered as a group.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildLayoutPosition(view);
                int currentSpacing = spacing;
                outRect.bottom = DensityUtil2.dp2px(getContext(), 5);
                outRect.right = currentSpacing;
                outRect.left = currentSpacing;
            }
        });
    }

    /**
     * Fills the view with a solid rounded rectangle; radius is in dp and colorCode must be a
     * string Color.parseColor accepts, or it throws.
     */
    private void setRoundedBackground(View view, int radius, String colorCode) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtil2.dp2px(getContext(), radius));
        shape.setColor(Color.parseColor(colorCode));
        view.setBackground(shape);
    }

    private void refreshItemDecoration() {
        // Only one decoration is expected, the one added by addGridSpacing; removing it first
        // keeps offsets from stacking each time the span count changes.
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        // On phones each item is half of the screen minus 30 dp, which leaves about 7.5 dp per
        // side; on tablets items are a fixed 180 dp. Spacing is measured against the full screen
        // width, not the reduced width used in getSpanCount.
        int defaultItemWidth = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30)) / 2;
        int itemWidth = CommonUtil.isTablet(getContext()) ? DensityUtil2.dp2px(getContext(), 180) : defaultItemWidth;
        int spacing = computeSpacing(getSpanCount(), itemWidth, WindowUtil.getScreenWidth());
        addGridSpacing(spacing);
    }

    /**
     * Only acts when the grid uses a GridLayoutManager, which standardLoad installs; the
     * decoration is rebuilt and all cells rebound so offsets match the new column count.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            refreshItemDecoration();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the picker over textEffects with this fragment as the callback, so the user's choice
     * comes back through onSelectResult.
     */
    @Event(value = {R.id.cl_text_effects_layout})
    private void onClick(View view) {
        WifiSysSelectDialog wifiSysSelectDialog = new WifiSysSelectDialog();
        wifiSysSelectDialog.setData(textEffects, 1, LyricMainFragment.this);
        wifiSysSelectDialog.show(getChildFragmentManager(), "");
    }


    /**
     * The list position of each drawable is the background number saved to the device, so order
     * matters: when the device has extra backgrounds, the five extras take positions 0 to 4 and
     * every other entry shifts down by five.
     */
    private List buildBackgroundIds() {
        ArrayList ids = new ArrayList();
        if (DeviceFunction.getInstance().hasExtraLyricBackgrounds) {
            ids.add(R.drawable.lyric_main_fragment_value_9);
            ids.add(R.drawable.lyric_main_fragment_value_10);
            ids.add(R.drawable.lyric_main_fragment_value_11);
            ids.add(R.drawable.lyric_main_fragment_value_13);
            ids.add(R.drawable.lyric_main_fragment_value_14);
        }
        ids.add(R.drawable.lyric_main_fragment_value);
        ids.add(R.drawable.lyric_main_fragment_value_12);
        ids.add(R.drawable.lyric_main_fragment_value_15);
        ids.add(R.drawable.lyric_main_fragment_value_16);
        ids.add(R.drawable.lyric_main_fragment_value_17);
        ids.add(R.drawable.lyric_main_fragment_value_18);
        ids.add(R.drawable.lyric_main_fragment_value_19);
        ids.add(R.drawable.lyric_main_fragment_value_20);
        ids.add(R.drawable.lyric_main_fragment_value_21);
        ids.add(R.drawable.lyric_main_fragment_value_2);
        ids.add(R.drawable.lyric_main_fragment_value_3);
        ids.add(R.drawable.lyric_main_fragment_value_4);
        ids.add(R.drawable.lyric_main_fragment_value_5);
        ids.add(R.drawable.lyric_main_fragment_value_6);
        ids.add(R.drawable.lyric_main_fragment_value_7);
        ids.add(R.drawable.lyric_main_fragment_value_8);
        return ids;
    }

    /**
     * position indexes textEffects; the label updates at once and saveConfig sends it together
     * with the currently stored background.
     */
    @Override
    public void onSelectResult(String str, int id, int position) {
        tv_content.setText(textEffects.get(position));
        LyricModel.getInstance().setTextEffect(position);
        LyricModel.getInstance().saveConfig();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Phones keep two columns, so only tablets recompute after a rotation or resize.
        if (CommonUtil.isTablet(getContext())) {
            updateSpanCount(getSpanCount());
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in standardLoad so config replies stop reaching a destroyed
        // fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    /**
     * Delivered on the main thread because it touches views. The reported text effect must be a
     * valid index into the six labels and the background a valid grid position. The values go into
     * the model without saveConfig, since they came from the device, and the loading indicator is
     * hidden once the reply lands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LyricGetConfigResponse lyricGetConfigResponse) {
        LyricModel.getInstance().setTextEffect(lyricGetConfigResponse.getTextEffect());
        LyricModel.getInstance().setBackground(lyricGetConfigResponse.getBackground());
        tv_content.setText(textEffects.get(lyricGetConfigResponse.getTextEffect()));
        adapter.setSelectedPosition(lyricGetConfigResponse.getBackground());
        itb.hideLoading();
    }

    /**
     * Sets up itb for this screen: no plus drawable, the lyric title, and the plus control hidden.
     */
    @Override
    public void returnLoad(boolean z) {
        itb.setPlusDrawable(null);
        itb.setTitle(getString(R.string.lyric_main_fragment_title));
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Order matters: the event subscription is in place before requestConfig so its reply is not
     * missed, textEffects is filled before any label lookup, and the cached model values are shown
     * first so the screen has content until the device answers.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        LyricModel.getInstance().enterLyricMode();
        setRoundedBackground(cl_text_effects_layout, 10, "#25272F");
        setRoundedBackground(cl_list_layout, 10, "#25272F");
        textEffects.add(getString(R.string.lyric_main_fragment_value));
        textEffects.add(getString(R.string.lyric_main_fragment_value_2));
        textEffects.add(getString(R.string.lyric_main_fragment_value_3));
        textEffects.add(getString(R.string.lyric_main_fragment_value_4));
        textEffects.add(getString(R.string.lyric_main_fragment_value_5));
        textEffects.add(getString(R.string.lyric_main_fragment_value_6));
        adapter = new LyricBackgroundAdapter(buildBackgroundIds());
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        // A tap highlights the cell, stores its position as the background and pushes the whole
        // config to the device.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                adapter.setSelectedPosition(position);
                LyricModel.getInstance().setBackground(position);
                LyricModel.getInstance().saveConfig();
            }
        });
        refreshItemDecoration();
        rv_list.setAdapter(adapter);
        tv_content.setText(textEffects.get(LyricModel.getInstance().getTextEffect()));
        adapter.setSelectedPosition(LyricModel.getInstance().getBackground());
        LyricModel.getInstance().requestConfig();
    }
}
