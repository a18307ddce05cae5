/*
 * A two-option toggle of new and all tabs, backed by an inflated layout with two text views. A tap
 * selects one view, deselects the other, and reports state 0 for new or 1 for all to an optional
 * listener. setButState sets the same selection from code without notifying anyone.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;

public class ExpertSubStateBtn extends LinearLayout implements View.OnClickListener {
    private TextView tv_new_btn;
    private TextView tv_all_btn;
    private OnBtnStateListener mStateListener;

    public ExpertSubStateBtn(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and sets the two text fields, and it is the one
     * used when the view is inflated from XML.
     */
    public ExpertSubStateBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpertSubStateBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_selector_btn, this);
        tv_new_btn = findViewById(R.id.tv_expert_new_btn);
        tv_all_btn = findViewById(R.id.tv_expert_all_btn);
        // Both views share this class as click handler; onClick tells them apart by id.
        tv_all_btn.setOnClickListener(this);
        tv_new_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_expert_all_btn:
                tv_new_btn.setSelected(false);
                tv_all_btn.setSelected(true);
                if (mStateListener != null)
                    mStateListener.onState(1);
                break;
            case R.id.tv_expert_new_btn:
                tv_new_btn.setSelected(true);
                tv_all_btn.setSelected(false);
                if (mStateListener != null)
                    mStateListener.onState(0);
                break;
        }
    }

    /**
     * Any state other than 0 or 1 clears both selections.
     */
    public void setButState(int state) {
        if (state == 0) {
            tv_new_btn.setSelected(true);
            tv_all_btn.setSelected(false);
        } else if (state == 1) {
            tv_all_btn.setSelected(true);
            tv_new_btn.setSelected(false);
        } else {
            tv_all_btn.setSelected(false);
            tv_new_btn.setSelected(false);
        }
    }

    public void setStateListener(OnBtnStateListener stateListener) {
        mStateListener = stateListener;
    }

    public interface OnBtnStateListener {
        void onState(int state);
    }
}
