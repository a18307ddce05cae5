/*
 * Holds the circle colours, geometry lists and undo history that PlanetViewBoard draws and edits.
 * pointColors has one colour per circle of PlanetCircleList. history is a list of colour
 * snapshots, and historyIndex counts how many are current, so history.get(historyIndex - 1) is the
 * state on show. Colours convert to and from three bytes per circle through ColorUtils.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.DesignPoint;
import com.dormetec.Dormetec.bean.design.PlanetCircleList;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PlanetViewData extends View {

    protected float width = 0;

    protected int currentColor = 0;

    protected PlanetCircleList circleList;
    protected int pointCount;
    protected int[] pointColors;
    List<int[]> history;
    List<CircleBounds> pointBounds;
    List<DesignPoint> points;
    protected boolean extractMode;
    private int historyIndex;


    /**
     * Square around one circle, used for touch hit tests.
     */
    class CircleBounds {
        public float left;
        public float top;
        public float diameter;
    }

    public PlanetViewData(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleList = new PlanetCircleList();
        pointCount = circleList.totalCnt;
        pointColors = new int[pointCount];
        history = new ArrayList<>();
        pointBounds = new ArrayList();
        points = new ArrayList();
        extractMode = false;
        historyIndex = 0;
    }

    public PlanetViewData(Context context) {
        super(context);
        circleList = new PlanetCircleList();
        pointCount = circleList.totalCnt;
        pointColors = new int[pointCount];
        history = new ArrayList<>();
        pointBounds = new ArrayList();
        points = new ArrayList();
        extractMode = false;
        historyIndex = 0;
    }

    /**
     * Copies pointColors and drops any redo entries past historyIndex before appending: history
     * [A,B,C] with historyIndex 2 becomes [A,B,D] with historyIndex 3.
     */
    protected void saveToHistory() {
        int[] colorsTemp = new int[pointColors.length];
        System.arraycopy(pointColors, 0, colorsTemp, 0, pointColors.length);
        if (historyIndex < history.size()) {
            List<int[]> temp = new ArrayList<>();
            int index = historyIndex;
            historyIndex = 0;
            for (int i = 0; i < index; i++) {
                temp.add(history.get(i));
                historyIndex++;
            }
            temp.add(colorsTemp);
            history = temp;
            historyIndex++;
        } else {
            history.add(colorsTemp);
            historyIndex++;
        }
    }

    public void clearHistory() {
        history.clear();
        historyIndex = 0;
    }

    /**
     * Redo moves one step forward and returns that snapshot, or null at the end. Undo moves back
     * but never below 1, so from historyIndex 3 it returns history[1], and at 1 it keeps returning
     * the first snapshot.
     */
    protected int[] stepHistory(boolean onward) {
        if (onward) {
            if (historyIndex < history.size()) {
                return history.get(++historyIndex - 1);
            } else {
                return null;
            }
        }
        if (historyIndex > 1) {
            --historyIndex;
        }
        return history.get(historyIndex - 1);
    }

    public void setModify(boolean modify) {

    }

    /**
     * Sets every circle to the background colour and records that as the first snapshot, leaving
     * historyIndex at 1.
     */
    protected void initColors() {


        currentColor = getResources().getColor(R.color.dsColor300);


        int bg = getResources().getColor(R.color.mainColor12);

        for (int i = 0; i < pointColors.length; i++) {
            pointColors[i] = bg;
        }
        int[] colorsTemp = new int[pointColors.length];
        System.arraycopy(pointColors, 0, colorsTemp, 0, pointColors.length);
        history.add(colorsTemp);
        historyIndex++;
    }

    public byte[] getByteData() {
        return ColorUtils.pixelsToRgbBytes(pointColors);
    }


    /**
     * Needs three bytes per circle. Null or shorter input fills every circle with one fixed colour
     * instead, and extra bytes are ignored. The decoded array replaces pointColors rather than
     * being written into it.
     */
    public void setByteData(byte[] bytes) {
        byte[] temp = new byte[pointColors.length * 3];
        if (bytes == null || bytes.length < pointColors.length * 3) {
            CommonUtil.fillInts(pointColors, (getResources().getColor(R.color.mainColor16)));
        } else {
            System.arraycopy(bytes, 0, temp, 0, pointColors.length * 3);
            pointColors = ColorUtils.bytesToPixels(temp);
        }
        invalidate();
    }

    public void setExtract(boolean extractMode) {
        this.extractMode = extractMode;
    }
}
