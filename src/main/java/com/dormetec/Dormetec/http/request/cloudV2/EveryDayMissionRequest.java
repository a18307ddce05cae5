/*
 * Request body adding no fields, so it sends only what BaseRequestJson carries.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class EveryDayMissionRequest extends BaseRequestJson {
}
