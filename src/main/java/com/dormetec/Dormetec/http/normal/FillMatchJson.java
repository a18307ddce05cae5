/*
 * Plain data holder for a list of fill entries plus one finish time, read and written only through
 * getters and setters. Each FillMathInfo entry carries a color index, an int array, two float
 * offsets, a zoom value, a type code and its own time. No method computes, validates or converts
 * anything, so any rule on these values has to be kept by the code that fills or reads them.
 */
package com.dormetec.Dormetec.http.normal;

import java.util.List;

public class FillMatchJson {
    /**
     * Stays null until setFillList is called, so readers must handle a null list as well as an
     * empty one.
     */
    private List<FillMathInfo> fillList;
    private long finishTime;

    public List<FillMathInfo> getFillList() {
        return this.fillList;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public void setFillList(List<FillMathInfo> fillList) {
        this.fillList = fillList;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public static class FillMathInfo {
        private int colorIndex;
        /**
         * getIndex hands out this same array and setIndex keeps the caller's array, so a change
         * made through either reference is visible through the other.
         */
        private int[] index;
        private float offsetX;
        private float offsetY;
        /**
         * A long, like the outer finishTime; neither value is converted or checked against the
         * other.
         */
        private long time;
        private int type;
        private float zoom;

        public int getColorIndex() {
            return this.colorIndex;
        }

        public int[] getIndex() {
            return this.index;
        }

        public float getOffsetX() {
            return this.offsetX;
        }

        public float getOffsetY() {
            return this.offsetY;
        }

        public long getTime() {
            return this.time;
        }

        public int getType() {
            return this.type;
        }

        public float getZoom() {
            return this.zoom;
        }

        public void setColorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
        }

        public void setIndex(int[] index) {
            this.index = index;
        }

        public void setOffsetX(float offsetX) {
            this.offsetX = offsetX;
        }

        public void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setZoom(float zoom) {
            this.zoom = zoom;
        }
    }
}
