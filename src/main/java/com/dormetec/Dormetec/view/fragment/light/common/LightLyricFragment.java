/*
 * Lets the user choose a lyric-mode light color and speed, sends them to the device over
 * Bluetooth, and keeps the controls in step with settings the device reports back. standardLoad
 * fills a five-column color grid, attaches listeners to the grid, the ColorBar and the speed bar,
 * then queries the device. Each user action ends in pushColorToDevice, which sends selectedColor
 * with the speed bar's progress. Incoming LightColorEvent posts overwrite selectedColor and the
 * controls without sending anything.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.LightColorEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightLyricColorAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_lyric)
public class LightLyricFragment extends BaseFragment {
    @ViewInject(R.id.cb_color)
    ColorBar cb_color;
    @ViewInject(R.id.sb_speed)
    AppCompatSeekBar sb_speed;
    @ViewInject(R.id.rv_color_list)
    RecyclerView rv_color_list;
    @ViewInject(R.id.tv_text)
    TextView tv_text;

    /**
     * Set by a grid click, a ColorBar release or a device event, and read by pushColorToDevice, so
     * it must be assigned before each send.
     */
    private int selectedColor;
    private LightLyricColorAdapter colorAdapter;

    private void pushColorToDevice() {
        // Channels run 0 to 255 but byte is signed, so values above 127 wrap: a red of 200 is sent
        // as -56 with the same bits.
        byte red = (byte) Color.red(selectedColor);
        byte green = (byte) Color.green(selectedColor);
        byte blue = (byte) Color.blue(selectedColor);
        int progress = sb_speed.getProgress();
        CmdManager.sendLyricColor((byte) progress, red, green, blue);
    }

    // Margin on each side of an item so that n items of the given size fill the available width
    private int calculateItemSpacing(int n, int totalPadding, float screenWidth) {
        // Example: if 40 dp is 120 px and screenWidth is 960 px, then 960 - 5 × 120 = 360, which
        // split over 10 sides gives 36 px per side.
        return (int) ((screenWidth - DensityUtil2.dp2px(getContext(), totalPadding) * (float) n) / (float) (n * 2));
    }

    private void applyItemSpacing(int itemSpacing) {
        // The bottom gap is chosen at layout time from the current orientation. Tablets get a
        // quarter of the side margin in landscape or half in portrait, and phones get the full
        // margin.
        rv_color_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                recyclerView.getChildLayoutPosition(view);
                rect.left = itemSpacing;
                rect.right = itemSpacing;
                if (CommonUtil.isTablet(getContext())) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rect.bottom = itemSpacing / 4;
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        rect.bottom = itemSpacing / 2;
                    }
                } else {
                    rect.bottom = itemSpacing;
                }
            }
        });
    }

    private void refreshItemSpacing() {
        // Removes the decoration from an earlier call so that offsets do not stack. This relies on
        // the spacing decoration being the one at index 0.
        if (rv_color_list.getItemDecorationCount() > 0) {
            rv_color_list.removeItemDecorationAt(0);
        }
        // Sized for 5 columns of 40 dp, matching the grid span, inside the screen width less 40
        // dp. On a tablet whose orientation is neither landscape nor portrait, no decoration is
        // added.
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int spacing = calculateItemSpacing(5, 40, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 40));
                applyItemSpacing(spacing);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int spacing = calculateItemSpacing(5, 40, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 40));
                applyItemSpacing(spacing);
            }
        } else {
            int spacing = calculateItemSpacing(5, 40, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 40));
            applyItemSpacing(spacing);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Registered before the query at the end of this method, so an event posted in reply can
        // be received. onDestroyView unregisters.
        EventBusUtils.registerIfNeeded(LightLyricFragment.this);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), 20));
        drawable.setColor(Color.parseColor("#272727"));
        tv_text.setBackground(drawable);
        colorAdapter = new LightLyricColorAdapter();
        ArrayList<Integer> colorList = new ArrayList();
        colorList.add(Color.WHITE);
        colorList.add(Color.parseColor("#F53D81"));
        colorList.add(Color.parseColor("#FF5757"));
        colorList.add(Color.parseColor("#F8A265"));
        colorList.add(Color.parseColor("#FEE96F"));
        colorList.add(Color.parseColor("#ADFD7B"));
        colorList.add(Color.parseColor("#74FFE6"));
        colorList.add(Color.parseColor("#5EBBFC"));
        colorList.add(Color.parseColor("#C57CFF"));
        colorList.add(Color.parseColor("#FF4EB8"));
        colorAdapter.setNewData(colorList);
        rv_color_list.setLayoutManager(new GridLayoutManager(getContext(), 5));
        refreshItemSpacing();
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview text, the adapter highlight and selectedColor are all updated before
                // the send, because pushColorToDevice reads selectedColor.
                tv_text.setTextColor(colorAdapter.getItem(position));
                colorAdapter.setSelectedColor(colorAdapter.getItem(position));
                selectedColor = colorAdapter.getItem(position);
                pushColorToDevice();
            }
        });
        rv_color_list.setAdapter(colorAdapter);
        cb_color.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only on release, so one drag produces a single command rather than one per
                // step.
                selectedColor = cb_color.getColor();
                tv_text.setTextColor(cb_color.getColor());
                pushColorToDevice();
            }
        });
        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resends the current color with the new speed.
                pushColorToDevice();
            }
        });
        CmdManager.queryLyricSettings();
    }

    @Override
    public void returnLoad(boolean isVisibleToUser) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets recompute spacing, because their bottom gap depends on orientation.
        // notifyDataSetChanged makes the items lay out again with the new decoration.
        if (CommonUtil.isTablet(getContext())) {
            refreshItemSpacing();
            colorAdapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightColorEvent event) {
        // Runs on the main thread, so it can touch views. Masking with 255 undoes sign extension
        // if a channel arrives as a negative byte, so -56 becomes 200.
        selectedColor = Color.rgb(
                (int) event.getRed() & 255,
                (int) event.getGreen() & 255,
                (int) event.getBlue() & 255
        );

        tv_text.setTextColor(selectedColor);
        colorAdapter.setSelectedColor(selectedColor);
        // Setting progress from code does not call onStopTrackingTouch, so applying the device's
        // state does not send a command back.
        sb_speed.setProgress(event.getSpeed());
        cb_color.setProgress((int) cb_color.matchingColor(selectedColor));
    }
}
