/*
 * Sends a ChannelId with its ChannelName and ChannelLogo and a boolean Favorite on a
 * BaseRequestJson request; the id is an int, while RadioSetFavoriteRequest uses a string StationId
 * for the same role.
 */
package com.dormetec.Dormetec.http.request.fm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/** Adds a QingTing channel to the user's favorites or removes it (QingTing/SetFavorite). */
public class QingTingSetFavoriteRequest extends BaseRequestJson {
    @JSONField(name = "ChannelId")
    private int channelId;
    @JSONField(name = "ChannelName")
    private String channelName;
    @JSONField(name = "ChannelLogo")
    private String channelLogo;
    /**
     * A primitive boolean, so an unset request holds false rather than null; a caller that means
     * true must call setFavorite(true).
     */
    @JSONField(name = "Favorite")
    private boolean favorite;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
