package com.dormetec.Dormetec.view.fragment.cloudV2.galleria;

/**
 * Declares no methods; CloudGalleriaFragment implements it as a type marker.
 */
public interface ICloudGalleriaFilterView {
}
