/*
 * Keeps a copy of each IntArrayHolder frame that EventBus delivers between startRecord and
 * stopRecord. stopRecord then writes the frames, converted by ColorUtils.pixelsToRgbBytes, one
 * after another into a file named after the recording in the app's led directory. getInstance
 * lazily creates one shared instance. Adding frames and writing the file are synchronized on it.
 */
package com.dormetec.Dormetec.led;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.ledframe.IntArrayHolder;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the LED matrix frames LedTestController posts while a recording runs, and writes them
 * as RGB bytes, frame after frame, to files/led/{name}.rgb when it stops (the test page's tool).
 */
public class LedRecorder {
    private static LedRecorder instance;
    private final List<int[]> frames = new ArrayList<>();
    private String name;

    public static synchronized LedRecorder getInstance() {
        if (instance == null) {
            instance = new LedRecorder();
        }
        return instance;
    }

    public synchronized void reset() {
        frames.clear();
    }

    public void startRecord(String name) {
        this.name = name;
        // The check stops a second startRecord from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public synchronized void onFrame(IntArrayHolder frame) {
        // The clone keeps later changes to the posted array out of the stored frames.
        frames.add(frame.values.clone());
    }

    public synchronized void stopRecord() {
        EventBus.getDefault().unregister(this);
        File dir = new File(GlobalApplication.getInstance().getFilesDir(), "led");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".rgb"))) {
            for (int[] frame : frames) {
                out.write(ColorUtils.pixelsToRgbBytes(frame));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The frames are cleared even if the write failed, so the next recording starts empty.
        frames.clear();
    }
}
