package com.dormetec.Dormetec.view.fragment.gallery.model;

import vf.e_2;

class PaletteModel$9 implements e_2 {
    PaletteModel$9() {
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
