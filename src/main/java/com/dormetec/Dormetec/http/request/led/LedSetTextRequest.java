/*
 * Request carrying a text string and an int speed under the keys Text and TextSpeed.
 */
package com.dormetec.Dormetec.http.request.led;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class LedSetTextRequest extends BaseRequestJson
{
    @JSONField(name = "Text")
    private String text;
    @JSONField(name = "TextSpeed")
    private int textSpeed;

    /**
     * Sets no command. A speed that is never set goes out as 0, and text that is never set stays
     * null, which fastjson by default omits.
     */
    public LedSetTextRequest()
    {

    }

    public String getText()
    {
        return text;
    }

    public int getTextSpeed()
    {
        return textSpeed;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setTextSpeed(int textSpeed)
    {
        this.textSpeed = textSpeed;
    }
}
