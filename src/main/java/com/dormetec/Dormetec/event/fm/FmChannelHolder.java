/*
 * Carries one FmChannelEnum value in a public, reassignable field.
 */
package com.dormetec.Dormetec.event.fm;

import com.dormetec.Dormetec.enums.FmChannelEnum;

public class FmChannelHolder {
    public FmChannelEnum channel;

    public FmChannelHolder(FmChannelEnum channel) {
        this.channel = channel;
    }
}
