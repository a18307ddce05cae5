// Stand-in for old Moquette's ConnectMessage: a client connected.
package org.eclipse.moquette.proto.messages;

public class ConnectMessage extends AbstractMessage {

    private final String clientID;

    public ConnectMessage(String clientID) {
        super(CONNECT);
        this.clientID = clientID;
    }

    public String getClientID() {
        return clientID;
    }
}
