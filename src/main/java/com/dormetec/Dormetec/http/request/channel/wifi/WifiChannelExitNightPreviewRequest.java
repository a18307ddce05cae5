/*
 * Adds no fields to BaseRequestJson; it holds only the base class's content.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelExitNightPreviewRequest extends BaseRequestJson {
}
