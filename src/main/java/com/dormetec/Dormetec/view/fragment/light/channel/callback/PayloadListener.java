/*
 * Callback contract for delivering a list of byte payloads or a text message.
 */
package com.dormetec.Dormetec.view.fragment.light.channel.callback;

import java.util.List;

public interface PayloadListener {

    void onPayloads(List<byte[]> mPayloadList);

    void onMessage(String msg);
}
