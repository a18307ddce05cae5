/*
 * Builds a fixed set of ImageViews once in the constructor, choosing the image set from the clock
 * mode current at that moment. The pager then adds and removes those same view instances as pages
 * come and go. The three recognised modes give 12, 8 or 16 pages, and any other mode gives an
 * empty pager. Each set ends by repeating its first two images.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class TimeModeViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds the page views themselves, so each page is a single reused view rather than one built
     * on demand.
     */
    private List views;

    public TimeModeViewPagerAdapter(Context context) {
        this.context = context;
        this.views = new ArrayList();
        // The mode is read only here, so a later mode change needs a new adapter to show a
        // different set.
        if (DeviceFunction.ClockModeEnum.getClockModeEnum() == DeviceFunction.ClockModeEnum.ClockNormal32) {
            this.views.add(createImageView(R.mipmap.animation_64_1));
            this.views.add(createImageView(R.mipmap.animation_64_2));
            this.views.add(createImageView(R.mipmap.animation_64_3));
            this.views.add(createImageView(R.mipmap.animation_64_4));
            this.views.add(createImageView(R.mipmap.animation_64_5));
            this.views.add(createImageView(R.mipmap.animation_64_6));
            this.views.add(createImageView(R.mipmap.animation_64_7));
            this.views.add(createImageView(R.mipmap.animation_64_8));
            this.views.add(createImageView(R.mipmap.animation_64_9));
            this.views.add(createImageView(R.mipmap.animation_64_10));
            // The last two entries repeat the first two images, bringing this set to 12 pages.
            this.views.add(createImageView(R.mipmap.animation_64_1));
            this.views.add(createImageView(R.mipmap.animation_64_2));
        } else if (DeviceFunction.ClockModeEnum.getClockModeEnum() == DeviceFunction.ClockModeEnum.ClockNormal16) {
            this.views.add(createImageView(R.mipmap.animation_16_1));
            this.views.add(createImageView(R.mipmap.animation_16_2));
            this.views.add(createImageView(R.mipmap.animation_16_3));
            this.views.add(createImageView(R.mipmap.animation_16_4));
            this.views.add(createImageView(R.mipmap.animation_16_5));
            this.views.add(createImageView(R.mipmap.animation_16_6));
            // Same pattern: six images plus the first two again make 8 pages.
            this.views.add(createImageView(R.mipmap.animation_16_1));
            this.views.add(createImageView(R.mipmap.animation_16_2));
        } else if (DeviceFunction.ClockModeEnum.getClockModeEnum() == DeviceFunction.ClockModeEnum.ClockDitooMic) {
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_1));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_2));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_3));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_4));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_5));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_6));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_7));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_8));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_9));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_10));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_11));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_12));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_13));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_14));
            // Fourteen images plus the first two repeated make 16 pages.
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_1));
            this.views.add(createImageView(R.mipmap.ditoo_mic_clock_types_2));
        }
        // Logs the number of views built, which is 0 when no mode matched.
        LogUtil.e("\u521d\u59cb\u5316 \u706f\u6548 \u6570\u91cf  =======  " + this.views.size());
    }

    /**
     * Each view is created with the constructor's context, and its image resource is set
     * immediately.
     */
    private ImageView createImageView(int resId) {
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(resId);
        return imageView;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    /**
     * views is assigned in the constructor and never reassigned, so this always equals getCount().
     */
    public int getViewCount() {
        List list = this.views;
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page object is the view itself, so identity is the match.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ImageView imageView = (ImageView) this.views.get(i);
        // ViewGroup.addView rejects a child that already has a parent, so reusing a view here
        // relies on destroyItem having removed it first.
        viewGroup.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Removes by index from the stored list rather than through obj; both refer to the same
        // view, because instantiateItem returned it.
        viewGroup.removeView((View) this.views.get(i));
    }
}
