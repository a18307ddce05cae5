package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LedSpeedEvent {
    public List list;
    public byte[] data;
    public LedMatrixBean ledBean;

    public LedSpeedEvent(LedMatrixBean ledBean) {
        this.ledBean = ledBean;
    }
}
