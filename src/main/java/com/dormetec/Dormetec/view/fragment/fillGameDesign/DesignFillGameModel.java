/*
 * Holds the state of one fill-game level: its pixel colours, caches derived from them, and an
 * optional recording of the player's actions. setColors loads the pixels, reducing them to at most
 * 30 colours, and clears the gray, unique, sorted and label caches, which are rebuilt lazily on
 * the next read. In FillMatchRecordMode each record method appends a timestamped FillMathInfo to
 * fillMatch, and a background Flowable started in the constructor groups pen indexes into single
 * entries. startNewMatch must run before recording, saveMatchRecord writes the record to the disk
 * cache, and loadMatch reads it back for a replay stepped by currentIndex.
 */
package com.dormetec.Dormetec.view.fragment.fillGameDesign;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.cache.DiskCache;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.normal.FillMatchJson;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscription;

import io.reactivex.schedulers.Schedulers;

public class DesignFillGameModel {
    private String tag = this.getClass().getSimpleName();
    /**
     * Only FillMatchRecordMode enables the record methods; free mode, the default, records
     * nothing.
     */
    public enum FillGameModeEnum {
        FillFreeMode, FillMatchRecordMode, FillMatchPlayMode
    }

    /**
     * Records store these ordinals as their type, so reordering or inserting constants changes the
     * meaning of saved records.
     */
    public enum FillInfoTypeEnum {
        InfoPenType, InfoFillType, InfoSelectColorType, InfoSelectFillType,
        InfoUnSelectFillType, InfoContentOffset, InfoZoomScale
    }

    /**
     * Replaced by startNewMatch or loadMatch; the record methods and the pen recorder assume it is
     * non-null.
     */
    public FillMatchJson fillMatch;

    /**
     * Palette cap; setColors reduces any image whose colour count exceeds it.
     */
    private final int maxColorCount = 30;

    //存放本关卡的颜色值
    private int[] colors;

    //存放本关卡的灰度颜色值
    private int[] grayColors;

    /**
     * Each distinct pixel colour once, in first-seen order; positions in this list give the
     * 1-based labels.
     */
    private List uniqueColors;

    /**
     * The same colours as uniqueColors, sorted by ColorUtils and held as RGB hex strings; always
     * built together with uniqueColors.
     */
    private List sortedColors;

    /**
     * One label per pixel, in the same order as colors.
     */
    private List colorLabels;

    /**
     * Base for every record timestamp; reset by startNewMatch and loadMatch.
     */
    private long startTime;

    public FillGameModeEnum mode;

    /**
     * Replay cursor into the fillMatch list, read by getCurrentFillInfo.
     */
    public int currentIndex;

    public DesignFillGameModel() {
        mode = FillGameModeEnum.FillFreeMode;
        currentIndex = 0;

        // Started here so pen grouping runs for the model's whole life; until its subscribe step
        // sets the emitter, addPendingIndexes only queues.
        startPenRecorder();
    }

    /**
     * Requires colors to be set. The weights 1224+2405+467 sum to 4096, so the shift by 12 gives a
     * weighted average; orange (255,128,0) becomes (312120+307840+0)>>12 = 151.
     */
    public int[] getGrayColors(){
        if (grayColors != null) {
            return grayColors;
        }
        grayColors = new int[colors.length];

        //灰度算法
        //g=(r*1224+g*2405+b*467)>>12
        for (int i = 0; i < colors.length; i++) {
            int clr = colors[i];
            int red = (clr & 0x00ff0000) >> 16;
            int green = (clr & 0x0000ff00) >> 8;
            int blue = clr & 0x000000ff;
            int gray = (red * 1224 + green * 2405 + blue * 467) >> 12;
            // Colours that are already gray would map to themselves, so they are moved one step
            // (255 down, all others up) to keep the gray version distinct; (100,100,100) becomes
            // 101.
            if (gray == red && gray == green && gray == blue) {
                //如果是灰色就进下位
                if (gray != 255) {
                    gray++;
                } else {
                    gray --;
                }
            }
            grayColors[i] = Color.rgb(gray, gray, gray);
        }
        return grayColors;
    }

    public void setColors(int[] colors) {
        byte[] data = ColorUtils.pixelsToRgbBytes(colors);
        int colorNum = ColorUtils.countColors(data, maxColorCount,  1);
        // When reduction happens the parameter is replaced by the reduced pixels, so the copy
        // below stores those.
        if (colorNum > maxColorCount) {
            //颜色太多，需要做颜色简化
            LogUtils.logDebug(tag, "颜色太多，简化颜色");
            byte[] newData = ColorUtils.reduceColors(data, data.length, maxColorCount);
            colors = ColorUtils.bytesToPixels(newData);
        }

        this.colors = new int[colors.length];

        // The derived caches belong to the old colours and are cleared so the next getter rebuilds
        // them.
        grayColors = null;
        uniqueColors = null;
        sortedColors = null;
        colorLabels = null;

        // Stores a copy, so later changes to the caller's array do not reach the model.
        System.arraycopy(colors, 0, this.colors, 0, colors.length);
    }

