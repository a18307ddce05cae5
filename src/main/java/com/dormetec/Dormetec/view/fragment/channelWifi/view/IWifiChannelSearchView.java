/*
 * Search callbacks: a raw history list, a clear request, and raw result items.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import java.util.List;

public interface IWifiChannelSearchView {
    void onSearchHistory(List historyList);

    void clearSearch();

    void onSearchResult(List items);
}
