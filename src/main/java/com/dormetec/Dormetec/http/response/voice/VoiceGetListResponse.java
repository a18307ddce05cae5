/*
 * Response body reading the VoiceList key into a list of VoiceListBean entries, each carrying a
 * user id, a voice attachment id string and two int values, Length and RecordTime.
 */
package com.dormetec.Dormetec.http.response.voice;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class VoiceGetListResponse extends BaseResponseJson {
    /**
     * Null, not empty, when VoiceList is missing from the response.
     */
    @JSONField(name = "VoiceList")
    private List<VoiceListBean> voiceList;

    public List<VoiceListBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<VoiceListBean> voiceList) {
        this.voiceList = voiceList;
    }

    /**
     * Being static, entries can be created on their own without a response instance; the voice
     * attachment id is a string and the other three fields are ints.
     */
    public static class VoiceListBean {
        @JSONField(name = "UserId")
        private int userId;
        @JSONField(name = "VoiceAttachmentId")
        private String voiceAttachmentId;
        /**
         * Length and RecordTime are bare ints with no unit stated in code; a missing key leaves
         * either at 0.
         */
        @JSONField(name = "Length")
        private int length;
        @JSONField(name = "RecordTime")
        private int recordTime;

        public int getUserId() {
            return userId;
        }

        public String getVoiceAttachmentId() {
            return voiceAttachmentId;
        }

        public int getLength() {
            return length;
        }

        public int getRecordTime() {
            return recordTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVoiceAttachmentId(String voiceAttachmentId) {
            this.voiceAttachmentId = voiceAttachmentId;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setRecordTime(int recordTime) {
            this.recordTime = recordTime;
        }
    }
}
