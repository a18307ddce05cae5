/*
 * Declares no fields or methods of its own beyond BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.device;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceWiFiGetLanguageFlagRequest extends BaseRequestJson {
}
