/*
 * Carries one QtRadioCategoriesBean reference, stored as passed in a public, reassignable field.
 */
package com.dormetec.Dormetec.event.music;

import com.dormetec.Dormetec.bean.qingting.QtRadioCategoriesBean;

public class RadioCategoriesEvent {

    public QtRadioCategoriesBean categories;

    public RadioCategoriesEvent(QtRadioCategoriesBean categories) {
        this.categories = categories;
    }
}
