/*
 * Callbacks through which ChannelRepository hands back cached channel data, or null when nothing
 * is cached, and the outcome of a bulk channel edit.
 */
package com.dormetec.Dormetec.view.fragment.light.channel.callback;

import com.dormetec.Dormetec.http.response.channel.ChannelGetAllResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;

public interface ChannelListener {
    /**
     * Receives the parsed cached channel list, or null when the current user has no stored row.
     */
    void onChannelListLoaded(ChannelGetAllResponse channelGetAllResponse);

    void onChannelConfigLoaded(ChannelGetConfigResponse channelConfigBean);

    /**
     * Called with true when the refetched config was stored, and false on a failed store or any
     * error in the chain.
     */
    void onEditAllDone(boolean isSuc);
}
