/*
 * Keeps the pixel data of a design's frames on disk, one file per frame, with each file holding
 * that frame's layers back to back at a fixed byte count per layer. frameArray and
 * backupFrameArray are parallel lists indexed by frame position. The byte arrays are an in-memory
 * fallback: readers use them when a frame file cannot be read, and the save methods fill them when
 * a file cannot be written. The shared instance comes from getInstance. Frames are created empty
 * with addFrameEmptyFile, filled by the save methods or the Zstd decoders, and read back as byte
 * or int layers. Most methods synchronize on the instance so that file and list changes stay in
 * step.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.ZstdUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.utils.FileUtils;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class DesignFrameDataModel {
    /**
     * Lazily created shared instance, set only by getInstance.
     */
    static DesignFrameDataModel             model;
    private static final String             TAG          = "DesignFrameDataModel";
    public List<String>      frameArray         = new ArrayList<>();    // 存储着每一帧对应的文件路径
    /**
     * Same index as frameArray; holds all layers of a frame concatenated, or an empty array when
     * only the file has the data.
     */
    public List<byte[]>      backupFrameArray   = new ArrayList<>();
    /**
     * Next file name; it only grows and is not reset by clearAllFrameData. For example, after
     * three adds the files are 0, 1 and 2; deleting frame 1 and adding again creates file 3, so a
     * new name never collides with a live one.
     */
    private int                             maxFrameName = 0;

    /**
     * 添加一个帧
     */
    public synchronized void addFrameEmptyFile(int index) {
        LogUtils.logDebug(TAG, "addFrameEmptyFile " + index);
        // The name is taken with post-increment, so the counter is already advanced for the next
        // frame.
        String file = FileUtils.getFileDir(FileUtils.FileDirType.DesignFrameLayerType) + File.separator + maxFrameName++;
        // Inserting at index shifts later frames up; the backup list gets the same index below, so
        // both lists stay aligned.
        frameArray.add(index, file);
        try {
            new File(file).createNewFile();
        } catch (Exception e) {
        }
        try {
            // An empty backup makes getLayerCnt report 0 layers for this frame while its file is
            // still empty.
            backupFrameArray.add(index, new byte[0]);
        } catch (Exception e) {
        }
    }

    /**
     * 清除所有的保存图层文件
     */
    public synchronized void clearAllFrameData() {
        String path = FileUtils.getFileDir(FileUtils.FileDirType.DesignFrameLayerType);
        try {
            File file = new File(path);
            // Deletes every file in the directory, not just those listed in frameArray; any
            // failure here is swallowed and the lists are still cleared.
            if (file.exists()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File childFile = files[i];
                    childFile.delete();
                }
            }
        } catch (Exception e) {
        }
        frameArray.clear();
        backupFrameArray.clear();
    }

    public synchronized void deleteFrame(int index) {
        LogUtils.logDebug(TAG, "deleteFrame:" + index);
        try {
            // The file is deleted before the list entries are removed, so if the index is out of
            // range neither list changes.
            FileUtils.deleteFile(frameArray.get(index));
            frameArray.remove(index);
            backupFrameArray.remove(index);
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "deleteFrame:" + e.getMessage());
        }
    }

    /**
     * The caller must pass a count no larger than getFrameCnt. Each FrameFile receives the same
     * backup array reference held in backupFrameArray.
     */
    public List<FrameFile> getAllFrameFile(int maxFrameCount) {
        List<FrameFile> frameFileList = new ArrayList<>();
        for (int i = 0; i < maxFrameCount; i++) {
            frameFileList.add(new FrameFile(new File(frameArray.get(i)), i, backupFrameArray.get(i)));
        }
        return frameFileList;
    }

    /**
     * 获取帧数
     */
    public synchronized int getFrameCnt() {
        return frameArray.size();
    }

    /**
     * 返回对应的帧有个几个图层
     */
    public synchronized int getLayerCnt(int frameIndex, int bytesPerLayer) {
        File file = new File(frameArray.get(frameIndex));
        // A missing or empty file falls back to the backup length, or to 1 when the backup list
        // has no entry for this index.
        if (!file.exists() || file.length() <= 0) {
            int layerCnt = 1;
            if (frameIndex < backupFrameArray.size()) {
                layerCnt = backupFrameArray.get(frameIndex).length / bytesPerLayer;
            }
            return layerCnt;
        } else {
            // The cast applies to the length before the integer division, so a partial trailing
            // layer is dropped; for example, 25000 bytes at 10000 per layer gives 2.
            return (int) file.length() / bytesPerLayer;
        }
    }

    public static synchronized DesignFrameDataModel getInstance() {
        if (model == null) {
            model = new DesignFrameDataModel();
        }
        return model;
    }

    /**
     * 通过帧文件得到对应的图层数据
     */
    public synchronized List<byte[]> getOneFrameBytes(int frameIndex, int bytesPerLayer) {
        List<byte[]> layerList;
        byte[] backupData = null;
        try {
            layerList = new ArrayList<>();
            File file = new File(frameArray.get(frameIndex));
            FileInputStream fileInputStream = new FileInputStream(file);
            while (true) {
                // A fresh array is used for each layer because every array is stored in the
                // result.
                byte[] bytes = new byte[bytesPerLayer];
                int length = 0;
                // Reads until the buffer is full or read returns -1, advancing i by the bytes
                // read; when the buffer fills, the loop stops on i and length keeps the last
                // positive count.
                for (int i = 0; i < bytesPerLayer && (length = fileInputStream.read(bytes, i, bytesPerLayer - i)) >= 0; i += length) {
                }
                // length is -1 only at end of file, so a file ending on a layer boundary adds
                // every full chunk, while a trailing partial chunk is dropped; an empty file
                // yields an empty list.
                if (length <= 0) {
                    break;
                }
                layerList.add(bytes);
            }
            fileInputStream.close();
        } catch (Exception e) {
            // Any failure, including a bad index, rebuilds the layers from the backup. A backup
            // shorter than one layer gives a single zeroed layer; otherwise it is cut into
            // layer-sized chunks, for example 20000 bytes at 10000 per layer gives two.
            layerList = new ArrayList<>();
            if (frameIndex < backupFrameArray.size()) {
                backupData = backupFrameArray.get(frameIndex);
            }
            if (backupData == null || backupData.length < bytesPerLayer) {
                layerList.add(new byte[bytesPerLayer]);
            } else {
                int i = 0;
                do {
                    byte[] backupBytes = new byte[bytesPerLayer];
                    System.arraycopy(backupData, i * bytesPerLayer, backupBytes, 0, bytesPerLayer);
                    i++;
                    layerList.add(backupBytes);
                } while (i * bytesPerLayer < backupData.length);
            }
            LogUtils.logDebug(TAG, "!!! getOneFrameBytes error !!!" + e.getMessage());
        }
        return layerList;
    }

    /**
     * 通过帧文件得到对应的图层数据
     */
    public synchronized List<int[]> getOneFrameInts(int frameIndex, int bytesPerLayer) {
        List<int[]> layerList;
        byte[] backupData = null;
        try {
            layerList = new ArrayList<>();
            File file = new File(frameArray.get(frameIndex));
            FileInputStream fileInputStream = new FileInputStream(file);
            // One buffer is reused for every layer, since only the int array converted from it is
            // stored.
            byte[] bytes = new byte[bytesPerLayer];
            while (true) {
                int length = 0;
                for (int i = 0; i < bytesPerLayer && (length = fileInputStream.read(bytes, i, bytesPerLayer - i)) >= 0; i += length) {
                }
                if (length <= 0) {
                    break;
                }
                layerList.add(ColorUtils.bytesToPixels(bytes));
            }
            fileInputStream.close();
            LogUtils.logDebug(TAG, "getOneFrameInts " + layerList.size());
            return layerList;
        } catch (Exception e) {
            layerList = new ArrayList<>();
            if (frameIndex < backupFrameArray.size()) {
                backupData = backupFrameArray.get(frameIndex);
            }
            if (backupData == null || backupData.length < bytesPerLayer) {
                // One zero pixel per three bytes, for example 3000 bytes gives 1000 pixels.
                layerList.add(new int[bytesPerLayer / 3]);
            } else {
                int i = 0;
                do {
                    byte[] backupBytes = new byte[bytesPerLayer];
                    System.arraycopy(backupData, i * bytesPerLayer, backupBytes, 0, bytesPerLayer);
                    i++;
                    layerList.add(ColorUtils.bytesToPixels(backupBytes));
                } while (i * bytesPerLayer < backupData.length);
            }
            LogUtils.logDebug(TAG, "!!! getOneFrameInts empty !!!");
        }
        return layerList;
    }

    /**
     * 获取指定图层的数据
     *
     * @param frameIndex    帧的索引
     * @param layerIndex    图层的索引
     * @param bytesPerLayer 每个图层的字节数据
     * @return 图层数据
     */
    public byte[] getOneLayerData(int frameIndex, int layerIndex, int bytesPerLayer) {
        byte[] backupData;
        try {
            byte[] bytes;
            File file = new File(frameArray.get(frameIndex));
            FileInputStream fileInputStream = new FileInputStream(file);
            bytes = new byte[bytesPerLayer];
            // The offset is computed in int before widening; for example, layer 2 at 10000 bytes
            // per layer skips 20000.
            long skip = layerIndex * bytesPerLayer;
            // A layer starting past the end yields zeros. A layer starting exactly at the end
            // passes this check, but read then finds no data and the buffer stays zeroed.
            if (skip > file.length()) {
                fileInputStream.close();
                return new byte[bytesPerLayer];
            }
            fileInputStream.skip(skip);
            fileInputStream.read(bytes);
            fileInputStream.close();
            return bytes;
        } catch (Exception e) {
            // Only reached if the file cannot be opened or the index is bad. The backup is copied
            // only if it holds the whole layer: with 20000 bytes at 10000 per layer, layer 1 is
            // copied and layer 2 returns zeros.
            backupData = null;
            if (frameIndex < backupFrameArray.size()) {
                backupData = backupFrameArray.get(frameIndex);
            }
            byte[] backupBytes = new byte[bytesPerLayer];
            if (backupData != null && backupData.length >= (layerIndex + 1) * bytesPerLayer) {
                System.arraycopy(backupData, layerIndex * bytesPerLayer, backupBytes, 0, bytesPerLayer);
            }
            return backupBytes;
        }
    }

    /**
     * 把一帧的所有图层数据保存到一个文件之中
     *
     * @param dataList   图层数据
     * @param frameIndex 帧的索引
     */
    public synchronized void saveFrameData(List<byte[]> dataList, int frameIndex) {
        LogUtils.logDebug(TAG, "saveFrameData.size():" + dataList.size() + "  frameIndex:" + frameIndex);
        byte[] frameBytes;
        try {
            File file = new File(frameArray.get(frameIndex));
            // Delete and recreate so the file holds only the new layers, not remains of a longer
            // earlier save.
            file.delete();
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Layers are written in list order, giving the concatenated layout the readers
                // split by bytesPerLayer.
                for (int i = 0; i < dataList.size(); i++) {
                    fileOutputStream.write(dataList.get(i));
                }
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "saveFrameData error:" + e.getMessage());
            // On write failure the concatenated layers go to the backup, so readers that fall back
            // on a read failure can still return them. A successful write leaves any existing
            // backup as it was.
            frameBytes = CommonUtil.concatAll(dataList);
            if (frameIndex < backupFrameArray.size()) {
                backupFrameArray.set(frameIndex, frameBytes);
            }
        }
    }

    /**
     * 把一帧的所有图层数据保存到一个文件之中
     *
     * @param dataList   图层数据
     * @param frameIndex 帧的索引
     */
    @SuppressLint("CheckResult")
    public synchronized void saveFrameDataInts(List<int[]> dataList, int frameIndex) {
        byte[] frameBytes;
        try {
            File file = new File(frameArray.get(frameIndex));
            file.delete();
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                for (int i = 0; i < dataList.size(); i++) {
                    // Each int layer is converted to bytes first, so the file layout matches
                    // saveFrameData.
                    fileOutputStream.write(ColorUtils.pixelsToRgbBytes(dataList.get(i)));
                }
            } finally {
                fileOutputStream.close();
            }
            DateFormatUtil.end("saveFrameDataInts.size():" + dataList.size() + "  frameIndex:" + frameIndex);
        } catch (Exception e) {
            // Same fallback as saveFrameData, after converting each layer to bytes.
            List<byte[]> tempList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                tempList.add(ColorUtils.pixelsToRgbBytes(dataList.get(i)));
            }
            frameBytes = CommonUtil.concatAll(tempList);
            if (frameIndex < backupFrameArray.size()) {
                backupFrameArray.set(frameIndex, frameBytes);
            }
        }
    }

    /**
     * 把一帧的所有图层数据保存到一个文件之中
     *
     * @param oneFrameData 图层数据
     * @param frameIndex   帧的索引
     */
    @SuppressLint("CheckResult")
    public synchronized Observable saveFrameDataIntsRX(List<int[]> oneFrameData, int frameIndex) {
        // Nothing is saved until the caller subscribes. observeOn moves the map, and so the save,
        // onto the computation scheduler. This method's lock covers only building the Observable;
        // saveFrameDataInts takes the lock again when it runs. The stream emits 0.
        return Observable.just(oneFrameData).observeOn(Schedulers.computation()).map(new Function() {
            @Override
            public Object apply(Object obj) throws Exception {
                DesignFrameDataModel.this.saveFrameDataInts(oneFrameData, frameIndex);
                return 0;
            }
        });
    }

    public synchronized void showFrameInfo() {
        LogUtils.logDebug(TAG, "showFrameInfo:" + frameArray.size());
        for (int i = 0; i < frameArray.size(); i++) {
            File file = new File(frameArray.get(i));
            // Size is shown in kilobytes as a fraction, for example 1536 bytes gives 1.5KB.
            LogUtils.logDebug(TAG, "file:" + file.getName() + "  length:" + (((double) file.length()) / 1024.0d) + "KB");
        }
    }

    public synchronized void switchFrame(int index1, int index2) {
        try {
            // If the first swap throws on a bad index, the second is skipped, so the lists stay
            // aligned.
            Collections.swap(frameArray, index1, index2);
            Collections.swap(backupFrameArray, index1, index2);
        } catch (Exception e) {
        }
    }

    public synchronized boolean uncompressWebpZstdFrameData(byte[] data, int webpParam, int frameCnt, int zstdParam, List<Integer> layerCntList) {
        // Resets the directory and both lists, then creates frameCnt empty files whose names
        // continue from the counter.
        clearAllFrameData();
        for (int i = 0; i < frameCnt; i++) {
            addFrameEmptyFile(i);
        }
        try {
            List<File> fileList = new ArrayList<>();
            for (int i = 0; i < frameCnt; i++) {
                fileList.add(new File(frameArray.get(i)));
            }
            // The decoder receives the target files and the per-frame layer counts. Its result
            // replaces the backups only if it has exactly one entry per frame.
            List<byte[]> backupList = ZstdUtils.decodeWebpZstdMix(data, fileList, layerCntList);
            // A null or wrongly sized result keeps the empty backups and still returns true; false
            // is returned only when decoding throws.
            if (backupList == null || backupList.size() != frameCnt) {
                return true;
            }
            backupFrameArray = backupList;
            return true;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "图层数据解码出错");
            return false;
        }
    }

    public synchronized boolean uncompressZstdFrameData(byte[] data, int frameCnt, List<Integer> layerCntList) {
        clearAllFrameData();
        for (int i = 0; i < frameCnt; i++) {
            addFrameEmptyFile(i);
        }
        try {
            List<File> fileList = new ArrayList<>();
            for (int i = 0; i < frameCnt; i++) {
                fileList.add(new File(frameArray.get(i)));
            }
            // Same flow as the WebP variant, but layer counts are not passed to the decoder.
            List<byte[]> backupList = ZstdUtils.decodeFrames(data, fileList);
            if (backupList == null || backupList.size() != frameCnt) {
                return true;
            }
            backupFrameArray = backupList;
            return true;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "图层数据解码出错");
            return false;
        }
    }

    /**
     * Holds a frame's file, its position, and its backup bytes as one value.
     */
    public static class FrameFile {
        public byte[] backupData;
        public File file;
        public int frameIndex;

        public FrameFile(File file, int frameIndex, byte[] backupData) {
            this.file = file;
            this.frameIndex = frameIndex;
            this.backupData = backupData;
        }
    }
}
