package com.dormetec.Dormetec.bluetooth;

import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.utils.CommonUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Files the app hands to a Bluetooth device by their file-server id, as BluePhotoModel sends local
 * pictures: a start frame (0, length, id), then the bytes in 256-byte SPP_LOCAL_PICTURE packets
 * headed by 1.
 */
public class PixelFileManager {
    private static PixelFileManager instance;
    private final Set<String> fileIds = new HashSet<>();

    public static synchronized PixelFileManager getInstance() {
        if (instance == null) {
            instance = new PixelFileManager();
        }
        return instance;
    }

    /** An id whose file the app has uploaded and keeps. */
    public synchronized void addFileId(String fileId) {
        fileIds.add(fileId);
    }

    /** Fetches the file (cached copy first) off the main thread and sends it to the device. */
    public void sendFile(final String fileId) {
        Observable.fromCallable(() -> {
            byte[] data = read(fileId);
            byte[] start = CommonUtil.appendBytes(CommonUtil.appendInt(new byte[]{0}, data.length, 4, false),
                    fileId.getBytes(StandardCharsets.UTF_8));
            SppService.getInstance().queueWrite(SppProtocol.encodeCommand(CMD_TYPE.SPP_LOCAL_PICTURE, start));
            for (int offset = 0; offset < data.length; offset += 256) {
                byte[] piece = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + 256));
                SppService.getInstance().queueWrite(SppProtocol.encodeCommand(CMD_TYPE.SPP_LOCAL_PICTURE, CommonUtil.appendBytes(new byte[]{1}, piece)));
            }
            return data.length;
        }).subscribeOn(Schedulers.io()).subscribe(length -> { }, Throwable::printStackTrace);
    }

    private static byte[] read(String fileId) throws Exception {
        File file;
        try {
            file = BaseParams.downloadFileRetFileSync(fileId, true);
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
        return Files.readAllBytes(file.toPath());
    }
}
