package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import io.reactivex.functions.BiFunction;

/**
 * Combines two results by discarding both, since only completion matters.
 */
class ClockEditModel$4 implements BiFunction<Integer, Integer, Integer> {
    @Override
    public Integer apply(Integer integer, Integer integer2) {
        return 1;
    }
}
