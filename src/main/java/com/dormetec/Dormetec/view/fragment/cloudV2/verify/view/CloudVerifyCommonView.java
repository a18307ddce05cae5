/*
 * Contract through which a screen is asked to show or hide its loading indicator.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify.view;

public interface CloudVerifyCommonView {
    void showLoading(boolean show);
}
