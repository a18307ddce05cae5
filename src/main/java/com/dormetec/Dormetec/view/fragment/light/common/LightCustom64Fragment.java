/*
 * Hosts a three-page pager of custom light image grids and keeps the selected page in step across
 * the tab icons, the shared LightMake64Model singleton, the pager and the device. A page switch
 * can come from a tab tap or from a sticky LightIndexEvent. Either way, it raises the chosen tab,
 * stores the page in the model, and posts a PageChangeEvent that the matching
 * LightCustom64PageFragment answers by reloading. It then moves the pager. Tab taps also send the
 * page to the device, over Wi‑Fi or CmdManager depending on the device type. Event bus
 * registration starts in lazyLoad and is undone in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.PageChangeEvent;
import com.dormetec.Dormetec.event.CustomTimeEvent;
import com.dormetec.Dormetec.event.ImageUpdateEvent;
import com.dormetec.Dormetec.event.LightIndexEvent;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.light.common.view.IBaseLightCustomView;
import com.dormetec.Dormetec.view.fragment.light.common.view.LightCustomTimePopWindow;
import com.dormetec.Dormetec.view.fragment.light.model.LightMake64Model;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_custom)
public class LightCustom64Fragment extends BaseFragment implements IBaseLightCustomView {

    @ViewInject(R.id.vp_page)
    NoScrollViewPager vp_page;
    @ViewInject(R.id.iv_page_1)
    ImageView iv_page_1;
    @ViewInject(R.id.iv_page_2)
    ImageView iv_page_2;
    @ViewInject(R.id.iv_page_3)
    ImageView iv_page_3;
    /**
     * Untyped list of the three child page fragments in page order, so list index 0..2 matches the
     * page number kept in LightMake64Model; the delete path in onClick depends on that match when
     * it casts and fetches the current page.
     */
    private List pageFragments;
    @ViewInject(R.id.iv_del)
    ImageView iv_del;

    @Override
    protected void standardLoad() {
        iv_page_1.setVisibility(View.GONE);
        iv_page_2.setVisibility(View.GONE);
        iv_page_3.setVisibility(View.GONE);
        // Swiping is off, so pages change only through selectPage or a LightIndexEvent, which
        // keeps the model's page and the visible page in step.
        vp_page.setScroll(false);
        int mColorFFC = Color.parseColor("#BD97B2");
        int mColorFFC2 = Color.parseColor("#BB94AF");

        // Rounded diagonal gradient behind the pager, running top-left to bottom-right between the
        // two colors above, with an 80 px corner radius.
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(80.0F);
        bgDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        bgDrawable.setColors(new int[]{mColorFFC, mColorFFC2});
        vp_page.setBackground(bgDrawable);
        pageFragments = new ArrayList();
        // Each page fragment carries its own index so it can ignore PageChangeEvents meant for the
        // other pages.
        pageFragments.add(BaseFragment.newInstance(itb, LightCustom64PageFragment.class).setPageIndex(0));
        pageFragments.add(BaseFragment.newInstance(itb, LightCustom64PageFragment.class).setPageIndex(1));
        pageFragments.add(BaseFragment.newInstance(itb, LightCustom64PageFragment.class).setPageIndex(2));
        // An offscreen limit of 3 keeps all three pages attached at once, so each can react to its
        // PageChangeEvent without being re-created.
        vp_page.setOffscreenPageLimit(3);
        vp_page.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) pageFragments.get(position);
            }
        });
        // Starts the model's id list request; each page's reloadPixels later reads the per-page id
        // lists from the model.
        LightMake64Model.getInstance().requestIdList();

    }

    @Override
    public void returnLoad(boolean isLoadMore) {

    }

    /**
     * Sticky, so an index posted before registration in lazyLoad is still delivered; the event is
     * removed at the end so it is not handed out again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightIndexEvent lightCustomIndexEvent) {
        System.out.println("LightCustomIndexEvent =============  " + lightCustomIndexEvent.getIndex());
        highlightTab(lightCustomIndexEvent.getIndex());
        // The model page must be set before posting, because the receiving page's reloadPixels
        // picks its id list from the model's page rather than its own index.
        LightMake64Model.getInstance().setPage(lightCustomIndexEvent.getIndex());
        postPageChange(true, lightCustomIndexEvent.getIndex());
        // Unlike selectPage, this jumps without animation and sends nothing to the device.
        vp_page.setCurrentItem(lightCustomIndexEvent.getIndex(), false);
        EventBusUtils.removeStickyEvent(lightCustomIndexEvent);
    }

    /**
     * Raises the chosen tab icon to elevation 10 and flattens the others; any value other than 0
     * or 1, negatives included, lands on the third tab.
     */
    private void highlightTab(int a) {
        if (a == 0) {
            iv_page_1.setElevation(10);
            iv_page_2.setElevation(0);
            iv_page_3.setElevation(0);
        } else if (a == 1) {
            iv_page_1.setElevation(0);
            iv_page_2.setElevation(10);
            iv_page_3.setElevation(0);
        } else {
            iv_page_1.setElevation(0);
            iv_page_2.setElevation(0);
            iv_page_3.setElevation(10);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomTimeEvent customTimeEvent) {

    }


    @Event({R.id.iv_del, R.id.btn_start, R.id.iv_page_1, R.id.iv_page_2, R.id.iv_page_3, R.id.tvTime,R.id.iv_del})
    private void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_del:
                // Clears the page the model marks as current, which relies on the model page being
                // 0..2 so pageFragments.get finds an entry.
                LightCustom64PageFragment page = (LightCustom64PageFragment) pageFragments.get(LightMake64Model.getInstance().getPage());
                page.clearAll();
                break;
            case R.id.iv_page_1:
                selectPage(0);
                break;
            case R.id.iv_page_2:
                selectPage(1);
                break;
            case R.id.iv_page_3:
                selectPage(2);
                break;
            case R.id.tvTime:
                showTimePopWindow(view);
                break;
        }
    }

    /**
     * Sizes the popup at 120 by 260 dp converted to pixels, drops it 30 px below the tapped view,
     * and passes this fragment as the receiver of the chosen time.
     */
    private void showTimePopWindow(View view) {
        int width = DensityUtil2.dp2px(getContext(), 120);
        int height = DensityUtil2.dp2px(getContext(), 260);
        LightCustomTimePopWindow popUpWindow = new LightCustomTimePopWindow(getContext(), width, height, this);
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the status bar icon styling once the popup closes.
                WindowUtil.setLightStatusIcons(getView());
            }
        });
        popUpWindow.showAsDropDown(view, 0, 30);
    }

    /**
     * Forwards the time picked in the popup to the device through CmdManager.
     */
    @Override
    public void onTimeSelected(int time) {
        CmdManager.setLightCustomTime(time);
    }

    /**
     * Unsupported devices get a toast before any state changes; otherwise the model page is set
     * before PageChangeEvent is posted, since the receiving page reloads from the model's page.
     */
    private void selectPage(int page) {
        if (!DeviceFunction.getInstance().isSupported()) {
            ToastUtil.showToast(getString(R.string.text_not_supoort_function));
            return;
        }
        highlightTab(page);
        LightMake64Model.getInstance().setPage(page);
        postPageChange(true, page);
        vp_page.setCurrentItem(page);
        // Wi‑Fi devices get the page index through the Wi‑Fi channel model, all others through
        // CmdManager.
        if (DeviceFunction.getInstance().isWifiDevice()) {
            WifiChannelModel.getInstance().sendCustomPageIndex(page);
        } else {
            CmdManager.setLightCustomPage(page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImageUpdateEvent imageUpdateEvent) {
        // After an image update, reloads the current page without showing the loading indicator.
        postPageChange(false, LightMake64Model.getInstance().getPage());
    }


    /**
     * Broadcasts which page should reload; only the page fragment whose pageIndex equals page acts
     * on it.
     */
    public void postPageChange(boolean showLoading, int page) {
        PageChangeEvent pageChangeEvent = new PageChangeEvent(showLoading, page);
        EventBusUtils.post(pageChangeEvent);
    }

    @Override
    protected void lazyLoad() {
        // Subscription starts here, not in standardLoad; onDestroy undoes it.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
