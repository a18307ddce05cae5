/*
 * Declares no keys of its own, so it sends only what BaseChannelRequest holds.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

public class WifiChannelGetSubscribeRequest extends BaseChannelRequest {
}
