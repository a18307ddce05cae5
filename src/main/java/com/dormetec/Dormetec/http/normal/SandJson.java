/*
 * Describes a grid of devices and an ordered list of drawing steps, and builds each step's preview
 * frame on top of the frame of the step before it. A step either supplies a full picture (base64
 * chunks, one per device), paints one color at listed dev/pos points, or floods the whole frame
 * with its background color. funSetStep computes the preview for one step as it is stored, while
 * initEveryStep rebuilds the previews from a given step to the end. Colors are kept as base64 of
 * ColorUtils RGB bytes. stepList must be set before any step method runs, and the static
 * per-device frame size is shared by every instance and by StepListBean.
 */
package com.dormetec.Dormetec.http.normal;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class SandJson {
    /**
     * Per-device frame size in bytes, used as the chunk size for pictures and previews; each
     * constructor overwrites it with DeviceFunction's size, so the most recently built SandJson
     * sets the size for all instances.
     */
    private static int oneDevPic = 768;
    private String TAG;
    @JSONField(name = "columnCnt")
    private int columnCnt;
    @JSONField(name = "isMulti")
    private int isMulti;
    @JSONField(name = "rowCnt")
    private int rowCnt;
    @JSONField(name = "speed")
    private int speed;
    /**
     * Never created here; setStepList (or the JSON parse) must supply it before funSetStep,
     * clearStepEndList, funGetPreViewData or initEveryStep, or they fail on null.
     */
    @JSONField(name = "stepList")
    private List<StepListBean> stepList;

    public static class StepListBean {
        @JSONField(name = "areaFill")
        private boolean areaFill;
        @JSONField(name = "backgroundColor")
        private String backgroundColor;
        @JSONField(name = "color")
        private String color;
        @JSONField(name = "firstPicList")
        private List<FirstPicListBean> firstPicList;
        @JSONField(name = "posList")
        private List<PosListBean> posList;
        /**
         * Computed locally from the steps and left out of serialized output.
         */
        @JSONField(serialize = false)
        private byte[] preViewData;

        public static class PosListBean {
            @JSONField(name = "dev")
            private int dev;
            @JSONField(name = "pos")
            private int pos;

            public int getDev() {
                return this.dev;
            }

            public int getPos() {
                return this.pos;
            }

            public void setDev(int dev) {
                this.dev = dev;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }
        }

        /**
         * Stores the color as base64 of the RGB bytes from ColorUtils.colorToRgbBytes, the same
         * encoding funGetBackgroundColorInt decodes.
         */
        public void FunSetBackgroundColorInt(int colorInt) {
            this.backgroundColor = ResourceUtils.base64Encode(ColorUtils.colorToRgbBytes(colorInt));
        }

        /**
         * Creates the list on first use, so positions can be appended to a step built without one;
         * a duplicate dev/pos pair is simply added again.
         */
        public void addDevAndPos(int dev, int pos) {
            if (this.posList == null) {
                this.posList = new ArrayList<>();
            }
            PosListBean posListBean = new PosListBean();
            posListBean.setDev(dev);
            posListBean.setPos(pos);
            this.posList.add(posListBean);
        }

        /**
         * Decodes the base64 bytes back into pixels and returns the first one; an unset or empty
         * string returns the fixed default instead, so base64Decode never sees it.
         */
        public int funGetBackgroundColorInt() {
            if (TextUtils.isEmpty(this.backgroundColor)) {
                return -16777216;
            }
            return ColorUtils.bytesToPixels(ResourceUtils.base64Decode(this.backgroundColor))[0];
        }

        public int funGetColorInt() {
            if (TextUtils.isEmpty(this.color)) {
                return -16777216;
            }
            return ColorUtils.bytesToPixels(ResourceUtils.base64Decode(this.color))[0];
        }

        /**
         * Joins the decoded chunks in list order into one buffer sized oneDevPic times the chunk
         * count; returns null when there are no chunks, which callers use to mean no picture.
         */
        public byte[] funGetFirstPic() {
            List<FirstPicListBean> list = this.firstPicList;
            if (list == null || list.size() == 0) {
                return null;
            }
            // For example, 3 chunks with oneDevPic 768 give a 2304-byte buffer filled at offsets
            // 0, 768 and 1536; decoded chunks must together fit this size or arraycopy throws.
            byte[] result = new byte[(SandJson.getOneDevPic() * this.firstPicList.size())];
            int offset = 0;
            for (FirstPicListBean picBean : this.firstPicList) {
                byte[] picData = ResourceUtils.base64Decode(picBean.getFirstPic());
                System.arraycopy(picData, 0, result, offset, picData.length);
                offset += picData.length;
            }
            return result;
        }

        public void funSetColorInt(int colorInt) {
            this.color = ResourceUtils.base64Encode(ColorUtils.colorToRgbBytes(colorInt));
        }

        /**
         * Splits the bytes into oneDevPic-sized chunks, base64-encodes each and replaces the whole
         * list.
         */
        public void funSetFirstPic(byte[] data) {
            List<FirstPicListBean> list = new ArrayList<>();
            // Integer division drops any tail: with oneDevPic 768, 1600 bytes give 2 chunks and
            // the last 64 bytes are not stored, while fewer than 768 bytes give an empty list.
            int length = data.length / SandJson.getOneDevPic();
            for (int devIndex = 0; devIndex < length; devIndex++) {
                byte[] devData = new byte[SandJson.getOneDevPic()];
                System.arraycopy(data, SandJson.getOneDevPic() * devIndex, devData, 0, SandJson.getOneDevPic());
                String encoded = ResourceUtils.base64Encode(devData);
                FirstPicListBean firstPicListBean = new FirstPicListBean();
                firstPicListBean.setFirstPic(encoded);
                list.add(firstPicListBean);
            }
            setFirstPicList(list);
        }

        public String getBackgroundColor() {
            return this.backgroundColor;
        }

        public String getColor() {
            return this.color;
        }

        public List<FirstPicListBean> getFirstPicList() {
            return this.firstPicList;
        }

        public List<PosListBean> getPosList() {
            return this.posList;
        }

        public byte[] getPreViewData() {
            return this.preViewData;
        }

        public boolean isAreaFill() {
            return this.areaFill;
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

        public static class FirstPicListBean {
            private String firstPic;

            public String getFirstPic() {
                return this.firstPic;
            }

            public void setFirstPic(String firstPic) {
                this.firstPic = firstPic;
            }
        }
    }

    /**
     * Starts as a 1x1 grid at speed 50, then refreshes the shared per-device frame size from
     * DeviceFunction.
     */
    public SandJson() {
        this.rowCnt = 1;
        this.columnCnt = 1;
        this.speed = 50;
        this.TAG = getClass().getSimpleName();
        oneDevPic = DeviceFunction.getInstance().getPicSize();
    }

    static int getOneDevPic() {
        return oneDevPic;
    }

    /**
     * Sets the step's starting preview: step 0 takes its own decoded picture when it has chunks, a
     * later step gets a copy of the previous step's preview, and otherwise the frame stays zeroed
     * at grid size.
     */
    private void funSetPreview(int index, StepListBean stepListBean) {
        byte[] preview = new byte[(getColumnCnt() * getRowCnt() * oneDevPic)];
        if (index == 0 && stepListBean.getFirstPicList() != null) {
            // The decoded picture is sized by its chunk count, not by the grid, so it can differ
            // in length from the zeroed buffer it replaces.
            preview = stepListBean.funGetFirstPic();
        } else if (index > 0) {
            // Needs the previous step's preview to be non-null and at least grid size; its own
            // picture and positions are not drawn here.
            System.arraycopy(this.stepList.get(index - 1).getPreViewData(), 0, preview, 0, preview.length);
        }
        stepListBean.setPreViewData(preview);
    }

    /**
     * Keeps steps 0..index and drops the rest from the end, logging each removed index; for
     * example size 5 and index 1 removes steps 4, 3 and 2, and index -1 empties the list.
     */
    public void clearStepEndList(int index) {
        while (this.stepList.size() > index + 1) {
            String str = this.TAG;
            LogUtils.logDebug(str, "remove " + (this.stepList.size() - 1));
            List<StepListBean> list = this.stepList;
            list.remove(list.size() - 1);
        }
    }

    /**
     * A valid index returns the stored array itself, which may still be null; any other index
     * returns a new zeroed frame of grid size.
     */
    public byte[] funGetPreViewData(int index) {
        if (index >= 0 && index < getStepList().size()) {
            return getStepList().get(index).getPreViewData();
        }
        return new byte[(getColumnCnt() * oneDevPic * getRowCnt())];
    }

    /**
     * An index inside the list replaces that step, and any larger index appends at the end; in
     * both cases the preview is computed before the step enters the list.
     */
    public void funSetStep(int index, StepListBean stepListBean) {
        if (index < this.stepList.size()) {
            LogUtils.logDebug(this.TAG, "修改一步");
            funSetPreview(index, stepListBean);
            this.stepList.set(index, stepListBean);
            return;
        }
        // Uses the append position, not the given index, so the preview copies the current last
        // step's frame.
        funSetPreview(this.stepList.size(), stepListBean);
        this.stepList.add(stepListBean);
        LogUtils.logDebug(this.TAG, "增加一步");
    }

    public int getColumnCnt() {
        return this.columnCnt;
    }

    public int getIsMulti() {
        return this.isMulti;
    }

    public int getRowCnt() {
        return this.rowCnt;
    }

    public int getSpeed() {
        return this.speed;
    }

    public List<StepListBean> getStepList() {
        return this.stepList;
    }

    /**
     * Rebuilds every preview starting from step 0.
     */
    public void initEveryStep() {
        initEveryStep(0);
    }

    /**
     * Zero becomes 1 so frame sizes built from the grid are never zero; negative values are stored
     * as given.
     */
    public void setColumnCnt(int columnCnt) {
        if (columnCnt == 0) {
            columnCnt = 1;
        }
        this.columnCnt = columnCnt;
    }

    public void setIsMulti(int isMulti) {
        this.isMulti = isMulti;
    }

    /**
     * Same zero-to-1 rule as setColumnCnt.
     */
    public void setRowCnt(int rowCnt) {
        if (rowCnt == 0) {
            rowCnt = 1;
        }
        this.rowCnt = rowCnt;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStepList(List<StepListBean> stepList) {
        this.stepList = stepList;
    }

    // Rebuilds the preview frames from the given step on, each step drawing over the previous step's frame.
    public void initEveryStep(int start) {
        byte[] current;
        // Begins from a zeroed grid-sized frame when rebuilding from step 0.
        byte[] previous = new byte[(oneDevPic * getColumnCnt() * getRowCnt())];
        // Starting later requires step start-1 to already have a preview at least grid size.
        if (start > 0) {
            System.arraycopy(getStepList().get(start - 1).getPreViewData(), 0, previous, 0, previous.length);
        }
        for (int step = start; step < getStepList().size(); step++) {
            StepListBean stepListBean = getStepList().get(step);
            byte[] funGetFirstPic = stepListBean.funGetFirstPic();
            // A step with a picture restarts the frame from that picture, so the steps after it
            // build on it, at its own length.
            if (funGetFirstPic != null) {
                previous = (byte[]) funGetFirstPic.clone();
                System.arraycopy(funGetFirstPic, 0, previous, 0, previous.length);
                stepListBean.setPreViewData(previous);
            } else {
                // Works on a copy so the previous step's stored preview is left unchanged.
                current = new byte[previous.length];
                System.arraycopy(previous, 0, current, 0, previous.length);
                // Steps with no background color, or with area fill set, paint individual points;
                // the others flood the whole frame. For example, a picture step, then a color step
                // with two points, then a background step yield the picture, the picture with two
                // points painted, and a fully filled frame.
                if (TextUtils.isEmpty(stepListBean.getBackgroundColor()) || stepListBean.isAreaFill()) {
                    // Area fill paints the points with the background color, and plain steps paint
                    // them with the color field.
                    int funGetColorInt = stepListBean.isAreaFill() ? stepListBean.funGetBackgroundColorInt() : stepListBean.funGetColorInt();
                    int posIndex = 0;
                    // A null or empty position list paints nothing and stores no preview for the
                    // step, but the next step still builds on the copied frame.
                    while (stepListBean.getPosList() != null && posIndex < stepListBean.getPosList().size()) {
                        StepListBean.PosListBean posListBean = stepListBean.getPosList().get(posIndex);
                        ColorUtils.setPixel(current, funGetColorInt, posListBean.getDev(), posListBean.getPos());
                        // The preview is stored only once, after the last point, so it holds every
                        // point of the step.
                        if (posIndex == stepListBean.getPosList().size() - 1) {
                            stepListBean.setPreViewData(current);
                        }
                        posIndex++;
                        previous = current;
                    }
                    previous = current;
                } else {
                    // The whole frame takes the background color, and the drawing the step
                    // inherited is not kept.
                    ColorUtils.fillColor(current, stepListBean.funGetBackgroundColorInt());
                    stepListBean.setPreViewData(current);
                    previous = current;
                }
            }
        }
    }
}
