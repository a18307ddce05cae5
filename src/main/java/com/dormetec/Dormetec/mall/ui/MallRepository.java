/*
 * Wraps the mall's server calls: the item list, a purchase, and a score refresh that writes the
 * current user's score into the application's user info. The two request methods return
 * Observables switched to the Android main thread, so subscribers can update views directly.
 */
package com.dormetec.Dormetec.mall.ui;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.GetMallRequest;
import com.dormetec.Dormetec.http.request.cloudV2.MallBuyRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class MallRepository {
    public Observable<GetMallResponse> getMallList() {
        GetMallRequest request = new GetMallRequest();
        String lang = CommonUtil.getLanguage2( GlobalApplication.getInstance());
        request.setLangue(lang);
        // The request carries the language code from CommonUtil.getLanguage2, and the response is
        // parsed into GetMallResponse.
        return BaseParams.postRx("Mall/GetListV2", request, GetMallResponse.class).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponseJson> buyItem(MallBuyRequest mallBuyRequest) {
        return BaseParams.postRx("Mall/Buy", mallBuyRequest, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint("CheckResult")
    public void refreshScore() {
        // The call is subscribed immediately. The score in the shared user info changes only when
        // the return code is 0; any other code leaves it untouched.
        CloudModel.getSomeoneInfo(BaseRequestJson.staticGetUserId()).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) throws Exception {
                if (getSomeoneInfoResponseV2.getReturnCode() == 0) {
                    GlobalApplication.getInstance().getUserInfo().setScore(getSomeoneInfoResponseV2.getScore());
                }
            }
        });
    }
}
