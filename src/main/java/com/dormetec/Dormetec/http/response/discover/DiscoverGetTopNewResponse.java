/*
 * Response type holding an image id, a text color string and a NewList of entries. The entries
 * reuse MedalListItem, so each carries only a forum id and a title. Unlike the danmaku Color,
 * TextColor has no default and reads null until set.
 */
package com.dormetec.Dormetec.http.response.discover;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DiscoverGetTopNewResponse extends BaseResponseJson {
    private String NewImageId;
    private List<MedalListItem> NewList;
    private String TextColor;

    public String getNewImageId() {
        return NewImageId;
    }

    public List<MedalListItem> getNewList() {
        return NewList;
    }

    public String getTextColor() {
        return TextColor;
    }

    public void setNewImageId(String newImageId) {
        NewImageId = newImageId;
    }

    public void setNewList(List<MedalListItem> newList) {
        NewList = newList;
    }

    public void setTextColor(String textColor) {
        TextColor = textColor;
    }
}
