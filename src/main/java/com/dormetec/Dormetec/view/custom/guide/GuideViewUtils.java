/*
 * Builds and shows a sequence of onboarding guide pages through the NewbieGuide builder, where
 * each page highlights a view or a rectangle and inflates a tips layout over it. A caller must
 * call build first, which creates the builder with a label, an always-show flag and logging
 * listeners. addGuidePage and addGuideArrow then append pages in call order. show starts the guide
 * and copies the stored click type onto the returned Controller. Arrow pages hand their gravity
 * and content binding to GuideArrowLayoutHelper, and guide removal is forwarded to the listener
 * given to setRemoveOnClick.
 */
package com.dormetec.Dormetec.view.custom.guide;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.guide.NewbieGuide;
import com.dormetec.Dormetec.utils.guide.core.Builder;
import com.dormetec.Dormetec.utils.guide.core.Controller;
import com.dormetec.Dormetec.utils.guide.listener.OnGuideChangedListener;
import com.dormetec.Dormetec.utils.guide.listener.OnLayoutInflatedListener;
import com.dormetec.Dormetec.utils.guide.listener.OnPageChangedListener;
import com.dormetec.Dormetec.utils.guide.model.GuidePage;
import com.dormetec.Dormetec.utils.guide.model.HighLight;
import com.dormetec.Dormetec.utils.guide.model.HighlightOptions;
import com.dormetec.Dormetec.utils.guide.model.RelativeGuide;

import androidx.core.content.ContextCompat;

public class GuideViewUtils {
    /**
     * Pixel value passed unconverted to every RelativeGuide created in addGuideArrow, so it is not
     * scaled by screen density.
     */
    private static final int HIGHLIGHT_PADDING_PX = 20;

    /**
     * Decides through GuideArrowLayoutHelper.resolveRelativeGravity which side of the highlight
     * the arrow layout is placed on, and is also read when that layout is bound.
     */
    public enum GuideImageType {
        GuideImageLeft,
        GuideImageRight,
        GuideImageDown,
        GuideImageUP,
    }

    public enum GuideLayoutType {
        GuideLayoutAuto,
        GuideLayoutCenter,
        GuideLayoutLeft,
        GuideLayoutRight,
    }

    /**
     * Settings for one arrow page, with fields defaulting to zero, a left image and auto layout.
     * highPadding is used in this class as the highlight padding, and the whole object is passed
     * to GuideArrowLayoutHelper.bind for the rest.
     */
    public static class GuideArrowOption {
        public int highPadding = 0;
        public GuideImageType guideImageType = GuideImageType.GuideImageLeft;
        public GuideLayoutType guideLayoutType = GuideLayoutType.GuideLayoutAuto;
        //Fixed width of the content area
        public int contentWidth = 0;
        public int maxContentWidth = 0;
        public int maxLines = 0;
        public int contentBackgroundColor = 0;

        public GuideArrowOption(){

        }
        public GuideArrowOption(GuideImageType guideImageType){
            this.guideImageType = guideImageType;
        }
        public GuideArrowOption(GuideImageType guideImageType, GuideLayoutType guideLayoutType){
            this.guideImageType = guideImageType;
            this.guideLayoutType = guideLayoutType;
        }
    }

    /**
     * marginBottom is in dp; addGuidePage converts it with dp2px and applies it as the bottom
     * margin of tips_container.
     */
    public static class GuideSquareOption {
        public int marginBottom = 0;
    }

    private Builder builder;
    private final String tag = this.getClass().getSimpleName();
    private Context context;
    /**
     * Read at the moment the guide is removed rather than when build runs, so it may be set before
     * or after build; if it is null, removal triggers no callback.
     */
    private View.OnClickListener removeOnClick;
    /**
     * Copied onto the Controller only inside show, so changing it after show does not affect a
     * guide that is already showing.
     */
    public Controller.GuideOnClickType guideOnClickType = Controller.GuideOnClickType.GuideOnClickAll;

    /**
     * Guards every page-adding method and show, because builder is only created by build.
     */
    private void ensureBuilder() {
        if (builder == null) {
            throw new IllegalStateException("Call build() before adding or showing guide pages.");
        }
    }

    /**
     * Static pass-through that lets callers choose the arrow image type for a rectangle without
     * referring to the helper directly.
     */
    public static GuideImageType resolveHorizontalImageType(Context context, RectF rectF) {
        return GuideArrowLayoutHelper.resolveHorizontalImageType(context, rectF);
    }

