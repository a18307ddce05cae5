/*
 * Returns a radio favorites reply as a list of Favorite beans from the radio bean package. The
 * list is null until set, and the setter stores the caller's reference.
 */
package com.dormetec.Dormetec.http.response.fm;

import com.dormetec.Dormetec.bean.radio.Favorite;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class RadioGetFavoritesResponse extends BaseResponseJson {
    private List<Favorite> FavoriteList;

    public List<Favorite> getFavoriteList() {
        return FavoriteList;
    }

    public void setFavoriteList(List<Favorite> favoriteList) {
        FavoriteList = favoriteList;
    }
}
