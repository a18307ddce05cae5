package com.dormetec.Dormetec.bluetooth.update;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;

/**
 * Fetches a hot-update file from the file server, as FileUpdateManager does for firmware, and
 * keeps its bytes in the item once its SHA-1 matches.
 */
public class HotFileCache {
    private static HotFileCache instance;

    public static synchronized HotFileCache getInstance() {
        if (instance == null) {
            instance = new HotFileCache();
        }
        return instance;
    }

    /**
     * Tries the cached copy first when useCache is set, then a fresh download. A file whose SHA-1
     * does not match leaves the item without data.
     */
    public boolean loadFile(HotFileItem item, boolean useCache) {
        try {
            File file = BaseParams.downloadFileRetFileSync(item.getFileId(), useCache);
            if (!FileUtils.calculateSha1(file).equals(item.getSha1()) && useCache) {
                file = BaseParams.downloadFileRetFileSync(item.getFileId(), false);
            }
            if (FileUtils.calculateSha1(file).equals(item.getSha1())) {
                item.fileData = Files.readAllBytes(file.toPath());
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
