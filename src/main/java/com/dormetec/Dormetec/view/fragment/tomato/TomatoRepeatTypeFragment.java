/*
 * Shows five repeat-type rows in a rounded panel and, for types 0 to 4, keeps the check image of
 * one row visible. The host presets the starting type with setSelectedType and the receiver with
 * setAddFragment before standardLoad runs. standardLoad shows that type without reporting it back.
 * A row tap maps the row to a type and updates the check images. When addFragment is set, it also
 * passes the type to TomatoAddFragment.setRepeatType and calls
 * FragmentUtils.setBackEnabled(false).
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tomato_repeat_type)
public class TomatoRepeatTypeFragment extends BaseFragment {


    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;

    @ViewInject(R.id.iv_tomato_repeat_type_1_check)
    ImageView iv_tomato_repeat_type_1_check;

    @ViewInject(R.id.iv_tomato_repeat_type_2_check)
    ImageView iv_tomato_repeat_type_2_check;

    @ViewInject(R.id.iv_tomato_repeat_type_3_check)
    ImageView iv_tomato_repeat_type_3_check;

    @ViewInject(R.id.iv_tomato_repeat_type_4_check)
    ImageView iv_tomato_repeat_type_4_check;

    @ViewInject(R.id.iv_tomato_repeat_type_5_check)
    ImageView iv_tomato_repeat_type_5_check;

    /**
     * Type shown when the page loads. It stays 0 unless setSelectedType is called, which checks
     * the fifth row. Row taps never write it, so it does not follow the user's choice.
     */
    private int selectedType;

    /**
     * Receiver of the chosen type; while it is null, taps only move the check image.
     */
    private TomatoAddFragment addFragment;

    @Event({R.id.cl_tomato_repeat_type_1, R.id.cl_tomato_repeat_type_2, R.id.cl_tomato_repeat_type_3, R.id.cl_tomato_repeat_type_4, R.id.cl_tomato_repeat_type_5})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.cl_tomato_repeat_type_1:
                selectRepeatType(4, true);
                break;
            case R.id.cl_tomato_repeat_type_2:
                selectRepeatType(3, true);
                break;
            case R.id.cl_tomato_repeat_type_3:
                selectRepeatType(2, true);
                break;
            case R.id.cl_tomato_repeat_type_4:
                selectRepeatType(1, true);
                break;
            case R.id.cl_tomato_repeat_type_5:
                selectRepeatType(0, true);
                break;
        }
    }

    /**
     * Each type from 0 to 4 shows the check of row 5 - type and hides the other four; for example,
     * type 3 shows row 2. Any other value leaves every check as it was but is still forwarded when
     * isSend is true. Callers pass isSend false on initial display so loading the page does not
     * report a choice.
     */
    private void selectRepeatType(int type, boolean isSend) {
        switch (type) {
            case 0:
                iv_tomato_repeat_type_1_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_2_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_3_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_4_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_5_check.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_tomato_repeat_type_1_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_2_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_3_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_4_check.setVisibility(View.VISIBLE);
                iv_tomato_repeat_type_5_check.setVisibility(View.INVISIBLE);
                break;
            case 2:
                iv_tomato_repeat_type_1_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_2_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_3_check.setVisibility(View.VISIBLE);
                iv_tomato_repeat_type_4_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_5_check.setVisibility(View.INVISIBLE);
                break;
            case 3:
                iv_tomato_repeat_type_1_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_2_check.setVisibility(View.VISIBLE);
                iv_tomato_repeat_type_3_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_4_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_5_check.setVisibility(View.INVISIBLE);
                break;
            case 4:
                iv_tomato_repeat_type_1_check.setVisibility(View.VISIBLE);
                iv_tomato_repeat_type_2_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_3_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_4_check.setVisibility(View.INVISIBLE);
                iv_tomato_repeat_type_5_check.setVisibility(View.INVISIBLE);
                break;
        }
        // With addFragment set the choice is handed to it and this page is popped; with no
        // addFragment the choice stays local and the page stays.
        if (isSend) {
            if (addFragment != null) {
                addFragment.setRepeatType(type);
                FragmentUtils.setBackEnabled(false);
            }
        }

    }

    /**
     * Does nothing; all view setup for this page is done in standardLoad.
     */
    @Override
    protected void lazyLoad() {

    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    public void returnLoad(boolean isReLoad) {
        // Each return to this page reapplies the title bar: visible, titled with the repeat-type
        // string, plus button hidden.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.repeat_type));
        itb.setPlusVisibility(View.GONE);

    }

    @Override
    protected void standardLoad() {
        // Builds the panel background in code: 10 dp corners are converted to pixels for the
        // current display and filled with a fixed colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), 10.0F));
        drawable.setColor(Color.parseColor("#2F3135"));
        cl_bg_layout.setBackground(drawable);
        // isSend is false here, so this only restores the check image and never calls
        // setRepeatType.
        selectRepeatType(selectedType, false);
    }

    public void setAddFragment(TomatoAddFragment addFragment) {
        this.addFragment = addFragment;
    }
}
