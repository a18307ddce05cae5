/*
 * Holds a list of mall entries. Each entry has an image id, a numeric id, a name, three free text
 * slots, and integer score, processing and type values. Every member only stores or returns a
 * field, so any meaning of the numeric codes lives in the code that reads them.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetMallResponse extends BaseResponseJson {

    private List<MallListBean> MallList;

    public List<MallListBean> getMallList() {
        return MallList;
    }

    public void setMallList(List<MallListBean> mallList) {
        MallList = mallList;
    }

    /**
     * Every field except type uses a capitalised name. If the data is bound by field name, the key
     * for type is the lower-case one.
     */
    public static class MallListBean {

        private String ImageId;
        private int MallId;
        private String Name;
        /**
         * Processing, Score and type are plain ints with no range checks. An unset one reads 0,
         * which cannot be told apart from a real 0.
         */
        private int Processing;
        private int Score;
        /**
         * Three parallel text slots with no fixed meaning here, and each may be null on its own.
         */
        private String Text1;
        private String Text2;
        private String Text3;
        private int type;

        public String getImageId() {
            return ImageId;
        }

        public int getMallId() {
            return MallId;
        }

        public String getName() {
            return Name;
        }

        public int getProcessing() {
            return Processing;
        }

        public int getScore() {
            return Score;
        }

        public String getText1() {
            return Text1;
        }

        public String getText2() {
            return Text2;
        }

        public String getText3() {
            return Text3;
        }

        public int getType() {
            return type;
        }

        public void setImageId(String imageId) {
            ImageId = imageId;
        }

        public void setMallId(int mallId) {
            MallId = mallId;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setProcessing(int processing) {
            Processing = processing;
        }

        public void setScore(int score) {
            Score = score;
        }

        public void setText1(String text1) {
            Text1 = text1;
        }

        public void setText2(String text2) {
            Text2 = text2;
        }

        public void setText3(String text3) {
            Text3 = text3;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
