package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

/**
 * Channels grouped by scene.
 */
public class ChannelGetAllResponse extends BaseResponseJson {
    /**
     * This field and the nested type share the name SceneList, which Java allows because fields
     * and types are looked up separately.
     */
    private List<SceneList> SceneList;

    /**
     * Static, so a parser can create it without an enclosing response instance.
     */
    public static class ChannelItem {
        private int ChannelId;
        private String ChannelName;

        public int getChannelId() {
            return this.ChannelId;
        }

        public String getChannelName() {
            return this.ChannelName;
        }

        public void setChannelId(int i) {
            this.ChannelId = i;
        }

        public void setChannelName(String str) {
            this.ChannelName = str;
        }
    }

    /**
     * Static for the same reason. It has no toString, so each element appears as a default object
     * string when the response is printed.
     */
    public static class SceneList {
        private List<ChannelItem> ChannelList;
        private String SceneName;

        public List<ChannelItem> getChannelList() {
            return this.ChannelList;
        }

        public String getSceneName() {
            return this.SceneName;
        }

        public void setChannelList(List<ChannelItem> list) {
            this.ChannelList = list;
        }

        public void setSceneName(String str) {
            this.SceneName = str;
        }
    }

    public List<SceneList> getSceneList() {
        return this.SceneList;
    }

    public void setSceneList(List<SceneList> list) {
        this.SceneList = list;
    }

    public String toString() {
        return "ChannelGetAllResponse{SceneList=" + this.SceneList + '}';
    }
}
