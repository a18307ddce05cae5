/*
 * Adds nothing to BaseChannelRequest, so it carries only the inherited clock, page, LCD and
 * language fields.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

public class WifiChannelGetClockComponentDisplayRequest extends BaseChannelRequest {
}
