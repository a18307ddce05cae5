/*
 * Builds sand animation frames from the bean's JSON description. setConfig parses that JSON once
 * to fix the frame count and the delay, then hands it to a SandRenderer.
 */
package com.dormetec.Dormetec.utils.share.frame;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.render.SandRenderer;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;

public class SandFrameSource extends FrameSource{
    private SandRenderer source;
    private int speed;
    private int frameCount;

    @Override
    public Bitmap decodeFrame(int index) {
        return source.nextFrame();
    }

    @Override
    public int getSpeed() {
        return speed;
    }

    @Override
    public int getFrameCount() {
        return frameCount;
    }

    @Override
    public void setConfig(RenderParams config) {
        super.setConfig(config);
        SandJson sandJson = JSON.parseObject(config.bean.getSandJson(), SandJson.class);
        // Count and delay are cached here so the getters never reparse the JSON.
        frameCount = SandModel.getInstance().getTotalPic(sandJson);
        speed = sandJson.getSpeed();
        source = new SandRenderer();
        source.applyParams(config);
        source.setSandJson(sandJson);
    }
}
