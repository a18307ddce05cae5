/*
 * Models a step-by-step pixel drawing for a grid of columnCnt by rowCnt devices, mapped to and
 * from JSON by fastjson through the annotated fields. Each step either carries whole base64 frames
 * per device (firstPicList), a background color that fills the whole grid, or a list of
 * device/position pixels painted in one color. A step's preview frame is built on top of the
 * previous step's preview: funSetStep seeds it from the step before, and initEveryStep replays the
 * steps from a chosen index to the end. Preview buffers hold columnCnt * rowCnt * oneDevPic bytes.
 * oneDevPic is static, so one instance's constructor resets it for every instance. stepList starts
 * null and must be set, by setStepList or by JSON parsing, before funSetStep, clearStepEndList,
 * funGetPreViewData or initEveryStep run.
 */
package com.dormetec.Dormetec.http;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class SandJson {

    private String TAG = SandJson.class.getSimpleName();
    @JSONField(name = "isMulti")
    private int isMulti;
    /**
     * Grid height in devices; setRowCnt turns 0 into 1 so buffer sizes never collapse to zero.
     */
    @JSONField(name = "rowCnt")
    private int rowCnt;
    /**
     * Grid width in devices; setColumnCnt turns 0 into 1 in the same way.
     */
    @JSONField(name = "columnCnt")
    private int columnCnt;
    /**
     * Defaults to 50 unless JSON or setSpeed supplies another value.
     */
    @JSONField(name = "speed")
    private int speed = 50;
    /**
     * Ordered drawing steps; each step's preview depends on the one before it, so reordering or
     * removing entries requires recomputing previews with initEveryStep.
     */
    @JSONField(name = "stepList")
    private List<StepListBean> stepList;
    // Byte size of one device frame; replaced by the app's pixel count in the constructor
    private static int oneDevPic = 768;

    public SandJson() {
        // Overwrites the shared static, so frame sizes in all existing instances follow the latest
        // construction.
        oneDevPic = GlobalApplication.getInstance().getPixelCount();
        setRowCnt(1);
        setColumnCnt(1);
    }

    /**
     * Seeds only the starting frame of the step being stored and does not apply its colors or
     * pixels. pos 0 takes the step's own decoded frames, or zeros if it has none. A later pos
     * copies the previous step's full preview, so that preview must already exist and hold at
     * least a full grid.
     */
    private void funSetPreview(int pos, StepListBean param) {
        byte[] temp = new byte[columnCnt * rowCnt * SandJson.oneDevPic];
        if (pos == 0 && param.getFirstPicList() != null)
            temp = param.funGetFirstPic();
        else if (pos > 0)
            System.arraycopy(stepList.get(pos - 1).getPreViewData(), 0, temp, 0, columnCnt * rowCnt * SandJson.oneDevPic);
        param.setPreViewData(temp);
    }

    /**
     * Keeps steps 0..choosePos and drops the rest from the end; with size 5 and choosePos 1,
     * indices 4, 3 and 2 are removed, and choosePos -1 empties the list.
     */
    public void clearStepEndList(int choosePos) {
        while (stepList.size() > choosePos + 1) {
            LogUtils.logDebug(TAG, "remove " + (stepList.size() - 1));
            stepList.remove(stepList.size() - 1);
        }
    }

    /**
     * An out-of-range index yields a fresh all-zero grid buffer; an in-range index returns the
     * stored array itself, which is null if no preview was ever computed for that step.
     */
    public byte[] funGetPreViewData(int mSelectPoint) {
        if (mSelectPoint < 0 || mSelectPoint >= getStepList().size()) {
            return new byte[columnCnt * oneDevPic * rowCnt];
        }
        return getStepList().get(mSelectPoint).getPreViewData();
    }

    /**
     * Replaces the step when pos is inside the list, otherwise appends it at the end. An append
     * with pos greater than the list size makes funSetPreview read a missing previous step and
     * throw.
     */
    public void funSetStep(int pos, StepListBean param) {
        if (pos < stepList.size()) {
            LogUtils.logDebug(TAG, "修改一步");
            funSetPreview(pos, param);
            stepList.set(pos, param);
        } else {
            funSetPreview(pos, param);
            stepList.add(param);
            LogUtils.logDebug(TAG, "增加一步");
        }
    }

    public int getColumnCnt() {
        return columnCnt;
    }

    public int getIsMulti() {
        return isMulti;
    }

    public int getRowCnt() {
        return rowCnt;
    }

    public int getSpeed() {
        return speed;
    }

    public List<StepListBean> getStepList() {
        return stepList;
    }

    public void initEveryStep() {
        initEveryStep(0);
    }

    public void setColumnCnt(int columnCnt) {
        this.columnCnt = columnCnt == 0 ? 1 : columnCnt;
    }

    public void setIsMulti(int isMulti) {
        this.isMulti = isMulti;
    }

    public void setRowCnt(int rowCnt) {
        this.rowCnt = rowCnt == 0 ? 1 : rowCnt;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStepList(List<StepListBean> stepList) {
        this.stepList = stepList;
    }

    /**
     * One drawing step. preViewData is kept out of serialized JSON and is rebuilt from the other
     * fields by initEveryStep or funSetStep.
     */
    public static class StepListBean {
        @JSONField(name = "posList")
        private List<PosListBean> posList;
        @JSONField(serialize = false)
        private byte[] preViewData;
        @JSONField(name = "backgroundColor")
        private String backgroundColor;
        @JSONField(name = "color")
        private String color;
        @JSONField(name = "areaFill")
        private boolean areaFill;
        @JSONField(name = "firstPicList")
        private List<FirstPicListBean> firstPicList;

        /**
         * Stores the color as base64 of ColorUtils.colorToRgbBytes; funGetBackgroundColorInt
         * decodes it back.
         */
        public void FunSetBackgroundColorInt(int color) {
            this.backgroundColor = ResourceUtils.base64Encode(ColorUtils.colorToRgbBytes(color));
        }

        /**
         * Creates the list on first use. Duplicates are kept, and pixels are painted in insertion
         * order, so a later entry for the same spot wins.
         */
        public void addDevAndPos(int dev, int pos) {
            if (posList == null) {
                posList = new ArrayList<>();
            }
            PosListBean posListBean = new PosListBean();
            posListBean.setDev(dev);
            posListBean.setPos(pos);
            posList.add(posListBean);
        }

        /**
         * Empty or null text means opaque black (0xff000000). Otherwise the decoded bytes are
         * turned into pixels and only the first pixel is used.
         */
        public int funGetBackgroundColorInt() {
            if (TextUtils.isEmpty(backgroundColor)) {
                return 0xff000000;
            } else {
                return ColorUtils.bytesToPixels(ResourceUtils.base64Decode(backgroundColor))[0];
            }
        }

        public int funGetColorInt() {
            if (TextUtils.isEmpty(color)) {
                return 0xff000000;
            } else {
                return ColorUtils.bytesToPixels(ResourceUtils.base64Decode(color))[0];
            }
        }

        /**
         * Concatenates the decoded frames in list order into one buffer of oneDevPic bytes per
         * entry; with 3 entries and oneDevPic 768 the buffer is 2304 bytes. Decoded data that
         * overflows that total makes arraycopy throw.
         */
        public byte[] funGetFirstPic() {
            if (firstPicList == null || firstPicList.size() == 0) {
                return null;
            } else {
                byte[] temp = new byte[oneDevPic * firstPicList.size()];
                int num = 0;
                for (int i = 0; i < firstPicList.size(); i++) {
                    byte[] temp2 = ResourceUtils.base64Decode(firstPicList.get(i).getFirstPic());
                    System.arraycopy(temp2, 0, temp, num, temp2.length);
                    num += temp2.length;
                }
                return temp;
            }
        }

        public void funSetColorInt(int color) {
            this.color = ResourceUtils.base64Encode(ColorUtils.colorToRgbBytes(color));
        }

        /**
         * Splits the buffer into whole oneDevPic chunks and base64-encodes each one, replacing any
         * previous list. With oneDevPic 768, 1600 bytes give 2 entries and the trailing 64 bytes
         * are dropped.
         */
        public void funSetFirstPic(byte[] b) {
            List<FirstPicListBean> list = new ArrayList<>();
            int lenOfOne = b.length / oneDevPic;
            for (int i = 0; i < lenOfOne; i++) {
                byte[] temp = new byte[oneDevPic];
                System.arraycopy(b, i * SandJson.oneDevPic, temp, 0, SandJson.oneDevPic);
                String str = ResourceUtils.base64Encode(temp);
                FirstPicListBean bean = new FirstPicListBean();
                bean.setFirstPic(str);
                list.add(bean);
            }
            setFirstPicList(list);
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getColor() {
            return color;
        }

        public List<FirstPicListBean> getFirstPicList() {
            return firstPicList;
        }

        public List<PosListBean> getPosList() {
            return posList;
        }

        public byte[] getPreViewData() {
            return preViewData;
        }

        public boolean isAreaFill() {
            return areaFill;
        }

        public void setAreaFill(boolean areaFill) {
            this.areaFill = areaFill;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setFirstPicList(List<FirstPicListBean> firstPicList) {
            this.firstPicList = firstPicList;
        }

        public void setPosList(List<PosListBean> posList) {
            this.posList = posList;
        }

        public void setPreViewData(byte[] preViewData) {
            this.preViewData = preViewData;
        }

        /**
         * Holds one device's frame as base64 text, serialized through its getter and setter.
         */
        public static class FirstPicListBean {

            private String firstPic;

            public String getFirstPic() {
                return firstPic;
            }

            public void setFirstPic(String firstPic) {
                this.firstPic = firstPic;
            }
        }

        /**
         * A single pixel target: a device index and a position within that device's frame, as
         * passed to ColorUtils.setPixel.
         */
        public static class PosListBean {
            @JSONField(name = "dev")
            private int dev;
            @JSONField(name = "pos")
            private int pos;

            public int getDev() {
                return dev;
            }

            public int getPos() {
                return pos;
            }

            public void setDev(int dev) {
                this.dev = dev;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }
        }
    }

    /**
     * Recomputes previews from choosePos to the end, chaining each step onto the result of the one
     * before. The start is all zeros at index 0, or a copy of step choosePos-1's preview. Each
     * step gets its own array, so painting a later step never alters an earlier preview.
     */
    public void initEveryStep(int choosePos) {
        byte[] lastPreView = new byte[oneDevPic * getColumnCnt() * getRowCnt()];
        if (choosePos > 0) {
            System.arraycopy(getStepList().get(choosePos - 1).getPreViewData(), 0, lastPreView, 0, oneDevPic * getColumnCnt() * getRowCnt());
        }
        for (int i = choosePos; i < getStepList().size(); i++) {
            StepListBean item = getStepList().get(i);
            byte[] temp1 = item.funGetFirstPic();
            // A step with its own frames ignores colors and pixels; its decoded frames become both
            // its preview and the base for the next step.
            if (temp1 != null) {
                lastPreView = temp1.clone();
                System.arraycopy(temp1, 0, lastPreView, 0, lastPreView.length);
                item.setPreViewData(lastPreView);
                continue;
            }
            byte[] temp2 = new byte[lastPreView.length];
            System.arraycopy(lastPreView, 0, temp2, 0, lastPreView.length);
            // A background color without areaFill repaints the whole copied grid in that color.
            if (!TextUtils.isEmpty(item.getBackgroundColor()) && !item.isAreaFill()) {
                ColorUtils.fillColor(temp2, item.funGetBackgroundColorInt());
                item.setPreViewData(temp2);
            } else {
                // With areaFill the listed pixels use the background color; otherwise they use the
                // step's color.
                int writeColor = item.isAreaFill()
                        ? item.funGetBackgroundColorInt()
                        : item.funGetColorInt();
                // Set before the loop so a step with a null or empty posList still gets an
                // unchanged copy of the previous frame.
                item.setPreViewData(temp2);
                for (int j = 0; item.getPosList() != null && j < item.getPosList().size(); j++) {
                    StepListBean.PosListBean temp3 = item.getPosList().get(j);
                    ColorUtils.setPixel(temp2, writeColor, temp3.getDev(), temp3.getPos());
                    if (j == item.getPosList().size() - 1) {
                        item.setPreViewData(temp2);
                    }
                }
            }
            // The next step builds on this step's result.
            lastPreView = temp2;
        }
    }
}
