package com.dormetec.Dormetec.view.fragment.gallery.model;

import vf.e_2;

class PaletteModel$7 implements e_2 {
    PaletteModel$7() {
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
