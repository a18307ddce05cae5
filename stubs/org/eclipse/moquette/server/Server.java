// Stand-in for old Moquette's Server: runs the served Moquette broker on port 1883 (store under the given folder) and
// hands each CONNECT, PUBLISH, SUBSCRIBE, UNSUBSCRIBE and DISCONNECT to callback as an old-style message.
package org.eclipse.moquette.server;

import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

import org.eclipse.moquette.proto.messages.AbstractMessage;
import org.eclipse.moquette.proto.messages.ConnectMessage;
import org.eclipse.moquette.proto.messages.DisconnectMessage;
import org.eclipse.moquette.proto.messages.PublishMessage;
import org.eclipse.moquette.proto.messages.SubscribeMessage;
import org.eclipse.moquette.proto.messages.UnsubscribeMessage;
import org.eclipse.moquette.server.netty.NettyChannel;
import org.eclipse.moquette.server.netty.NettyMQTTHandler;
import org.eclipse.moquette.spi.impl.ProtocolProcessor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class Server {

    private final String storeDir;
    private io.moquette.broker.Server broker;

    public Server(String storeDir) {
        this.storeDir = storeDir;
    }

    /** Called for each message a client sends. */
    public void callback(AbstractMessage msg, ServerChannel channel, ProtocolProcessor protocolProcessor) {
    }

    /** Called once the broker runs, with the handler through which the app publishes. */
    public void returnHandler(NettyMQTTHandler nettyMQTTHandler) {
    }

    public void startServer() throws IOException {
        broker = new io.moquette.broker.Server();
        final ProtocolProcessor processor = new ProtocolProcessor(broker);
        final NettyMQTTHandler handler = new NettyMQTTHandler(processor);
        MemoryConfig config = new MemoryConfig(new Properties());
        config.setProperty("port", "1883");
        config.setProperty("host", "0.0.0.0");
        config.setProperty("persistent_store", storeDir + "/moquette_store.h2");
        config.setProperty("allow_anonymous", "true");
        List<InterceptHandler> interceptors = Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "app";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                // handler.ctx holds the connecting client's id, not a network channel context as
                // in old Moquette, and each later connect overwrites it.
                handler.ctx = msg.getClientID();
                callback(new ConnectMessage(msg.getClientID()), new NettyChannel(handler.ctx), processor);
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                callback(new DisconnectMessage(), new NettyChannel(msg.getClientID()), processor);
                if (msg.getClientID().equals(handler.ctx)) {
                    handler.ctx = null;
                }
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                // Only topic and payload are copied, so the callback always sees QoS at most once,
                // no retain flag and no message id, whatever the client sent.
                PublishMessage publish = new PublishMessage();
                publish.setTopicName(msg.getTopicName());
                byte[] payload = new byte[msg.getPayload().readableBytes()];
                msg.getPayload().getBytes(msg.getPayload().readerIndex(), payload);
                publish.setPayload(ByteBuffer.wrap(payload));
                callback(publish, new NettyChannel(msg.getClientID()), processor);
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                SubscribeMessage subscribe = new SubscribeMessage();
                // The broker reports each topic filter separately, so each SubscribeMessage here
                // lists exactly one filter, unlike a decoded SUBSCRIBE packet, which may list
                // several.
                subscribe.subscriptions().add(new SubscribeMessage.Couple((byte) msg.getRequestedQos().value(), msg.getTopicFilter()));
                callback(subscribe, new NettyChannel(msg.getClientID()), processor);
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                UnsubscribeMessage unsubscribe = new UnsubscribeMessage();
                unsubscribe.topicFilters().add(msg.getTopicFilter());
                callback(unsubscribe, new NettyChannel(msg.getClientID()), processor);
            }
        });
        broker.startServer(config, interceptors);
        returnHandler(handler);
    }

    public void stopServer() {
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }
}
