/*
 * Response holding two int settings, which @JSONField maps from the keys Background and TextEffect
 * onto lowercase fields.
 */
package com.dormetec.Dormetec.http.response.lyric;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class LyricGetConfigResponse extends BaseResponseJson
{
    /**
     * Each annotation fixes the JSON key, so the Java field names can change without changing
     * which key fills them.
     */
    @JSONField(name = "Background")
    private int background;

    @JSONField(name = "TextEffect")
    private int textEffect;

    public int getBackground() {
        return background;
    }

    public int getTextEffect() {
        return textEffect;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setTextEffect(int textEffect) {
        this.textEffect = textEffect;
    }
}
