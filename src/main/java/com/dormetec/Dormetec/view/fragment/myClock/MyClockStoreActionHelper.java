/*
 * Static helpers shared by the clock store screens. They style a banner's page indicator, route
 * taps on clock cards to a selection callback, the channel clock page or the add-clock page, fetch
 * a forum address and open its details, and push a classify page for one topic. Each routine takes
 * the FragmentHost it pushes pages onto and keeps no state between calls, so callers may use them
 * in any order.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreForumBannerListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.adapter.MyClockStoreChildAdapter;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class MyClockStoreActionHelper {

    /**
     * Only static methods are offered, and the private constructor blocks instantiation.
     */
    private MyClockStoreActionHelper() {
    }

    /**
     * Returns true only when the pager, indicator and context are all non-null and data has at
     * least two entries, after styling the slider indicator. Otherwise it hides the indicator and
     * returns false. A null list counts as zero entries.
     */
    public static boolean setupIndicator(BannerViewPager bannerPager, IndicatorView indicatorView, Context context, List<?> data) {
        if (bannerPager == null || indicatorView == null || context == null) {
            return false;
        }

        int dataSize = data == null ? 0 : data.size();
        // A single page needs no indicator, so one item behaves like none: sizes 0 and 1 both hide
        // it, while size 2 shows it.
        boolean showBanner = dataSize > 1;
        indicatorView.setVisibility(showBanner ? View.VISIBLE : View.GONE);
        if (!showBanner) {
            // The pager's own indicator is hidden here as well, keeping it off when there is
            // nothing to page between.
            bannerPager.setIndicatorVisibility(View.GONE);
            return false;
        }

        // Slider sizes, gap and corner radius are given in dp and converted to pixels for the
        // current display density.
        int checkedWidth = DensityUtil2.dp2px(context, 6.0f);
        int checkedHeight = DensityUtil2.dp2px(context, 18.0f);
        int bannerIndicatorGap = DensityUtil2.dp2px(context, 3.0f);
        int bannerIndicatorRadius = DensityUtil2.dp2px(context, 4.0f);
        // The pager's built-in indicator stays hidden while the separate IndicatorView is attached
        // and styled in its place, and autoplay is turned off.
        bannerPager.setIndicatorVisibility(View.GONE).setIndicatorView(indicatorView).setIndicatorStyle(4).setIndicatorSlideMode(0)
                .setIndicatorSliderColor(Color.parseColor("#515156"), Color.WHITE).setIndicatorSliderWidth(checkedWidth, checkedHeight)
                .setIndicatorSliderGap(bannerIndicatorGap).setIndicatorSliderRadius(bannerIndicatorRadius).setAutoPlay(false);
        return true;
    }

    /**
     * In select mode, a click on view R.id.strokeImageView hands the item straight to the listener. Any
     * other child view opens the clock's channel page in select mode and forwards the chosen
     * clock. Both select paths hide loading even when the listener is null. Outside select mode,
     * clicks go through handleItemClick with select mode off.
     */
    public static void bindItemClick(BaseFragment fragment, FragmentHost host, MyClockStoreChildAdapter adapter,
                                     boolean isSelect, ClockSelectListener listener) {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The item is looked up by the adapter position that the click reports.
                ClockListItem item = adapter.getItem(position);
                if (isSelect) {
                    if (view.getId() == R.id.strokeImageView) {
                        if (listener != null) {
                            listener.onClockSelect(item);
                        }
                        FragmentUtils.setBackEnabled(false);
                        return;
                    }
                    // The final argument carries the clock chosen on the channel page back to the
                    // caller's listener.
                    JumpControl.create().openChannelClock(host, new JumpClockInfo(item), false, fragment, isSelect, new WifiClockSettingListener() {
                        @Override
                        public void onClockItemSelected(ClockListItem clockListItem) {
                            if (listener != null) {
                                listener.onClockSelect(clockListItem);
                            }
                            FragmentUtils.setBackEnabled(false);
                        }
                    });
                    return;
                }
                // Outside select mode the flag passed on is false, which matches the branch
                // already taken.
                handleItemClick(fragment, host, adapter, position, false, listener);
            }
        });
    }

    /**
     * Returns null for a null listener so callers can pass the result on unchanged. Otherwise each
     * selection is forwarded first, and then, if needCloseLoadingHelper is true,
     * FragmentUtils.setBackEnabled(false) is called.
     */
    private static ClockSelectListener wrapListener(ClockSelectListener listener, boolean needCloseLoadingHelper) {
        if (listener == null) {
            return null;
        }
        return new ClockSelectListener() {
            @Override
            public void onClockSelect(ClockListItem item) {
                listener.onClockSelect(item);
                if (needCloseLoadingHelper) {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        };
    }

    /**
     * Clocks whose addFlag is 1 open the channel clock page, and its selection is forwarded to the
     * listener. Any other value opens MyClockAddFragment with a copy of the item. position must
     * yield an item, because getAddFlag is called on it directly.
     */
    public static void handleItemClick(BaseFragment fragment, FragmentHost host, MyClockStoreChildAdapter adapter,
                                       int position, boolean isSelect, ClockSelectListener listener) {
        ClockListItem item = adapter.getItem(position);
        if (item.getAddFlag() == 1) {
            JumpControl.create().openChannelClock(host, new JumpClockInfo(item), false, fragment, isSelect, new WifiClockSettingListener() {
                @Override
                public void onClockItemSelected(ClockListItem clockListItem) {
                    if (listener != null) {
                        listener.onClockSelect(clockListItem);
                    }
                }
            });
        } else {
            MyClockAddFragment myClockAddFragment = BaseFragment.newInstance(host, MyClockAddFragment.class);
            // Serialising to JSON and parsing back gives the add page its own ClockListItem, so
            // changes it makes do not touch the object held by the adapter.
            myClockAddFragment.setClockItem(JSON.parseObject(JSON.toJSONString(item), ClockListItem.class));
            // Unlike openClassifyPage, the listener is passed unwrapped, so no setBackEnabled call
            // follows a selection here.
            myClockAddFragment.setSelectListener(listener);
            host.addFragment(myClockAddFragment);
        }
    }

    /**
     * Does nothing for a null banner; otherwise looks up the forum address by the banner's forum
     * id.
     */
    public static void openForumBanner(FragmentHost host, MyClockStoreForumBannerListItem bannerItem) {
        if (bannerItem == null) {
            return;
        }
        openForumUrl(host, CloudHttpModel.GetForumUrlType.GetForumUrlTypeForumId, bannerItem.getForumId());
    }

    /**
     * Ids of zero or below return before any loading indicator shows. Loading is hidden in both
     * the success and the error consumer, so a failed request does not leave it on screen. Details
     * open only when the response carries a non-empty comment-free link URL.
     */
    public static void openForumUrl(FragmentHost host, CloudHttpModel.GetForumUrlType urlType, int id) {
        if (id <= 0) {
            return;
        }
        host.showLoading("");
        CloudHttpModel.getInstance().getForumUrl(urlType, id).subscribe(new Consumer<GetForumUrlResponse>() {
            @Override
            public void accept(GetForumUrlResponse response) {
                host.hideLoading();
                if (response != null && !TextUtils.isEmpty(response.getLinkUrlNoComment())) {
                    host.addFragment(CloudViewMode.openForumDetails(response, host));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                host.hideLoading();
            }
        });
    }

    /**
     * Pushes a classify page for one topic. requestType becomes the page's flag, and every call
     * uses the same StoreTopicClockGetList request path.
     */
    public static void openClassifyPage(FragmentHost host, int id, String name, String desc, int requestType, boolean isSelect, ClockSelectListener listener) {
        MyClockStoreClassifyFragment myClockStoreClassifyFragment = BaseFragment.newInstance(host, MyClockStoreClassifyFragment.class);
        myClockStoreClassifyFragment.setTopicId(id);
        myClockStoreClassifyFragment.setTopicTitle(name);
        myClockStoreClassifyFragment.setTopicSubtitle(desc);
        myClockStoreClassifyFragment.setFlag(requestType);
        myClockStoreClassifyFragment.setRequestUrl("Channel/StoreTopicClockGetList");
        myClockStoreClassifyFragment.setSelectMode(isSelect);
        // In select mode the wrapped listener calls FragmentUtils.setBackEnabled(false) after
        // forwarding the chosen clock; outside select mode the listener is forwarded as is.
        myClockStoreClassifyFragment.setSelectListener(wrapListener(listener, isSelect));
        host.addFragment(myClockStoreClassifyFragment);
    }
}
