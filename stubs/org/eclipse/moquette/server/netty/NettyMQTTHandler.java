// Stand-in for old Moquette's NettyMQTTHandler: the broker's protocol processor and the connection of the last
// client to connect (ctx, null while none is connected).
package org.eclipse.moquette.server.netty;

import org.eclipse.moquette.spi.impl.ProtocolProcessor;

public class NettyMQTTHandler {

    public volatile Object ctx;
    public final ProtocolProcessor m_messaging;

    public NettyMQTTHandler(ProtocolProcessor messaging) {
        this.m_messaging = messaging;
    }
}
