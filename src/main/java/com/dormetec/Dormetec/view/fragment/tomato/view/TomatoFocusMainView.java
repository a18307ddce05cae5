/*
 * Two callbacks that give a fetched focus list response to a screen: one shows it and the other
 * receives a further batch.
 */
package com.dormetec.Dormetec.view.fragment.tomato.view;

import com.dormetec.Dormetec.http.response.tomato.TomatoGetFocusListResponse;

public interface TomatoFocusMainView {
    void showFocusList(TomatoGetFocusListResponse tomatoGetFocusListResponse);

    void showMoreFocusList(TomatoGetFocusListResponse tomatoGetFocusListResponse);
}
