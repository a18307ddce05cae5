package com.dormetec.Dormetec.view.custom.myTabLayout;

import android.view.View;

/** Hears WeTabLayout's tab changes: the tab being left, then the tab chosen. */
public interface WeTabSelectedListener {

    void onPreTabSelected(View tab, int position);

    void onTabSelected(View tab, int position);
}
