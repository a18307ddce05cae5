/*
 * Adds no fields, so only what BaseResponseJson declares is read.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class CloudGetHotTagResponse extends BaseResponseJson {
}
