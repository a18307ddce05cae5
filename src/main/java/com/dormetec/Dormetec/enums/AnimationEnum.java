/*
 * Three enum constants named for where an animation comes from: design, gallery edit and hot.
 */
package com.dormetec.Dormetec.enums;

public enum AnimationEnum {

    FROM_DESIGN_ENUM,

    FROM_GALLERY_EDIT_ANI,

    FROM_HOT_ANI

}
