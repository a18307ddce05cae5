/*
 * Holds one file id returned in a reply. The field is public and the setter returns this, so the
 * id can be set either directly or in a chain.
 */
package com.dormetec.Dormetec.http.response.cloudOld;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class FileResponse extends BaseResponseJson {
    /**
     * FileId : c3b4e65e0eeb8d6186f7a083b414a8c5
     */

    public String FileId;

    public String getFileId() {
        return FileId;
    }

    public FileResponse setFileId(String fileId) {
        FileId = fileId;
        return this;
    }
}
