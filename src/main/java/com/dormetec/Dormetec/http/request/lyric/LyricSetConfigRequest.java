/*
 * Carries two integer lyric display settings, Background and TextEffect, as a JSON request body
 * built on BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.lyric;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class LyricSetConfigRequest extends BaseRequestJson {

    /**
     * Both are plain ints with no validation, so a field that is never set is sent as 0.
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

    public void setBackground(int Background) {
        this.background = Background;
    }

    public void setTextEffect(int TextEffect) {
        this.textEffect = TextEffect;
    }
}
