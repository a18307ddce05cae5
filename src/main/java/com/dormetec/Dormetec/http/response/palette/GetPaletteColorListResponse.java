/*
 * Carries a palette list reply on top of the shared response base: the current palette index, the
 * current user palette, a system palette count and the list of palettes. The list reuses the
 * palette bean type nested in the set-palette request, so both directions share one shape, and a
 * change to that bean changes this reply too.
 */
package com.dormetec.Dormetec.http.response.palette;

import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.palette.SetPaletteColorRequest;

import java.util.List;

public class GetPaletteColorListResponse extends BaseResponseJson {

    private int CurPaletteIndex;
    private int CurUserPalette;
    /**
     * Kept as a separate count beside PaletteList; nothing here ties it to the list's size.
     */
    private int SystemPaletteCount;
    private List<SetPaletteColorRequest.PaletteListBean> PaletteList;

    public int getCurPaletteIndex() {
        return CurPaletteIndex;
    }

    public void setCurPaletteIndex(int CurPaletteIndex) {
        this.CurPaletteIndex = CurPaletteIndex;
    }

    public int getCurUserPalette() {
        return CurUserPalette;
    }

    public void setCurUserPalette(int CurUserPalette) {
        this.CurUserPalette = CurUserPalette;
    }

    public int getSystemPaletteCount() {
        return SystemPaletteCount;
    }

    public void setSystemPaletteCount(int SystemPaletteCount) {
        this.SystemPaletteCount = SystemPaletteCount;
    }

    public List<SetPaletteColorRequest.PaletteListBean> getPaletteList() {
        return PaletteList;
    }

    public void setPaletteList(List<SetPaletteColorRequest.PaletteListBean> PaletteList) {
        this.PaletteList = PaletteList;
    }


}
