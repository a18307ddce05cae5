package com.dormetec.Dormetec.view.fragment.gallery.model;

import io.reactivex.functions.Consumer;

class PaletteModel$11 implements Consumer {
    PaletteModel$11() {
    }

    /**
     * Errors are swallowed here; nothing is logged or rethrown.
     */
    public void onError(Throwable th) {
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }
}
