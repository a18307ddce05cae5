/*
 * Subclass with an empty body; only the BaseRequestJson fields go into the request.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelGetSubscribeRequest extends BaseRequestJson {
}
