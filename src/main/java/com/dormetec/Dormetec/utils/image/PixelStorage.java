package com.dormetec.Dormetec.utils.image;

import com.dormetec.Dormetec.GlobalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cloud-encoded copy of each local drawing, one file per row id under the app's files
 * folder, so a drawing can be sent or shown without encoding it again.
 */
public class PixelStorage {
    private static PixelStorage instance;

    public static synchronized PixelStorage getInstance() {
        if (instance == null) {
            instance = new PixelStorage();
        }
        return instance;
    }

    private File fileOf(int id) {
        File dir = new File(GlobalApplication.getInstance().getFilesDir(), "pixel_data");
        dir.mkdirs();
        return new File(dir, String.valueOf(id));
    }

    /** Null when nothing is stored for the id. */
    public byte[] getPixelData(int id) {
        File file = fileOf(id);
        if (!file.exists()) {
            return null;
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void savePixelData(int id, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(fileOf(id))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
