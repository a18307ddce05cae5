/*
 * Callbacks that receive topic list responses, one to show a list and one to append to it.
 */
package com.dormetec.Dormetec.view.fragment.myClock.view;

import com.dormetec.Dormetec.http.response.myClock.MyClockStoreTopicListResponse;

public interface IMyClockStoreDiscoverView {
    void showTopicList(MyClockStoreTopicListResponse response);

    void appendTopicList(MyClockStoreTopicListResponse response);
}
