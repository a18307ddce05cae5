/*
 * Response listing conversations, each a ConversationJson holding the message text, its send time
 * and the other user's id.
 */
package com.dormetec.Dormetec.http.response.message;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MessageGetConversationListResponse extends BaseResponseJson
{
    private List<ConversationJson> ConversationList;

    public List<ConversationJson> getConversationList() {
        return ConversationList;
    }

    public void setConversationList(List<ConversationJson> conversationList) {
        ConversationList = conversationList;
    }

    /**
     * Declared static, so a deserializer can construct it without an enclosing
     * MessageGetConversationListResponse instance, which a non-static inner class would need.
     */
    public static class ConversationJson
    {
        private String Message;
        /**
         * SendTime is a long while TargetUserId is an int, and both hold 0 until set.
         */
        private long SendTime;
        private int TargetUserId;

        public String getMessage() {
            return Message;
        }

        public long getSendTime() {
            return SendTime;
        }

        public int getTargetUserId() {
            return TargetUserId;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public void setSendTime(long sendTime) {
            SendTime = sendTime;
        }

        public void setTargetUserId(int targetUserId) {
            TargetUserId = targetUserId;
        }
    }
}
