/*
 * Pairs a Text string with a TextColor string, both sent as set; the color is not parsed or
 * checked, so its format is whatever the caller passes.
 */
package com.dormetec.Dormetec.http.request.danmaku;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DanmakuSendTextRequest extends BaseRequestJson {
    @JSONField(name = "Text")
    private String text;
    @JSONField(name = "TextColor")
    private String textColor;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
