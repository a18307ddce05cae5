/*
 * Response type holding a list of ThemeListItem entries, each with a forum id, an image id and a
 * title. The list is null until set.
 */
package com.dormetec.Dormetec.http.response.discover;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DiscoverGetThemeResponse extends BaseResponseJson {

    private List<ThemeListItem> ThemeList;

    public List<ThemeListItem> getThemeList() {
        return ThemeList;
    }

    public void setThemeList(List<ThemeListItem> ThemeList) {
        this.ThemeList = ThemeList;
    }
}
