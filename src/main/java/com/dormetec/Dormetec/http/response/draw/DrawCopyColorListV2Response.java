/*
 * Response carrying one palette id as an int, on top of the fields inherited from
 * BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.draw;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DrawCopyColorListV2Response extends BaseResponseJson
{
    private int PaletteId;

    public int getPaletteId() {
        return PaletteId;
    }

    public void setPaletteId(int paletteId) {
        PaletteId = paletteId;
    }
}
