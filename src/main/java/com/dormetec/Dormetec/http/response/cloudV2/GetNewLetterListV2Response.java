/*
 * Holds a page of private letters plus a LastIndex marker. Each letter carries a head id, text,
 * nickname, time and user id. isRight is the only boolean; it is read through isRight() and
 * written through setRight(), so its bean property name is right.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetNewLetterListV2Response extends BaseResponseJson {

    /**
     * A String here, whereas GetGalleryAdvertResponse keeps its LastIndex as an int. Nothing in
     * this class parses it.
     */
    private String LastIndex;
    private List<LetterListBean> LetterList;

    public String getLastIndex() {
        return LastIndex;
    }

    public List<LetterListBean> getLetterList() {
        return LetterList;
    }

    public void setLastIndex(String lastIndex) {
        LastIndex = lastIndex;
    }

    public void setLetterList(List<LetterListBean> letterList) {
        LetterList = letterList;
    }

    public static class LetterListBean {

        private String HeadId;

        private String Letter;
        private String Nickname;
        /**
         * A long, unlike the int Date fields of the forum beans, so values above 2147483647 fit.
         */
        private long Time;
        private int UserId;
        private boolean isRight;//是否是自己发送给对方的


        public String getHeadId() {
            return HeadId;
        }


        public String getLetter() {
            return Letter;
        }

        public String getNickname() {
            return Nickname;
        }

        public long getTime() {
            return Time;
        }

        public int getUserId() {
            return UserId;
        }

        public boolean isRight() {
            return isRight;
        }

        public void setHeadId(String headId) {
            HeadId = headId;
        }


        public void setLetter(String letter) {
            Letter = letter;
        }

        public void setNickname(String nickname) {
            Nickname = nickname;
        }

        /**
         * Named setRight rather than setIsRight, which pairs it with isRight() under the JavaBeans
         * boolean naming rule.
         */
        public void setRight(boolean right) {
            isRight = right;
        }

        public void setTime(long time) {
            Time = time;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }
    }
}
