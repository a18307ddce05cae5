package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import java.util.List;

/**
 * Expert list view callbacks. Both list methods take an untyped List.
 */
public interface ICloudExpertView {
    void appendExpertList(List list);

    void showExpertList(List list);
    void hideExpertLoading();
}
