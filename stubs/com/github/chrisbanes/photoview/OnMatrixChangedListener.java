// Stand-in for PhotoView's OnMatrixChangedListener: the shown image moved or zoomed.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
