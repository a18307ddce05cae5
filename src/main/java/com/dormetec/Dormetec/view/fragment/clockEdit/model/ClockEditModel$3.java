package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.clockEdit.ClockEditFragment;

import o7.e_2;

/**
 * Opens the edit screen when the earlier steps emit, ignoring the emitted value.
 */
class ClockEditModel$3 implements e_2<Integer> {
    FragmentHost host;

    @Override
    public void accept(Integer integer) {
        host.showFragment(BaseFragment.newInstance(host, ClockEditFragment.class));
    }
}
