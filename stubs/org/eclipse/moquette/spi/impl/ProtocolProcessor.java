// Stand-in for old Moquette's ProtocolProcessor: hands a message from the app to the broker, so a PUBLISH reaches
// the topic's subscribers.
package org.eclipse.moquette.spi.impl;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.eclipse.moquette.proto.messages.AbstractMessage;
import org.eclipse.moquette.proto.messages.PublishMessage;
import org.eclipse.moquette.server.ServerChannel;

public class ProtocolProcessor {

    private final Server broker;

    public ProtocolProcessor(Server broker) {
        this.broker = broker;
    }

    public void handleProtocolMessage(ServerChannel channel, AbstractMessage message) {
        // Only PUBLISH is acted on and any other message is dropped, unlike old Moquette, which
        // handles every packet type.
        if (!(message instanceof PublishMessage)) {
            return;
        }
        PublishMessage publish = (PublishMessage) message;
        MqttMessageBuilders.PublishBuilder builder = MqttMessageBuilders.publish()
                .topicName(publish.getTopicName())
                .retained(publish.isRetainFlag())
                .qos(MqttQoS.valueOf(publish.getQos().ordinal()))
                .payload(Unpooled.wrappedBuffer(publish.getPayload()));
        if (publish.getMessageID() != null) {
            builder.messageId(publish.getMessageID());
        }
        broker.internalPublish(builder.build(), "moquette-app");
    }
}
