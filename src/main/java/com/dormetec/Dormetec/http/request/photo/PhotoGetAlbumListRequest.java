/*
 * Declares no keys of its own, so its JSON body comes only from BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoGetAlbumListRequest extends BaseRequestJson {
}
