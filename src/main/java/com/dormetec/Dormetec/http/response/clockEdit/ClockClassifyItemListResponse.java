/*
 * Holds a parsed clock-edit response that groups display items by classification. The top-level
 * list carries ClassifyListJson groups, and each group nests its own ItemListJson list. Every
 * class here is a plain bean of private fields with paired getters and setters and no logic. Each
 * value stays at its Java default (0 or null) until a setter or a deserializer fills it.
 */
package com.dormetec.Dormetec.http.response.clockEdit;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ClockClassifyItemListResponse extends BaseResponseJson {

    /**
     * Null until set, not an empty list, so code that iterates the groups needs a null check.
     */
    private List<ClassifyListJson> ClassifyList;

    public List<ClassifyListJson> getClassifyList() {
        return ClassifyList;
    }

    public void setClassifyList(List<ClassifyListJson> classifyList) {
        ClassifyList = classifyList;
    }

    /**
     * One classification group, with its ID, a name in two forms and the items that belong to it.
     */
    public static class ClassifyListJson {

        private int ID;
        private String Name;
        private String NameEn;
        /**
         * Items sit under their group, yet each item also repeats the group's ID and names in
         * ClassifyID, ClassifyName and ClassifyNameEn. Nothing here keeps those copies equal to
         * the enclosing group's values.
         */
        private List<ItemListJson> DispItemList;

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

        public List<ItemListJson> getDispItemList() {
            return DispItemList;
        }

        public void setDispItemList(List<ItemListJson> DispItemList) {
            this.DispItemList = DispItemList;
        }

        /**
         * One display item inside a group. ID and ItemId are separate int fields, and no code here
         * ties one to the other.
         */
        public static class ItemListJson {

            private int ID;
            private String Name;
            private String NameEn;
            private int ClassifyID;
            private String ClassifyName;
            private String ClassifyNameEn;
            private String Desc;
            private int ItemId;
            /**
             * Kept as a raw int. The class gives no meaning to its values and does no range check,
             * so any int is stored as given.
             */
            private int OpenStatus;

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

            public int getClassifyID() {
                return ClassifyID;
            }

            public void setClassifyID(int ClassifyID) {
                this.ClassifyID = ClassifyID;
            }

            public String getClassifyName() {
                return ClassifyName;
            }

            public void setClassifyName(String ClassifyName) {
                this.ClassifyName = ClassifyName;
            }

            public String getClassifyNameEn() {
                return ClassifyNameEn;
            }

            public void setClassifyNameEn(String ClassifyNameEn) {
                this.ClassifyNameEn = ClassifyNameEn;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public int getItemId() {
                return ItemId;
            }

            public void setItemId(int ItemId) {
                this.ItemId = ItemId;
            }

            public int getOpenStatus() {
                return OpenStatus;
            }

            public void setOpenStatus(int OpenStatus) {
                this.OpenStatus = OpenStatus;
            }
        }
    }
}
