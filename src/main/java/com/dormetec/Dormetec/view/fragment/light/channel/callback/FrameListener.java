/*
 * Callback contract for receiving the result of setting a frame and a loaded list of frame items.
 */
package com.dormetec.Dormetec.view.fragment.light.channel.callback;

import com.dormetec.Dormetec.bean.light.DidaChanneFrameItem;
import com.dormetec.Dormetec.http.response.channel.ChannelSetFrameResponse;

import java.util.List;

public interface FrameListener {
    void onFrameSet(ChannelSetFrameResponse channelSetFrameResponse);
    void onFramesLoaded(List<DidaChanneFrameItem> mItemsList);
}
