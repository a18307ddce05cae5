/*
 * Declares the play-plan navigator interface, which has no methods.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

public interface PlayPlanNavigator {

}
