/*
 * Builds the custom light pager layout with the same rounded diagonal gradient background as the
 * three-page host, but creates no pages. It subscribes to the event bus when the view is built and
 * unsubscribes on destroy; the time event handler and returnLoad have empty bodies.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.CustomTimeEvent;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_custom)
public class LightCustom64TempFragment extends BaseFragment {

    @ViewInject(R.id.vp_page)
    NoScrollViewPager vp_page;

    @Override
    protected void lazyLoad() {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(8.0F);
        bgDrawable.setColor(Color.parseColor("#CEB6C7"));
    }

    @Override
    public void returnLoad(boolean isLoadMore) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomTimeEvent customTimeEvent) {

    }

    @Override
    protected void standardLoad() {
        // Registration here pairs with the unregister call in onDestroy.
        EventBusUtils.registerIfNeeded(this);
        int mColorFFC = Color.parseColor("#BD97B2");
        int mColorFFC2 = Color.parseColor("#BB94AF");

        GradientDrawable bgDrawable = new GradientDrawable();
        // Corner radius of 80 px, with the two colors running from top-left to bottom-right.
        bgDrawable.setCornerRadius(80.0F);
        bgDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        bgDrawable.setColors(new int[]{mColorFFC, mColorFFC2});
        vp_page.setBackground(bgDrawable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
