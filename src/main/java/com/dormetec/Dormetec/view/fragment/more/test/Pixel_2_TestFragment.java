/*
 * Fragment that only inflates its pixel test layout through the ContentView annotation; its
 * standard, lazy and return load hooks are empty.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_pixel_2_test)
public class Pixel_2_TestFragment extends BaseFragment {

    @Override
    protected void standardLoad() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isReturn) {

    }
}
