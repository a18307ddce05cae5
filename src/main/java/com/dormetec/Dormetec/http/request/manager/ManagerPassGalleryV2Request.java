/*
 * Request body that applies one Pass value and one Classify value to a whole list of gallery ids.
 * Fastjson serializes each field under its annotated key.
 */
package com.dormetec.Dormetec.http.request.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class ManagerPassGalleryV2Request extends BaseRequestJson {

    @JSONField(name = "Classify")
    private int classify;
    /**
     * The list is stored by reference as passed. When it is null, fastjson's default settings omit
     * the key.
     */
    @JSONField(name = "GalleryList")
    private List<Integer> galleryList;
    @JSONField(name = "Pass")
    private int pass;

    public int getClassify() {
        return classify;
    }

    public List<Integer> getGalleryList() {
        return galleryList;
    }

    public int getPass() {
        return pass;
    }

    public void setClassify(int Classify) {
        this.classify = Classify;
    }

    public void setGalleryList(List<Integer> GalleryList) {
        this.galleryList = GalleryList;
    }

    public void setPass(int Pass) {
        this.pass = Pass;
    }
}
