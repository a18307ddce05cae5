/*
 * Adds no fields; the reply carries only what the shared response base holds.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class SysSetSpiritConfResponse extends BaseResponseJson {
}
