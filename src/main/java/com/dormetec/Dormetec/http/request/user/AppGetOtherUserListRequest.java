/*
 * Adds no fields of its own, so the request body is whatever the base class carries.
 */
package com.dormetec.Dormetec.http.request.user;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class AppGetOtherUserListRequest extends BaseRequestJson {

    private String TAG = AppGetOtherUserListRequest.class.getSimpleName();

}
