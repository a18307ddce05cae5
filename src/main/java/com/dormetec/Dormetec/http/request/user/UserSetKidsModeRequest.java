/*
 * Carries nine int settings: six Forbid flags, plus KidsMode, KidsPassword and OnlyLikeSort, each
 * written under its annotated key. Every field starts at 0, and each setter stores its argument
 * without checks, so the class enforces no range. A request built with no setter calls sends all
 * nine as 0.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserSetKidsModeRequest extends BaseRequestJson{

    /**
     * The six Forbid fields follow one pattern, an int with its own key, so adding another means a
     * field, a getter, a setter and a new key name.
     */
    @JSONField(name = "ForbidAI")
    private int forbidAI;

    @JSONField(name = "ForbidComment")
    private int forbidComment;

    @JSONField(name = "ForbidGroupChat")
    private int forbidGroupChat;

    @JSONField(name = "ForbidLogout")
    private int forbidLogout;

    @JSONField(name = "ForbidPrivateChat")
    private int forbidPrivateChat;

    @JSONField(name = "ForbidSearch")
    private int forbidSearch;

    @JSONField(name = "KidsMode")
    private int kidsMode;

    /**
     * Held as an int, so it goes out as a JSON number, not a string.
     */
    @JSONField(name = "KidsPassword")
    private int kidsPassword;

    /**
     * Has no Forbid prefix, but it is stored and sent just like the other ints.
     */
    @JSONField(name = "OnlyLikeSort")
    private int onlyLikeSort;

    public int getForbidAI() {
        return forbidAI;
    }

    public int getForbidComment() {
        return forbidComment;
    }

    public int getForbidGroupChat() {
        return forbidGroupChat;
    }

    public int getForbidLogout() {
        return forbidLogout;
    }

    public int getForbidPrivateChat() {
        return forbidPrivateChat;
    }

    public int getForbidSearch() {
        return forbidSearch;
    }

    public int getKidsMode() {
        return kidsMode;
    }

    public int getKidsPassword() {
        return kidsPassword;
    }

    public int getOnlyLikeSort() {
        return onlyLikeSort;
    }

    public void setForbidAI(int forbidAI) {
        this.forbidAI = forbidAI;
    }

    public void setForbidComment(int forbidComment) {
        this.forbidComment = forbidComment;
    }

    public void setForbidGroupChat(int forbidGroupChat) {
        this.forbidGroupChat = forbidGroupChat;
    }

    public void setForbidLogout(int forbidLogout) {
        this.forbidLogout = forbidLogout;
    }

    public void setForbidPrivateChat(int forbidPrivateChat) {
        this.forbidPrivateChat = forbidPrivateChat;
    }

    public void setForbidSearch(int forbidSearch) {
        this.forbidSearch = forbidSearch;
    }

    public void setKidsMode(int kidsMode) {
        this.kidsMode = kidsMode;
    }

    public void setKidsPassword(int kidsPassword) {
        this.kidsPassword = kidsPassword;
    }

    public void setOnlyLikeSort(int onlyLikeSort) {
        this.onlyLikeSort = onlyLikeSort;
    }
}
