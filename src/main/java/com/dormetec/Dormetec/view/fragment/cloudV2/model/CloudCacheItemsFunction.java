package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import java.util.List;

import o7.g_2;

/**
 * Maps any input to the items of model, which must be set before apply is called.
 */
class CloudCacheItemsFunction<T> implements g_2<Integer, List<T>> {
    CloudCacheModel model;

    @Override
    public List<T> apply(Integer ignore) {
        return model.getItems();
    }
}
