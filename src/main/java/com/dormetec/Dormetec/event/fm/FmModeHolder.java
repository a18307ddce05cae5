/*
 * Carries one FmEnum mode in a public, reassignable field.
 */
package com.dormetec.Dormetec.event.fm;

import com.dormetec.Dormetec.enums.FmEnum;

public class FmModeHolder {
    public FmEnum mode;

    public FmModeHolder(FmEnum m) {
        mode = m;
    }
}
