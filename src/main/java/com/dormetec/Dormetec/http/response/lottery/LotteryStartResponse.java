/*
 * Holds the outcome of a lottery draw: the prize's big image id, id, name, position and type, plus
 * its own ReturnCode and ReturnMessage. Unlike the other replies, it implements Serializable
 * instead of extending the base reply class, so it carries those status fields itself.
 */
package com.dormetec.Dormetec.http.response.lottery;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming fields changes it, and instances serialized before the change can no longer be read.
 */
public class LotteryStartResponse implements Serializable {

    private String PrizeBigImageId;
    private int PrizeId;
    private String PrizeName;
    private int PrizePosition;
    private int PrizeType;
    /**
     * ReturnCode defaults to 0 and ReturnMessage to null until set. Both live in this class rather
     * than being inherited.
     */
    private int ReturnCode;
    private String ReturnMessage;

    public String getPrizeBigImageId() {
        return PrizeBigImageId;
    }

    public void setPrizeBigImageId(String PrizeBigImageId) {
        this.PrizeBigImageId = PrizeBigImageId;
    }

    public int getPrizeId() {
        return PrizeId;
    }

    public void setPrizeId(int PrizeId) {
        this.PrizeId = PrizeId;
    }

    public String getPrizeName() {
        return PrizeName;
    }

    public void setPrizeName(String PrizeName) {
        this.PrizeName = PrizeName;
    }

    public int getPrizePosition() {
        return PrizePosition;
    }

    public void setPrizePosition(int PrizePosition) {
        this.PrizePosition = PrizePosition;
    }

    public int getPrizeType() {
        return PrizeType;
    }

    public void setPrizeType(int PrizeType) {
        this.PrizeType = PrizeType;
    }

    public int getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(int ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String ReturnMessage) {
        this.ReturnMessage = ReturnMessage;
    }
}
