/*
 * Wraps one PowerItem in the public target field, which the constructor sets.
 */
package com.dormetec.Dormetec.event.wrapper;

import com.dormetec.Dormetec.power.bean.PowerItem;

public class TargetWrapper {
    public PowerItem target;

    public TargetWrapper(PowerItem powerItem) {
        this.target = powerItem;
    }
}
