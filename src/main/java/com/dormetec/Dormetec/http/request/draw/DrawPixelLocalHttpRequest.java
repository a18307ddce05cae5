/*
 * Plain data holder for a local pixel-drawing request. Each of its nine fields maps to the
 * capitalised key in its annotation and has its own getter and setter, with no logic or checks
 * between them. Unlike DrawLocalEqRequest or DrawSetInfoRequest, it has no constructor that sets a
 * command.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawPixelLocalHttpRequest extends BaseRequestJson {

    @JSONField(name = "FileName")
    private String fileName;
    @JSONField(name = "ImageName")
    private String imageName;
    /**
     * authorId and flag are primitives, so when unset they stay 0 rather than null. An unset value
     * therefore cannot be told apart from an explicit 0.
     */
    @JSONField(name = "AuthorId")
    private int authorId;
    @JSONField(name = "HeadFileName")
    private String headFileName;
    @JSONField(name = "NickName")
    private String nickName;
    @JSONField(name = "SoundFileName")
    private String soundFileName;
    @JSONField(name = "Flag")
    private int flag;
    /**
     * Holds several indexes in one array even though the key is singular. The same LcdIndex key in
     * DrawSendByLcdIndexRequest carries a single int.
     */
    @JSONField(name = "LcdIndex")
    private int[] lcdIndex;
    /**
     * headFileId and headFileName are independent fields. Nothing here checks that either is set
     * or that they agree.
     */
    @JSONField(name = "HeadFileId")
    private String headFileId;

    public int getAuthorId() {
        return authorId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFlag() {
        return flag;
    }

    public String getHeadFileId() {
        return headFileId;
    }

    public String getHeadFileName() {
        return headFileName;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Returns the stored array itself, so edits through the result change what this request will
     * serialize.
     */
    public int[] getLcdIndex() {
        return lcdIndex;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHeadFileId(String headFileId) {
        this.headFileId = headFileId;
    }

    public void setHeadFileName(String headFileName) {
        this.headFileName = headFileName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLcdIndex(int[] lcdIndex) {
        this.lcdIndex = lcdIndex;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSoundFileName(String soundFileName) {
        this.soundFileName = soundFileName;
    }
}
