/*
 * Renders sand-painting works described by SandJson in two ways. renderFrames builds a thumbnail
 * animation: it samples at most 24 step snapshots, concatenates their RGB bytes, caches that blob
 * on disk under the MD5 of the JSON text, and turns each snapshot into a scaled ARGB bitmap.
 * nextFrame, after setSandJson, replays the painting one position per call, keeping its progress
 * in stepIndex, posIndex and the preview buffer.
 */
package com.dormetec.Dormetec.utils.render;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.http.SandJson.StepListBean;
import com.dormetec.Dormetec.http.SandJson.StepListBean.PosListBean;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.utils.pixel.PixelZoom;

import java.util.ArrayList;
import java.util.List;

public class SandRenderer extends BaseRenderer {
    private SandJson sandJson;
    private int stepIndex = 0;
    private int posIndex = 0;
    private byte[] preview = null;
    private static int MAX_STEPS = 24;

    @Override
    public List<Bitmap> renderFrames() {
        List<Bitmap> result = new ArrayList<>();
        String jsonStr = bean.getSandJson();
        // This local shadows the field, so renderFrames leaves the nextFrame replay state
        // untouched.
        SandJson sandJson;
        try {
            sandJson = JSON.parseObject(jsonStr, SandJson.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }

        // The cache key is the MD5 of the exact JSON text, so any change to that text misses the
        // cache and rebuilds.
        byte[] previewData = loadCache(jsonStr);
        if (previewData == null) {
            previewData = buildPreview(sandJson);
            saveCache(jsonStr, previewData);
        }

        List<int[]> tiles = ColorUtils.bytesToTiles(previewData, sandJson.getRowCnt(), sandJson.getColumnCnt());
        for (int[] tile : tiles) {
            int[] image = PixelZoom.zoomIn(tile, false, sandJson.getRowCnt(), sandJson.getColumnCnt(), scale);
            // Bitmap size is the zoomed panel grid: 2 columns, 1 row and scale 3 give 96 × 48
            // pixels.
            Bitmap bmp = Bitmap.createBitmap(
                    image,
                    sandJson.getColumnCnt() * 16 * scale,
                    sandJson.getRowCnt() * 16 * scale,
                    Bitmap.Config.ARGB_8888);

            result.add(bmp);
        }
        return result;
    }


    public void setSandJson(SandJson sandJson) {
        this.sandJson = sandJson;
        this.sandJson.initEveryStep();
        // Three bytes per pixel: a 1 × 2 panel board needs 1 × 16 × 16 × 3 × 2 = 1536 bytes.
        this.preview = new byte[sandJson.getRowCnt() * 16 * 16 * 3 * sandJson.getColumnCnt()];
    }

    public Bitmap nextFrame() {
        LogUtils.logDebug(tag, " " + "沙画" + " " + stepIndex);
        // After the last step this returns null; the indices are not rewound here.
        if (stepIndex >= sandJson.getStepList().size()) {
            return null;
        }
        StepListBean stepListBean = sandJson.getStepList().get(stepIndex);
        // A step with no positions, or flagged as an area fill, is shown whole in one call by
        // adopting its snapshot.
        if (stepListBean.getPosList() == null || stepListBean.getPosList().size() == 0 || stepListBean.isAreaFill()) {
            preview = stepListBean.getPreViewData();
            stepIndex++;
            return PixelBitmapFactory.decodeScaledBitmap(preview, 16, 16, sandJson.getRowCnt(), sandJson.getColumnCnt(), scale, false);

        }

        // When a step's first position is painted, the buffer restarts from the previous step's
        // finished snapshot, so position-by-position painting builds on the right image; step 0
        // starts from the buffer made by setSandJson.
        if (posIndex == 0 && stepIndex > 0) {
            preview = sandJson.getStepList().get(stepIndex - 1).getPreViewData();
        }

        PosListBean p = stepListBean.getPosList().get(posIndex);
        int color = stepListBean.funGetColorInt();
        int page = p.getDev();
        int offset = p.getPos();
        // Page and offset from the position entry are passed as they stand to setPixel, in the
        // step's colour.
        ColorUtils.setPixel(preview, color, page, offset);

        posIndex++;
        // After the step's last position posIndex wraps to 0 and the next call starts the
        // following step.
        if (posIndex >= stepListBean.getPosList().size()) {
            posIndex = 0;
            stepIndex++;
        }
        return PixelBitmapFactory.decodeScaledBitmap(preview, 16, 16, sandJson.getRowCnt(), sandJson.getColumnCnt(), scale, false);
    }

    public byte[] buildPreview(SandJson sandJson) {
        int dataLen = sandJson.getRowCnt() * sandJson.getColumnCnt() * 16 * 16 * 3;
        int stepCnt = sandJson.getStepList().size();
        int[] indexArray;
        // With more steps than MAX_STEPS, indices are spread by a fractional stride: 60 steps give
        // 2.5 and indices 0, 2, 5, 7, 10 … 57. The stride exceeds 1, so the indices rise strictly
        // and exactly MAX_STEPS distinct steps are kept.
        if (stepCnt > MAX_STEPS) {
            indexArray = new int[MAX_STEPS];
            float stepFlag = ((float) stepCnt) / MAX_STEPS;
            LogUtils.logDebug(tag, "stepFlag " + stepFlag);
            for (int i = 0; i < SandRenderer.MAX_STEPS; i++) {
                indexArray[i] = (int) (i * stepFlag);
            }
            ResourceUtils.printInts(tag, indexArray);
        } else {
            indexArray = new int[stepCnt];
            for (int i = 0; i < indexArray.length; i++) {
                indexArray[i] = i;
            }
        }
        byte[] previewData = new byte[dataLen * indexArray.length];
        int start = 0;
        sandJson.initEveryStep();
        for (int i = 0; i < sandJson.getStepList().size(); i++) {
            if (!containsIndex(indexArray, i)) {
                continue;
            }
            StepListBean stepListBean = sandJson.getStepList().get(i);
            byte[] preViewData = stepListBean.getPreViewData();
            // Kept snapshots are packed back to back, the n-th kept one at n × its length, in step
            // order.
            System.arraycopy(preViewData, 0, previewData, start * preViewData.length, preViewData.length);
            start++;
        }
        return previewData;
    }

    private static boolean containsIndex(int[] array, int index) {
        for (int value : array) {
            if (value == index) {
                return true;
            }
        }
        return false;
    }

    private byte[] loadCache(String jsonStr) {
        // Reads Base64 text from the "disk_cache" store under the MD5 key; empty or missing text
        // counts as a miss and returns null.
        String itemId = Md5Util.md5String(jsonStr);
        GlobalApplication instance = GlobalApplication.getInstance();
        String spName = "disk_cache";
        String s = DiskCache.getInstance().getString(instance, spName, itemId);
        if (!TextUtils.isEmpty(s)) {
            LogUtils.logDebug(tag, "getLruList " + s.length());
            byte[] bytes = ResourceUtils.base64Decode(s);
            LogUtils.logDebug(tag, "bytes " + bytes.length);
            return bytes;
        } else {
            LogUtils.logDebug(tag, "getLruList is Empty");
            return null;
        }
    }

    private void saveCache(String jsonStr, byte[] previewData) {
        String itemId = Md5Util.md5String(jsonStr);
        LogUtils.logDebug(tag, "setLruListData ");
        String s = ResourceUtils.base64Encode(previewData);
        LogUtils.logDebug(tag, "s " + s.length());
        String spName = "disk_cache";
        DiskCache.getInstance().putStringAsync(GlobalApplication.getInstance(), itemId, spName, s);
    }

    @Override
    public int getDelay() {
        // Thumbnail frames use a fixed delay of 200 whatever the work's speed.
        return 200;
    }
}
