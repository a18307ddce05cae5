/*
 * Holds the settings for one row of a multi-type settings list. The row kind is fixed in the
 * constructor and returned by getItemType, which a multi-item list uses to choose that row's
 * layout. The other values are plain properties that the code building the list fills in through
 * setters and a view binder reads back. Any property never set keeps the Java default, 0 or a null
 * text.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WifiPhotoSettingsItem implements MultiItemEntity {
    /**
     * Has no setter, so a row cannot change kind after it is created.
     */
    private int itemType;
    /**
     * Padding and margin values are stored as given, with no unit conversion or check for negative
     * numbers.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private String text;
    private int radius;
    private int height;
    private int width;
    /**
     * The min and max pair is stored independently, and nothing here checks that minValue is at
     * most maxValue.
     */
    private int minValue;
    private int maxValue;
    /**
     * Only the type is required, so a row with just a type renders with zero padding, margins,
     * size and radius.
     */
    public WifiPhotoSettingsItem(int type) {
        this.itemType = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    /**
     * Returns the value passed to the constructor, unchanged for the life of the object.
     */
    @Override
    public int getItemType() {
        return itemType;
    }


    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getText() {
        return text;
    }

    public int getHeight() {
        return height;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getWidth() {
        return width;
    }

    public int getRadius() {
        return radius;
    }


    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
