/*
 * Callbacks that a view implements to learn that a typed value was saved, that the current page
 * changed, or that palette detail arrived.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker.view;

import com.dormetec.Dormetec.http.response.draw.DrawGetPaletteV2Response;

public interface IColorPicketHSVView {
    void onColorSaved(int type, String value);

    void onPageChanged(int position);

    void onPaletteDetailLoaded(DrawGetPaletteV2Response drawGetPaletteV2Response);
}