    /**
     * Replaces any earlier builder, so pages added before a second call to build no longer belong
     * to this object. context is stored here because arrow pages bind their layout later with it.
     * Returns this so calls can be chained.
     */
    public GuideViewUtils build(Context context, Fragment fragment, String label,boolean always){
        this.context = context;
        builder = NewbieGuide.with(fragment)
                .setLabel(label)
                .alwaysShow(always)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        LogUtils.logDebug(tag,"onShowed");
                    }
                    @Override
                    public void onRemoved(Controller controller) {
                        LogUtils.logDebug(tag,"onRemoved");
                        if(removeOnClick != null){
                            // Passes null as the clicked view, so the listener cannot rely on its
                            // argument.
                            removeOnClick.onClick(null);
                        }
                    }
                }).setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        LogUtils.logDebug(tag,"page change " + page);
                    }
                });
        return this;
    }

    /**
     * Adds a page that highlights view and inflates the square tips layout. An empty title or
     * content leaves the layout's own text in place, and option must not be null because its
     * margin is read when the layout is inflated.
     */
    public GuideViewUtils addGuidePage(View view, String title, String content, Drawable drawable,
                                       GuideSquareOption option) {
        ensureBuilder();
        GuidePage guidePage = GuidePage.newInstance()
                .addHighLight(view)
                //定义自定义提示文件
                .setLayoutRes(R.layout.layout_tips_guide_square);
        guidePage.setBackgroundColor(ContextCompat.getColor(
                GlobalApplication.getInstance(), R.color.color_11000000));
        guidePage.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {
                if (!TextUtils.isEmpty(title)) {
                    TextView tips_title = (TextView) view.findViewById(R.id.tips_title);
                    tips_title.setText(title);
                }
                if (!TextUtils.isEmpty(content)) {
                    TextView tips_msg = (TextView) view.findViewById(R.id.tips_msg);
                    tips_msg.setText(content);
                }

                ImageView imageView = view.findViewById(R.id.iv_arrow);
                if (drawable != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(drawable);
                } else {
                    // INVISIBLE rather than GONE keeps the arrow's space, so the tips keep the
                    // same position whether or not a drawable is given.
                    imageView.setVisibility(View.INVISIBLE);
                }

                View tips_container = view.findViewById(R.id.tips_container);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tips_container.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DensityUtil2.dp2px(GlobalApplication.getInstance(), option.marginBottom));
                tips_container.setLayoutParams(layoutParams);
            }
        });

        builder.addGuidePage(guidePage);
        return this;
    }

    /**
     * Adds a page whose highlight is rectF when it is given and view otherwise. A null option is
     * replaced by default settings, and view and rectF are both passed on to the binding step.
     */
    public GuideViewUtils addGuideArrow(View view, RectF rectF, String content, GuideArrowOption option) {
        ensureBuilder();
        if (option == null) {
            option = new GuideArrowOption();
        }
        // The final copy is needed because the anonymous RelativeGuide captures it and option
        // itself may have been reassigned above.
        final GuideArrowOption guideArrowOption = option;

        int gravity = GuideArrowLayoutHelper.resolveRelativeGravity(option.guideImageType);
        HighlightOptions options = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_relative_guide, gravity, HIGHLIGHT_PADDING_PX) {
                    @Override
                    protected void onLayoutInflated(View layoutView, Controller controller) {
                        // Binding is deferred until the guide library inflates the relative
                        // layout, and it uses the context stored by build.
                        GuideArrowLayoutHelper.bind(context, layoutView, content, guideArrowOption, view, rectF);
                    }
                })
                .build();
        GuidePage guidePage;
        // The rectangle overload takes highPadding directly, while the view overload takes an
        // extra argument before the padding, passed here as 0.
        if (rectF != null) {
            guidePage = GuidePage.newInstance()
                    .addHighLightWithOptions(rectF, HighLight.Shape.RECTANGLE, option.highPadding, options);
        } else {
            guidePage = GuidePage.newInstance()
                    .addHighLightWithOptions(view, HighLight.Shape.RECTANGLE, 0, option.highPadding, options);
        }
        guidePage.setBackgroundColor(ContextCompat.getColor(
                GlobalApplication.getInstance(), R.color.guide_view_utils_value));
        builder.addGuidePage(guidePage);

        return this;
    }

    public void show() {
        ensureBuilder();
        // The click type can only be set after builder.show returns the Controller.
        Controller controller = builder.show();
        controller.onClickType = guideOnClickType;
    }

    public GuideViewUtils setOnClickType(Controller.GuideOnClickType guideOnClickType){
        this.guideOnClickType = guideOnClickType;
        return this;
    }
    /**
     * Alias that forwards to setOnClickType and behaves the same way.
     */
    @Deprecated
    public GuideViewUtils seOnClickType(Controller.GuideOnClickType guideOnClickType){
        return setOnClickType(guideOnClickType);
    }

    public GuideViewUtils setRemoveOnClick(View.OnClickListener onClickListener){
        removeOnClick = onClickListener;
        return this;
    }
}
