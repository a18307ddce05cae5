/*
 * Request for the "Mixer/Set" command, carrying three ints under the JSON keys "Mode",
 * "ButtonSelect" and "OnOff". Both constructors set the command, so a request built either way
 * names it.
 */
package com.dormetec.Dormetec.http.request.mix;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MixerSetRequest extends BaseRequestJson {


    @JSONField(name = "Mode")
    private int Mode;
    @JSONField(name = "ButtonSelect")
    private int ButtonSelect;
    @JSONField(name = "OnOff")
    private int OnOff;

    public int getButtonSelect() {
        return ButtonSelect;
    }

    public int getMode() {
        return Mode;
    }

    public int getOnOff() {
        return OnOff;
    }

    public void setButtonSelect(int buttonSelect) {
        ButtonSelect = buttonSelect;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public void setOnOff(int onOff) {
        OnOff = onOff;
    }

    public MixerSetRequest(int mode, int buttonSelect, int onOff) {
        setCommand("Mixer/Set");
        Mode = mode;
        ButtonSelect = buttonSelect;
        OnOff = onOff;
    }

    /**
     * Until the setters run, each of the three keys holds 0.
     */
    public MixerSetRequest() {
        setCommand("Mixer/Set");
    }
}
