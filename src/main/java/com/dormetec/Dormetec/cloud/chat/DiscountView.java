/*
 * Receives the loaded discount list; DiscountListFragment implements it to fill its adapter.
 */
package com.dormetec.Dormetec.cloud.chat;

import com.dormetec.Dormetec.http.response.discount.DiscountGetMyListResponse;

import java.util.List;

public interface DiscountView {
    public void showDiscounts(List<DiscountGetMyListResponse.DiscountListBean> discounts);
}
