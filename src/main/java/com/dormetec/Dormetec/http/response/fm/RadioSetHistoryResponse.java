/*
 * Adds nothing to the base reply class. It gives this reply a distinct type while reusing the base
 * fields.
 */
package com.dormetec.Dormetec.http.response.fm;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class RadioSetHistoryResponse extends BaseResponseJson {
}
