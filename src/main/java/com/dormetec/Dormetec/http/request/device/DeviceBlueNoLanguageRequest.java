/*
 * Declares no fields or methods beyond those of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.device;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceBlueNoLanguageRequest extends BaseRequestJson {
}
