/*
 * Response type with no fields of its own; its only members are those inherited from
 * BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceBlueNoLanguageResponse extends BaseResponseJson {
}
