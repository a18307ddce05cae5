// Stand-in for old Moquette's SubscribeMessage: the topic filters a client subscribed to.
package org.eclipse.moquette.proto.messages;

import java.util.ArrayList;
import java.util.List;

public class SubscribeMessage extends AbstractMessage {

    private final List<Couple> subscriptions = new ArrayList<>();

    public SubscribeMessage() {
        super(SUBSCRIBE);
    }

    public List<Couple> subscriptions() {
        return subscriptions;
    }

    public static class Couple {
        private final byte qos;
        private final String topicFilter;

        public Couple(byte qos, String topicFilter) {
            this.qos = qos;
            this.topicFilter = topicFilter;
        }

        public byte getQos() {
            return qos;
        }

        public String getTopicFilter() {
            return topicFilter;
        }
    }
}
