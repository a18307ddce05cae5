/*
 * Holds an LCD index and a packet id as plain ints, and unlike the other responses here it does
 * not extend BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.draw;

public class DrawCacheResponse
{
    private int LcdIndex;
    private int PacketId;

    public int getLcdIndex() {
        return LcdIndex;
    }

    public int getPacketId() {
        return PacketId;
    }

    public void setLcdIndex(int lcdIndex) {
        LcdIndex = lcdIndex;
    }

    public void setPacketId(int packetId) {
        PacketId = packetId;
    }
}
