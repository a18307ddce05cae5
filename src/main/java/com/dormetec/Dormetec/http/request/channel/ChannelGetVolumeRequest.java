/*
 * Declares nothing beyond BaseRequestJson, so only the inherited fields are sent.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelGetVolumeRequest extends BaseRequestJson {
}
