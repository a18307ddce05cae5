/*
 * Holds the parameters of a text-to-image request. Fastjson writes each field under the
 * capitalised key in its @JSONField annotation, so renaming a Java field leaves the JSON
 * unchanged, while editing an annotation name changes what is sent.
 */
package com.dormetec.Dormetec.http.request.aiPhoto;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 图片文生图
 */
public class AiPhotoRequest extends BaseRequestJson{

    @JSONField(name = "AiEncryption")
    private String aiEncryption;

    @JSONField(name = "Text")
    private String text;

    /**
     * Starts at 100 and is sent as 100 unless setSeed is called before serialization.
     */
    @JSONField(name = "Seed")
    private int seed = 100;

    @JSONField(name = "Fast")
    private int fast = 0;

    /**
     * Has no initializer, so it is sent as 0 when setModelId is never called.
     */
    @JSONField(name = "ModelId")
    private int modelId;

    public String getAiEncryption() {
        return aiEncryption;
    }

    public int getFast() {
        return fast;
    }

    public int getModelId() {
        return modelId;
    }

    public int getSeed() {
        return seed;
    }

    public String getText() {
        return text;
    }

    public void setAiEncryption(String aiEncryption) {
        this.aiEncryption = aiEncryption;
    }

    public void setFast(int fast) {
        this.fast = fast;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public void setText(String text) {
        this.text = text;
    }
}
