package com.dormetec.Dormetec.view.fragment.colorPicker.model;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.PaletteBeanV2;
import com.dormetec.Dormetec.bean.design.PaletteBeanV2_Table;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.request.draw.DrawCopyColorListV2Request;
import com.dormetec.Dormetec.http.request.draw.DrawDeleteColorListV2Request;
import com.dormetec.Dormetec.http.request.draw.DrawGetPaletteV2Request;
import com.dormetec.Dormetec.http.request.draw.DrawNewColorListV2Request;
import com.dormetec.Dormetec.http.request.draw.DrawRenameColorListV2Request;
import com.dormetec.Dormetec.http.request.draw.DrawSetColorListV2Request;
import com.dormetec.Dormetec.http.request.draw.DrawSetPaletteIndexV2Request;
import com.dormetec.Dormetec.http.response.draw.DrawCopyColorListV2Response;
import com.dormetec.Dormetec.http.response.draw.DrawGetPaletteV2Response;
import com.dormetec.Dormetec.http.response.draw.DrawNewColorListV2Response;
import com.dormetec.Dormetec.http.response.draw.PaletteListBean;
import com.dormetec.Dormetec.view.fragment.colorPicker.view.IColorPalettesView;
import com.dormetec.Dormetec.view.fragment.colorPicker.view.IColorPicketHSVView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.dormetec.Dormetec.event.PaletteCheckEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ColorPalettesModel {
    /**
     * Tag for the debug log line in loadPaletteColors.
     */
    private String logTag = getClass().getSimpleName();

    // Returns true when the cached palette list should be fetched again.
    private boolean checkCache() {
        // Reads the current user's cached row, if any.
        PaletteBeanV2 paletteBeanV2 = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
        // With no cached row there is nothing to reuse, so a fetch is requested.
        if (paletteBeanV2 == null) {
            return true;
        }
        DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
        // A stored index past the end, such as index 5 with 5 palettes, is reset to 0 through
        // selectPaletteIndex. That call runs asynchronously and also sends the new index to the
        // server.
        if (drawGetPaletteV2Response.getIndex() >= drawGetPaletteV2Response.getPaletteList().size()) {
            selectPaletteIndex(0);
        }
        // A cache of 300 or fewer palettes, say 120, returns true and is refetched. A cache of 301
        // or more returns false and is kept.
        return drawGetPaletteV2Response.getPaletteList().size() <= 300;
    }

    // Fetches pages until a short page arrives, then caches everything collected.
    private void fetchPaletteRange(final int startNum, final int range, final List<PaletteListBean> list) {
        DrawGetPaletteV2Request drawGetPaletteV2Request = new DrawGetPaletteV2Request();
        drawGetPaletteV2Request.setStartNum(startNum);
        // The end number is inclusive: startNum 1 with range 300 asks for 1..300, and the next
        // call asks for 301..600.
        drawGetPaletteV2Request.setEndNum(startNum + range - 1);
        BaseParams.postRx("Draw/GetPaletteV2", (BaseLoadMoreRequest) drawGetPaletteV2Request, DrawGetPaletteV2Response.class).subscribe(new Consumer() {
            public void onNext(DrawGetPaletteV2Response drawGetPaletteV2Response) {
                // A non-success return code ends the paging silently. Nothing is saved, and the
                // existing cache stays as it was.
                if (drawGetPaletteV2Response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    List<PaletteListBean> paletteList = drawGetPaletteV2Response.getPaletteList();
                    // A null palette list counts as an empty page, which also ends the paging.
                    int size = paletteList == null ? 0 : paletteList.size();
                    if (size > 0) {
                        list.addAll(paletteList);
                    }
                    // For example, pages of 300 and then 120 save 420 palettes. When the total is
                    // an exact multiple of 300, one extra request returns 0 items and ends the
                    // loop.
                    if (size < range) {
                        // The selected index saved is the one reported in the last page's
                        // response.
                        ColorPalettesModel.this.savePaletteList(drawGetPaletteV2Response.getIndex(), list);
                    } else {
                        ColorPalettesModel.this.fetchPaletteRange(startNum + range, range, list);
                    }
                }
            }

            @Override
            public void accept(Object o) {
                onNext((DrawGetPaletteV2Response) o);
            }
        }, new Consumer() {
            // Network or parse errors are ignored, so a failed page leaves everything collected so
            // far unsaved.
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * The instance is built by class initialisation of the holder on the first call and is shared
     * by every caller.
     */
    public static ColorPalettesModel getInstance() {
        return SingletonInstance.getInstance();
    }

    private ColorPalettesModel() {
    }

    private static class SingletonInstance {
        private static final ColorPalettesModel instance = new ColorPalettesModel();

        static ColorPalettesModel getInstance() {
            return instance;
        }
    }

    /**
     * Replaces the user's cached row with the full list. It does this by deleting first and then
     * inserting, so the querySingle reads elsewhere find one row.
     */
    private void savePaletteList(int index, List<PaletteListBean> list) {
        int storedIndex;
        DrawGetPaletteV2Response drawGetPaletteV2Response = new DrawGetPaletteV2Response();
        // An index of list.size() or more becomes 0. For example, index 3 with 3 palettes is
        // stored as 0, and any index with an empty list is stored as 0.
        if (index > list.size() - 1) {
            storedIndex = 0;
        } else {
            storedIndex = index;
        }
        drawGetPaletteV2Response.setIndex(storedIndex);
        drawGetPaletteV2Response.setPaletteList(list);
        // Any earlier row for this user is removed before the new one is saved.
        SQLite.delete().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).execute();
        String json = JSON.toJSONString(drawGetPaletteV2Response);
        PaletteBeanV2 paletteBeanV2 = new PaletteBeanV2();
        paletteBeanV2.setJson(json);
        paletteBeanV2.setUserID(BaseRequestJson.staticGetUserId());
        paletteBeanV2.save();
    }

    /**
     * isAutoLogin is the auto-login flag. A manual login always refetches from palette 1; an auto-login
     * reuses the cache unless checkCache asks for a fetch.
     */
    public void loadPaletteColors(boolean isAutoLogin) {
        LogUtils.logDebug(this.logTag, "getPaletteColorList isAutoLogin:" + isAutoLogin);
        // Because of the short-circuit, checkCache and its selection reset run only when isAutoLogin is
        // true.
        if (!isAutoLogin || checkCache()) {
            // Starts from palette 1 with a page size of 300 and a fresh accumulator.
            fetchPaletteRange(1, 300, new ArrayList<>());
        }
    }

    /**
     * Reads and parses the cached row on an io thread, then passes it to the HSV view on the main
     * thread. If no row exists, the map yields null or throws and the chain ends in the error
     * consumer. That consumer does nothing, so the view gets no callback.
     */
    public void loadCachedPalettes(final IColorPicketHSVView iColorPicketHSVView) {
        Observable.just(Boolean.TRUE).map(new Function() {
            public PaletteBeanV2 convert(Boolean bool) {
                return SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
            }

            @Override
            public Object apply(Object o) {
                return convert((Boolean) o);
            }
        }).map(new Function() {
            public DrawGetPaletteV2Response convert(PaletteBeanV2 paletteBeanV2) {
                return JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
            }

            @Override
            public Object apply(Object o) {
                return convert((PaletteBeanV2) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onNext(DrawGetPaletteV2Response drawGetPaletteV2Response) {
                iColorPicketHSVView.onPaletteDetailLoaded(drawGetPaletteV2Response);
            }

            @Override
            public void accept(Object o) {
                onNext((DrawGetPaletteV2Response) o);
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

    /**
     * Replaces the colours of the currently selected palette, then sends them to the server. The
     * database read and write run synchronously on the calling thread, and only the request runs
     * on an io thread.
     */
    public void updatePaletteColors(final List<String> list) {
        PaletteBeanV2 paletteBeanV2 = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
        final DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
        final List<PaletteListBean> list2 = drawGetPaletteV2Response.getPaletteList();
        // The target is the entry at the stored index, so that index must be within the list.
        list2.get(drawGetPaletteV2Response.getIndex()).setColorList(list);
        paletteBeanV2.setJson(JSON.toJSONString(drawGetPaletteV2Response));
        // The local update is written before the request and is kept whatever the server replies.
        paletteBeanV2.update();
        Observable.just(list).flatMap(new Function() {
            public io.reactivex.ObservableSource convert(List colors) {
                DrawSetColorListV2Request drawSetColorListV2Request = new DrawSetColorListV2Request();
                // The palette id comes from the same selected entry, through the captured list and
                // response.
                drawSetColorListV2Request.setPaletteId(list2.get(drawGetPaletteV2Response.getIndex()).getPaletteId());
                drawSetColorListV2Request.setColorList(list);
                return BaseParams.postRx("Draw/SetColorListV2", drawSetColorListV2Request, BaseResponseJson.class);
            }

            @Override
            public Object apply(Object o) {
                return convert((List) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            // Both the reply and any error are discarded.
            @Override
            public void accept(Object o) {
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

    /**
     * Loads the cached palette list for the palettes view on an io thread and delivers it on the
     * main thread. Errors, including a missing row, are swallowed without a callback.
     */
    public void loadLocalPalettes(final IColorPalettesView iColorPalettesView) {
        Observable.just(Boolean.TRUE).map(new Function() {
            public DrawGetPaletteV2Response convert(Boolean bool) {
                String json = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(Integer.valueOf(BaseRequestJson.staticGetUserId()))).querySingle().getJson();
                DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(json, DrawGetPaletteV2Response.class);
                // JSON that parses to null is replaced by an empty response, so the view never
                // receives null from this path.
                return drawGetPaletteV2Response == null ? new DrawGetPaletteV2Response() : drawGetPaletteV2Response;
            }

            @Override
            public Object apply(Object o) {
                return convert((Boolean) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onNext(DrawGetPaletteV2Response drawGetPaletteV2Response) {
                iColorPalettesView.onPaletteV2Loaded(drawGetPaletteV2Response);
            }

            @Override
            public void accept(Object o) {
                onNext((DrawGetPaletteV2Response) o);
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

    /**
     * Sends the index to the server only. Unlike selectPaletteIndex, it neither touches the cached
     * row nor clamps the index. The reply and errors are ignored.
     */
    public void setPaletteIndex(int index) {
        DrawSetPaletteIndexV2Request drawSetPaletteIndexV2Request = new DrawSetPaletteIndexV2Request();
        drawSetPaletteIndexV2Request.setIndex(index);
        BaseParams.postRx("Draw/SetPaletteIndexV2", drawSetPaletteIndexV2Request, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            public void onNext(BaseResponseJson baseResponseJson) {
            }

            @Override
            public void accept(Object o) {
                onNext((BaseResponseJson) o);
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

    /**
     * Copies palette paletteId on the server under the given name. It then appends a local entry built from
     * the caller's name and colours and selects it; the response body is not read.
     */
    public void copyPalette(final IColorPalettesView iColorPalettesView, final List<String> list, int paletteId, final String name) {
        DrawCopyColorListV2Request drawCopyColorListV2Request = new DrawCopyColorListV2Request();
        drawCopyColorListV2Request.setNewName(name);
        drawCopyColorListV2Request.setPaletteId(paletteId);
        BaseParams.postRx("Draw/CopyColorListV2", drawCopyColorListV2Request, DrawCopyColorListV2Response.class).map(new Function() {
            public PaletteListBean convert(DrawCopyColorListV2Response drawCopyColorListV2Response) {
                // The local entry is built from the caller's arguments. setPaletteId is not called
                // on it, unlike in createPalette.
                PaletteListBean paletteListBean = new PaletteListBean();
                paletteListBean.setColorList(list);
                paletteListBean.setName(name);
                return paletteListBean;
            }

            @Override
            public Object apply(Object o) {
                return convert((DrawCopyColorListV2Response) o);
            }
        }).map(new Function() {
            public PaletteListBean convert(PaletteListBean paletteListBean) {
                PaletteBeanV2 paletteBeanV2 = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
                DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
                // Appends the copy to the cached list, which requires the row to exist.
                drawGetPaletteV2Response.getPaletteList().add(paletteListBean);
                // Selects the new entry: with 4 palettes before the copy the list has 5 entries,
                // so index 4 is stored.
                drawGetPaletteV2Response.setIndex(drawGetPaletteV2Response.getPaletteList().size() - 1);
                paletteBeanV2.setJson(JSON.toJSONString(drawGetPaletteV2Response));
                paletteBeanV2.update();
                return paletteListBean;
            }

            @Override
            public Object apply(Object o) {
                return convert((PaletteListBean) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onNext(PaletteListBean paletteListBean) {
                iColorPalettesView.onPaletteListLoaded(paletteListBean);
            }

            @Override
            public void accept(Object o) {
                onNext((PaletteListBean) o);
            }
        }, new Consumer() {
            public void onError(Throwable th) {
                // Any failure, whether in the request or the cache update, is reported as a null
                // palette.
                iColorPalettesView.onPaletteListLoaded(null);
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * paletteIds holds the ids of palettes to remove, and index is the selection to store afterwards. The
     * cache is edited only after the server call returns.
     */
    public void deletePalettes(final List<Integer> paletteIds, final int index) {
        // The removal is sent first. The cached row is edited in the map that follows, once a
        // reply has been parsed.
        DrawDeleteColorListV2Request drawDeleteColorListV2Request = new DrawDeleteColorListV2Request();
        drawDeleteColorListV2Request.setPaletteIdArray(paletteIds);
        BaseParams.postRx("Draw/DeleteColorListV2", drawDeleteColorListV2Request, BaseResponseJson.class).map(new Function() {
            public BaseResponseJson convert(BaseResponseJson baseResponseJson) {
                PaletteBeanV2 paletteBeanV2 = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
                if (paletteBeanV2 != null) {
                    DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
                    // The index is stored exactly as given, before removal and with no range check
                    // against the shortened list.
                    drawGetPaletteV2Response.setIndex(index);
                    List<PaletteListBean> paletteList = drawGetPaletteV2Response.getPaletteList();
                    if (!(paletteList == null || paletteList.isEmpty())) {
                        Iterator<PaletteListBean> it = paletteList.iterator();
                        while (it.hasNext()) {
                            PaletteListBean next = it.next();
                            // A null paletteIds removes nothing. Ids are matched with
                            // List.contains, so every entry carrying a listed id is removed.
                            if (paletteIds != null && paletteIds.contains(next.getPaletteId())) {
                                it.remove();
                            }
                        }
                    }
                    paletteBeanV2.setJson(JSON.toJSONString(drawGetPaletteV2Response));
                    paletteBeanV2.update();
                    // Posted after the row is written, so listeners that re-read the cache see the
                    // result of the deletion.
                    EventBusUtils.post(new PaletteCheckEvent(0));
                }
                // The reply's return code is not checked, so the cache is edited for any reply
                // that parses.
                return baseResponseJson;
            }

            @Override
            public Object apply(Object o) {
                return convert((BaseResponseJson) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            public void onNext(BaseResponseJson baseResponseJson) {
            }

            @Override
            public void accept(Object o) {
                onNext((BaseResponseJson) o);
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

    /**
     * Creates the palette on the server first and uses the returned id for the local entry. It
     * then appends that entry to the cache, selects it and passes it to the view, or passes null
     * on any error.
     */
    public void createPalette(final IColorPalettesView iColorPalettesView, final String name, final List<String> list) {
        Observable.just(Boolean.TRUE).flatMap(new Function() {
            public io.reactivex.ObservableSource convert(Boolean bool) {
                DrawNewColorListV2Request drawNewColorListV2Request = new DrawNewColorListV2Request();
                drawNewColorListV2Request.setNewName(name);
                drawNewColorListV2Request.setColorList(list);
                return BaseParams.postRx("Draw/NewColorListV2", drawNewColorListV2Request, DrawNewColorListV2Response.class);
            }

            @Override
            public Object apply(Object o) {
                return convert((Boolean) o);
            }
        }).map(new Function() {
            public PaletteListBean convert(DrawNewColorListV2Response drawNewColorListV2Response) {
                PaletteListBean paletteListBean = new PaletteListBean();
                paletteListBean.setName(name);
                paletteListBean.setColorList(list);
                paletteListBean.setPaletteId(drawNewColorListV2Response.getPaletteId());
                PaletteBeanV2 paletteBeanV2 = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
                // Without a cached row, the entry is still returned to the view but is not stored.
                if (paletteBeanV2 != null) {
                    DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
                    drawGetPaletteV2Response.getPaletteList().add(paletteListBean);
                    // Selects the appended entry, which is the last index of the list after the
                    // add.
                    drawGetPaletteV2Response.setIndex(drawGetPaletteV2Response.getPaletteList().size() - 1);
                    paletteBeanV2.setJson(JSON.toJSONString(drawGetPaletteV2Response));
                    paletteBeanV2.update();
                }
                return paletteListBean;
            }

            @Override
            public Object apply(Object o) {
                return convert((DrawNewColorListV2Response) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onNext(PaletteListBean paletteListBean) {
                iColorPalettesView.onPaletteListLoaded(paletteListBean);
            }

            @Override
            public void accept(Object o) {
                onNext((PaletteListBean) o);
            }
        }, new Consumer() {
            public void onError(Throwable th) {
                iColorPalettesView.onPaletteListLoaded(null);
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Renames the first cached palette with id paletteId, then sends the rename. The local change is
     * written before the request and regardless of its reply.
     */
    public void renamePalette(int paletteId, String name) {
        PaletteBeanV2 paletteBeanV2 = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
        if (paletteBeanV2 != null) {
            DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
            Iterator<PaletteListBean> it = drawGetPaletteV2Response.getPaletteList().iterator();
            // Stops at the first match. If no id matches, the list is unchanged, but the row is
            // still rewritten and the request still sent.
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PaletteListBean next = it.next();
                if (next.getPaletteId() == paletteId) {
                    next.setName(name);
                    break;
                }
            }
            paletteBeanV2.setJson(JSON.toJSONString(drawGetPaletteV2Response));
            paletteBeanV2.update();
        }
        DrawRenameColorListV2Request drawRenameColorListV2Request = new DrawRenameColorListV2Request();
        drawRenameColorListV2Request.setNewName(name);
        drawRenameColorListV2Request.setPaletteId(paletteId);
        BaseParams.postRx("Draw/RenameColorListV2", drawRenameColorListV2Request, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            public void onNext(BaseResponseJson baseResponseJson) {
            }

            @Override
            public void accept(Object o) {
                onNext((BaseResponseJson) o);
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

    /**
     * Stores the selected index in the cache and notifies listeners. It then sends the index to
     * the server, all on an io thread.
     */
    public void selectPaletteIndex(final int selectedIndex) {
        Observable.just(Boolean.TRUE).flatMap(new Function() {
            public io.reactivex.ObservableSource convert(Boolean bool) {
                int index = selectedIndex;
                PaletteBeanV2 paletteBeanV2 = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
                if (paletteBeanV2 != null) {
                    DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
                    // An index past the end, such as 7 with 5 palettes, falls back to 0. Negative
                    // values are not adjusted.
                    if (index >= drawGetPaletteV2Response.getPaletteList().size()) {
                        index = 0;
                    }
                    drawGetPaletteV2Response.setIndex(index);
                    paletteBeanV2.setJson(JSON.toJSONString(drawGetPaletteV2Response));
                    paletteBeanV2.update();
                    // Lets listeners reload after the new selection is saved.
                    EventBusUtils.post(new PaletteCheckEvent(0));
                }
                // The clamped index is sent when a row exists. Otherwise the caller's value is
                // sent unchanged.
                DrawSetPaletteIndexV2Request drawSetPaletteIndexV2Request = new DrawSetPaletteIndexV2Request();
                drawSetPaletteIndexV2Request.setIndex(index);
                return BaseParams.postRx("Draw/SetPaletteIndexV2", drawSetPaletteIndexV2Request, BaseResponseJson.class);
            }

            @Override
            public Object apply(Object o) {
                return convert((Boolean) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            public void onNext(BaseResponseJson baseResponseJson) {
            }

            @Override
            public void accept(Object o) {
                onNext((BaseResponseJson) o);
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

    /**
     * Builds a palette from the distinct RGB colours found in the pixel frames, capped at
     * maxColors and sorted brightest first. It creates the palette on the server with a blocking
     * call, appends it to the cache and selects it. The view receives the entry, or null on any
     * failure.
     */
    public void importColorsFromPixels(final IColorPalettesView iColorPalettesView, PixelBean pixelBean, final String name, final int maxColors) {
        Observable.just(pixelBean).map(new Function() {
            public PaletteListBean convert(PixelBean pixelBean) {
                ArrayList colors = new ArrayList();
                for (byte[] frameData : pixelBean.getListDatas()) {
                    // Frames are scanned in order, and collection stops across all frames once
                    // maxColors distinct colours are held. A maxColors of 0 or less gives an empty
                    // list.
                    if (colors.size() >= maxColors) {
                        break;
                    }
                    // Each step reads one 3-byte RGB triple. A frame whose length is not a
                    // multiple of 3 makes the last read run past the end and throw, and the view
                    // then receives null.
                    for (int i = 0; i < frameData.length && colors.size() < maxColors; i += 3) {
                        String hex = ResourceUtils.bytesToHex(new byte[]{frameData[i], frameData[i + 1], frameData[i + 2]});
                        // Duplicates are skipped, so only the first occurrence of each colour
                        // counts towards maxColors.
                        if (!colors.contains(hex)) {
                            colors.add(hex);
                        }
                    }
                }
                // Brightest colours first.
                Collections.sort(colors, new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        // Compares HSV value and returns -1 when the first colour is brighter,
                        // giving descending order. Ties return 0, and Collections.sort is stable,
                        // so equally bright colours keep their scan order.
                        float difference = ColorPalettesModel.this.computeBrightness(first) - ColorPalettesModel.this.computeBrightness(second);
                        if (difference > 0.0F) {
                            return -1;
                        }
                        return difference == 0.0F ? 0 : 1;
                    }
                });
                PaletteListBean paletteListBean = new PaletteListBean();
                paletteListBean.setColorList(colors);
                paletteListBean.setName(name);
                System.out.println("importColor =========>   " + colors.size());
                return paletteListBean;
            }

            @Override
            public Object apply(Object o) {
                return convert((PixelBean) o);
            }
        }).map(new Function() {
            public PaletteListBean convert(PaletteListBean paletteListBean) {
                try {
                    DrawNewColorListV2Request drawNewColorListV2Request = new DrawNewColorListV2Request();
                    drawNewColorListV2Request.setNewName(name);
                    drawNewColorListV2Request.setColorList(paletteListBean.getColorList());
                    // postSync blocks the io thread until the server replies, and the new palette
                    // id is read from the parsed reply.
                    paletteListBean.setPaletteId(BaseJson.parseObject(BaseParams.postSync("Draw/NewColorListV2", drawNewColorListV2Request), DrawNewColorListV2Response.class).getPaletteId());
                    return paletteListBean;
                } catch (Throwable e) {
                    // Wrapping any failure in a RuntimeException sends it down the chain's error
                    // path, where the view receives null.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public Object apply(Object o) {
                return convert((PaletteListBean) o);
            }
        }).map(new Function() {
            public PaletteListBean convert(PaletteListBean paletteListBean) {
                PaletteBeanV2 paletteBeanV2 = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
                DrawGetPaletteV2Response drawGetPaletteV2Response = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
                drawGetPaletteV2Response.getPaletteList().add(paletteListBean);
                // Selects the imported palette, which is now the last entry.
                drawGetPaletteV2Response.setIndex(drawGetPaletteV2Response.getPaletteList().size() - 1);
                paletteBeanV2.setJson(JSON.toJSONString(drawGetPaletteV2Response));
                paletteBeanV2.update();
                return paletteListBean;
            }

            @Override
            public Object apply(Object o) {
                return convert((PaletteListBean) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onNext(PaletteListBean paletteListBean) {
                // Import reports through onPaletteListUpdated, while create and copy use
                // onPaletteListLoaded.
                iColorPalettesView.onPaletteListUpdated(paletteListBean);
            }

            @Override
            public void accept(Object o) {
                onNext((PaletteListBean) o);
            }
        }, new Consumer() {
            public void onError(Throwable th) {
                iColorPalettesView.onPaletteListUpdated(null);
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Returns the HSV value component, in the range 0..1, which equals max(r, g, b) / 255. For
     * example, r=200, g=100, b=50 gives 200/255 ≈ 0.784.
     */
    private float computeBrightness(String hexColor) {
        float[] hsv = new float[3];
        byte[] rgb = ResourceUtils.hexStringToBytes(hexColor);
        // Masking with 0xFF turns Java's signed bytes into 0..255, so a byte of -1 becomes 255.
        Color.colorToHSV(Color.rgb(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF), hsv);
        return hsv[2];
    }
}
