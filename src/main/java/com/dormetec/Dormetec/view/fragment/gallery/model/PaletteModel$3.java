package com.dormetec.Dormetec.view.fragment.gallery.model;

import java.util.Comparator;

class PaletteModel$3 implements Comparator<String> {
    PaletteModel$3() {
    }

    @Override
    public int compare(String str, String str2) {
        // Plain lexicographic order by UTF-16 code units; a null argument throws.
        return str.compareTo(str2);
    }
}
