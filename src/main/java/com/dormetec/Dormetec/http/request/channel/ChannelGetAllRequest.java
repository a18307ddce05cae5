/*
 * Request with no fields of its own, so only the BaseRequestJson fields are sent.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelGetAllRequest extends BaseRequestJson {
}
