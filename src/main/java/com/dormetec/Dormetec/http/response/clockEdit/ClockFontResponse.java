/*
 * Models a three-level clock font response: the outer object lists FontClassifyListJson groups,
 * each group lists FontListJson fonts, and each font can point at a
 * ClockGetFontInfoResponse.FontInfo. The first two levels are plain beans with getters and
 * setters. The font level mixes private bean fields with one public field that has no accessors.
 * No method holds logic, so every value reaches callers exactly as it was last set.
 */
package com.dormetec.Dormetec.http.response.clockEdit;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ClockFontResponse extends BaseResponseJson {

    /**
     * Named in lower camel case, unlike the capitalized fields of the nested classes, while its
     * accessors are still getClassifyList and setClassifyList. It stays null until set.
     */
    private List<FontClassifyListJson> classifyList;

    public List<FontClassifyListJson> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<FontClassifyListJson> classifyList) {
        this.classifyList = classifyList;
    }

    public static class FontClassifyListJson {

        private int ID;
        private String Name;
        private String NameEn;
        /**
         * Fonts of this group. The list is null until set, so callers must check it before
         * iterating.
         */
        private List<FontListJson> FontList;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getNameEn() {
            return NameEn;
        }

        public void setNameEn(String NameEn) {
            this.NameEn = NameEn;
        }

        public List<FontListJson> getFontList() {
            return FontList;
        }

        public void setFontList(List<FontListJson> FontList) {
            this.FontList = FontList;
        }

        /**
         * One font entry. Fields id, name, type, width, high, charset and fontUrl are lower camel
         * case, while Desc, NameCn, DescCn, CreateTime and UpdateTime are capitalized. Each has
         * its own getter and setter.
         */
        public static class FontListJson {

            private int id;
            private String name;
            private int type;
            /**
             * Width and high are held as strings, while FontInfo holds width and height as ints.
             * Moving a value between the two therefore needs a parse or a conversion.
             */
            private String width;
            private String high;
            private String Desc;
            private String NameCn;
            private String DescCn;
            /**
             * CreateTime and UpdateTime are plain ints; this class applies no unit or conversion
             * to them.
             */
            private int CreateTime;
            private int UpdateTime;
            private String charset;
            private String fontUrl;

            /**
             * Public and without a getter or setter, so code reads and writes it directly. It
             * starts as null, and when set it links this entry to the file id, size, type and id
             * kept in FontInfo.
             */
            public ClockGetFontInfoResponse.FontInfo fontInfo;


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHigh() {
                return high;
            }

            public void setHigh(String high) {
                this.high = high;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public String getNameCn() {
                return NameCn;
            }

            public void setNameCn(String NameCn) {
                this.NameCn = NameCn;
            }

            public String getDescCn() {
                return DescCn;
            }

            public void setDescCn(String DescCn) {
                this.DescCn = DescCn;
            }

            public int getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(int CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(int UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public String getCharset() {
                return charset;
            }

            public void setCharset(String charset) {
                this.charset = charset;
            }

            public String getFontUrl() {
                return fontUrl;
            }

            public void setFontUrl(String fontUrl) {
                this.fontUrl = fontUrl;
            }
        }
    }
}
