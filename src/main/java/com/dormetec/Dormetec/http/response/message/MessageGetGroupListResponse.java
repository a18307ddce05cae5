/*
 * A two-level group catalogue. The response holds ClassifyListBean categories, each with a name
 * and a list of GroupListBean groups. A group carries its channel id, group id, name, explanation,
 * joined flag, message type, unread count, pixel file id, and four intervals for pictures, pixels,
 * videos and text. Both nested classes are static, so they can be built on their own as the lists
 * are filled. Neither list has an initializer, so a level that was never set reads as null.
 */
package com.dormetec.Dormetec.http.response.message;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MessageGetGroupListResponse extends BaseResponseJson
{
    /**
     * Null until setClassifyList runs, so code that walks categories and then groups must handle
     * null at both levels.
     */
    private List<ClassifyListBean> ClassifyList;

    public List<ClassifyListBean> getClassifyList() {
        return ClassifyList;
    }

    public void setClassifyList(List<ClassifyListBean> classifyList) {
        ClassifyList = classifyList;
    }

    public static class ClassifyListBean
    {
        private String ClassifyName;
        /**
         * Also null until set, independently of the outer list.
         */
        private List<GroupListBean> GroupList;

        public String getClassifyName() {
            return ClassifyName;
        }

        public List<GroupListBean> getGroupList() {
            return GroupList;
        }

        public void setClassifyName(String classifyName) {
            ClassifyName = classifyName;
        }

        public void setGroupList(List<GroupListBean> groupList) {
            GroupList = groupList;
        }

        public static class GroupListBean
        {
            private String ChannelId;
            /**
             * GroupListBean keeps its own ClassifyName, separate from the enclosing
             * ClassifyListBean's, and nothing here keeps the two in step.
             */
            private String ClassifyName;
            private String GroupExplain;
            /**
             * Joined and MessageType are ints with no range check in this class.
             */
            private int Joined;
            private int MessageType;
            /**
             * Only this field starts lowercase, yet its accessors getUnread and setUnread follow
             * the same pattern as the rest.
             */
            private int unread;
            private String GroupId;
            /**
             * These are four interval fields, one per content kind, all ints that start at 0, and
             * this class gives them no unit.
             */
            private int PictureInterval;
            private int PixelInterval;
            private int VideoInterval;
            private int TextInterval;
            private String GroupPixelFileId;

            public String getChannelId() {
                return ChannelId;
            }

            public String getClassifyName() {
                return ClassifyName;
            }

            public String getGroupExplain() {
                return GroupExplain;
            }

            public int getJoined() {
                return Joined;
            }

            public int getMessageType() {
                return MessageType;
            }

            public int getUnread() {
                return unread;
            }

            public String getGroupId() {
                return GroupId;
            }

            public int getPictureInterval() {
                return PictureInterval;
            }

            public int getPixelInterval() {
                return PixelInterval;
            }

            public int getVideoInterval() {
                return VideoInterval;
            }

            public int getTextInterval() {
                return TextInterval;
            }

            public String getGroupPixelFileId() {
                return GroupPixelFileId;
            }

            public void setChannelId(String channelId) {
                ChannelId = channelId;
            }

            public void setClassifyName(String classifyName) {
                ClassifyName = classifyName;
            }

            public void setGroupExplain(String groupExplain) {
                GroupExplain = groupExplain;
            }

            public void setJoined(int joined) {
                Joined = joined;
            }

            public void setMessageType(int messageType) {
                MessageType = messageType;
            }

            public void setUnread(int unread) {
                this.unread = unread;
            }

            public void setGroupId(String groupId) {
                GroupId = groupId;
            }

            public void setPictureInterval(int pictureInterval) {
                PictureInterval = pictureInterval;
            }

            public void setPixelInterval(int pixelInterval) {
                PixelInterval = pixelInterval;
            }

            public void setVideoInterval(int videoInterval) {
                VideoInterval = videoInterval;
            }

            public void setTextInterval(int textInterval) {
                TextInterval = textInterval;
            }

            public void setGroupPixelFileId(String groupPixelFileId) {
                GroupPixelFileId = groupPixelFileId;
            }

            /**
             * GroupName is declared after the other accessors, but it belongs to the same bean and
             * has its getter and setter like the other fields.
             */
            private String GroupName;

            public String getGroupName()
            {
                return GroupName;
            }

            public void setGroupName(String groupName)
            {
                GroupName = groupName;
            }
        }
    }
}
