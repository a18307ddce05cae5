/*
 * Four enum constants named as sources of a design: edit animation, gallery edit, chat and hot.
 */
package com.dormetec.Dormetec.enums;

public enum DesignFromEnum {

    FROM_EDIT_ANI,
    FROM_GALLERY_EDIT,
    FROM_CHAT,
    FROM_HOT

}
