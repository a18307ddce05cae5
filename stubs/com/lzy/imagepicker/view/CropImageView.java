// Stand-in for lzy imagepicker's CropImageView: only the crop frame styles the picker is set up with.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
