/*
 * Models the all-channels response as a two-level tree: a list of scenes, each with a name and a
 * list of channel items that carry an id and a name. The nested classes are static, so each can be
 * built on its own.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ChannelGetAllResponse extends BaseResponseJson {
    /**
     * The field shares its name with the nested SceneList type; Java keeps field names and type
     * names apart, so both resolve.
     */
    private List<SceneList> SceneList;

    public static class ChannelItem {
        private int ChannelId;
        private String ChannelName;

        public int getChannelId() {
            return this.ChannelId;
        }

        public String getChannelName() {
            return this.ChannelName;
        }

        public void setChannelId(int channelId) {
            this.ChannelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.ChannelName = channelName;
        }
    }

    public static class SceneList {
        private List<ChannelItem> ChannelList;
        private String SceneName;

        public List<ChannelItem> getChannelList() {
            return this.ChannelList;
        }

        public String getSceneName() {
            return this.SceneName;
        }

        public void setChannelList(List<ChannelItem> channelList) {
            this.ChannelList = channelList;
        }

        public void setSceneName(String sceneName) {
            this.SceneName = sceneName;
        }
    }

    public List<SceneList> getSceneList() {
        return this.SceneList;
    }

    public void setSceneList(List<SceneList> sceneList) {
        this.SceneList = sceneList;
    }

    /**
     * List.toString prints each scene in Object's default form, because SceneList does not
     * override toString.
     */
    public String toString() {
        return "ChannelGetAllResponse{SceneList=" + this.SceneList + '}';
    }
}
