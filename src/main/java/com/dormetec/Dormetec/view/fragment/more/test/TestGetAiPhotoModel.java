/*
 * Downloads every file of each cloud category into a temporary folder as rendered frame images,
 * one category at a time. For each category it fetches a listing of up to 30 files and downloads
 * them with at most four in flight. It decodes each into a PixelBean and gathers all decoded
 * beans. It then renders each bean's frames and saves them as bitmaps under category/NN/. When a
 * category finishes or fails, index moves on and processNextCategory starts the next one, so
 * categories run strictly in sequence.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.render.TextRenderer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.codec.PixelDataDecoder;

public class TestGetAiPhotoModel {
    private String logTag = this.getClass().getSimpleName();

    /**
     * Ids and names are read once and paired by index, so categoryNames[i] names the folder for
     * categoryIds[i].
     */
    private int[] categoryIds = CloudModel.getCategoryIds();
    private String[] categoryNames = CloudModel.getCategoryNames();

    /**
     * Numbers the per-file folders inside the current category and is reset to 0 at each
     * category's start.
     */
    private AtomicInteger downloadCounter = new AtomicInteger(0);
    // 当前正在处理的分类索引
    private int index = 0;

    // 处理当前索引对应的分类
    private void processNextCategory() {
        // Stops once index passes the last category; with three categories, indexes 0, 1 and 2 are
        // processed and index 3 logs completion.
        if (index < categoryIds.length) {
            LogUtils.logDebug(logTag, "开始处理分类 [" + index + "]: " + categoryNames[index] + " (ID: " + categoryIds[index] + ")");
            downloadCategory(categoryIds[index], categoryNames[index]);
        } else {
            LogUtils.logDebug(logTag, "所有分类处理完成");
        }
    }

    /**
     * Completion and failure both advance index whatever category was passed in, so calling this
     * first with categoryIds[0] and its name walks the whole array.
     */
    public void downloadCategory(final int categoryId, final String categoryName) {
        downloadCounter.set(0);// 重置当前分类的下载计数器
        GetCloudBaseRequestV2 request = new GetCategoryRequestV2();
        request.setFileSort(2);
        request.setFileSize(16);
        request.setClassify(categoryId);
        request.setStartNum(1);
        request.setEndNum(30);
        request.setVersion(19);
        request.setFileType(GalleryFileTypeEnum.ALL.getValue());

        // 创建目标目录
        File videoPicTempDir = new File(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType));
        if (!videoPicTempDir.exists()) {
            // mkdir makes a single level, so the base folder must exist before the category folder
            // below it can be made.
            videoPicTempDir.mkdir();
        }

        // 创建分类目录
        File categoryDir = new File(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" + categoryName);
        if (!categoryDir.exists()) {
            categoryDir.mkdir();
        }

        CloudModelV2.getInstance().fetchCloudList(request, "GetCategoryFileListV2")
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function() {
                    public ObservableSource toFileList(CloudListResponseV2 response) {
                        List fileList = response.getFileList();
                        LogUtils.logDebug(logTag, "获取到" + fileList.size() + "个文件");
                        return Observable.just(fileList);
                    }

                    @Override
                    public Object apply(Object o) {
                        return toFileList((CloudListResponseV2) o);
                    }
                })
                .flatMap(new Function() {
                    public ObservableSource toItems(List list) {
                        // Splits the listing into one emission per file, so that each file can be
                        // downloaded separately.
                        return Observable.fromIterable(list);
                    }

                    @Override
                    public Object apply(Object o) {
                        return toItems((List) o);
                    }
                })
                // 下载每个文件
                .flatMap(new Function() {
                    // Downloads one file as bytes and logs its size; the enclosing flatMap allows
                    // at most four of these at once, so results arrive in completion order rather
                    // than listing order.
                    public ObservableSource download(final CloudListResponseV2.FileListBean fileListBean) {
                        return BaseParams.downloadFileRx(fileListBean.getFileId(), true)
                                .doOnNext(new Consumer() {
                                    @Override
                                    public void accept(Object o) {
                                        byte[] data = (byte[]) o;
                                        LogUtils.logDebug(logTag, "下载文件: " + fileListBean.getFileId() + " 大小: " + data.length);
                                    }
                                });
                    }

                    @Override
                    public Object apply(Object o) {
                        return download((CloudListResponseV2.FileListBean) o);
                    }
                }, 4)
                .map(new Function() {
                    public PixelBean toPixelBean(byte[] data) {
                        // The toList that follows waits for every file, so saving starts only
                        // after the whole category has been downloaded and decoded.
                        return PixelDataDecoder.decode(data);
                    }

                    @Override
                    public Object apply(Object o) {
                        return toPixelBean((byte[]) o);
                    }
                }).toList().toObservable()
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // Runs after the collected list has passed downstream, and flatMapIterable
                        // feeds the subscriber synchronously, so all of this category's frames are
                        // saved before the next category starts.
                        LogUtils.logDebug(logTag, "分类 " + categoryName + " 处理完成");
                        // 处理下一个分类
                        index++;
                        processNextCategory();
                    }
                })
                .flatMapIterable(list -> list)
                .subscribe(new Consumer() {
                    public void saveFrames(PixelBean pixelBean) {
                        // Folder numbers follow the order in which beans arrive here: the first
                        // saved file goes to 00, the eighth to 07 and the twelfth to 11.
                        int dirNo = downloadCounter.getAndIncrement();
                        TextRenderer pixelFrameDecoder = new TextRenderer();
                        RenderParams input = new RenderParams();
                        input.bean = pixelBean;
                        pixelFrameDecoder.applyParams(input);
                        List result = pixelFrameDecoder.renderFrames();
                        String dirNoStr = String.format("%02d", dirNo);
                        File categoryDir = new File(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" + categoryName + "/" + dirNoStr);
                        if (!categoryDir.exists()) {
                            categoryDir.mkdir();
                        }
                        // Each rendered frame is saved under its index, so a three-frame file
                        // yields frames named 0, 1 and 2 in its numbered folder.
                        for (int i = 0; i < result.size(); i++) {
                            Bitmap bitmap = (Bitmap) result.get(i);
                            String fileNo = "" + i;
                            FileUtils.saveBitmap(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" + categoryName + "/" + dirNoStr, fileNo, bitmap);
                        }
                        LogUtils.logDebug(logTag, "保存完成 #" + dirNo);
                    }

                    @Override
                    public void accept(Object o) {
                        saveFrames((PixelBean) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        // A failure in the listing, in one download or in one decode ends this
                        // category's stream before toList emits, so none of its files are saved,
                        // yet the run still moves on.
                        LogUtils.logError(logTag, "处理分类 " + categoryName + " 失败: " + throwable.getMessage());
                        // 继续处理下一个分类
                        index++;
                        processNextCategory();
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

}
