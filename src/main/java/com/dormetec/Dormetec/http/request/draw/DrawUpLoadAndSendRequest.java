/*
 * Carries an image name, author id, author head id, author nickname and an LCD array, each under
 * the key in its annotation. This class sets no command. Its author and LCD keys match those of
 * DrawingRequestRemote, which adds file and sound ids and sets its own command.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawUpLoadAndSendRequest extends BaseRequestJson {

    @JSONField(name = "ImageName")
    private String imageName;
    /**
     * The author id is an int while the head id is a string, so the two identifiers are not
     * interchangeable. An unset author id stays 0.
     */
    @JSONField(name = "AuthorId")
    private int authorId;
    @JSONField(name = "AuthorHeadId")
    private String authorHeadId;
    @JSONField(name = "AuthorNickName")
    private String authorNickName;
    @JSONField(name = "LcdArray")
    private int[] lcdArray;

    public String getAuthorHeadId() {
        return authorHeadId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Returns the stored array, not a copy, so the caller shares it with this request.
     */
    public int[] getLcdArray() {
        return lcdArray;
    }

    public void setAuthorHeadId(String authorHeadId) {
        this.authorHeadId = authorHeadId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAuthorNickName(String authorNickName) {
        this.authorNickName = authorNickName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLcdArray(int[] lcdArray) {
        this.lcdArray = lcdArray;
    }
}
