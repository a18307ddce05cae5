/*
 * Request with no fields of its own, so its body holds only what BaseRequestJson carries.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelGetCurrentRequest extends BaseRequestJson {
}
