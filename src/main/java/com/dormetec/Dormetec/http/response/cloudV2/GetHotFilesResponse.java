/*
 * Holds a flat list of file entries, each with its own vendor id, SHA-1 string and version. It
 * sits beside the vendor-grouped form in GetHot32FilesResponse.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetHotFilesResponse extends BaseResponseJson {

    /**
     * Null until set, so to callers an absent list and an empty one look different.
     */
    private List<FileListBean> FileList;

    public List<FileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        FileList = fileList;
    }

    public static class FileListBean {

        private String FileId;
        private String Sha1;
        /**
         * Stored on each file, so entries from several vendors can share one list.
         */
        private int VendorId;
        private int Version;


        public String getFileId() {
            return FileId;
        }

        public String getSha1() {
            return Sha1;
        }

        public int getVendorId() {
            return VendorId;
        }

        public int getVersion() {
            return Version;
        }


        public void setFileId(String fileId) {
            FileId = fileId;
        }

        public void setSha1(String sha1) {
            Sha1 = sha1;
        }

        public void setVendorId(int vendorId) {
            VendorId = vendorId;
        }

        public void setVersion(int version) {
            Version = version;
        }
    }
}
