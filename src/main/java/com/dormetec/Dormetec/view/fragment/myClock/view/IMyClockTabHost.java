/*
 * Lets a child screen turn its host's tabs on or off and ask the host to refresh them.
 */
package com.dormetec.Dormetec.view.fragment.myClock.view;

public interface IMyClockTabHost {

    void setTabEnabled(boolean enabled);

    void refreshTab();
}
