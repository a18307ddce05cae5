/*
 * Groups file entries by vendor. The response holds a vendor list, each vendor holds its own file
 * list, and each file carries an id, a SHA-1 string and a version. A file's vendor is known only
 * from the VendorListBean that contains it, whereas GetHotFilesResponse stores VendorId on each
 * file.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetHot32FilesResponse extends BaseResponseJson {


    private List<VendorListBean> VendorList;

    public List<VendorListBean> getVendorList() {
        return VendorList;
    }

    public void setVendorList(List<VendorListBean> vendorList) {
        VendorList = vendorList;
    }

    public static class VendorListBean {

        private List<FileListBean> FileList;
        private int VendorId;

        public List<FileListBean> getFileList() {
            return FileList;
        }

        public int getVendorId() {
            return VendorId;
        }

        public void setFileList(List<FileListBean> fileList) {
            FileList = fileList;
        }

        public void setVendorId(int vendorId) {
            VendorId = vendorId;
        }

        /**
         * There is no VendorId field here, so code that flattens these lists must carry the
         * enclosing VendorId along or lose it.
         */
        public static class FileListBean {
            private String FileId;
            /**
             * Kept as a plain string; nothing in this class computes or compares it.
             */
            private String Sha1;
            private int Version;


            public String getFileId() {
                return FileId;
            }

            public String getSha1() {
                return Sha1;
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

            public void setVersion(int version) {
                Version = version;
            }

        }
    }
}
