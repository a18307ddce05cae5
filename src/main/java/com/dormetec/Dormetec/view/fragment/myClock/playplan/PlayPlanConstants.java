/*
 * Final class with a private constructor and no members.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

public final class PlayPlanConstants {
    private PlayPlanConstants() {}
}
