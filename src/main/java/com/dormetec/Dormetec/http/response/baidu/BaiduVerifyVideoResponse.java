/*
 * Holds the result of a video check at three levels: the overall verdict, a list of frames that
 * each have their own verdict, and inside each frame a list of data entries that add type and
 * subtype. A conclusion string and a conclusionType integer appear at every level, so a caller can
 * read the verdict for the whole video, for one frame or for one finding. The nested classes are
 * static, so they can be created without an outer instance.
 */
package com.dormetec.Dormetec.http.response.baidu;

import java.util.List;

public class BaiduVerifyVideoResponse {

    private String conclusion;
    private int conclusionType;
    /**
     * error_code keeps the spelling of its JSON key, which also fixes the accessor names
     * getError_code and setError_code.
     */
    private int error_code;
    private List<BaiduVideoFrame> frames;

    public String getConclusion() {
        return conclusion;
    }

    public int getConclusionType() {
        return conclusionType;
    }

    public int getError_code() {
        return error_code;
    }

    public List<BaiduVideoFrame> getFrames() {
        return frames;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public void setConclusionType(int conclusionType) {
        this.conclusionType = conclusionType;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setFrames(List<BaiduVideoFrame> frames) {
        this.frames = frames;
    }

    /**
     * Holds one frame's verdict. Its data list holds the individual findings behind that verdict
     * and is null until setData is called.
     */
    public static class BaiduVideoFrame {

        private String conclusion;
        private int conclusionType;
        private List<BaiduVideoData> data;

        public String getConclusion() {
            return conclusion;
        }

        public int getConclusionType() {
            return conclusionType;
        }

        public List<BaiduVideoData> getData() {
            return data;
        }

        public void setConclusion(String conclusion) {
            this.conclusion = conclusion;
        }

        public void setConclusionType(int conclusionType) {
            this.conclusionType = conclusionType;
        }

        public void setData(List<BaiduVideoData> data) {
            this.data = data;
        }

        /**
         * Holds a single finding within a frame, identified by type and subType alongside its own
         * conclusion string and type.
         */
        public static class BaiduVideoData {

            private String conclusion;
            private int conclusionType;
            private int subType;
            private int type;

            public String getConclusion() {
                return conclusion;
            }

            public int getConclusionType() {
                return conclusionType;
            }

            public int getSubType() {
                return subType;
            }

            public int getType() {
                return type;
            }

            public void setConclusion(String conclusion) {
                this.conclusion = conclusion;
            }

            public void setConclusionType(int conclusionType) {
                this.conclusionType = conclusionType;
            }

            public void setSubType(int subType) {
                this.subType = subType;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
