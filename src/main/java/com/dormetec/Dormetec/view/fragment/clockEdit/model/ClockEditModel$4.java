package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import o7.b_2;

/**
 * Combines two results by discarding both, since only completion matters.
 */
class ClockEditModel$4 implements b_2<Integer, Integer, Integer> {
    @Override
    public Integer apply(Integer integer, Integer integer2) {
        return 1;
    }
}
