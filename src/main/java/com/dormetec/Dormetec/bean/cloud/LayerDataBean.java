/*
 * Keeps the state of up to ten image layers as parallel lists, where index i of each list
 * describes layer i: hidden flag, alpha, hue, saturation, lightness and raw pixel bytes. It also
 * keeps the layer count and the last selected layer. checkLayerData brings every list to exactly
 * layerCnt entries by padding or trimming at the end, and initData starts a single default layer.
 * clone builds a copy whose lists and pixel arrays are independent of the source.
 */
package com.dormetec.Dormetec.bean.cloud;

import com.dormetec.Dormetec.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayerDataBean implements Serializable {


    private int lastLayerIndex;//最后所在的图层
    private int layerCnt;//图层数量
    private List<Boolean> hideList;//图层是否隐藏的列表
    private List<Integer> alphaList;//图层透明度列表
    private List<Integer> hueList;//图层色相列表
    private List<Integer> saturationList;//图层饱和度列表
    private List<Integer> lightList;//图层明度列表
    private List<byte[]> dataList;//每个图层的像素数据

    private String TAG = getClass().getSimpleName();


    /**
     * Pads the list up to maxSize with copies of template or trims it down to maxSize; e.g. size 3
     * with maxSize 5 adds two entries, and size 12 with maxSize 10 removes two.
     */
    private void adjustArray(List<byte[]> list, int maxSize, byte[] template) {
        if (list.size() < maxSize) {
            LogUtils.logDebug(TAG, "adjustArray <");
            int count = maxSize - list.size();
            for (int i = 0; i < count; i++) {
                // Each entry gets its own clone so every new layer owns its bytes; adding the
                // template itself would let writes to one layer show in the others.
                list.add(template.clone());
            }
        } else if (list.size() > maxSize) {
            LogUtils.logDebug(TAG, "adjustArray >");
            int count = list.size() - maxSize;
            for (int i = 0; i < count; i++) {
                // Removing the last index each time keeps the lower-numbered layers and avoids
                // shifting elements.
                list.remove(list.size() - 1);
            }
        }
    }

    private void adjustArrayBool(List<Boolean> list, int maxSize, Boolean template) {
        if (list.size() < maxSize) {
            int count = maxSize - list.size();
            for (int i = 0; i < count; i++) {
                // Boolean and Integer templates can be shared because the values are immutable.
                list.add(template);
            }
        } else if (list.size() > maxSize) {
            int count = list.size() - maxSize;
            for (int i = 0; i < count; i++) {
                list.remove(list.size() - 1);
            }
        }
    }


    private void adjustArrayInteger(List<Integer> list, int maxSize, Integer template) {
        if (list.size() < maxSize) {
            int count = maxSize - list.size();
            for (int i = 0; i < count; i++) {
                list.add(template);
            }
        } else if (list.size() > maxSize) {
            int count = list.size() - maxSize;
            for (int i = 0; i < count; i++) {
                list.remove(list.size() - 1);
            }
        }
    }


    public void checkLayerData(int itemIndex) {
        // Caps the count at ten layers before any list is resized.
        if (layerCnt > 10) {
            layerCnt = 10;
        }
        // These five lists must already be set, e.g. by initData, or resizing throws
        // NullPointerException; only dataList may be null.
        adjustArrayBool(hideList, layerCnt, false);
        // New layers default to visible, fully opaque (255) with zero hue, saturation and
        // lightness, the same values initData uses.
        adjustArrayInteger(alphaList, layerCnt, 255);
        adjustArrayInteger(hueList, layerCnt, 0);
        adjustArrayInteger(saturationList, layerCnt, 0);
        adjustArrayInteger(lightList, layerCnt, 0);
        if (dataList != null) {
            // The template takes the first layer's length so padded layers match its size; an
            // empty list is padded with zero-length arrays.
            adjustArray(dataList, layerCnt, dataList.isEmpty() ? new byte[0] : new byte[dataList.get(0).length]);
        }
        // Keeps the last layer index inside the new count, e.g. lastLayerIndex 7 with layerCnt 5
        // becomes 4; a non-negative index with layerCnt 0 becomes -1.
        if (lastLayerIndex >= layerCnt) {
            lastLayerIndex = layerCnt - 1;
        }
    }

    public List<Integer> getAlphaList() {
        return alphaList;
    }

    public List<Boolean> getHideList() {
        return hideList;
    }

    public List<Integer> getHueList() {
        return hueList;
    }

    public int getLastLayerIndex() {
        return lastLayerIndex;
    }

    public int getLayerCnt() {
        return layerCnt;
    }

    public List<Integer> getLightList() {
        return lightList;
    }

    public List<Integer> getSaturationList() {
        return saturationList;
    }

    /**
     * Resets the property lists to one default layer; dataList and lastLayerIndex keep their
     * previous values.
     */
    public void initData(int size) {
        setLayerCnt(1);
        setHideList(new ArrayList<>());
        getHideList().add(false);
        setAlphaList(new ArrayList<>());
        getAlphaList().add(255);
        setHueList(new ArrayList<>());
        getHueList().add(0);
        setSaturationList(new ArrayList<>());
        getSaturationList().add(0);
        setLightList(new ArrayList<>());
        getLightList().add(0);


    }

    public void setAlphaList(List<Integer> alphaList) {
        this.alphaList = alphaList;
    }

    public void setHideList(List<Boolean> hideList) {
        this.hideList = hideList;
    }

    public void setHueList(List<Integer> hueList) {
        this.hueList = hueList;
    }

    public void setLastLayerIndex(int lastLayerIndex) {
        this.lastLayerIndex = lastLayerIndex;
    }

    public void setLayerCnt(int layerCnt) {
        this.layerCnt = layerCnt;
    }

    public void setLightList(List<Integer> lightList) {
        this.lightList = lightList;
    }

    public void setSaturationList(List<Integer> saturationList) {
        this.saturationList = saturationList;
    }
    /**
     * New list instances keep the copy's lists independent of this object's. Their Boolean and
     * Integer elements are immutable, so sharing the elements is fine. Pixel data arrays are
     * copied. Throws NullPointerException if any list other than the data list is null.
     */
    @Override
    public LayerDataBean clone() {
        LayerDataBean layerDataBean = new LayerDataBean();
        layerDataBean.setLastLayerIndex(getLastLayerIndex());
        layerDataBean.setLayerCnt(getLayerCnt());
        layerDataBean.setHideList(new ArrayList<>(getHideList()));
        layerDataBean.setAlphaList(new ArrayList<>(getAlphaList()));
        layerDataBean.setHueList(new ArrayList<>(getHueList()));
        layerDataBean.setSaturationList(new ArrayList<>(getSaturationList()));
        layerDataBean.setLightList(new ArrayList<>(getLightList()));
        // A null data list stays null in the copy, and null entries inside it stay null.
        if (getDataList() != null) {
            List<byte[]> dataCopy = new ArrayList<>();
            for (byte[] data : getDataList()) {
                dataCopy.add(data == null ? null : data.clone());
            }
            layerDataBean.setDataList(dataCopy);
        }
        return layerDataBean;
    }

    public List<byte[]> getDataList() {
        return dataList;
    }

    public void setDataList(List<byte[]> dataList) {
        this.dataList = dataList;
    }
}
