/*
 * GridLayoutManager whose vertical scrolling also requires the scrollEnabled flag; it is built
 * through the XML-inflation constructor and otherwise keeps the base behaviour.
 */
package com.dormetec.Dormetec.view.fragment.home.model;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

public class HomeGridLayoutManager extends GridLayoutManager {

    public HomeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();  //此处要注意，先要判断scrollEnabled变量
    }

    private boolean scrollEnabled = true;
}
