/*
 * Adds no fields, so serializing it yields just the inherited BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelGetSongInfoRequest extends BaseRequestJson {
}
