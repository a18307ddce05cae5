package com.dormetec.Dormetec.utils;

import android.app.Activity;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.response.cloudV2.GetStoreResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The store links: the list the server gives (GetStoreV2), kept after each fetch; a link opens in the browser.
 */
public class CloudSync {
    private static List<GetStoreResponse.StoreListBean> storeList = new ArrayList<>();

    /** Fetches the store list in the background at start. */
    public static void sync() {
        new CloudSync().getStore().subscribe(new Consumer<GetStoreResponse>() {
            @Override
            public void accept(GetStoreResponse response) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.logError("CloudSync", "store list: " + throwable);
            }
        });
    }

    public Observable<GetStoreResponse> getStore() {
        return BaseParams.postRx(HttpCommand.GetStore, new BaseRequestJson(), GetStoreResponse.class)
                .doOnNext(new Consumer<GetStoreResponse>() {
                    @Override
                    public void accept(GetStoreResponse response) {
                        if (response.getReturnCode() == 0 && response.getStoreList() != null) {
                            storeList = response.getStoreList();
                        }
                    }
                });
    }

    public void openCloud(Activity activity, String link) {
        UrlOpener.open(activity, link);
    }
}