    public int[] getColors() {
        return colors;
    }

    public void startNewMatch() {
        startTime = System.currentTimeMillis();

        fillMatch = new FillMatchJson();
        fillMatch.setFillList(new ArrayList<>());
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Builds both caches in one pass; with null colors both lists are empty. Pixels red, blue, red
     * give the unique list red, blue.
     */
    public List getUniqueColors() {
        if (uniqueColors != null) {
            return uniqueColors;
        }
        uniqueColors = new ArrayList<>();
        sortedColors = new ArrayList<>();
        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
                if (!ColorUtils.containsColor(uniqueColors, colors[i])) {
                    uniqueColors.add(colors[i]);
                }
            }
        }

        // The palette rows read each colour as an RGB hex string.
        for (Object clr : ColorUtils.sortColors(uniqueColors)) {
            // Each colour goes through pixelsToRgbBytes as a one-pixel array, so the hex string
            // holds just its RGB bytes.
            sortedColors.add(ResourceUtils.bytesToHex(ColorUtils.pixelsToRgbBytes(new int[]{(int) clr})));
        }
        return uniqueColors;
    }

    public List getSortedColors() {
        if (sortedColors == null) {
            getUniqueColors();
        }
        return sortedColors;
    }

    private List pendingIndexes = new ArrayList<>();

    /**
     * Ignored outside record mode; the indexes are queued under the model lock, and the emitter
     * signal wakes the pen recorder, which turns the queue into one record.
     */
    public void addPendingIndexes(List pending) {
        if (mode != FillGameModeEnum.FillMatchRecordMode) {
            return;
        }
        synchronized (this) {
            pendingIndexes.addAll(pending);
        }
        if (emitter != null) {
            emitter.onNext(true);
        }
    }

    /**
     * The record methods share one pattern: do nothing outside record mode, otherwise append an
     * entry with the elapsed time, the type ordinal and its payload, all under the model lock.
     */
    public synchronized void recordContentOffset(float x, float y) {
        if (mode != FillGameModeEnum.FillMatchRecordMode) {
            return;
        }
        FillMatchJson.FillMathInfo fillMathInfo = new FillMatchJson.FillMathInfo();
        fillMathInfo.setTime(getElapsedTime());
        fillMathInfo.setType(FillInfoTypeEnum.InfoContentOffset.ordinal());

        fillMathInfo.setOffsetX(x);
        fillMathInfo.setOffsetY(y);

        fillMatch.getFillList().add(fillMathInfo);
    }

    public synchronized void recordZoom(float zoom) {
        if (mode != FillGameModeEnum.FillMatchRecordMode) {
            return;
        }
        FillMatchJson.FillMathInfo fillMathInfo = new FillMatchJson.FillMathInfo();
        fillMathInfo.setTime(getElapsedTime());
        fillMathInfo.setType(FillInfoTypeEnum.InfoZoomScale.ordinal());

        fillMathInfo.setZoom(zoom);

        fillMatch.getFillList().add(fillMathInfo);
    }

    public synchronized void recordFill(int fillIndex) {
        if (mode != FillGameModeEnum.FillMatchRecordMode) {
            return;
        }
        FillMatchJson.FillMathInfo fillMathInfo = new FillMatchJson.FillMathInfo();
        fillMathInfo.setIndex(new int[]{fillIndex});
        fillMathInfo.setTime(getElapsedTime());
        fillMathInfo.setType(FillInfoTypeEnum.InfoFillType.ordinal());

        fillMatch.getFillList().add(fillMathInfo);
    }

    public synchronized void recordColorSelect(int selIdx) {
        if (mode != FillGameModeEnum.FillMatchRecordMode) {
            return;
        }
        FillMatchJson.FillMathInfo fillMathInfo = new FillMatchJson.FillMathInfo();
        fillMathInfo.setColorIndex(selIdx);
        fillMathInfo.setTime(getElapsedTime());
        fillMathInfo.setType(FillInfoTypeEnum.InfoSelectColorType.ordinal());

        fillMatch.getFillList().add(fillMathInfo);
    }

    /**
     * One method covers both states and picks the select or unselect type.
     */
    public synchronized void recordFillSelect(boolean isSelect) {
        if (mode != FillGameModeEnum.FillMatchRecordMode) {
            return;
        }
        FillMatchJson.FillMathInfo fillMathInfo = new FillMatchJson.FillMathInfo();
        fillMathInfo.setTime(getElapsedTime());
        if (isSelect) {
            fillMathInfo.setType(FillInfoTypeEnum.InfoSelectFillType.ordinal());
        } else {
            fillMathInfo.setType(FillInfoTypeEnum.InfoUnSelectFillType.ordinal());
        }

        fillMatch.getFillList().add(fillMathInfo);
    }

    /**
     * Labels come from positions in uniqueColors, not sortedColors, so pixels red, blue, red get
     * the labels 1, 2, 1. Requires colors to be set.
     */
    public List getColorLabels() {
        if (colorLabels != null) {
            return colorLabels;
        }
        colorLabels = new ArrayList();
        for (int i = 0; i < colors.length; i++) {
            colorLabels.add(indexLabel(getUniqueColors(), colors[i]));
        }
        return colorLabels;
    }

    private FlowableEmitter emitter = null;

    private Subscription subscription;

    // Batches pending pen indexes into match records, at most one batch every 150 ms
    private void startPenRecorder() {
        // The BUFFER strategy queues every signal, and the subscriber requests one at a time, so
        // signals are handled one by one.
        Flowable.create(new FlowableOnSubscribe() {
            @Override
            public void subscribe(FlowableEmitter e) {
                if (!e.isCancelled()) {
                    emitter = e;
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new FlowableSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean param) {
                        synchronized(DesignFillGameModel.this) {
                            // A signal that finds nothing queued, for example because an earlier
                            // batch already took its indexes, only asks for the next signal.
                            if (pendingIndexes.size() == 0) {
                                subscription.request(1);
                                return;
                            }

                            FillMatchJson.FillMathInfo fillMathInfo = new FillMatchJson.FillMathInfo();
                            int[] indexArray = new int[pendingIndexes.size()];
                            for (int i = 0; i < pendingIndexes.size(); i++) {
                                indexArray[i] = (int) pendingIndexes.get(i);
                            }

                            // Cleared while the lock is still held, so indexes added afterwards go
                            // into the next batch.
                            pendingIndexes.clear();
                            fillMathInfo.setIndex(indexArray);
                            fillMathInfo.setTime(getElapsedTime());
                            fillMathInfo.setType(FillInfoTypeEnum.InfoPenType.ordinal());

                            fillMatch.getFillList().add(fillMathInfo);
                        }

                        try {
                            // Sleeping before the next request spaces batches at least 150 ms
                            // apart; indexes added in the meantime collect in pendingIndexes.
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        subscription.request(1);
                    }

                    @Override
                    public void onComplete() {
                        subscription.cancel();
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        subscription.request(1);
                    }
                });
    }

    private List spareList = new ArrayList();

    public FlowableEmitter recordEmitter = null;
    private List unusedList = new ArrayList();
    public FlowableEmitter playEmitter = null;


    /**
     * Reads the saved record and restarts the clock and the cursor for replay.
     */
    public void loadMatch() {
        String jsonString = DiskCache.getInstance().getString(GlobalApplication.getInstance(), "cache_dir", "FillMatch");
        fillMatch = JSON.parseObject(jsonString, FillMatchJson.class);

        LogUtils.logDebug(tag, "复现比赛json " + JSON.toJSONString(fillMatch));

        startTime = System.currentTimeMillis();
        currentIndex = 0;
    }

    public FillMatchJson.FillMathInfo getCurrentFillInfo() {
        // Null marks the end of the replay as well as a missing record or list.
        if (fillMatch == null || fillMatch.getFillList() == null || currentIndex >= fillMatch.getFillList().size()) {
            return null;
        }
        return fillMatch.getFillList().get(currentIndex);
    }

    public synchronized void saveMatchRecord() {
        if (mode != FillGameModeEnum.FillMatchRecordMode) {
            return;
        }
        // Stamps the total duration and then stores fillMatch as JSON in the disk cache; outside
        // record mode nothing is written.
        fillMatch.setFinishTime(getElapsedTime());
        LogUtils.logDebug(tag, "比赛json " + JSON.toJSONString(fillMatch));
        DiskCache.getInstance().putString(GlobalApplication.getInstance(), "FillMatch", "cache_dir", JSON.toJSONString(fillMatch));
    }

    /**
     * Returns the 1-based position of the first matching colour as text, or an empty string if the
     * colour is absent.
     */
    public String indexLabel(List colors, int color) {
        for (int i = 0; i < colors.size(); i++) {
            int clr = (int)colors.get(i);
            if (clr == color) {
                return (i+1) + "";
            }
        }
        return "";
    }
}
