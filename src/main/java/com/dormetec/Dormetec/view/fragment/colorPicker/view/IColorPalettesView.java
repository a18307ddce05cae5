/*
 * Callbacks that a view implements to receive a palette list when it first loads, a palette list
 * after an update, and a version-two palette response.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker.view;

import com.dormetec.Dormetec.http.response.draw.DrawGetPaletteV2Response;
import com.dormetec.Dormetec.http.response.draw.PaletteListBean;

public interface IColorPalettesView {
    void onPaletteListLoaded(PaletteListBean paletteListBean);

    void onPaletteListUpdated(PaletteListBean paletteListBean);

    void onPaletteV2Loaded(DrawGetPaletteV2Response drawGetPaletteV2Response);
}
