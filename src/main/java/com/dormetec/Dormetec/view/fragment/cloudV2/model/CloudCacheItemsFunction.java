/*
 * Maps any Integer to the current item list of its CloudCacheModel, ignoring the input; model must
 * be assigned before apply runs.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import java.util.List;

import io.reactivex.functions.Function;

class CloudCacheItemsFunction<T> implements Function<Integer, List<T>> {
    CloudCacheModel model;

    @Override
    public List<T> apply(Integer ignore) {
        return model.getItems();
    }
}
