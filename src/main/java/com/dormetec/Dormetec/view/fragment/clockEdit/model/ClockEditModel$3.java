package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.clockEdit.ClockEditFragment;

import io.reactivex.functions.Consumer;

/**
 * Opens the edit screen when the earlier steps emit, ignoring the emitted value.
 */
class ClockEditModel$3 implements Consumer<Integer> {
    FragmentHost host;

    @Override
    public void accept(Integer integer) {
        host.addFragment(BaseFragment.newInstance(host, ClockEditFragment.class));
    }
}
