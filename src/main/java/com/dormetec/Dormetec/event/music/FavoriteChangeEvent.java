package com.dormetec.Dormetec.event.music;

import com.dormetec.Dormetec.bean.qingting.QtRadio;
/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FavoriteChangeEvent {
    public QtRadio radio;
}
