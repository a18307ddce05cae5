package com.dormetec.Dormetec.view.fragment.shopify;

/**
 * Turns a page result into a plain product list for ProductsCallback. Errors pass through as
 * given.
 */
class ShopifyModel$5 implements ShopifyModel.ProductsPageCallback {
    ShopifyModel.ProductsCallback callback;
    ShopifyModel model;

    ShopifyModel$5(ShopifyModel shopifyModel, ShopifyModel.ProductsCallback callback) {
        this.model = shopifyModel;
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorMessage) {
        ShopifyModel.forwardProductsFailure(this.model, this.callback, errorMessage);
    }

    @Override
    public void onPageLoaded(ShopifyProductsPage page) {
        // page must be non-null.
        ShopifyModel.forwardProducts(this.model, this.callback, page.getProducts());
    }
}
