/*
 * Carries the inputs for preparing playback: audio URLs, program and channel ids, a radio flag and
 * a definition choice. It has no JSON mapping and is filled through setters; unset ids read as 0
 * and the URL array as null.
 */
package fm.qingting.qtsdk.entity;

import fm.qingting.qtsdk.QTConstant;

public class PlayerPrepareParameter {

    private String[] audioUrls;
    private int programId;
    private int channelId;
    /**
     * Content counts as non-radio unless setRadio(true) is called.
     */
    private boolean isRadio = false;
    /**
     * Starts at DEFINITION_DEFAULT, so it is null only if null is set explicitly.
     */
    private QTConstant.Definition definition = QTConstant.Definition.DEFINITION_DEFAULT;

    public String[] getAudioUrls() {
        return audioUrls;
    }

    /**
     * The array is kept as the same object, so later changes by the caller show through.
     */
    public void setAudioUrls(String[] audioUrls) {
        this.audioUrls = audioUrls;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isRadio() {
        return isRadio;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    public QTConstant.Definition getDefinition() {
        return definition;
    }

    public void setDefinition(QTConstant.Definition definition) {
        this.definition = definition;
    }


}
