/*
 * Walks the user through five tips, with a pager of images, a title for each page and one button.
 * pageIndex starts at 0, and each press of tv_ok moves to the next image and title. The press that
 * reaches the last page changes the button text, and the press after that dismisses the dialog.
 * onStart sizes the window to 90% of the screen width.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.grade;

import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_level_tips)
public class LevelTipsDialog extends BaseDialogFragment {
    /**
     * Changed only by tv_ok's listener through the static accessors and never reset, so each
     * dialog instance counts through its pages once.
     */
    private int pageIndex;
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.vp_image)
    NoScrollViewPager vp_image;

    /**
     * Static accessors that the anonymous button listener uses to read and write pageIndex.
     */
    static int getPageIndex(LevelTipsDialog levelTipsDialog) {
        return levelTipsDialog.pageIndex;
    }

    static void setPageIndex(LevelTipsDialog levelTipsDialog, int index) {
        levelTipsDialog.pageIndex = index;
    }

    @Override
    protected boolean getDarkFlag() {
        return true;
    }

    @Override
    protected void initView() {
        // Page images in display order. titleIds needs at least as many entries, because a title
        // is looked up with an index bounded only by this list's size.
        final List imageIds = new ArrayList<Integer>() {
            {
                add(R.drawable.game_fragment_value_12);
                add(R.drawable.game_fragment_value_13);
                add(R.drawable.game_fragment_value_14);
                add(R.drawable.level_tips_dialog_value);
                add(R.drawable.game_fragment_value_15);
            }
        };
        final List titleIds = new ArrayList<Integer>() {
            {
                add(Integer.valueOf(R.string.level_tips_dialog_value));
                add(Integer.valueOf(R.string.level_tips_dialog_value_2));
                add(Integer.valueOf(R.string.level_tips_dialog_value_3));
                add(Integer.valueOf(R.string.level_tips_dialog_value_4));
                add(Integer.valueOf(R.string.level_tips_dialog_value_5));
            }
        };
        this.vp_image.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Each page builds a new ImageView for the resource at its position and adds it to
                // the container. destroyItem removes that same object, which isViewFromObject
                // matches by identity.
                imageView.setImageResource(((Integer) imageIds.get(position)).intValue());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object obj) {
                container.removeView((View) obj);
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            @Override
            public int getCount() {
                return imageIds.size();
            }
        });
        this.tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With five pages, presses take pageIndex from 0 to 1, 2, 3 and 4, and at 4 the
                // button text changes. The fifth press makes it 5, which fails the size check, so
                // the dialog is dismissed.
                LevelTipsDialog.setPageIndex(LevelTipsDialog.this, LevelTipsDialog.getPageIndex(LevelTipsDialog.this) + 1);
                if (LevelTipsDialog.getPageIndex(LevelTipsDialog.this) < imageIds.size()) {
                    LevelTipsDialog.this.vp_image.setCurrentItem(LevelTipsDialog.getPageIndex(LevelTipsDialog.this));
                    LevelTipsDialog.this.tv_title.setText(LevelTipsDialog.this.getString(((Integer) titleIds.get(LevelTipsDialog.getPageIndex(LevelTipsDialog.this))).intValue()));
                    // Last page: the button closes the dialog next time
                    if (LevelTipsDialog.getPageIndex(LevelTipsDialog.this) == imageIds.size() - 1) {
                        LevelTipsDialog.this.tv_ok.setText(LevelTipsDialog.this.getString(R.string.level_tips_dialog_text));
                        return;
                    }
                    return;
                }
                LevelTipsDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The window background colour comes from a colour resource and is set each time the
        // dialog starts.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.danmaku_color_dialog_color_drawable)));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is 90% of WindowUtil's screen width, truncated, so 1080 px gives 972.
        attributes.width = (int) (WindowUtil.getScreenWidth() * 0.9d);
        attributes.height = -2;
        window.setAttributes(attributes);
    }
}
