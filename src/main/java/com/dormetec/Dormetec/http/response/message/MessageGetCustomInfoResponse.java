/*
 * Response carrying one user id, CustomUserId, on top of the base response fields.
 */
package com.dormetec.Dormetec.http.response.message;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class MessageGetCustomInfoResponse extends BaseResponseJson
{
    private int CustomUserId;

    public int getCustomUserId() {
        return CustomUserId;
    }

    public void setCustomUserId(int customUserId) {
        CustomUserId = customUserId;
    }
}
