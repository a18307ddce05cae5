/*
 * Response type with no fields of its own beyond what BaseResponseJson declares.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceSetDelayPowerOffResponse extends BaseResponseJson {
}
