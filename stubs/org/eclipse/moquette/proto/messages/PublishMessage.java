// Stand-in for old Moquette's PublishMessage: a payload sent to a topic.
package org.eclipse.moquette.proto.messages;

import java.nio.ByteBuffer;

public class PublishMessage extends AbstractMessage {

    private String topicName;
    private ByteBuffer payload;
    private Integer messageID;

    public PublishMessage() {
        super(PUBLISH);
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    public void setPayload(ByteBuffer payload) {
        this.payload = payload;
    }

    public Integer getMessageID() {
        return messageID;
    }

    public void setMessageID(Integer messageID) {
        this.messageID = messageID;
    }

    @Override
    public String toString() {
        return "PublishMessage " + topicName + " (" + (payload == null ? 0 : payload.remaining()) + " bytes)";
    }
}
