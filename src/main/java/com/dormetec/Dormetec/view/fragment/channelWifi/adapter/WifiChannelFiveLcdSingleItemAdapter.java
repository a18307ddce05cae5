/*
 * Draws one LCD slot per item into a StrokeImageView, choosing by getLcdSelectIndex between a
 * pixel image loaded by file id, fixed icons, an indexed icon and a black blank. The
 * clearEmptySlots flag decides whether empty slots show placeholder icons or are blanked. The
 * two-argument constructor turns that flag on, and turns on cover borders, only for the
 * merge-single tablet layout. WifiChannelFiveLcdMergeSingleAdapter then overrides the flag from
 * its edit mode whenever it binds a group.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;

import java.util.ArrayList;
import java.util.List;

public class WifiChannelFiveLcdSingleItemAdapter extends BaseQuickAdapter<LcdListItem, BaseViewHolder> {
    /**
     * Fixed at construction from the layout id and decides whether convert adds a cover border to
     * each cell.
     */
    private final boolean useCoverBorder;
    /**
     * When true, slots with no pixel id are blanked to black instead of showing a placeholder
     * icon; setting it does not refresh the cells already drawn.
     */
    private boolean clearEmptySlots;

    /**
     * Uses the default cell layout, so cover borders stay off and clearEmptySlots starts false.
     */
    public WifiChannelFiveLcdSingleItemAdapter(List<LcdListItem> list) {
        this(R.layout.item_wifi_channel_five_lcd_single_item, list);
    }

    /**
     * Releases the image and paints the view black; when the view sits directly inside a
     * ClockCoverImageView, that card is also made solid black so the slot reads as empty.
     */
    private void resetPreview(StrokeImageView strokeImageView) {
        strokeImageView.release();
        strokeImageView.setBackgroundColor(Color.BLACK);
        if (strokeImageView.getParent() instanceof ClockCoverImageView) {
            ClockCoverImageView.applySolidCardBackground((ClockCoverImageView) strokeImageView.getParent(), Color.BLACK);
        }
    }

    /**
     * The ResourceUtils.getIndex result picks one of twelve icons, so it must fall in 0 to 11.
     */
    private int getIndexedIconRes(String str) {
        // The list order is the mapping, so index 0 picks the first entry and 11 the last; the
        // list is rebuilt on every call.
        int index = ResourceUtils.parseInt(str);
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(R.drawable.gallery_icon_plus));
        arrayList.add(Integer.valueOf(R.drawable.fragment_tv_game_down_ellipse));
        arrayList.add(Integer.valueOf(R.drawable.game_bg_arcade));
        arrayList.add(Integer.valueOf(R.drawable.fragme_tv_light_time_type_bg));
        arrayList.add(Integer.valueOf(R.drawable.game_bg_down_b));
        arrayList.add(Integer.valueOf(R.drawable.game_bg_smile));
        arrayList.add(Integer.valueOf(R.drawable.game_bg_top_b));
        arrayList.add(Integer.valueOf(R.drawable.game_btn_box));
        arrayList.add(Integer.valueOf(R.drawable.game_icon_s1_h));
        arrayList.add(Integer.valueOf(R.drawable.fm_tab_icon_ss));
        arrayList.add(Integer.valueOf(R.drawable.fragme_tv_game_down_bg));
        arrayList.add(Integer.valueOf(R.drawable.fragme_tv_game_top_bg));
        return ((Integer) arrayList.get(index)).intValue();
    }

    private void bindPreview(LcdListItem lcdListItem, StrokeImageView strokeImageView) {
        // For 0 and 3, an empty pixel id shows a placeholder, or a black blank when
        // clearEmptySlots is set. 1 always shows a fixed icon. 2 treats a numeric id from 0 to 11
        // as an icon index.
        int lcdSelectIndex = lcdListItem.getLcdSelectIndex();
        if (lcdSelectIndex == 0) {
            if (TextUtils.isEmpty(lcdListItem.getClockImagePixelId())) {
                // Both empty-id branches return, so the file-id load below runs only for a
                // non-empty id.
                if (this.clearEmptySlots) {
                    resetPreview(strokeImageView);
                    return;
                } else {
                    strokeImageView.setImageResource(R.drawable.ysq_icon_m_w_2);
                    return;
                }
            } else {
                strokeImageView.setImageViewWithFileId(lcdListItem.getClockImagePixelId());
            }
        } else if (lcdSelectIndex != 1) {
            if (lcdSelectIndex != 2) {
                if (lcdSelectIndex != 3) {
                    // Any other select index leaves the view exactly as it was.
                    return;
                }
                if (TextUtils.isEmpty(lcdListItem.getClockImagePixelId())) {
                    if (this.clearEmptySlots) {
                        resetPreview(strokeImageView);
                        return;
                    } else {
                        strokeImageView.setImageResource(R.drawable.wifi_channel_five_lcd_single_item_adapter_image_resource_2);
                        return;
                    }
                } else {
                    strokeImageView.setImageViewWithFileId(lcdListItem.getClockImagePixelId());
                }
            } else if (parseLcdIndex(lcdListItem.getClockImagePixelId()) >= 0 && parseLcdIndex(lcdListItem.getClockImagePixelId()) < 12) {
                strokeImageView.setImageResource(getIndexedIconRes(lcdListItem.getClockImagePixelId()));
            } else if (!this.clearEmptySlots || !TextUtils.isEmpty(lcdListItem.getClockImagePixelId())) {
                strokeImageView.setImageViewWithFileId(lcdListItem.getClockImagePixelId());
            } else {
                resetPreview(strokeImageView);
            }
        } else {
            // Select index 1 always shows this fixed icon, whatever the pixel id.
            strokeImageView.setImageResource(R.drawable.wifi_channel_five_lcd_single_item_adapter_image_resource);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LcdListItem lcdListItem) {
        System.out.println("LcdListItem    " + lcdListItem);
        // The border is applied only for the tablet merge-single layout, and only when the image
        // view's direct parent is a ClockCoverImageView.
        if (this.useCoverBorder) {
            View view = baseViewHolder.itemView.findViewById(R.id.strokeImageView);
            if (view != null && (view.getParent() instanceof ClockCoverImageView)) {
                ClockCoverImageView.applyPlayPlanFiveLcdCellBorder((ClockCoverImageView) view.getParent());
            }
        }
        bindPreview(lcdListItem, (StrokeImageView) baseViewHolder.getView(R.id.strokeImageView));
    }

    /**
     * Any parse failure, including a null or empty string, gives -1, which the 0 to 11 range check
     * in bindPreview rejects.
     */
    public int parseLcdIndex(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception unused) {
            return -1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Hash-based ids back the setHasStableIds(true) calls made by both parent adapters.
        return getItem(position).hashCode();
    }

    public void setClearEmptySlots(boolean clearEmptySlots) {
        this.clearEmptySlots = clearEmptySlots;
    }

    /**
     * Only the merge-single tablet layout turns on useCoverBorder and starts clearEmptySlots as
     * true. A later setClearEmptySlots call still overrides that flag, as the merge-single adapter
     * does straight after constructing this one.
     */
    public WifiChannelFiveLcdSingleItemAdapter(int layoutResId, List<LcdListItem> list) {
        super(layoutResId, list);
        this.useCoverBorder = layoutResId == R.layout.item_wifi_channel_five_lcd_merge_single_layout_id;
        if (this.useCoverBorder) {
            this.clearEmptySlots = true;
        }
    }
}
