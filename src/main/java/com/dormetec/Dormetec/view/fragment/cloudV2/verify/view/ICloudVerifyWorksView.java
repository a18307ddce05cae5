/*
 * Callbacks that deliver a works member list, a loading flag, and a success flag for one device
 * index to a view.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify.view;

import java.util.List;

public interface ICloudVerifyWorksView {
    void showWorksList(List members);

    void setLoading(boolean isRefresh);

    void onWorksResult(boolean success, int deviceIndex);
}
