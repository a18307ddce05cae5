package com.dormetec.Dormetec.view.fragment.fm.model;

import utils.DbUtil;

import com.dormetec.Dormetec.bean.fm.FmCache;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Keeps cache as a single row: it is inserted when no row with _id 1 exists and updated otherwise.
 * cache must be set before apply runs. The input number passes through unchanged.
 */
class FmCacheWriter implements Function<Integer, Integer> {
    FmCache cache;

    @Override
    public Integer apply(Integer num) {
        List list = DbUtil.queryList("dibot_db", 45, FmCache.class, "_id", 1);
        if (list == null || list.size() == 0) {
            DbUtil.insert("dibot_db", 45, this.cache);
        } else {
            DbUtil.update("dibot_db", 45, this.cache);
        }
        return num;
    }
}
