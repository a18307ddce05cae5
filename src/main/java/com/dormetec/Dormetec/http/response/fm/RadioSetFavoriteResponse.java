/*
 * Declares no fields of its own, so it holds only what the base reply class defines.
 */
package com.dormetec.Dormetec.http.response.fm;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class RadioSetFavoriteResponse extends BaseResponseJson {
}
