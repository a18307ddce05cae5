/*
 * A LinearLayout that, after each layout pass, reads the height of its child at index 1 and passes
 * that height to a HomePagerAdapter once one has been attached with setAdapter.
 */
package com.dormetec.Dormetec.view.fragment.home;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dormetec.Dormetec.adapter.HomePagerAdapter;
import com.dormetec.Dormetec.utils.LogUtils;

public class HomeLinearLayout extends LinearLayout
{
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Stays null until setAdapter is called; while it is null, onLayout only logs the height.
     */
    private HomePagerAdapter adapter;

    // constructors
    
    public HomeLinearLayout(Context context)
    {
        super(context);
    }


    public HomeLinearLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    // overrides
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Children are positioned by the parent call first, so the height read below belongs to
        // this pass.
        super.onLayout(changed, l, t, r, b);
        // reports the height of the second child to the adapter
        View view = getChildAt(1);
        LogUtils.logInfo(tag, "height " + view.getHeight());
        // Layout passes that run before setAdapter are not replayed; the adapter receives a height
        // only from the next layout after it is attached.
        if (adapter != null)
        {
            adapter.setContentHeight(view.getHeight());
        }
    }

    // public methods

    public void setAdapter(HomePagerAdapter adapter)
    {
        this.adapter = adapter;
    }
}
