/*
 * Wraps a SleepBean in a public, non-final field that receivers read or reassign directly.
 */
package com.dormetec.Dormetec.event.sleep;

import com.dormetec.Dormetec.bean.device.SleepBean;

public class SleepBeanHolder {
    public SleepBean sleepBean;

    public SleepBeanHolder(SleepBean sleepBean) {
        this.sleepBean = sleepBean;
    }
}
