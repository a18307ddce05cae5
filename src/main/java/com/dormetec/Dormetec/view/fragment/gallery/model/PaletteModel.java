/*
 * Fetches the palette colour list from the server and stores it locally as one row of serialized
 * text. loadPaletteColors posts a request through BaseParams.postRx. On a successful return code
 * it passes the response to savePaletteColors, which deletes every PaletteBean row and saves a new
 * one holding the whole response as JSON. The nested classes are stand-alone consumers that log or
 * receive results, plus one string comparator.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.design.PaletteBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.palette.GetPaletteColorListRequest;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;

import io.reactivex.functions.Consumer;
import com.dormetec.Dormetec.http.BaseResponseJson;
import org.xutils.common.util.LogUtil;
import java.util.Comparator;

public class PaletteModel {
    public static void loadPaletteColors() {
        // The first Consumer receives the parsed response and the second receives any error.
        // Because Consumer is used raw, each accept casts its Object argument before passing it to
        // the typed handler.
        BaseParams.postRx("Draw/GetPaletteColorList", new GetPaletteColorListRequest(), GetPaletteColorListResponse.class).subscribe(new Consumer() {
            public void onResponse(GetPaletteColorListResponse getPaletteColorListResponse) {
                // Only a return code equal to HTTP_SUCCESS's code gets saved, so any other code
                // leaves the previously stored palette row in place.
                if (getPaletteColorListResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    PaletteModel.savePaletteColors(getPaletteColorListResponse);
                }
            }

            @Override
            public void accept(Object o) {
                onResponse((GetPaletteColorListResponse) o);
            }
        }, new Consumer() {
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
        // Returning before the delete means a null response keeps the existing stored row.
        if (getPaletteColorListResponse == null) {
            return;
        }
        // The delete runs before the insert, so this call leaves one fresh row rather than adding
        // to old ones.
        SQLite.delete().from(PaletteBean.class).execute();
        PaletteBean paletteBean = new PaletteBean();
        // The entire response object, return code included, is stored as fastjson text, so the row
        // mirrors that class's serialized fields.
        paletteBean.setJson(JSON.toJSONString(getPaletteColorListResponse));
        paletteBean.save();
    }

/**
 * It logs any reply at error level as its JSON text; PaletteModel$4, $6 and $8 have the same body.
 */
class PaletteModel$10 implements Consumer {
    PaletteModel$10() {
    }

    public void onResult(BaseResponseJson baseResponseJson) {
        LogUtil.e("\u8bbe\u7f6e\u8272\u7ec4   ======  " + JSON.toJSONString(baseResponseJson));
    }

    @Override
    public void accept(Object o) {
        onResult((BaseResponseJson) o);
    }
}

/**
 * It accepts a Throwable and returns without acting on it, as do PaletteModel$5, $7 and $9.
 */
class PaletteModel$11 implements Consumer {
    PaletteModel$11() {
    }

    public void onError(Throwable th) {
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }
}

class PaletteModel$3 implements Comparator<String> {
    PaletteModel$3() {
    }

    @Override
    public int compare(String str, String str2) {
        // This is natural String order, so compare("apple", "banana") is negative; a null in
        // either argument throws NullPointerException.
        return str.compareTo(str2);
    }
}

class PaletteModel$4 implements Consumer {
    PaletteModel$4() {
    }

    public void onResult(BaseResponseJson baseResponseJson) {
        LogUtil.e("\u8bbe\u7f6e\u8272\u7ec4   ======  " + JSON.toJSONString(baseResponseJson));
    }

    @Override
    public void accept(Object o) {
        onResult((BaseResponseJson) o);
    }
}

class PaletteModel$5 implements Consumer {
    PaletteModel$5() {
    }

    public void onError(Throwable th) {
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }
}

class PaletteModel$6 implements Consumer {
    PaletteModel$6() {
    }

    public void onResult(BaseResponseJson baseResponseJson) {
        LogUtil.e("\u8bbe\u7f6e\u8272\u7ec4   ======  " + JSON.toJSONString(baseResponseJson));
    }

    @Override
    public void accept(Object o) {
        onResult((BaseResponseJson) o);
    }
}

class PaletteModel$7 implements Consumer {
    PaletteModel$7() {
    }

    public void onError(Throwable th) {
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }
}

class PaletteModel$8 implements Consumer {
    PaletteModel$8() {
    }

    public void onResult(BaseResponseJson baseResponseJson) {
        LogUtil.e("\u8bbe\u7f6e\u8272\u7ec4   ======  " + JSON.toJSONString(baseResponseJson));
    }

    @Override
    public void accept(Object o) {
        onResult((BaseResponseJson) o);
    }
}

class PaletteModel$9 implements Consumer {
    PaletteModel$9() {
    }

    public void onError(Throwable th) {
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }
}
}
