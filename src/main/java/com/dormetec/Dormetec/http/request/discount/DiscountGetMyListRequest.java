/*
 * Request with no fields of its own; it carries only what BaseRequestJson holds.
 */
package com.dormetec.Dormetec.http.request.discount;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class DiscountGetMyListRequest extends BaseRequestJson
{
    public DiscountGetMyListRequest()
    {
        super();
    }
}
