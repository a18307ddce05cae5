package com.dormetec.Dormetec.view.fragment.cloudV2.galleria;

/**
 * The gallery that the filter dialog applies a new size, sort and show mode to.
 */
public interface ICloudGalleriaFilterView {
    void applyFilter(int size, int sort, int showMode);
}
