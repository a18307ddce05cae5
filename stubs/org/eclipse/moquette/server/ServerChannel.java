// Stand-in for old Moquette's ServerChannel: a client connection of the broker.
package org.eclipse.moquette.server;

public interface ServerChannel {
}
