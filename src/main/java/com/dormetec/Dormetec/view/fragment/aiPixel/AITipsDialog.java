/*
 * Runs a four-page tips dialog from three lists built in initView, one entry per page in the same
 * order: drawable ids, title string ids and description texts. An inline PagerAdapter builds each
 * page on demand from the entries at its position. Each page has a top-anchored text and,
 * optionally, a bottom-anchored image. The OK button's listener owns the pageIndex counter: each
 * tap moves the pager and title forward one page, and the tap after the last page dismisses the
 * dialog.
 */
package com.dormetec.Dormetec.view.fragment.aiPixel;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.PagerAdapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_ai_tips)
public class AITipsDialog extends BaseDialogFragment {
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    @ViewInject(R.id.vp_image)
    NoScrollViewPager vp_image;
    @ViewInject(R.id.tv_text)
    TextView tv_title;
    /**
     * Starts at 0, matching the pager's first item, and changes only in the OK click listener, so
     * it tracks the pager only while nothing else changes the current item.
     */
    private int pageIndex;


    @Override
    protected boolean getDarkFlag() {
        return true;
    }

    @Override
    protected void initView() {

        // The three lists must keep the same length and order, because getCount uses
        // iconIds.size(); a shorter titleIds or descriptions would throw IndexOutOfBoundsException
        // when that page is built or reached.
        List<Integer> iconIds = new ArrayList<>();
        iconIds.add(R.drawable.pix_ai_tips_01);
        iconIds.add(R.drawable.pix_ai_tips_02);
        iconIds.add(R.drawable.pix_ai_tips_03);
        // 0 marks a page with no image; instantiateItem then skips the ImageView and lays out the
        // text alone.
        iconIds.add(0);


        List<Integer> titleIds = new ArrayList<>();
        titleIds.add(R.string.App_AI_Gallery);
        titleIds.add(R.string.App_AI_Prompt_1);
        titleIds.add(R.string.App_AI_Modify_1);
        titleIds.add(R.string.App_AI_Tips);

        List<String> descriptions = new ArrayList<>();

        descriptions.add(getString(R.string.App_AI_Prompt_2));
        descriptions.add(getString(R.string.App_AI_Tip_1));
        descriptions.add(getString(R.string.App_AI_Tip_2));
        // The last page shows five tips in one text, with a blank line between each pair.
        String allTips = getString(R.string.App_AI_Tip_3) + "\n\n" +
                getString(R.string.App_AI_Tip_4) + "\n\n" +
                getString(R.string.App_AI_Tip_5) + "\n\n" +
                getString(R.string.App_AI_Tip_6) + "\n\n" +
                getString(R.string.App_AI_Tip_10);
        descriptions.add(allTips);

        vp_image.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // 创建容器布局
                ConstraintLayout layout = new ConstraintLayout(container.getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // 创建图片和文本视图
                ImageView imageView = null;
                int imageResId = iconIds.get(position);
                boolean hasImage = imageResId != 0;

                TextView textView = new TextView(container.getContext());
                textView.setId(View.generateViewId());
                textView.setText(descriptions.get(position));
                textView.setTextSize(13);
                textView.setTextColor(Color.BLACK);
                // Padding is in raw pixels, while setTextSize(13) above is in scaled sp units.
                textView.setPadding(0, 20, 0, 0);
                textView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

                // 如果有图片，添加图片视图
                if (hasImage) {
                    imageView = new ImageView(container.getContext());
                    imageView.setId(View.generateViewId());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(imageResId);
                    imageView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                    layout.addView(imageView);
                }

                // Added after the image, so the text is drawn above it wherever the two overlap.
                layout.addView(textView);

                // 设置约束
                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning after both views are added captures their generated ids. The integer
                // sides are ConstraintSet constants (1 left, 2 right, 3 top, 4 bottom), so the
                // text is pinned to the top and to both sides.
                constraintSet.clone(layout);

                // 连接文本视图到容器
                constraintSet.connect(textView.getId(), 3, ConstraintLayout.LayoutParams.PARENT_ID, 3);
                constraintSet.connect(textView.getId(), 1, ConstraintLayout.LayoutParams.PARENT_ID, 1);
                constraintSet.connect(textView.getId(), 2, ConstraintLayout.LayoutParams.PARENT_ID, 2);

                // 如果有图片，连接图片到容器
                if (hasImage && imageView != null) {
                    // The image is centered horizontally and pinned to the bottom of the page,
                    // opposite the top-anchored text.
                    constraintSet.connect(imageView.getId(), 1, ConstraintLayout.LayoutParams.PARENT_ID, 1);
                    constraintSet.connect(imageView.getId(), 2, ConstraintLayout.LayoutParams.PARENT_ID, 2);
                    constraintSet.connect(imageView.getId(), 4, ConstraintLayout.LayoutParams.PARENT_ID, 4);
                }

                constraintSet.applyTo(layout);

                // The same layout object is returned as the page key, which isViewFromObject
                // compares by identity and destroyItem removes.
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return iconIds.size();
            }
        });

        // Trace with four pages: taps move pageIndex from 0 to 1, 2 and 3, each time showing that
        // page and its title. At 3, the last index, the button text becomes Done. The next tap
        // makes it 4, which fails the bound check and dismisses the dialog. This listener sets
        // titles only from page 1 onward.
        tv_ok.setOnClickListener(v -> {
            pageIndex++;
            if (pageIndex < iconIds.size()) {
                vp_image.setCurrentItem(pageIndex);
                tv_title.setText(getString(titleIds.get(pageIndex)));
                if (pageIndex == iconIds.size() - 1) {
                    tv_ok.setText(getString(R.string.App_Border_Done));
                }
            } else {
                dismiss();
            }

        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

}
