/*
 * Describes one vendor hot file by id, name, digest string and int version. It has the same shape
 * as the update-file response, with Name in place of Explain. It only stores values, and its
 * String fields stay null until set.
 */
package com.dormetec.Dormetec.http.response.update;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetVendorHotFileResponse extends BaseResponseJson {

    /**
     * FileId : String
     * Name : String
     * Sha1 : String
     * Version : int
     */
    /**
     *file id
     */
    private String FileId;

    /**
     *file name
     */
    private String Name;

    /**
     * Sha1 is kept as text exactly as set; this class neither computes it nor compares it with any
     * file contents.
     */
    private String Sha1;

    /**
     *file version
     */
    private int Version;

    public String getFileId() {
        return FileId;
    }

    public String getName() {
        return Name;
    }

    public String getSha1() {
        return Sha1;
    }

    public int getVersion() {
        return Version;
    }

    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setSha1(String Sha1) {
        this.Sha1 = Sha1;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }
}
