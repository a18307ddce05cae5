// Stand-in for old Moquette's UnsubscribeMessage: the topic filters a client left.
package org.eclipse.moquette.proto.messages;

import java.util.ArrayList;
import java.util.List;

public class UnsubscribeMessage extends AbstractMessage {

    private final List<String> topicFilters = new ArrayList<>();

    public UnsubscribeMessage() {
        super(UNSUBSCRIBE);
    }

    public List<String> topicFilters() {
        return topicFilters;
    }
}
