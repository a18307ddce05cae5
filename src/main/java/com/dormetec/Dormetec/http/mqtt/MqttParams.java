/*
 * Runs an embedded Moquette MQTT broker inside the app and bridges it to MqttService. The server's
 * callback dispatches inbound messages by type. Publishes on topic "DormetecDevice" are turned
 * into strings and queued for MqttService's decoder thread. Outbound app messages go to topic
 * "DormetecApp" through the Netty handler that the server hands back in returnHandler. startServer
 * must succeed before publish sends anything, and it also starts the decoder; stopServer halts the
 * decoder and then the broker.
 */
package com.dormetec.Dormetec.http.mqtt;

import android.util.Log;

import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

import org.eclipse.moquette.proto.messages.AbstractMessage;
import org.eclipse.moquette.proto.messages.ConnectMessage;
import org.eclipse.moquette.proto.messages.DisconnectMessage;
import org.eclipse.moquette.proto.messages.PublishMessage;
import org.eclipse.moquette.proto.messages.SubscribeMessage;
import org.eclipse.moquette.proto.messages.UnsubscribeMessage;
import org.eclipse.moquette.server.Server;
import org.eclipse.moquette.server.ServerChannel;
import org.eclipse.moquette.server.netty.NettyChannel;
import org.eclipse.moquette.server.netty.NettyMQTTHandler;
import org.eclipse.moquette.spi.impl.ProtocolProcessor;

public class MqttParams {
    static MqttParams mqttParams;
    static final String TAG = "MqttParams";
    /**
     * Incremented on every publish call and used as the outgoing MQTT message id.
     */
    private int messageId;
    private ProtocolProcessor protocolProcessor;
    private org.eclipse.moquette.server.netty.NettyMQTTHandler nettyMQTTHandler = null;
    private boolean isStart;
    /**
     * Broker persisting its data under the app's MQTT file directory; the two overrides are this
     * class's hooks into inbound traffic and the channel handler.
     */
    private Server server = new Server(FileUtils.getFileDir(FileUtils.FileDirType.MqttType)) {

        @Override
        public void callback(AbstractMessage msg, ServerChannel channel, ProtocolProcessor protocolProcessor) {
            try {
                switch (msg.getMessageType()) {
                    case AbstractMessage.CONNECT:
                        connected((ConnectMessage) msg);
                        break;
                    case AbstractMessage.SUBSCRIBE:
                        if (msg instanceof SubscribeMessage) subscribe((SubscribeMessage) msg);
                        break;
                    case AbstractMessage.UNSUBSCRIBE:
                        unsubscribe((UnsubscribeMessage) msg);
                        break;
                    case AbstractMessage.PUBLISH:
                        getPublishMsg((PublishMessage) msg);
                        break;
                    case AbstractMessage.DISCONNECT:
                        disconnected((DisconnectMessage) msg);
                        break;
                }
            } catch (Exception e) {
                Log.e("Moquette", "Bad error in processing the message", e);
            }
        }

        @Override
        public void returnHandler(NettyMQTTHandler nettyMQTTHandler) {
            // Keeps the handler so publish can inject messages on its channel context.
            MqttParams.this.nettyMQTTHandler = nettyMQTTHandler;
        }
    };

    private void getPublishMsg(PublishMessage msg) {
        LogUtils.logDebug(TAG, "getPublishMsg" + msg);
        // Only the device topic is forwarded; publishes on other topics are only logged.
        if (msg.getTopicName().equals("DormetecDevice")) {
            ByteBuffer buffer = msg.getPayload();
            // Builds the text from the buffer's whole backing array using the platform default
            // charset.
            String payload = new String(buffer.array());
            MqttService.addDataQueue(payload);
        }

    }

    public MqttParams() {
        messageId = 0;
        isStart = false;
    }

    /**
     * Lazily created singleton.
     */
    public static MqttParams getInstance() {
        if (mqttParams == null) {
            mqttParams = new MqttParams();
        }
        return mqttParams;
    }

    public void connected(ConnectMessage msg) {
        LogUtils.logDebug(TAG, "connected " + msg.getClientID());
    }

    public void disconnected(DisconnectMessage msg) {
        LogUtils.logDebug(TAG, "disconnected ");
    }

    /**
     * Does nothing until startServer has succeeded. Sends with QoS exactly-once and the retain
     * flag, so the broker keeps this as the last message on the topic for later subscribers.
     */
    public synchronized void publish(String msg) {
        if (!isStart) {
            return;
        }
        LogUtils.logDebug(TAG, "publish " + msg);
        PublishMessage message = new PublishMessage();
        message.setQos(AbstractMessage.QOSType.EXACTLY_ONCE);
        message.setRetainFlag(true);
        message.setPayload(ByteBuffer.wrap(msg.getBytes()));
        message.setMessageID(messageId++);
        message.setTopicName("DormetecApp");

        // No channel context yet means no client has connected; the message id has already been
        // consumed at this point.
        if (nettyMQTTHandler.ctx == null) {
            return;
        }
        // Hands the message to the broker's protocol handling as if it had arrived on the
        // handler's channel, so the broker routes it to subscribers of the topic.
        nettyMQTTHandler.m_messaging.handleProtocolMessage(
                new NettyChannel(nettyMQTTHandler.ctx), message);
    }

    /**
     * If startServer throws IOException, isStart stays false and the decoder is not started, so
     * publish remains a no-op.
     */
    public synchronized void startServer() {
        LogUtils.logInfo(TAG, "startServer start");
        try {
            server.startServer();
            isStart = true;
            MqttService.start();
        } catch (IOException e) {
            e.printStackTrace();

        }
        LogUtils.logInfo(TAG, "startServer end");
    }

    /**
     * Stops the decoder thread first, so no queued payloads are processed while the broker shuts
     * down.
     */
    public void stopServer() {
        LogUtils.logInfo(TAG, "stop MQTT");
        if (isStart) {

            MqttService.setConnected(false);
            MqttService.stop();
            protocolProcessor = null;
            server.stopServer();
            isStart = false;

        }
    }

    public void subscribe(SubscribeMessage msg) {

        // Only logs each requested topic filter; subscription handling itself is left to the
        // broker.
        Iterator<SubscribeMessage.Couple> iterator = msg.subscriptions().iterator();
        while (iterator.hasNext()) {
            SubscribeMessage.Couple couple = iterator.next();
            Log.i(TAG, "subscribe " + couple.getTopicFilter());
        }
    }

    public void unsubscribe(UnsubscribeMessage msg) {
        Log.i(TAG, "subscribe ");
    }

    public static void returnReply(String message) {

    }
}
