/*
 * Carries one int, CustomPageIndex, the selected custom category. With no annotation the key binds
 * by field and accessor name, and an absent key reads as 0.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetCustomPageIndexResponse extends BaseResponseJson {

    /**
     * CustomPageIndex : 性质：动态
     * <p>
     * 含义：选中的自定分类
     */
    private int CustomPageIndex;

    public int getCustomPageIndex() {
        return CustomPageIndex;
    }

    public void setCustomPageIndex(int CustomPageIndex) {
        this.CustomPageIndex = CustomPageIndex;
    }
}
