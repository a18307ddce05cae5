/*
 * Has the same scene-and-channel shape as ChannelGetAllResponse: a list of named scenes, each
 * holding channel items with an id and a name. Here the nested classes are non-static inner
 * classes, so Java code must create them through an enclosing ChannelGetConfigureResponse
 * instance; this class also has no toString.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ChannelGetConfigureResponse extends BaseResponseJson {
    private List<SceneList> SceneList;

    public class ChannelItem {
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

    /**
     * SceneList names both this type and the outer field; the two do not clash because Java keeps
     * field names and type names apart.
     */
    public class SceneList {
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
}
