/*
 * Sets a pixel image as the user's avatar in a two-step Rx chain. The upload result supplies a
 * file id, which is registered synchronously through the SetUserHead request. On success the
 * avatar bytes are pushed to the chat layer and the cached user info gets the new head id. The
 * returned Observable emits that file id.
 */
package com.dormetec.Dormetec.view.fragment.home.model;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseHttpException;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.SetUserHeadRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.chat.model.ChatRequestWrapper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HeadUploader {

    private static String tag = "HeadModel";

    public static Observable<String> uploadHead(PixelBean pixelBean) {
        return BaseParams.uploadPixelBeanFile(pixelBean).map(new Function<FileResponse, String>() {
            @Override
            public String apply(FileResponse response) throws Exception {
                SetUserHeadRequest request = new SetUserHeadRequest();
                request.setHeadId(response.getFileId());
                // A failed SetUserHead call is rethrown as a BaseHttpException with
                // HTTP_NORMAL_ERROR, so subscribers get an error and the second map never runs.
                try {
                    BaseParams.postSync("SetUserHead", request);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    throw new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                }
                return response.getFileId();
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                LogUtils.logDebug(tag, "修改头像成功");
                byte[] codecx;
                // Only a prefix of the pixel data goes to the chat avatar. It is 768 bytes when
                // the length is a multiple of 768 (1536 bytes gives the first 768) and 363 bytes
                // otherwise. Data shorter than the chosen size, including empty data, makes
                // arraycopy throw.
                if (pixelBean.getData().length % 768 == 0) {
                    codecx = new byte[768];
                } else {
                    codecx = new byte[363];
                }
                System.arraycopy(pixelBean.getData(), 0, codecx, 0, codecx.length);

                ChatRequestWrapper.updateAvatarFromBytes(codecx, BaseRequestJson.staticGetUserId(), ChatRequestWrapper.UserType.Self.ordinal());
                GlobalApplication.getInstance().getUserInfo().setHeadId(s);
                return s;
            }
        });
    }
}
