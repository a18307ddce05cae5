/*
 * Request body carrying a text message with a sender nickname, a speed and two appearance strings,
 * under the JSON keys Text, NickName, Speed, TextColor and Background.
 */
package com.dormetec.Dormetec.http.request.voice;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class VoiceSendTextRequest extends BaseRequestJson {
    @JSONField(name = "Text")
    private String text;
    @JSONField(name = "NickName")
    private String nickName;
    /**
     * Speed is the only int here; unset it is 0, and no range is applied.
     */
    @JSONField(name = "Speed")
    private int speed;
    /**
     * TextColor and Background are strings the caller formats; this class does not parse or check
     * them.
     */
    @JSONField(name = "TextColor")
    private String textColor;
    @JSONField(name = "Background")
    private String background;

    public String getText() {
        return text;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSpeed() {
        return speed;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackground() {
        return background;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
