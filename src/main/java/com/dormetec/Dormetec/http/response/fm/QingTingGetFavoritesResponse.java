/*
 * Response body reading the FavoriteList key into a list of Favorite entries, each with a numeric
 * channel id, a name and a logo string.
 */
package com.dormetec.Dormetec.http.response.fm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

/** The user's favorite QingTing channels (QingTing/GetFavorites), newest first. */
public class QingTingGetFavoritesResponse extends BaseResponseJson {
    /**
     * Null when the response lacks FavoriteList, so callers should check before iterating.
     */
    @JSONField(name = "FavoriteList")
    private List<Favorite> favoriteList;

    public List<Favorite> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<Favorite> favoriteList) {
        this.favoriteList = favoriteList;
    }

    /**
     * Being static, it can be instantiated on its own without an enclosing response object; each
     * entry maps ChannelId, ChannelName and ChannelLogo.
     */
    public static class Favorite {
        @JSONField(name = "ChannelId")
        private int channelId;
        @JSONField(name = "ChannelName")
        private String channelName;
        @JSONField(name = "ChannelLogo")
        private String channelLogo;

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
    }
}
