/*
 * Adds no fields to BaseRequestJson; it holds only what the base class holds.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class WIfiChannelAddIndependenceRequest extends BaseRequestJson {
}
