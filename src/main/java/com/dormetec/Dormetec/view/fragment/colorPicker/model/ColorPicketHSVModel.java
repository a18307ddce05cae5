/*
 * Keeps the user's color palettes as a single JSON record in a local DBFlow table. loadPalette
 * reads that record off the main thread, parses it with fastjson and hands the result to the view
 * on the main thread. saveColorList writes a color list into the selected user palette, or appends
 * and selects a new one. It then replaces the stored record and pushes the same palette state to
 * ColorPalettesModel.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker.model;

import io.reactivex.schedulers.Schedulers;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.PaletteBean;
import com.dormetec.Dormetec.http.request.palette.SetPaletteColorRequest;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;
import com.dormetec.Dormetec.view.fragment.colorPicker.view.IColorPicketHSVView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.dormetec.Dormetec.utils.ResourceUtils;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ColorPicketHSVModel {


    /**
     * The holder class delays creating the single instance until the first call, and class
     * initialization makes that creation thread-safe.
     */
    public static ColorPicketHSVModel getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        private static final ColorPicketHSVModel INSTANCE = new ColorPicketHSVModel();
    }

    private ColorPicketHSVModel() {

    }


    public void loadPalette(IColorPicketHSVView view) {
        // just(true) only starts the chain; the query itself runs on the io scheduler set by
        // subscribeOn.
        Observable.just(true).map(input -> {
            PaletteBean data = SQLite.select().from(PaletteBean.class).querySingle();
            return data;
        }).map(input -> {
            // When no row exists, querySingle yields null and this dereference throws. That routes
            // to the empty error handler below, so the view is not called.
            String json = input.getJson();
            return (GetPaletteColorListResponse) JSON.parseObject(json, GetPaletteColorListResponse.class);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(input -> {
            view.showPaletteList(input);
        }, throwable -> {
            // No stored palette record yet, so there is nothing to show.
        });
    }

    /**
     * A null response is ignored and nothing is saved. webColorList is a raw List handed straight
     * to setColorList.
     */
    public void saveColorList(GetPaletteColorListResponse response, List webColorList) {
        if (response != null) {
            // A curUserPalette of 0 means no user palette is selected, so a new one is appended
            // and selected; otherwise the selected palette is overwritten in place.
            if (response.getCurUserPalette() == 0) {
                List<SetPaletteColorRequest.PaletteListBean> paletteList = response.getPaletteList();
                if (paletteList == null) {
                    paletteList = new ArrayList<>();
                }
                SetPaletteColorRequest.PaletteListBean paletteListBean = new SetPaletteColorRequest.PaletteListBean();
                paletteListBean.setColorList(webColorList);
                paletteListBean.setName(appendTimestamp(ResourceUtils.getStringRes(R.string.Design_Palette)));
                paletteList.add(paletteListBean);
                response.setPaletteList(paletteList);
                response.setCurUserPalette(1);
                // curPaletteIndex counts only user palettes, which follow the system ones in the
                // list. With 3 system palettes and 5 entries after the add, the index is 5 - 3 - 1
                // = 1.
                response.setCurPaletteIndex(response.getPaletteList().size() - response.getSystemPaletteCount() - 1);
            } else {
                // This turns the user-relative index back into a list position. With 3 system
                // palettes and index 1, it edits the entry at position 4.
                int index = response.getSystemPaletteCount() + response.getCurPaletteIndex();
                SetPaletteColorRequest.PaletteListBean paletteListBean = response.getPaletteList().get(index);
                paletteListBean.setColorList(webColorList);
            }
            // Every stored row is deleted before saving, so the table keeps one record, which is
            // the one querySingle in loadPalette reads back.
            SQLite.delete().from(PaletteBean.class).execute();
            PaletteBean palette = new PaletteBean();
            String json = JSON.toJSONString(response);
            palette.setJson(json);
            palette.save();
            // The in-memory model gets the same system count, selection and list that were just
            // written to the database.
            ColorPalettesModel.getInstance().updatePalette(response.getSystemPaletteCount(),
                    response.getCurUserPalette(),
                    response.getCurPaletteIndex(),
                    response.getPaletteList());
        }
    }

    private String appendTimestamp(String name) {
        // Appends the local time as yyyy-MM-dd HH:mm:ss after a space, so new palettes made in
        // different seconds get distinct names.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        name += (" " + formatter.format(date));
        return name;
    }
}
