/*
 * Carries one image file id and an int Index; Index reads 0 and the id reads null until set, and
 * neither value is validated.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DialogGetMatchInfoResponse extends BaseResponseJson {

    /**
     * ImageFileId : String
     * Index : int
     */

    private String ImageFileId;
    private int Index;

    public String getImageFileId() {
        return ImageFileId;
    }

    public int getIndex() {
        return Index;
    }

    public void setImageFileId(String ImageFileId) {
        this.ImageFileId = ImageFileId;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }
}
