/*
 * Shows a two-arrow onboarding overlay on the current fragment and continues the chain when the
 * overlay is tapped away. The first highlight is a fixed 50 dp square near the top-left, moved
 * down by the navigation-bar height when there is one. The second is a 60 dp square centered at
 * the bottom of the screen. The overlay is built only when PreferenceUtil reports the flag as set;
 * otherwise the chain continues at once.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.RectF;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;

public class ShowGuideChain extends EventChainHandle {
    private String logTag = getClass().getSimpleName();

    @Override
    public void handle(Object data) {

        LogUtils.logDebug(logTag, "云社区Guide");
        BaseActivity activity = (BaseActivity) data;

        GuideViewUtils.GuideArrowOption guideArrowOptionOne = new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageLeft);
        GuideViewUtils.GuideArrowOption guideArrowOptionTwo = new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageDown, GuideViewUtils.GuideLayoutType.GuideLayoutCenter);
        // Left, top, right and bottom are 5, 3, 55 and 53 dp, converted to pixels for this
        // activity.
        RectF rectFOne = new RectF(DensityUtil2.dp2px(activity, 5), DensityUtil2.dp2px(activity, 3), DensityUtil2.dp2px(activity, 55), DensityUtil2.dp2px(activity, 53));
        if (WindowUtil.hasNavigationBar()) {
            rectFOne.top += WindowUtil.getNavigationBarHeight(activity);
            rectFOne.bottom += WindowUtil.getNavigationBarHeight(activity);
        }
        int screenWidth = WindowUtil.getScreenWidth();
        int screenHeight = WindowUtil.getScreenHeight();
        // The bottom target sits above the navigation bar by shrinking the usable height first.
        if (WindowUtil.hasNavigationBar()) {
            screenHeight -= WindowUtil.getNavigationBarHeight(activity);
        }
        int heightOne = DensityUtil2.dp2px(activity, 60);
        // Uses integer division. With a width of 1080 px, a usable height of 2340 px and 60 dp =
        // 180 px, the rect is (450, 2160, 630, 2340).
        RectF rectFTwo = new RectF(screenWidth / 2 - heightOne / 2, screenHeight - heightOne, screenWidth / 2 + heightOne / 2, screenHeight);
        if (PreferenceUtil.isFlagSet("")) {
            // The flag is updated and saved before the overlay is shown.
            PreferenceUtil.setFlag("");
            PreferenceUtil.saveFlags();
            new GuideViewUtils().build(activity, FragmentUtils.getCurrentFragment(), "ShowGuideChain", false)
                    .addGuideArrow(null, rectFOne, ResourceUtils.getStringRes(R.string.CDB_ShowNewGuid1), guideArrowOptionOne)
                    .addGuideArrow(null, rectFTwo, ResourceUtils.getStringRes(R.string.CDB_ShowNewGuid2), guideArrowOptionTwo)
                    .setRemoveOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            passToNext(data);
                        }
                    })
                    .show();
        } else {
            passToNext(data);
        }
    }
}
