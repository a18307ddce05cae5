/*
 * Request body adding no fields beyond those of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetNewLetterListV2Request extends BaseRequestJson {
}
