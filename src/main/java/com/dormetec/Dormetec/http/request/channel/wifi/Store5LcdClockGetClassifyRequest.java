/*
 * Adds no fields; it is BaseLoadMoreRequest under its own type name.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class Store5LcdClockGetClassifyRequest extends BaseLoadMoreRequest {
}
