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

    /** Store button n of the store page opens the n-th entry of the server's list; one the list lacks opens nothing. */
    private void openStore(Activity activity, int index) {
        if (index < storeList.size()) {
            openCloud(activity, storeList.get(index).getLinkUrl());
        }
    }

    public void openStore0(Activity activity) { openStore(activity, 0); }
    public void openStore1(Activity activity) { openStore(activity, 1); }
    public void openStore2(Activity activity) { openStore(activity, 2); }
    public void openStore3(Activity activity) { openStore(activity, 3); }
    public void openStore4(Activity activity) { openStore(activity, 4); }
    public void openStore5(Activity activity) { openStore(activity, 5); }
    public void openStore6(Activity activity) { openStore(activity, 6); }
    public void openStore7(Activity activity) { openStore(activity, 7); }
    public void openStore8(Activity activity) { openStore(activity, 8); }
    public void openStore9(Activity activity) { openStore(activity, 9); }
    public void openStore10(Activity activity) { openStore(activity, 10); }

    /** The product feedback address the support page gives (DiscoverAftermarketFragment). */
    public void openFeedback(Activity activity) {
        openCloud(activity, "mailto:developer@company.example");
    }
}
