/*
 * Adds no fields to BaseRequestJson, so its JSON body holds only what the base class supplies.
 */
package com.dormetec.Dormetec.http.request.palette;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetPaletteColorListRequest extends BaseRequestJson {
    public GetPaletteColorListRequest() {
    }
}
