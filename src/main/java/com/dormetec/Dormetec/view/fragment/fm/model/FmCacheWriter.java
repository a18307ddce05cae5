/*
 * Stores the cache field as the dibot_db FmCache row with _id 1, saving it when no such row exists
 * and updating it otherwise.
 */
package com.dormetec.Dormetec.view.fragment.fm.model;

import com.dormetec.Dormetec.utils.DbUtils;

import com.dormetec.Dormetec.bean.fm.FmCache;

import java.util.List;

import io.reactivex.functions.Function;

class FmCacheWriter implements Function<Integer, Integer> {
    FmCache cache;

    @Override
    public Integer apply(Integer num) {
        List list = DbUtils.findWhere("dibot_db", 45, FmCache.class, "_id", 1);
        if (list == null || list.size() == 0) {
            DbUtils.saveRecord("dibot_db", 45, this.cache);
        } else {
            DbUtils.updateRecord("dibot_db", 45, this.cache);
        }
        // Passes the input through unchanged; only the write matters.
        return num;
    }
}
