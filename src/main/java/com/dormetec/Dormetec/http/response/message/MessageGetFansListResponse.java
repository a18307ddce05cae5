/*
 * Response for the fans notification list, made of LikeListItem entries plus an unread count.
 */
package com.dormetec.Dormetec.http.response.message;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MessageGetFansListResponse extends BaseResponseJson
{
    /**
     * The list key is LikeList, as in the comment and like responses, and it stays null until set.
     */
    private List<LikeListItem> LikeList;
    private int UnReadCnt;

    public List<LikeListItem> getLikeList() {
        return LikeList;
    }

    public int getUnReadCnt() {
        return UnReadCnt;
    }

    public void setLikeList(List<LikeListItem> likeList) {
        LikeList = likeList;
    }

    public void setUnReadCnt(int unReadCnt) {
        UnReadCnt = unReadCnt;
    }
}
