package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FmChannelEnumMessage {
    public com.dormetec.Dormetec.enums.FmChannelEnum channelEnum;

    public FmChannelEnumMessage(com.dormetec.Dormetec.enums.FmChannelEnum channelEnum) {
        this.channelEnum = channelEnum;
    }
}
