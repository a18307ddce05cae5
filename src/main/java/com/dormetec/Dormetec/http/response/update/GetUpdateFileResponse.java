/*
 * Describes one update file: FileId identifies it, Sha1 holds a digest string, Version is an int
 * build number and Explain is free text. The class only stores these four values, and it neither
 * fetches the file nor checks the digest. The String fields read null and Version reads 0 until a
 * setter runs.
 */
package com.dormetec.Dormetec.http.response.update;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetUpdateFileResponse extends BaseResponseJson {

    /**
     * Explain : String
     * FileId : String
     * Sha1 : String
     * Version : int
     */

    private String Explain;
    private String FileId;
    private String Sha1;
    private int Version;

    public String getExplain() {
        return Explain;
    }

    public String getFileId() {
        return FileId;
    }

    public String getSha1() {
        return Sha1;
    }

    public int getVersion() {
        return Version;
    }

    public void setExplain(String Explain) {
        this.Explain = Explain;
    }

    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

    public void setSha1(String Sha1) {
        this.Sha1 = Sha1;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }
}
