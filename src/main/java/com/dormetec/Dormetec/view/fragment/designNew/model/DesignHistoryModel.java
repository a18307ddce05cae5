/*
 * Keeps undo and redo history for every layer of every frame. dataArray holds, per frame and
 * layer, a list of zlib-compressed layer snapshots, and indexArray holds a cursor at the same
 * positions, where cursor k means snapshot k-1 is current and 0 means before the first snapshot.
 * addCurLayerHistoryData drops redo entries past the cursor, appends, and advances;
 * getPrevStepData and getNextStepData move the cursor and decompress the snapshot at cursor-1.
 * initHistory builds the empty structure and getHistoryFromFrameDataModel seeds it from the shared
 * DesignFrameDataModel. Frame and layer edits must be mirrored here so positions stay aligned with
 * the frame data.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesignHistoryModel {
    private String                        TAG                = getClass().getSimpleName();
    /**
     * Shared frame data instance; read only by getHistoryFromFrameDataModel.
     */
    private DesignFrameDataModel          frameDataModel     = DesignFrameDataModel.getInstance();
    //该数组存储着每个图层历史数据的指针的位置
    public List<List<Integer>> indexArray = new ArrayList<>();
    //该数组存储对应历史数据的地址
    public List<List<List<byte[]>>>       dataArray          = new ArrayList<>();

    /**
     * 获得某一个历史数据
     */
    private byte[] getHistoryData(int bytesCntPerLayer, int frameIndex, int layerIndex, int historyIndex) {
        try {
            // Each level is range checked, and any miss falls through to the zeroed result at the
            // end.
            if (frameIndex >= 0 && frameIndex < this.dataArray.size()) {
                List<List<byte[]>> layerList = this.dataArray.get(frameIndex);
                if (layerIndex >= 0 && layerIndex < layerList.size()) {
                    List<byte[]> historyList = layerList.get(layerIndex);
                    if (historyIndex >= 0 && historyIndex < historyList.size()) {
                        byte[] historyData = historyList.get(historyIndex);
                        if (historyData != null && historyData.length > 0) {
                            byte[] decompressedData = CompressUtil.decompress(historyData);
                            // A snapshot is returned only if it decompresses to exactly one layer;
                            // a different size, for example after the layer size changed, yields
                            // zeros.
                            if (decompressedData.length == bytesCntPerLayer) {
                                LogUtils.logDebug(TAG, "getHistoryData:  " + frameIndex + ", layer " + layerIndex + ", history " + historyIndex);
                                return decompressedData;
                            }
                            LogUtils.logDebug(TAG,
                                    "getHistoryData: mismatch for frame " + frameIndex + ", layer " + layerIndex + ", history " + historyIndex +
                                            ", expected: " + bytesCntPerLayer + ", actual: " + decompressedData.length);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtils.logError(TAG, "getHistoryData: Exception when accessing data", exception);
        }

        LogUtils.logDebug(TAG, "getHistoryData: No valid data found for frame " +
                frameIndex + ", layer " + layerIndex + ", history " + historyIndex);
        // A zeroed layer is the default for a missing, empty, wrongly sized or failing entry.
        return new byte[bytesCntPerLayer];
    }

    /**
     * 保存数据到backUp数组中去
     */
    private void saveHistoryData(int frameIndex, int layerIndex, int historyIndex, byte[] data) {
        try {
            // historyIndex is only logged; the snapshot is always appended, so the caller must
            // first trim the list to historyIndex entries for it to land there.
            List<byte[]> layerHistoryList = this.dataArray.get(frameIndex).get(layerIndex);
            byte[] compressedData = CompressUtil.compressZlib(data);
            layerHistoryList.add(compressedData);
            LogUtils.logDebug(TAG, "saveDataToBackup: Backup saved for frame " +
                    frameIndex + ", layer " + layerIndex + ", history " + historyIndex + " " + (compressedData.length / 1024) + "KB");
        } catch (Exception e) {
            LogUtils.logError(TAG, "saveDataToBackup: Failed to save backup data", e);
        }
    }

    /**
     * 显示历史数据的大小
     */
    private void showFrameInfo() {
        int totalLen = 0;
        for (List<List<byte[]>> layerList : this.dataArray) {
            for (List<byte[]> historyList : layerList) {
                for (byte[] data : historyList) {
                    // Sums compressed sizes, so the log shows memory held, not decoded layer size.
                    totalLen += data.length;
                }
            }
        }
        LogUtils.logDebug(TAG, "showFrameInfo: totalLen " + (totalLen / 1024) + "KB");
    }

    /**
     * 添加当前图层的数据
     */
    public void addCurLayerHistoryData(int frameIndex, int layerIndex, byte[] data) {
        int historyIndex = this.indexArray.get(frameIndex).get(layerIndex);
        LogUtils.logDebug(TAG, "addCurLayerHistoryData " + frameIndex + " layer " + layerIndex + " historyIndex " + historyIndex);
        List<List<byte[]>> layerList = this.dataArray.get(frameIndex);
        // After undos the cursor is behind the list end, and the entries from the cursor on are
        // redo steps that a new edit discards. For example, with 5 snapshots and cursor 3, two are
        // removed, the new snapshot becomes the fourth, and the cursor becomes 4.
        if (historyIndex < layerList.get(layerIndex).size()) {
            int removeCnt = layerList.get(layerIndex).size() - historyIndex;
            LogUtils.logDebug(TAG, "addCurLayerHistoryData removeCnt " + removeCnt);
            List<byte[]> layerToDeleteList = this.dataArray.get(frameIndex).get(layerIndex);
            for (int i = 0; i < removeCnt; i++) {
                if (!layerToDeleteList.isEmpty()) {
                    layerToDeleteList.remove(layerToDeleteList.size() - 1);
                }
            }
        }
        saveHistoryData(frameIndex, layerIndex, historyIndex, data);
        // Cursor now points past the new snapshot, so the next undo moves it back and returns the
        // previous snapshot.
        this.indexArray.get(frameIndex).set(layerIndex, historyIndex + 1);
    }

    /**
     * 增加一帧
     */
    public void addFrame(int frameIndex) {
        try {
            // Each list's insert fails on its own for an out-of-range index; layers must then be
            // added with addOneLayer.
            this.indexArray.add(frameIndex, new ArrayList<>());
        } catch (Exception e) {
            // ignore
        }

        try {
            this.dataArray.add(frameIndex, new ArrayList<>());
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 添加一个图层
     */
    public void addOneLayer(int frameIndex, int layerIndex) {
        try {
            // A new layer starts with cursor 0 and empty history, and later layers shift up.
            this.indexArray.get(frameIndex).add(layerIndex, 0);
        } catch (Exception e) {
            // ignore
        }

        try {
            this.dataArray.get(frameIndex).add(layerIndex, new ArrayList());
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 清除历史数据
     */
    public void clearFrameHistory() {
        this.indexArray.clear();
        this.dataArray.clear();
    }

    /**
     * 删除一帧
     *
     * @param frameIndex 删除指定帧
     */
    public void deleteFrame(int frameIndex) {
        // Each list is trimmed only if the index is within its own size.
        if (frameIndex < this.indexArray.size()) {
            this.indexArray.remove(frameIndex);
        }
        if (frameIndex < this.dataArray.size()) {
            this.dataArray.remove(frameIndex);
        }
    }

    /**
     * 删除图层
     *
     * @param frameIndex 帧索引
     * @param layerIndex 图层索引
     */
    public void deleteLayer(int frameIndex, int layerIndex) {
        try {
            this.indexArray.get(frameIndex).remove(layerIndex);
        } catch (Exception e) {
        }
        try {
            this.dataArray.get(frameIndex).remove(layerIndex);
        } catch (Exception e) {
        }
    }

    /**
     * 交换图层
     *
     * @param frameIndex 帧索引
     * @param fromIndex  图层前的索引
     * @param toIndex    图层交换后的索引
     */
    public void exchangeLayer(int frameIndex, int fromIndex, int toIndex) {
        try {
            // Cursor and history are swapped together, so a layer keeps its undo steps when
            // reordered.
            Collections.swap(this.indexArray.get(frameIndex), fromIndex, toIndex);
        } catch (Exception e) {
        }
        try {
            Collections.swap(this.dataArray.get(frameIndex), fromIndex, toIndex);
        } catch (Exception e) {
        }
    }

    public int getHistoryFrameCnt() {
        return this.dataArray.size();
    }

    /**
     * 把缓存的数据添加到历史数据之中
     *
     * @param frameCnt 帧数
     * @param bytesCntPerLayer 图层数据大小
     */
    public void getHistoryFromFrameDataModel(int frameCnt, int bytesCntPerLayer) {
        LogUtils.logDebug(TAG, "getHistoryFromFrameDataModel");
        // Each layer read from the frame model becomes that layer's first snapshot. The frame and
        // layer slots must already exist, for example from initHistory, or get throws. A frame
        // whose file and backup are unreadable contributes a single zeroed layer.
        for (int frameIndex = 0; frameIndex < frameCnt; frameIndex++) {
            List<byte[]> layerList = this.frameDataModel.getOneFrameBytes(frameIndex, bytesCntPerLayer);
            for (int layerIndex = 0; layerIndex < layerList.size(); layerIndex++) {
                addCurLayerHistoryData(frameIndex, layerIndex, layerList.get(layerIndex));
            }
        }
    }

    public int getHistoryLayerCnt(int frameIndex) {
        // Number of layers tracked for the frame; throws for an unknown frame.
        return this.dataArray.get(frameIndex).size();
    }

    /**
     * 获取下一步的历史数据,到达最大值时停在最后一步
     *
     * @param bytesCntPerLayer 图层数据大小
     * @param frameIndex 帧索引
     * @param layerIndex 图层索引
     */
    public byte[] getNextStepData(int bytesCntPerLayer, int frameIndex, int layerIndex) {
        int historyIndex = this.indexArray.get(frameIndex).get(layerIndex);
        showFrameInfo();
        int historySize = this.dataArray.get(frameIndex).get(layerIndex).size();
        // Cursor is clamped to the list size. With 3 snapshots, cursor 2 becomes 3 and returns
        // snapshot 2; cursor 3 stays 3 and returns the same latest snapshot again.
        if (historyIndex + 1 > historySize) {
            historyIndex = historySize;
        } else {
            historyIndex++;
        }
        LogUtils.logDebug(TAG, "getNextStepData " + historyIndex + " total " + historySize);
        // Only an empty history reaches 0 here; zeros are returned and the cursor is not stored.
        if (historyIndex == 0) {
            return new byte[bytesCntPerLayer];
        }
        this.indexArray.get(frameIndex).set(layerIndex, historyIndex);
        return getHistoryData(bytesCntPerLayer, frameIndex, layerIndex, historyIndex - 1);
    }

    /**
     * 获取上一步的历史数据,到达最小值时返回空数据
     *
     * @param bytesCntPerLayer 图层数据大小
     * @param frameIndex 帧索引
     * @param layerIndex 图层索引
     */
    public byte[] getPrevStepData(int bytesCntPerLayer, int frameIndex, int layerIndex) {
        // Decrement is clamped at 0. For example, cursor 2 becomes 1 and returns snapshot 0, and
        // cursor 1 becomes 0 and returns zeros, the state before the first snapshot.
        int historyIndex = this.indexArray.get(frameIndex).get(layerIndex) - 1;
        if (historyIndex < 0) {
            historyIndex = 0;
        }
        LogUtils.logDebug(TAG, "getPrevStepData " + historyIndex);

        this.indexArray.get(frameIndex).set(layerIndex, historyIndex);
        if (historyIndex < 1) {
            return new byte[bytesCntPerLayer];
        }
        return getHistoryData(bytesCntPerLayer, frameIndex, layerIndex, historyIndex - 1);
    }

    /**
     * 初始化历史数据，在设计界面中初始化数据
     *
     * @param frameCnt 帧总数
     * @param layerCnt 每帧的图层数
     */
    public void initHistory(int frameCnt, List<Integer> layerCnt) {
        LogUtils.logDebug(TAG, "initHistory");
        // Old history is cleared first, so any previous cursors and snapshots are lost.
        clearFrameHistory();
        LogUtils.logDebug(TAG, "clearFrameHistory ok");

        for (int j = 0; j < frameCnt; j++) {
            addFrame(j);
            // layerCnt must have at least frameCnt entries; each layer starts with cursor 0 and no
            // snapshots.
            int layerCntOfFrame = layerCnt.get(j);
            for (int k = 0; k < layerCntOfFrame; k++) {
                addOneLayer(j, k);
            }
        }
    }

    /**
     * 移动帧
     */
    public void moveFrameHistory(int fromPosition, int toPosition) {
        try {
            // Removal comes before insertion, so toPosition counts in the shortened list; moving
            // A, B, C from 0 to 2 gives B, C, A.
            List<Integer> frameCount = this.indexArray.get(fromPosition);
            this.indexArray.remove(fromPosition);
            this.indexArray.add(toPosition, frameCount);
        } catch (Exception e) {
        }

        try {
            List<List<byte[]>> data = this.dataArray.get(fromPosition);
            this.dataArray.remove(fromPosition);
            this.dataArray.add(toPosition, data);
        } catch (Exception e) {
        }
    }
}
