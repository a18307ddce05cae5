/*
 * Describes one element style by name, id and photo id, and gives the adapter its elementId as the
 * item id.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class ElementStyleListItem implements BaseLoadMoreAdapter.ItemIdProvider {

    @JSONField(name = "ElementName")
    private String elementName;
    @JSONField(name = "ElementId")
    private int elementId;
    @JSONField(name = "ElementPhotoId")
    private String elementPhotoId;

    /**
     * Returns the int field boxed as an Integer. Because the field is a primitive, the result is
     * never null and reads 0 until set.
     */
    public Integer getElementId() {
        return elementId;
    }

    public String getElementName() {
        return elementName;
    }

    public String getElementPhotoId() {
        return elementPhotoId;
    }

    /**
     * elementId is widened from int to long; for example, 7 becomes 7L.
     */
    @Override
    public long provideItemId() {
        return elementId;
    }

    public void setElementId(int ElementId) {
        this.elementId = ElementId;
    }

    public void setElementName(String ElementName) {
        this.elementName = ElementName;
    }

    public void setElementPhotoId(String ElementPhotoId) {
        this.elementPhotoId = ElementPhotoId;
    }

}
