/*
 * Keeps the user's palette list in step between a single local database row and the server.
 * fetchPalettes caches the server's GetPaletteColorListResponse. Each change (select, add, edit,
 * upload) first changes that same response object in place, then caches it again, then posts a
 * SetPaletteColorRequest to "Draw/SetPaletteColor". Unless isColorAccount is true, the request
 * carries only the entries after the first getSystemPaletteCount() system palettes. Server replies
 * are only logged, and the cache is written before the post, so the local copy shows a change even
 * when the post fails.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.design.PaletteBean;
import com.dormetec.Dormetec.bean.design.PalettesItemBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.palette.GetPaletteColorListRequest;
import com.dormetec.Dormetec.http.request.palette.SetPaletteColorRequest;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.LogUtil;

public class PaletteManager {
    /**
     * Parses a decimal string and returns Long.MIN_VALUE instead of throwing when parsing fails,
     * for example on null, non-digits or a value too large for long. "12" gives 12, while
     * "99999999999999999999" overflows and gives Long.MIN_VALUE.
     */
    public static long parseLongSafe(String s) {
        long n = Long.MIN_VALUE;
        try {
            long k = Long.valueOf(s).longValue();
            if (k > Long.MAX_VALUE || k < Long.MIN_VALUE) {
                return n;
            }
            return Long.parseLong(s);
        } catch (Exception e) {
            return n;
        }
    }

    /**
     * Drops alpha and turns each colour into a hex string of its red, green and blue bytes, in
     * input order. 0xFF102030 passes the bytes 0x10, 0x20, 0x30 to ResourceUtils.bytesToHex. A
     * null array gives an empty list.
     */
    public static List<String> toHexColors(int[] colors) {
        if (colors == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for (int color : colors) {
            byte[] bytes = new byte[]{(byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color)};
            result.add(ResourceUtils.bytesToHex(bytes));
        }
        return result;
    }

    /**
     * Posts the response's whole current state. When the list holds only system palettes, the
     * selection is first reset to user flag 0 and the last system palette on both objects. With 3
     * system palettes and no user ones, the index becomes 2.
     */
    public static void uploadPalettes(GetPaletteColorListResponse response) {
        SetPaletteColorRequest request = new SetPaletteColorRequest();
        request.setCurUserPalette(response.getCurUserPalette());
        request.setCurPaletteIndex(response.getCurPaletteIndex());
        if (!isColorAccount()) {
            // Needs the list size to be at least the system count. subList is a view backed by the
            // response's list, starting right after the system palettes.
            request.setPaletteList(response.getPaletteList().subList(response.getSystemPaletteCount(), response.getPaletteList().size()));
        } else {
            request.setPaletteList(response.getPaletteList());
        }
        // This check comes after the request's list is set, but it changes only the selection
        // fields, so the order does not matter here.
        if (response.getPaletteList().size() == response.getSystemPaletteCount()) {
            response.setCurUserPalette(0);
            response.setCurPaletteIndex(response.getSystemPaletteCount() - 1);
            request.setCurUserPalette(0);
            request.setCurPaletteIndex(response.getSystemPaletteCount() - 1);
        }
        // The cache is written before the post, so the stored copy holds the reset selection
        // whatever the server answers.
        cachePalettes(response);
        BaseParams.postRx("Draw/SetPaletteColor", request, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                LogUtil.e("设置色组   ======  " + JSON.toJSONString(baseResponseJson));
            }
        }, new Consumer<Throwable>() {
            // Errors from the post are dropped without logging.
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Takes the largest trailing number among names containing baseName and returns baseName plus
     * one more. With "Palette2" and "Palette7", baseName "Palette" gives "Palette8". With no
     * numbered match it gives baseName + "1".
     */
    public static String nextPaletteName(String baseName, List<SetPaletteColorRequest.PaletteListBean> items) {
        // The "$" anchor means only digits at the very end count, so "Palette3b" adds nothing.
        Pattern pattern = Pattern.compile("\\d+$");
        long max = 0;
        for (SetPaletteColorRequest.PaletteListBean item : items) {
            if (!TextUtils.isEmpty(item.getName())) {
                LogUtil.e("打印title   " + item.getName());
                Matcher m = pattern.matcher(item.getName());
                // This uses contains, not startsWith, so "MyPalette3" also counts for baseName "Palette".
                if (item.getName().contains(baseName) && m.find()) {
                    // An over-long digit run parses to Long.MIN_VALUE, so Math.max ignores it.
                    max = Math.max(max, parseLongSafe(m.group()));
                    LogUtil.e("查找到===================    " + m.group());
                }
            }
        }
        // max also stays 0 when the only trailing numbers are 0, so "Palette0" still leads to
        // "Palette1".
        if (max == 0) {
            return baseName + "1";
        }
        return baseName + (max + 1);
    }

    /**
     * Works like nextPaletteName but reads PalettesItemBean titles, and takes the list first.
     * Titles "Palette1" and "Palette4" with baseName "Palette" give "Palette5". A bare "Palette"
     * with no digits counts for nothing.
     */
    public static String nextPaletteTitle(List<PalettesItemBean> items, String baseName) {
        Pattern pattern = Pattern.compile("\\d+$");
        long max = 0;
        for (PalettesItemBean item : items) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                LogUtil.e("打印title   " + item.getTitle());
                Matcher m = pattern.matcher(item.getTitle());
                // Like nextPaletteName, this uses contains, so any title that holds baseName and
                // ends in digits counts.
                if (item.getTitle().contains(baseName) && m.find()) {
                    max = Math.max(max, parseLongSafe(m.group()));
                    LogUtil.e("查找到===================    " + m.group());
                }
            }
        }
        if (max == 0) {
            return baseName + "1";
        }
        return baseName + (max + 1);
    }

    /**
     * Asks the server for the palette list. The cache is replaced only when the return code equals
     * HTTP_SUCCESS, so a failed reply leaves the last cached list in place. Network errors are
     * only logged.
     */
    public static void fetchPalettes() {
        BaseParams.postRx("Draw/GetPaletteColorList", new GetPaletteColorListRequest(), GetPaletteColorListResponse.class).subscribe(new Consumer<GetPaletteColorListResponse>() {
            public void accept(GetPaletteColorListResponse response) throws Exception {
                LogUtil.e("获取色组   ======  " + response.getReturnCode());
                if (response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    PaletteManager.cachePalettes(response);
                }
                LogUtil.e("获取色组   ======  " + JSON.toJSONString(response));
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("获取色组  throwable ======  " + throwable.getLocalizedMessage());
            }
        });
    }

    // This account also uploads the system palettes, others only their own ones
    public static boolean isColorAccount() {
        // Only a non-empty value from getToken() that equals the single fixed account string
        // returns true. Null or empty returns false.
        String userName = GlobalApplication.getInstance().getToken();
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        if (userName.equals("palette.admin@studio.example")) {
            return true;
        }
        return false;
    }

    /**
     * Deletes every PaletteBean row and then saves one row that holds the whole response as JSON,
     * so the table keeps at most the latest snapshot. A null response leaves the table untouched.
     */
    public static void cachePalettes(GetPaletteColorListResponse response) {
        if (response != null) {
            SQLite.delete().from(PaletteBean.class).execute();
            PaletteBean bean = new PaletteBean();
            bean.setJson(JSON.toJSONString(response));
            bean.save();
        }
    }

    /**
     * Sends the selection that the caller has already set on the response. Unlike uploadPalettes,
     * it does not reset the selection when no user palettes exist.
     */
    public static void selectPalette(GetPaletteColorListResponse response) {
        SetPaletteColorRequest request = new SetPaletteColorRequest();
        request.setCurUserPalette(response.getCurUserPalette());
        request.setCurPaletteIndex(response.getCurPaletteIndex());
        if (!isColorAccount()) {
            request.setPaletteList(response.getPaletteList().subList(response.getSystemPaletteCount(), response.getPaletteList().size()));
        } else {
            request.setPaletteList(response.getPaletteList());
        }
        LogUtil.e("选择 index    " + response.getCurUserPalette() + "   " + response.getCurPaletteIndex() + "   " + JSON.toJSONString(request));
        cachePalettes(response);
        BaseParams.postRx("Draw/SetPaletteColor", request, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                LogUtil.e("设置色组   ======  " + JSON.toJSONString(baseResponseJson));
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Appends a new palette and makes it the selected user palette. index is its position in the
     * full list, so with 3 system palettes and index 5 the user index becomes 2.
     */
    public static void addPalette(String text, int[] colors, GetPaletteColorListResponse response, int index) {
        SetPaletteColorRequest request = new SetPaletteColorRequest();
        response.setCurUserPalette(1);
        response.setCurPaletteIndex(index - response.getSystemPaletteCount());
        request.setCurUserPalette(1);
        request.setCurPaletteIndex(index - response.getSystemPaletteCount());
        List<SetPaletteColorRequest.PaletteListBean> items = response.getPaletteList();
        LogUtil.e("初始化 数组大小   " + (items == null ? 0 : items.size()) + "    " + response.getSystemPaletteCount());
        // A fresh list is attached to the response, so in that case the cached response also
        // holds the new palette.
        if (items == null) {
            items = new ArrayList<>();
            response.setPaletteList(items);
        } else if (!isColorAccount()) {
            // Adding through this subList view also inserts into the response's own list. For the
            // colour account, items is the response list itself. Either way, the cached response
            // ends up holding the new palette.
            items = items.subList(response.getSystemPaletteCount(), items.size());
        }
        SetPaletteColorRequest.PaletteListBean bean = new SetPaletteColorRequest.PaletteListBean();
        bean.setName(text);
        // Colours are stored as the RGB hex strings from toHexColors, with alpha dropped.
        bean.setColorList(toHexColors(colors));
        items.add(bean);
        request.setPaletteList(items);
        cachePalettes(response);
        BaseParams.postRx("Draw/SetPaletteColor", request, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                LogUtil.e("设置色组   ======  " + JSON.toJSONString(baseResponseJson));
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("设置色组  throwable ======  " + throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * index counts from the start of the full list, system palettes included. The entry's name and
     * colours are changed in place on the response. The selection fields are sent as they are.
     */
    public static void editPalette(GetPaletteColorListResponse response, int index, String text, int[] colors) {
        SetPaletteColorRequest request = new SetPaletteColorRequest();
        request.setCurUserPalette(response.getCurUserPalette());
        request.setCurPaletteIndex(response.getCurPaletteIndex());
        response.getPaletteList().get(index).setName(text);
        response.getPaletteList().get(index).setColorList(toHexColors(colors));
        if (!isColorAccount()) {
            request.setPaletteList(response.getPaletteList().subList(response.getSystemPaletteCount(), response.getPaletteList().size()));
        } else {
            request.setPaletteList(response.getPaletteList());
        }
        cachePalettes(response);
        BaseParams.postRx("Draw/SetPaletteColor", request, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                LogUtil.e("设置色组   ======  " + JSON.toJSONString(baseResponseJson));
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("设置色组  throwable ======  " + throwable.getLocalizedMessage());
            }
        });
    }
}
