/*
 * Holds one guide page's settings as public fields, which the controller reads when the page comes
 * up. Each setter returns the page, so calls can be chained.
 */
package com.dormetec.Dormetec.utils.guide.model;

import android.graphics.RectF;
import android.view.View;

import com.dormetec.Dormetec.utils.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/** One screen of a guide: its lit areas, the dimming colour, and a layout laid over it all. */
public class GuidePage {
    public final List<HighLight> highLights = new ArrayList<>();
    /**
     * 0 means no layout is inflated for this page.
     */
    public int layoutRes;
    /**
     * Translucent black, drawn over the whole window before the lit areas are cut out of it.
     */
    public int backgroundColor = 0xB2000000;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        // A plain rectangle around the view, with no rounding, padding or options, so no tip
        // layout is added for it.
        highLights.add(new HighLight(view, null, HighLight.Shape.RECTANGLE, 0, 0, null));
        return this;
    }

    public GuidePage addHighLightWithOptions(RectF rectF, HighLight.Shape shape, int round, HighlightOptions options) {
        // A fixed area is lit instead of a view, and its padding is always 0.
        highLights.add(new HighLight(null, rectF, shape, round, 0, options));
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new HighLight(view, null, shape, round, padding, options));
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }
}
