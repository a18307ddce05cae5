/*
 * Fetches firmware and hot-file metadata from the server, downloads each file, checks it against
 * the SHA-1 the server gave, and keeps its bytes in memory so they can be served to the device
 * over the SPP link in 256-byte chunks. checkUpdate fills the shared currentFile, which readChunk
 * and getFileSize address as type 0. fetchHotFiles rebuilds the shared fileGroups list, one
 * UpdatePackage per vendor whose version field carries the vendor ID. A file counts as usable only
 * after loadFileData has set its checksum, so lookups skip files without one. HotFileSender picks
 * a file with sendHotFileInfo or sendHotFileInfo32 and then streams it through readChunk.
 */
package com.dormetec.Dormetec.bluetooth.update;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.packet.LabelHolder;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.update.GetHotFilesRequest;
import com.dormetec.Dormetec.http.request.update.GetUpdateFileRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetHot32FilesResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetHotFilesResponse;
import com.dormetec.Dormetec.http.response.update.GetUpdateFileResponse;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUpdateManager {
    private static String tag = "UpdateFileService";
    private static FileUpdateManager instance;
    /**
     * Bytes per chunk served by readChunk; HotFileSender computes its packet count with the same
     * 256, so the two values must change together.
     */
    private int chunkSize = 256;

    /**
     * Update file from the latest checkUpdate, used when type is 0; it is replaced on each check
     * before its download is verified.
     */
    public static UpdateFileBean currentFile;
    /**
     * Hot files grouped per vendor; each fetch clears and refills this same list on an io thread,
     * and this list object is what gets sent to the device.
     */
    public static List<UpdatePackage> fileGroups = new ArrayList<>();
    /**
     * Added to the server's version in checkUpdate; at 0 the server version is used unchanged.
     */
    private static int versionOffset = 0;

    /**
     * Keeps the low 16 bits, least significant byte first, e.g. 0x0102 gives {0x02, 0x01}; higher
     * bits are dropped.
     */
    private static byte[] toShortBytes(long value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (value & 255);
        bytes[1] = (byte) ((value >> 8) & 255);
        return bytes;
    }

    /**
     * Keeps the low 32 bits, least significant byte first, e.g. 300 (0x12C) gives {0x2C, 0x01,
     * 0x00, 0x00}.
     */
    public static byte[] toIntBytes(long value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 255);
        bytes[1] = (byte) ((value >> 8) & 255);
        bytes[2] = (byte) ((value >> 16) & 255);
        bytes[3] = (byte) ((value >> 24) & 255);
        return bytes;
    }

    /**
     * Reads the whole verified file into extra, sets its size and checksum, and builds the info
     * block the device is told about. It must run only after setFile. On an I/O error it logs and
     * returns, so fields set before the failure stay set and later ones do not.
     */
    private synchronized void loadFileData(UpdateFileBean updateFileBean) {
        if (updateFileBean == null) {
            return;
        }
        File file = updateFileBean.getFile();
        LogUtils.logDebug(tag, "file : " + file);
        long fileSize = file.length();
        updateFileBean.setFileSize(fileSize);
        LogUtils.logDebug(tag, "fileSize : " + fileSize);
        long check_sum = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Holds the entire file in memory; readChunk later slices chunks out of this array.
            updateFileBean.extra = new byte[(int) fileSize];
            // A single read call fills the buffer; count is only logged.
            int count = fis.read(updateFileBean.extra);
            fis.close();
            // Checksum is the sum of unsigned byte values, e.g. bytes 0xFF and 0x01 give 255 + 1 =
            // 256; the & 0xFF stops negative Java bytes from lowering the sum.
            for (int i = 0; i < fileSize; i++) {
                check_sum += updateFileBean.extra[i] & 0xFF;
            }
            LogUtils.logDebug(tag, "使用一次性读取的方法, 读取到的字节个数 : " + count + " , 校验和 : " + check_sum);

            byte[] byte_version = toShortBytes(updateFileBean.getVersion());
            byte[] byte_size = toIntBytes(fileSize);
            byte[] byte_checksum = toIntBytes(check_sum);
            LogUtils.logDebug(tag, "计算文件属性 : byte_version : "
                    + ResourceUtils.base64Encode(byte_version)
                    + "byte_size : " + ResourceUtils.base64Encode(byte_size)
                    + "byte_checksum : " + ResourceUtils.base64Encode(byte_checksum));
            // Setting the checksum marks the file as loaded: findLatestFile, findFileByVersion and
            // sendHotFileInfo skip files whose checksum is still null or empty.
            updateFileBean.setCheckSum(byte_checksum);

            // Byte 0 is the file type, bytes 1 to 2 the version, bytes 3 to 6 the size and bytes 7
            // to 10 the checksum, each number little-endian, so 1 + 2 + 4 + 4 = 11 bytes.
            byte[] updateInfoData = new byte[11];
            //文件类型
            updateInfoData[0] = (byte) updateFileBean.getFileType();
            int startIndex = 1;
            //升级文件版本
            updateInfoData[startIndex] = byte_version[0];
            startIndex++;
            updateInfoData[startIndex] = byte_version[1];
            startIndex++;
            //文件大小
            System.arraycopy(byte_size, 0, updateInfoData, startIndex, byte_size.length);
            startIndex += byte_size.length;
            //校验和
            System.arraycopy(byte_checksum, 0, updateInfoData, startIndex, byte_checksum.length);
            startIndex += byte_checksum.length;

            updateFileBean.setUpdateInfoData(updateInfoData);
        } catch (FileNotFoundException e) {
            LogUtils.logDebug(tag, "FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.logDebug(tag, "IOException");
            e.printStackTrace();
        } finally {
            // The stream was already closed after the read; this close covers the path where
            // opening succeeded but the read threw.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the file named by versionName and accepts it only if its SHA-1 equals the server's
     * value; on a mismatch it downloads once more with the flag false and checks again. A match
     * stores the file and loads its data. A second mismatch or any exception returns false and
     * leaves the file without a checksum. It blocks the calling thread, so the callers here run it
     * on the io scheduler.
     */
    private boolean downloadAndVerify(UpdateFileBean updateFileBean) {
        try {
            File file = BaseParams.downloadFileRetFileSync(updateFileBean.getVersionName(), true);
            String fileSha1 = FileUtils.calculateSha1(file);
            boolean matchSha1 = fileSha1.equals(updateFileBean.getSha1());
            File file2;
            String fileSha2;
            if (matchSha1) {
                updateFileBean.setFile(file);
                loadFileData(updateFileBean);
                return true;
            } else {
                file2 = BaseParams.downloadFileRetFileSync(updateFileBean.getVersionName(), false);
                fileSha2 = FileUtils.calculateSha1(file2);
                if (fileSha2.equals(updateFileBean.getSha1())) {
                    updateFileBean.setFile(file2);
                    loadFileData(updateFileBean);
                    return true;
                }
            }
        } catch (Throwable tt) {
            tt.printStackTrace();
        }

        return false;
    }

    /**
     * Despite its name, returns the loaded file with the lowest version: versions 3, 1 and 2 yield
     * version 1, and on a tie the first in the list wins. Returns null when no file in the package
     * has a checksum.
     */
    private UpdateFileBean findLatestFile(UpdatePackage package1) {
        UpdateFileBean res = null;
        //得到文件中版本号最小的文件
        int minVersion = Integer.MAX_VALUE;
        for (UpdateFileBean file : package1.getFiles()) {
            //跳过没有校验和的文件
            if (file.getCheckSum() == null || file.getCheckSum().length == 0) {
                continue;
            }
            if (minVersion > file.getVersion()) {
                minVersion = file.getVersion();
                res = file;
            }
        }
        return res;
    }

    /**
     * Returns the first loaded file whose version equals the requested one, or null when none
     * matches or none is loaded.
     */
    private UpdateFileBean findFileByVersion(UpdatePackage package1, int version) {
        UpdateFileBean res = null;
        for (UpdateFileBean file : package1.getFiles()) {
            //跳过没有校验和的文件
            if (file.getCheckSum() == null || file.getCheckSum().length == 0) {
                continue;
            }
            if (version == file.getVersion()) {
                res = file;
                return res;
            }
        }
        return res;
    }

    @SuppressLint("CheckResult")
    private void fetchHotFiles32() {
        GetHotFilesRequest request = new GetHotFilesRequest();
        request.setIsTest(false);
        BaseParams.<GetHotFilesRequest, GetHot32FilesResponse>postRx("Hot/GetHotFiles32", request,
                GetHot32FilesResponse.class).observeOn(Schedulers.io()).filter(new Predicate<GetHot32FilesResponse>() {
            @Override
            public boolean test(GetHot32FilesResponse getHotFilesResponse) throws Exception {
                // A null response or vendor list ends the chain quietly, reaching neither
                // consumer.
                return getHotFilesResponse != null && getHotFilesResponse.getVendorList() != null;
            }
        }).map(new Function<GetHot32FilesResponse, List<UpdatePackage>>() {
            @Override
            public List<UpdatePackage> apply(GetHot32FilesResponse getHotFilesResponse) throws Exception {
                // Because the list is cleared and refilled in place, lookups made while this runs
                // can see a partial list.
                fileGroups.clear();
                for (GetHot32FilesResponse.VendorListBean vendorListBean : getHotFilesResponse.getVendorList()) {
                    UpdatePackage updatePackage = new UpdatePackage();
                    // The package's version field holds the vendor ID, which every lookup by
                    // vendor compares against.
                    updatePackage.setVersion(vendorListBean.getVendorId());
                    List<UpdateFileBean> files = new ArrayList<>();
                    updatePackage.setFiles(files);
                    for (GetHot32FilesResponse.VendorListBean.FileListBean fileListBean : vendorListBean.getFileList()) {
                        UpdateFileBean updateFileBean = new UpdateFileBean();
                        updateFileBean.setVersionName(fileListBean.getFileId());
                        updateFileBean.setVersion(fileListBean.getVersion());
                        updateFileBean.setSha1(fileListBean.getSha1());
                        updateFileBean.setVendorId(vendorListBean.getVendorId());
                        files.add(updateFileBean);
                    }
                    fileGroups.add(updatePackage);
                }
                return fileGroups;
            }
        }).filter(new Predicate<List<UpdatePackage>>() {
            @Override
            public boolean test(List<UpdatePackage> packages) throws Exception {
                for (UpdatePackage package1 : packages) {
                    for (UpdateFileBean file : package1.getFiles()) {
                        // Each download blocks this io thread in turn; a file that fails stays in
                        // the list but without a checksum, so later lookups pass over it.
                        downloadAndVerify(file);
                    }
                }
                // Only an empty list stops the send; the download results do not affect this.
                return packages.size() != 0;
            }
        }).subscribe(new Consumer<List<UpdatePackage>>() {
            @Override
            public void accept(List<UpdatePackage> argument) throws Exception {
                // The command is built from the full list, including files that failed
                // verification.
                SppService.getInstance().writeAsync(CmdManager.buildHotFiles32(argument));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable argument) throws Exception {
                // Errors from the request or the mapping fall back to asking the device for its
                // version; download errors never arrive here because downloadAndVerify catches
                // them.
                UpdateController.getInstance().requestDeviceVersion();
            }
        });
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static FileUpdateManager getInstance() {
        if (instance == null) {
            instance = new FileUpdateManager();
        }
        return instance;
    }

    /**
     * Returns the byte size of the update file when type is 0, otherwise of the hot file matching
     * vendor and version, or 0 when no such hot file exists. The long size is cast to int.
     */
    public int getFileSize(int type, int vendorNum, int verNum) {
        //1. 获取文件总长度
        long fileSize = 0;
        if (type == 0) {
            fileSize = currentFile.getFileSize();
        } else {
            for (UpdatePackage updatePackage : fileGroups) {
                if (updatePackage.getVersion() == vendorNum) {
                    for (UpdateFileBean updateFileBean : updatePackage.getFiles()) {
                        if (updateFileBean.getVersion() == verNum) {
                            return (int) updateFileBean.getFileSize();
                        }
                    }
                }
            }
        }
        return (int) fileSize;
    }

    public void fetchHotFiles() {
        if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel32) {
            fetchHotFiles32();
        } else {
            fetchHotFilesV2();
        }
    }

    @SuppressLint("CheckResult")
    public void fetchHotFilesV2() {
        GetHotFilesRequest request = new GetHotFilesRequest();
        request.setIsTest(false);
        BaseParams.<GetHotFilesRequest, GetHotFilesResponse>postRx("GetHotFilesV2", request,
                GetHotFilesResponse.class).observeOn(Schedulers.io()).filter(new Predicate<GetHotFilesResponse>() {
            @Override
            public boolean test(GetHotFilesResponse getHotFilesResponse) throws Exception {
                return getHotFilesResponse != null && getHotFilesResponse.getFileList() != null;
            }
        }).map(new Function<GetHotFilesResponse, List<UpdatePackage>>() {
            @Override
            public List<UpdatePackage> apply(GetHotFilesResponse getHotFilesResponse) throws Exception {
                //如果fileGroups有数据，先把数据清空
                fileGroups.clear();
                for (GetHotFilesResponse.FileListBean fileListBean : getHotFilesResponse.getFileList()) {
                    UpdatePackage updatePackage = new UpdatePackage();
                    fileGroups.add(updatePackage);
                    updatePackage.setVersion(fileListBean.getVendorId());
                    List<UpdateFileBean> files = new ArrayList<>();
                    updatePackage.setFiles(files);

                    UpdateFileBean updateFileBean = new UpdateFileBean();
                    files.add(updateFileBean);
                    updateFileBean.setVersionName(fileListBean.getFileId());
                    // The stored version is one above the server's value, e.g. 4 becomes 5; this
                    // is the version sendHotFileInfo returns and that later lookups match against.
                    updateFileBean.setVersion(fileListBean.getVersion() + 1);
                    updateFileBean.setSha1(fileListBean.getSha1());
                    updateFileBean.setVendorId(fileListBean.getVendorId());
                }
                return fileGroups;
            }
        }).filter(new Predicate<List<UpdatePackage>>() {
            @Override
            public boolean test(List<UpdatePackage> packages) throws Exception {
                for (UpdatePackage package1 : packages) {
                    for (UpdateFileBean file : package1.getFiles()) {
                        downloadAndVerify(file);
                    }
                }
                return packages.size() != 0;
            }
        }).subscribe(new Consumer<List<UpdatePackage>>() {
            @Override
            public void accept(List<UpdatePackage> argument) throws Exception {
                SppService.getInstance().writeAsync(CmdManager.buildHotFiles(argument));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable argument) throws Exception {
                UpdateController.getInstance().requestDeviceVersion();
            }
        });
    }


    /**
     * Returns a 256-byte chunk starting at chunkIndex * 256, from the update file when type is 0
     * and otherwise from the hot file of that vendor and version; it returns null when no such hot
     * file exists. Bytes past the end stay zero: for a 600-byte file, chunk 2 starts at 512,
     * copies 88 bytes and leaves 168 zeros, so the array length is always 256.
     */
    public synchronized byte[] readChunk(int type, long chunkIndex, int vendor, int verNum) {
        UpdateFileBean updateFileBean = null;
        byte[] data = new byte[chunkSize];

        long startPosition = chunkIndex * chunkSize;
        if (type == 0) {
            updateFileBean = currentFile;
        } else {
            updateFileBean = null;
            for (UpdatePackage updatePackage : fileGroups) {
                if (updatePackage.getVersion() == vendor) {
                    for (UpdateFileBean bean : updatePackage.getFiles()) {
                        if (bean.getVersion() == verNum) {
                            updateFileBean = bean;
                            // This break leaves only the inner loop, so later packages with the
                            // same vendor are still scanned and a match there replaces this one.
                            break;
                        }
                    }
                }
            }
        }
        if (updateFileBean == null) {
            return null;
        }
        //2. 读取指定的数据块
        LogUtils.logDebug(tag, "startPosition : " + startPosition);
        for (int i = 0; i < chunkSize; i++) {
            // The position is cast to int, matching the int-sized buffer held in extra.
            int position = (int) (startPosition + i);
            if (position >= updateFileBean.getFileSize()) {
                //读到最后了
                LogUtils.logDebug(tag, "postion : " + position + " , 在这个位置暂停了");
                break;
            } else {
                data[i] = updateFileBean.extra[position];
            }
        }
        return data;
    }

    @SuppressLint("CheckResult")
    public void checkUpdate(final int ver_num) {
        int hardwareVersion = ver_num / 1000;
        GetUpdateFileRequest request = new GetUpdateFileRequest();
        String country = CommonUtil.getCountryCode(GlobalApplication.getInstance());
        // Only the country code CN selects Chinese; any other or empty code selects English.
        if (!TextUtils.isEmpty(country) && "CN".equals(country)) {
            request.setLanguage("CN");
        } else {
            request.setLanguage("EN");
        }
        request.setIsTest(GlobalApplication.getInstance().isTestUpdate());
        request.setHardware(hardwareVersion);
        BaseParams.<GetUpdateFileRequest, GetUpdateFileResponse>postRx("GetUpdateFileV2", request,
                GetUpdateFileResponse.class).observeOn(Schedulers.io()).filter(new Predicate<GetUpdateFileResponse>() {
            @Override
            public boolean test(GetUpdateFileResponse response) throws Exception {
                boolean res = response != null && response.getFileId() != null;
                // When no file is offered, the update check ends here and a hot-file refresh runs
                // instead.
                if (!res) {
                    HotFileSender.getInstance().refreshHotFiles();
                }
                return res;
            }
        }).map(new Function<GetUpdateFileResponse, UpdateFileBean>() {
            @Override
            public UpdateFileBean apply(GetUpdateFileResponse response) throws Exception {
                // currentFile is replaced before verification, so a failed download still leaves
                // it pointing at this unloaded file.
                currentFile = new UpdateFileBean();
                currentFile.setValid(GlobalApplication.getInstance().isTestUpdate());
                currentFile.setVersionName(response.getFileId());
                currentFile.setVersion(response.getVersion() + versionOffset);
                currentFile.setSha1(response.getSha1());
                currentFile.setDescription(response.getExplain());
                return currentFile;
            }
        }).filter(new Predicate<UpdateFileBean>() {
            @Override
            public boolean test(UpdateFileBean updateFileBean) throws Exception {
                // A failed download or SHA-1 mismatch drops the item, so neither consumer runs and
                // nothing is shown.
                return downloadAndVerify(updateFileBean);
            }
        })
              .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpdateFileBean>() {
                    @Override
                    public void accept(UpdateFileBean updateFileBean) throws Exception {
                        // When the update dialog preference is off, the update starts at once
                        // without comparing versions.
                        if (!AppPrefs.isDeviceUpdateDialog()) {
                            UpdateController.getInstance().startUpdate();
                            return;
                        }
                        // Only a strictly newer server version, e.g. 2106 against 2105, posts the
                        // description; an equal or older one goes to the hot-file refresh instead.
                        if (updateFileBean.getVersion() > ver_num) {
                            LogUtils.logDebug(tag, "postUpdate " + updateFileBean.getVersionName());
                            String explain = "";
                            if (!TextUtils.isEmpty(updateFileBean.getDescription())) {
                                // The description arrives base64-encoded and is turned into text
                                // with the platform default charset.
                                byte[] bytes = ResourceUtils.base64Decode(updateFileBean.getDescription());
                                explain = new String(bytes);
                            }
                            EventBus.getDefault().post(new LabelHolder(explain));
                        } else {
                            LogUtils.logDebug(tag, "not need update " + updateFileBean.getVersionName());
                            //版本号没有更新，但是有东西要塞到设备上
                            HotFileSender.getInstance().refreshHotFiles();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, so a failed request leads to neither an update
                        // nor a hot-file refresh.
                        LogUtils.logInfo(tag, "throwable " + throwable.getMessage());
                    }
                });
    }

    public UpdateFileBean getCurrentFile() {
        return currentFile;
    }

    /**
     * True when a package for vendorId holds a file with version fileId; the checksum is not
     * checked, so an unloaded file also counts.
     */
    public boolean hasFile(int vendorId, int fileId) {
        for (UpdatePackage updatePackage : fileGroups) {
            if (updatePackage.getVersion() == vendorId) {
                for (UpdateFileBean updateFileBean : updatePackage.getFiles()) {
                    if (updateFileBean.getVersion() == fileId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * verNum is compared with the package version, which holds the vendor ID. Only the first file
     * of the first matching package is considered. After sending that file's info it returns the
     * file's version; it returns 0 when nothing was sent because the package is empty or the file
     * is not loaded.
     */
    public int sendHotFileInfo(int verNum) {
        for (UpdatePackage package1 : fileGroups) {
            if (package1.getVersion() == verNum) {
                if (package1.getFiles() != null && package1.getFiles().size() > 0) {
                    UpdateFileBean updateFileBean = package1.getFiles().get(0);
                    if (updateFileBean.getCheckSum() == null || updateFileBean.getCheckSum().length == 0) {
                        return 0;
                    }
                    byte[] tt = CmdManager.buildHotFileInfo(updateFileBean);
                    SppService.getInstance().writeAsync(tt);
                    return updateFileBean.getVersion();
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Picks the file with exactly fileId, or else the lowest-version loaded file of that vendor,
     * sends its info and returns its version; 0 means nothing was sent. Unlike sendHotFileInfo, a
     * matching package with no files does not end the search, so a later package with the same
     * vendor is tried.
     */
    public int sendHotFileInfo32(int vendorId, int fileId) {
        LogUtils.logDebug(tag, "sendHotFileInfo32 " + vendorId + " " + fileId);
        for (UpdatePackage package1 : fileGroups) {
            if (package1.getVersion() == vendorId) {
                if (package1.getFiles() != null && package1.getFiles().size() > 0) {
                    UpdateFileBean updateFileBean = findFileByVersion(package1, fileId);
                    if (updateFileBean == null) {
                        updateFileBean = findLatestFile(package1);
                    }
                    if (updateFileBean == null) {
                        return 0;
                    }
                    LogUtils.logDebug(tag, "right " + updateFileBean.getVersion());
                    byte[] tt = CmdManager.buildHotFileInfo(updateFileBean);
                    SppService.getInstance().writeAsync(tt);
                    return updateFileBean.getVersion();
                }
            }
        }
        return 0;
    }
}
