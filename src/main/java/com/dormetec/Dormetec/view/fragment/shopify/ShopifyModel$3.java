package com.dormetec.Dormetec.view.fragment.shopify;

/**
 * Adapts a page result to ProductsCallback by passing on only the page's products. Failures are
 * forwarded unchanged.
 */
class ShopifyModel$3 implements ShopifyModel.ProductsPageCallback {
    ShopifyModel.ProductsCallback callback;
    ShopifyModel model;

    ShopifyModel$3(ShopifyModel shopifyModel, ShopifyModel.ProductsCallback callback) {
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
