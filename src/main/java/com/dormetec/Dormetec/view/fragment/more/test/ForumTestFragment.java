/*
 * Fragment with no layout annotation; its standard, lazy and return load hooks are all empty.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.view.base.BaseFragment;

public class ForumTestFragment extends BaseFragment {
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
