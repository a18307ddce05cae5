// Stand-in for old Moquette's NettyChannel: the connection a message is handled for.
package org.eclipse.moquette.server.netty;

import org.eclipse.moquette.server.ServerChannel;

public class NettyChannel implements ServerChannel {

    private final Object ctx;

    public NettyChannel(Object ctx) {
        this.ctx = ctx;
    }

    public Object getCtx() {
        return ctx;
    }
}
