package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.design.PaletteBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.palette.GetPaletteColorListRequest;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;

import io.reactivex.functions.Consumer;

public class PaletteModel {
    public static void loadPaletteColors() {
        // Only a success return code is saved; any other code, or a request error, leaves the
        // stored palette as it was.
        BaseParams.postRx("Draw/GetPaletteColorList", new GetPaletteColorListRequest(), GetPaletteColorListResponse.class).subscribe(new Consumer() {
            public void onResponse(GetPaletteColorListResponse getPaletteColorListResponse) {
                if (getPaletteColorListResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    PaletteModel.savePaletteColors(getPaletteColorListResponse);
                }
            }

            @Override
            public void accept(Object o) {
                onResponse((GetPaletteColorListResponse) o);
            }
        }, new Consumer() {
            // Errors are dropped silently, so the caller gets no sign that the request failed.
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    // Replaces the stored palette list with the given response
    public static void savePaletteColors(GetPaletteColorListResponse getPaletteColorListResponse) {
        // A null response returns at once, so storage is left untouched.
        if (getPaletteColorListResponse == null) {
            return;
        }
        SQLite.delete().from(PaletteBean.class).execute();
        PaletteBean paletteBean = new PaletteBean();
        // The whole response is kept as one JSON string in a single bean.
        paletteBean.setJson(JSON.toJSONString(getPaletteColorListResponse));
        paletteBean.save();
    }
}
