/*
 * Lists two gallery layout choices, Default and Staggered, carrying no data.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.base;

public enum GalleryUIEnum {
    Default,
    Staggered
}
