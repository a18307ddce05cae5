/*
 * Reply body extending BaseResponseJson with seven int settings: a kids-mode value, five forbid
 * values and one sort value. Each getter and setter passes its field through unchanged; nothing
 * here relates the settings to each other or checks their range.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class UserGetKidsModeResponse extends BaseResponseJson {

    /**
     * KidsMode : 0
     * ForbidSearch : 0
     * ForbidComment : 0
     * ForbidPrivateChat : 0
     * ForbidGroupChat : 0
     * ForbidLogout : 0
     * OnlyLikeSort : 0
     */

    private int KidsMode;
    /**
     * The Forbid fields are independent ints, so any combination can be stored whatever KidsMode
     * holds; the sample shows all zeros.
     */
    private int ForbidSearch;
    private int ForbidComment;
    private int ForbidPrivateChat;
    private int ForbidGroupChat;
    private int ForbidLogout;
    /**
     * OnlyLikeSort is an int like the rest, and an unset value reads 0.
     */
    private int OnlyLikeSort;

    public int getKidsMode() {
        return KidsMode;
    }

    public void setKidsMode(int KidsMode) {
        this.KidsMode = KidsMode;
    }

    public int getForbidSearch() {
        return ForbidSearch;
    }

    public void setForbidSearch(int ForbidSearch) {
        this.ForbidSearch = ForbidSearch;
    }

    public int getForbidComment() {
        return ForbidComment;
    }

    public void setForbidComment(int ForbidComment) {
        this.ForbidComment = ForbidComment;
    }

    public int getForbidPrivateChat() {
        return ForbidPrivateChat;
    }

    public void setForbidPrivateChat(int ForbidPrivateChat) {
        this.ForbidPrivateChat = ForbidPrivateChat;
    }

    public int getForbidGroupChat() {
        return ForbidGroupChat;
    }

    public void setForbidGroupChat(int ForbidGroupChat) {
        this.ForbidGroupChat = ForbidGroupChat;
    }

    public int getForbidLogout() {
        return ForbidLogout;
    }

    public void setForbidLogout(int ForbidLogout) {
        this.ForbidLogout = ForbidLogout;
    }

    public int getOnlyLikeSort() {
        return OnlyLikeSort;
    }

    public void setOnlyLikeSort(int OnlyLikeSort) {
        this.OnlyLikeSort = OnlyLikeSort;
    }
}
