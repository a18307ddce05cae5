// Stand-in for old Moquette's DisconnectMessage: a client disconnected.
package org.eclipse.moquette.proto.messages;

public class DisconnectMessage extends AbstractMessage {

    public DisconnectMessage() {
        super(DISCONNECT);
    }
}
