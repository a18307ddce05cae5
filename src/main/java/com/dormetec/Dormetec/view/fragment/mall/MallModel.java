/*
 * Wraps the mall HTTP calls: buying an item, listing items in the app's language, and reloading
 * the user's score into the cached user info. buy and fetchMallList return untyped Observables
 * that deliver on the Android main thread, so subscribers can update views directly.
 */
package com.dormetec.Dormetec.view.fragment.mall;

import com.dormetec.Dormetec.utils.CommonUtil;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.GetMallRequest;
import com.dormetec.Dormetec.http.request.cloudV2.MallBuyRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class MallModel {
    /**
     * Posts to Mall/Buy and parses the reply as BaseResponseJson; the same call serves orders with
     * an address and orders that carry only the id.
     */
    public Observable buy(MallBuyRequest request) {
        return BaseParams.postRx("Mall/Buy", request, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget; errors are ignored. The cached score changes only when the return code
     * is 0.
     */
    public void refreshScore() {
         CloudModelV2.getInstance().getSomeoneInfo(BaseRequestJson.staticGetUserId(), false).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) {
                if(getSomeoneInfoResponseV2.getReturnCode()==0) {
                    GlobalApplication.getInstance().getUserInfo().setScore(getSomeoneInfoResponseV2.getScore());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    public Observable fetchMallList() {
        // Each call builds a new request with the current app language, so a language change shows
        // up on the next load.
        GetMallRequest request = new GetMallRequest();
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        return BaseParams.postRx("Mall/GetListV2", request, GetMallResponse.class)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
