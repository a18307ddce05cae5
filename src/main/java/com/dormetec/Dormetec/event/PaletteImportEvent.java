package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PaletteImportEvent {
    public PixelBean pixels;
}
