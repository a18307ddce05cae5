/*
 * Adds a single integer user id to the shared base reply. It reads 0 until setUserId stores a
 * value.
 */
package com.dormetec.Dormetec.http.response.draw;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DrawSyncResponse extends BaseResponseJson {

    private int UserId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }
}
