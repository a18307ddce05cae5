// Stand-in for old Moquette's AbstractMessage: an MQTT packet with its type, QoS and retain flag.
package org.eclipse.moquette.proto.messages;

public abstract class AbstractMessage {

    public static final byte CONNECT = 1;
    public static final byte PUBLISH = 3;
    public static final byte SUBSCRIBE = 8;
    public static final byte UNSUBSCRIBE = 10;
    public static final byte DISCONNECT = 14;

    public enum QOSType {
        MOST_ONE, LEAST_ONE, EXACTLY_ONCE
    }

    private final byte messageType;
    private QOSType qos = QOSType.MOST_ONE;
    private boolean retainFlag;

    protected AbstractMessage(byte messageType) {
        this.messageType = messageType;
    }

    public byte getMessageType() {
        return messageType;
    }

    public QOSType getQos() {
        return qos;
    }

    public void setQos(QOSType qos) {
        this.qos = qos;
    }

    public boolean isRetainFlag() {
        return retainFlag;
    }

    public void setRetainFlag(boolean retainFlag) {
        this.retainFlag = retainFlag;
    }
}
