/*
 * Holds the lyric screen's text-effect and background numbers in a process-wide singleton and
 * sends lyric commands to the device as JSON requests through BluetoothManager3. Setters only
 * change local state; nothing reaches the device until saveConfig, which sends both values
 * together, so set both before saving. requestConfig only sends the request; its answer is handled
 * elsewhere, for example by a subscriber to LyricGetConfigResponse.
 */
package com.dormetec.Dormetec.view.fragment.lyric.model;

import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.lyric.LyricSetConfigRequest;

public class LyricModel {
    /**
     * Both values start at 0 until set from the UI or from a device reply.
     */
    private int textEffect;
    private int background;

    public static LyricModel getInstance() {
        return SingletonInstance.getInstance();
    }

    public int getBackground() {
        return background;
    }

    public void requestConfig() {
        BaseRequestJson lyricGetConfigRequest = new BaseRequestJson();
        lyricGetConfigRequest.setCommand("Lyric/GetConfig");
        BluetoothManager3.getInstance().sendRequest(lyricGetConfigRequest);
    }

    public int getTextEffect() {
        return textEffect;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void saveConfig() {
        LyricSetConfigRequest lyricSetConfigRequest = new LyricSetConfigRequest();
        lyricSetConfigRequest.setBackground(background);
        lyricSetConfigRequest.setTextEffect(textEffect);
        lyricSetConfigRequest.setCommand("Lyric/SetConfig");
        BluetoothManager3.getInstance().sendRequest(lyricSetConfigRequest);
    }

    public void enterLyricMode() {
        BaseRequestJson lyricGetConfigRequest = new BaseRequestJson();
        lyricGetConfigRequest.setCommand("Lyric/Enter");
        BluetoothManager3.getInstance().sendRequest(lyricGetConfigRequest);
    }

    public void enterPhotoMode() {
        BaseRequestJson lyricGetConfigRequest = new BaseRequestJson();
        lyricGetConfigRequest.setCommand("Photo/Enter");
        BluetoothManager3.getInstance().sendRequest(lyricGetConfigRequest);
    }

    public void setTextEffect(int textEffect) {
        this.textEffect = textEffect;
    }

    private LyricModel() {
    }

    /**
     * Holder class: the JVM creates INSTANCE on first access through getInstance, and class
     * initialization runs only once even across threads.
     */
    private static class SingletonInstance {
        private static final LyricModel INSTANCE = new LyricModel();

        private SingletonInstance() {
        }

        static LyricModel getInstance() {
            return INSTANCE;
        }
    }
}
