/*
 * Gathers static display helpers for the cloud screens: a grid column count that depends on device
 * type and orientation, two count formatters that shorten thousands and millions, and two builders
 * that turn a forum URL response into a configured forum details fragment. Every method is
 * stateless. The builders only create and configure the fragment; the caller adds it to its host.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.CommonUtil;

import android.content.Context;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumDetailsFragment;
import android.view.View;
import android.content.res.Configuration;

public class CloudViewMode {
    // Tablets get more columns, and more again in landscape
    public static int getSpanCount() {
        int orientation;
        // Phones never enter the tablet branch, so they always get this value.
        int spanCount = 3;
        Context context = GlobalApplication.getInstance();
        if (CommonUtil.isTablet(context)) {
            context = GlobalApplication.getInstance();
            orientation = context.getResources().getConfiguration().orientation;
            // Any other orientation keeps 3 columns, even on a tablet.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 5;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                spanCount = 4;
            }
        }
        return spanCount;
    }

    /**
     * Shortens counts the same way as formatCount, but zero-pads counts below 1000 to four digits,
     * so 7 becomes "0007" and 999 becomes "0999". Negative counts also take that branch, where the
     * sign uses one of the four places, so -5 gives "-005".
     */
    public static String formatCountPadded(int count) {
        if (count < 1000) {
            return String.format("%04d", count);
        } else if (count < 10000) {
            // The hundreds digit becomes the single decimal, truncated rather than rounded: 1250
            // gives 12 % 10 = 2 and "1.2K", 1999 gives "1.9K", and 3000 gives 0 and just "3K".
            int temp = (count / 100) % 10;
            if (temp == 0) {
                return count / 1000 + "K";
            } else {
                return count / 1000 + "." + temp + "K";
            }
        } else if (count < 1000000) {
            // From 10,000 on no decimal is shown and the thousands are truncated, so 15,999 gives
            // "15K".
            return count / 1000 + "K";
        } else if (count < 10000000) {
            // The hundred-thousands digit is the decimal: 2,340,000 gives 23 % 10 = 3 and "2.3M",
            // while 1,050,000 gives 0 and "1M".
            int temp = (count / 100000) % 10;
            if (temp == 0) {
                return count / 1000000 + "M";
            } else {
                return count / 1000000 + "." + temp + "M";
            }
        } else {
            return count / 1000000 + "M";
        }
    }

    /**
     * Returns counts below 1000, negatives included, as plain digits; larger counts go through the
     * same truncating K and M steps as formatCountPadded.
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            return "" + count;
        } else if (count < 10000) {
            int temp = (count / 100) % 10;
            if (temp == 0) {
                return count / 1000 + "K";
            } else {
                return count / 1000 + "." + temp + "K";
            }
        } else if (count < 1000000) {
            return count / 1000 + "K";
        } else if (count < 10000000) {
            int temp = (count / 100000) % 10;
            if (temp == 0) {
                return count / 1000000 + "M";
            } else {
                return count / 1000000 + "." + temp + "M";
            }
        } else {
            return count / 1000000 + "M";
        }
    }

    /**
     * Copies values from the response onto a new details fragment: the plain URL as the page to
     * show, the URL with comments as the share link, and the forum id, like state and counts. The
     * fragment is marked as not a head page.
     */
    public static CloudForumDetailsFragment openForumDetails(GetForumUrlResponse response, FragmentHost host) {
        CloudForumDetailsFragment urlFragment = BaseFragment.newInstance(host, CloudForumDetailsFragment.class);
        urlFragment.setWebUrl(response.getLinkUrlNoComment());
        urlFragment.setShareWebUrl(response.getLinkUrlWithComment());
        urlFragment.setForumId(response.getForumId());
        urlFragment.setIsLike(response.getIsLike());
        urlFragment.setWatchCnt(response.getWatchCnt());
        urlFragment.setLikeCnt2(response.getLikeCnt());
        urlFragment.setIsHead(false);
        return urlFragment;
    }

    /**
     * Sets up the fragment the same way as openForumDetails and passes the sort mode through
     * unchanged.
     */
    public static CloudForumDetailsFragment openForumDetailsAt(GetForumUrlResponse response, FragmentHost host, int sortMode) {
        CloudForumDetailsFragment urlFragment = BaseFragment.newInstance(host, CloudForumDetailsFragment.class);
        urlFragment.setWebUrl(response.getLinkUrlNoComment());
        urlFragment.setShareWebUrl(response.getLinkUrlWithComment());
        urlFragment.setForumId(response.getForumId());
        urlFragment.setIsLike(response.getIsLike());
        urlFragment.setWatchCnt(response.getWatchCnt());
        urlFragment.setLikeCnt2(response.getLikeCnt());
        urlFragment.setIsHead(false);
        urlFragment.setSortMode(sortMode);
        return urlFragment;
    }

class CloudViewMode$1 implements View.OnClickListener {
    CloudViewMode$1() {
    }

    @Override
    public void onClick(View v) {
    }
}
}
