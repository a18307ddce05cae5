/*
 * Declares no methods, so implementing it adds no behaviour or obligations.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details.view;

public interface ICloudWorksDetailsListVIew {
}
