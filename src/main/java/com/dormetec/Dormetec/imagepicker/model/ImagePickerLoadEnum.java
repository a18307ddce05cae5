/*
 * Choices for what the picker loads: all content, or images only.
 */
package com.dormetec.Dormetec.imagepicker.model;

public enum ImagePickerLoadEnum {
    ALL,//加载全部内容
    IMAGE,//只加载图片

    ;
}
