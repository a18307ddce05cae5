/*
 * Collects the prompt parameters for a pixel image request: text plus numeric tuning values, most
 * of them with defaults (size 128, seed 100, fast 0, weight 100), while jetBraking starts at 0,
 * meaning off. The source Bitmap sits on the same object but is kept out of the JSON, so any use
 * of the image lies outside the serialized body.
 */
package com.dormetec.Dormetec.http.request.aiPixel;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AiPromptRequest extends BaseRequestJson {

    @JSONField(name = "Text")
    private String text;

    /**
     * Defaults to 128; setSize stores any int without a range check.
     */
    @JSONField(name = "Size")
    private int size = 128;

    @JSONField(name = "Seed")
    private int seed = 100;

    @JSONField(name = "Fast")
    private int fast = 0;

    //是否开启脱框 0：不开启 1：开启
    @JSONField(name = "JetBraking")
    private int jetBraking ;

    /**
     * Defaults to 100 and is sent as is, with no bounds enforced here.
     */
    @JSONField(name = "Weight")
    private int weight = 100;

    @JSONField(name = "AiEncryption")
    private String aiEncryption;

    /**
     * serialize=false stops fastjson from writing this public field, since a Bitmap has no JSON
     * form. It has no getter or setter, so callers assign it directly.
     */
    @JSONField(serialize = false)
    public Bitmap srcImage;

    public String getAiEncryption() {
        return aiEncryption;
    }

    public int getFast() {
        return fast;
    }

    public int getJetBraking() {
        return jetBraking;
    }

    public int getSeed() {
        return seed;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public int getWeight() {
        return weight;
    }

    public void setAiEncryption(String aiEncryption) {
        this.aiEncryption = aiEncryption;
    }

    public void setFast(int fast) {
        this.fast = fast;
    }

    public void setJetBraking(int jetBraking) {
        this.jetBraking = jetBraking;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
