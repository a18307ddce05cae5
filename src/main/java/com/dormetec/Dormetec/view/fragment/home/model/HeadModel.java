/*
 * Reads the head id from the user info held by GlobalApplication, and sends a pixel bean's file id
 * to the User/SetUserHeadV3 endpoint as an Rx stream. The local user info takes the new id only
 * when the server answers with return code 0.
 */
package com.dormetec.Dormetec.view.fragment.home.model;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.UserSetUserHeadRequest;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

public class HeadModel {

    public static String getCurrentHeadId() {
        return GlobalApplication.getInstance().getUserInfo().getHeadId();
    }

    public static Observable setUserHead(PixelBean pixelBean) {
        UserSetUserHeadRequest request = new UserSetUserHeadRequest();
        request.setFileId(pixelBean.getFileID());
        return BaseParams.postRx("User/SetUserHeadV3", request, BaseResponseJson.class).map(new Function<BaseResponseJson, String>() {
            @Override
            public String apply(BaseResponseJson param) {
                // A nonzero code leaves the local id unchanged, yet the stream still emits the
                // requested file id, so a subscriber cannot tell success from the emitted value
                // alone.
                if (param.getReturnCode() == 0) {
                    GlobalApplication.getInstance().getUserInfo().setHeadId(pixelBean.getFileID());
                }
                return pixelBean.getFileID();
            }
        });
    }


}
