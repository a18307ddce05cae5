/*
 * Carries four display settings as a JSON request body. Fastjson writes each field under the
 * capitalized key given in its @JSONField, so the Java field names can change freely but the key
 * strings must stay exactly as written.
 */
package com.dormetec.Dormetec.http.request.danmaku;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DanmakuSetBlueConfigRequest extends BaseRequestJson {
    @JSONField(name = "Background")
    private int background;
    /**
     * Kept as a String, unlike the three int settings; no format is checked here.
     */
    @JSONField(name = "Color")
    private String color;
    @JSONField(name = "Speed")
    private int speed;
    @JSONField(name = "TextSize")
    private int textSize;

    public int getBackground() {
        return this.background;
    }

    public String getColor() {
        return this.color;
    }

    public int getSpeed() {
        return this.speed;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
