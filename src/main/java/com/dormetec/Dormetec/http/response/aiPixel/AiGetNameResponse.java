/*
 * Wraps a single data object holding a file name and subfolder, a status string, a progress number
 * and a queue position. The outer class only holds that reference, and all detail sits in the
 * nested AiGetNameResponseData.
 */
package com.dormetec.Dormetec.http.response.aiPixel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class AiGetNameResponse extends BaseResponseJson {
    /**
     * Null until setData runs, after which getData returns that same object.
     */
    private AiGetNameResponseData data;

    public AiGetNameResponseData getData() {
        return data;
    }

    /**
     * The fully qualified parameter type names the same nested class as the field, so this is an
     * ordinary setter.
     */
    public void setData(com.dormetec.Dormetec.http.response.aiPixel.AiGetNameResponse.AiGetNameResponseData data) {
        this.data = data;
    }

    public static class AiGetNameResponseData {
        private String filename;
        /**
         * Both int fields default to 0 when unset, so a missing value reads the same as a real
         * zero.
         */
        private int progress;
        private int queuePosition;
        private String status;
        private String subfolder;

        public String getFilename() {
            return filename;
        }

        public int getProgress() {
            return progress;
        }

        public int getQueuePosition() {
            return queuePosition;
        }

        public String getStatus() {
            return status;
        }

        public String getSubfolder() {
            return subfolder;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setQueuePosition(int queuePosition) {
            this.queuePosition = queuePosition;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubfolder(String subfolder) {
            this.subfolder = subfolder;
        }
    }
}
