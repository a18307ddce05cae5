/*
 * Subclasses BaseFragment and overrides its lazyLoad, returnLoad and standardLoad hooks with empty
 * bodies, so each call does nothing here.
 */
package com.dormetec.Dormetec.event.view;

import com.dormetec.Dormetec.view.base.BaseFragment;

public class ViewLoadStub extends BaseFragment {
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void returnLoad(boolean result) {
    }

    @Override
    protected void standardLoad() {
    }
}
