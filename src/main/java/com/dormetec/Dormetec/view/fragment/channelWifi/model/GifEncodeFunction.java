/*
 * RxJava mapping step that turns a loaded GifImageInfo into GIF bytes by passing its frames and
 * count to the model's encodeGif.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import io.reactivex.functions.Function;

class GifEncodeFunction implements Function {
    WifiChannelLcdModel model;

    @Override
    public Object apply(Object obj) {
        return encodeImageInfo((GifImageInfo) obj);
    }

    public byte[] encodeImageInfo(GifImageInfo imageInfo) {
        return model.encodeGif(imageInfo.getFrames(), imageInfo.getCount());
    }
}
