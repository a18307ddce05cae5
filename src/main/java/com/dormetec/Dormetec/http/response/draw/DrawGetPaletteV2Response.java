/*
 * Response with an index and a list of PaletteListBean entries, where each palette holds its id,
 * name and colour strings.
 */
package com.dormetec.Dormetec.http.response.draw;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.ArrayList;
import java.util.List;

public class DrawGetPaletteV2Response extends BaseResponseJson
{
    private String TAG = "DrawGetPaletteV2Response";

    private int Index;
    /**
     * Starts as an empty list, so getPaletteList returns an empty list rather than null unless the
     * setter is handed null.
     */
    private List<PaletteListBean> PaletteList = new ArrayList<>();

    public int getIndex() {
        return Index;
    }

    public List<PaletteListBean> getPaletteList() {
        return PaletteList;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setPaletteList(List<PaletteListBean> paletteList) {
        PaletteList = paletteList;
    }
}
