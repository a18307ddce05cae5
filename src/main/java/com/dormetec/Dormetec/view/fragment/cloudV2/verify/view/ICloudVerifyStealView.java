/*
 * Callbacks that deliver a member list, a loading flag, and a success flag for one device index to
 * a view.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify.view;

import java.util.List;

public interface ICloudVerifyStealView {
    void showStealList(List members);

    void setLoading(boolean isRefresh);

    void onStealResult(boolean success, int deviceIndex);
}
