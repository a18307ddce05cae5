package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.cache.DiskCache;

import com.dormetec.Dormetec.GlobalApplication;

import io.reactivex.functions.Function;

class WifiChannelClockSettingAdapter$14 implements Function {
    /**
     * A miss, or an entry that is not a byte array, returns an empty array and never null.
     */
    public byte[] readCache(String str) {
        Object obj = DiskCache.getInstance().getString(GlobalApplication.getInstance(), "cache_dir", str);
        if (obj != null && obj instanceof byte[]) {
            return (byte[]) obj;
        }
        return new byte[0];
    }

    @Override
    public Object apply(Object o) {
        return readCache((String) o);
    }
}
