/*
 * Callback that receives a loaded voucher list, typed only as a raw List.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me.view;

import java.util.List;

public interface ICloudVoucher{
    void onVouchersLoaded(List list);
}
