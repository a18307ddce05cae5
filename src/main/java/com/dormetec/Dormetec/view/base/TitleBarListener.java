package com.dormetec.Dormetec.view.base;

/**
 * Title bar events a page takes over through FragmentHost.setTitleBarListener: the back button
 * (and the system back key), the right-hand button and a tap on the title. Back closes the page
 * unless the listener handles it.
 */
public interface TitleBarListener {

    default void onBack() {
        com.dormetec.Dormetec.utils.FragmentUtils.onBackPressed();
    }

    default void onRightClick() {
    }

    default void onTitleBarClick() {
    }
}
