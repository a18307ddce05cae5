/*
 * Carries SelectIndex, the selected channel, as a single unannotated int. A missing key leaves it
 * at 0, which looks the same as selecting index 0.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetIndexResponse extends BaseResponseJson {

    /**
     * SelectIndex : 性质：动态
     *
     * 含义：选中的频道
     */

    private int SelectIndex;

    public int getSelectIndex() {
        return SelectIndex;
    }

    public void setSelectIndex(int SelectIndex) {
        this.SelectIndex = SelectIndex;
    }
}
