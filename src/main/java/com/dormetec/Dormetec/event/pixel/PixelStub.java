/*
 * Event type constructed from a PixelBean, exposing no members.
 */
package com.dormetec.Dormetec.event.pixel;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelStub {
    public PixelStub(PixelBean bean) {
    }
}
