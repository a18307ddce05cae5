/*
 * Supplies a fixed set of image pages to a ViewPager, choosing between two page lists when it is
 * constructed. The constructor reads the device pixel mode once. DevicePixel32 yields 11 images
 * and any other mode yields 8, each built up front and kept in lightViews for the adapter's life.
 * instantiateItem attaches the cached view for a position and returns it as the page key, and
 * destroyItem detaches that same view, so the two calls must alternate for a position. A later
 * change of pixel mode is not seen, so a new adapter is needed.
 */
package com.dormetec.Dormetec.adapter.light;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class LightEffectAdapter extends PagerAdapter {
    /**
     * Holds one ImageView per page, with list index equal to page position. The views are reused
     * each time ViewPager brings a page back and are never recreated.
     */
    private List<ImageView> lightViews = new ArrayList<>();
    /**
     * Page count reported to ViewPager. Each loop below adds one view for every index below it, so
     * after construction it equals lightViews.size().
     */
    private int count;

    public LightEffectAdapter(Context context) {
        // The mode is sampled only here. This branch fixes both the page count and which drawable
        // each index shows.
        if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel32) {
            count = 11;
            for (int i = 0; i < count; i++) {
                // Maps a page index to a drawable. Each case builds its own view because one
                // ImageView can have only one parent and cannot serve two pages.
                switch (i) {
                    case 0: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_9);
                        lightViews.add(view);
                        break;
                    }

                    case 1: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_4);
                        lightViews.add(view);
                        break;
                    }

                    case 2: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_2);
                        lightViews.add(view);
                        break;
                    }

                    case 3: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_3);
                        lightViews.add(view);
                        break;
                    }
                    case 4: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource);
                        lightViews.add(view);
                        break;
                    }
                    case 5: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_6);
                        lightViews.add(view);
                        break;
                    }
                    case 6: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_5);
                        lightViews.add(view);
                        break;
                    }
                    case 7: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_7);
                        lightViews.add(view);
                        break;
                    }
                    case 8: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_8);
                        lightViews.add(view);
                        break;
                    }
                    // Index 9 repeats index 0's image and index 10 repeats index 1's, each on a
                    // separate view, so the 11 pages show 9 distinct drawables.
                    case 9: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_9);
                        lightViews.add(view);
                        break;
                    }
                    case 10: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_4);
                        lightViews.add(view);
                        break;
                    }
                }
            }
        } else {
            // Other modes use 8 pages. Indexes 6 and 7 reuse the drawables of indexes 0 and 1
            // (resource_5 and resource_4), giving 6 distinct images.
            count = 8;
            for (int i = 0; i < count; i++) {
                switch (i) {
                    case 0: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_5);
                        lightViews.add(view);
                        break;
                    }

                    case 1: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_4);
                        lightViews.add(view);
                        break;
                    }

                    case 2: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_2);
                        lightViews.add(view);
                        break;
                    }

                    case 3: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_3);
                        lightViews.add(view);
                        break;
                    }
                    case 4: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource);
                        lightViews.add(view);
                        break;
                    }
                    case 5: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_6);
                        lightViews.add(view);
                        break;
                    }

                    case 6: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_5);
                        lightViews.add(view);
                        break;
                    }
                    case 7: {
                        ImageView view = new ImageView(context);
                        view.setImageResource(R.drawable.light_effect_adapter_image_resource_4);
                        lightViews.add(view);
                        break;
                    }
                }
            }
        }


        // Logs the built page count at error level, for example 11 in DevicePixel32 mode.
        LogUtil.e("初始化 灯效 数量  =======  " + lightViews.size());
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position rather than using object; both are the same view because
        // instantiateItem returned it.
        container.removeView(lightViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = lightViews.get(position);
        // addView throws if the cached view still has a parent. It therefore relies on destroyItem
        // having removed the view before ViewPager asks for this position again.
        container.addView(view);
        return view;
    }

}
