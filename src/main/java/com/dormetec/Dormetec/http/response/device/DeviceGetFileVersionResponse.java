/*
 * Response type describing a file by its string id and by integer type and version numbers. Each
 * setter assigns its generic value parameter straight to the field, with no checks.
 */
package com.dormetec.Dormetec.http.response.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceGetFileVersionResponse extends BaseResponseJson {

    @JSONField(name = "FileId")
    private String fileId;
    @JSONField(name = "FileType")
    private int fileType;
    @JSONField(name = "Version")
    private int version;
	public String getFileId()
    {
        return fileId;
    }

    public int getFileType()
    {
        return fileType;
    }

    public int getVersion()
    {
        return version;
    }

    public void setFileId(String value)
    {
        fileId = value;
    }

    public void setFileType(int value)
    {
        fileType =value;
    }

    public void setVersion(int value)
    {
        version =value;
    }
}
