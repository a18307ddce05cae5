/*
 * Delivers a loaded pixel with its request's position and index. A null pixel means failure.
 */
package com.dormetec.Dormetec.view.fragment.messageTop.view;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public interface IBaseMessageView {
    void onPixelResult(PixelBean pixelBean, int position, int index);
}
