package com.dormetec.Dormetec.view.fragment.shopify;

/**
 * Handles the result of automatic registration and keeps the credentials so login can be retried.
 */
class ShopifyModel$2 implements ShopifyModel.SimpleCallback {
    final ShopifyModel model;
    final ShopifyModel.FlowCallback callback;
    final String email;
    final String password;

    ShopifyModel$2(ShopifyModel model, ShopifyModel.FlowCallback callback, String email, String password) {
        this.model = model;
        this.callback = callback;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onFailure(String error) {
        // An "already taken" error means the account exists, so it is reported as an account
        // message for this email, not as a registration failure.
        if (ShopifyModel.forwardAlreadyTakenCheck(this.model, error)) {
            ShopifyModel.forwardLog(this.model, "register", "email exists -> password mismatch for " + this.email);
            ShopifyModel.forwardFlowFailure(this.model, this.callback, ShopifyModel.forwardAccountMessage(this.model, this.email));
            return;
        }
        ShopifyModel.forwardFlowFailure(this.model, this.callback, "Shopify \u81ea\u52a8\u6ce8\u518c\u5931\u8d25: " + error);
    }

    @Override
    public void onSuccess(String message) {
        ShopifyModel.forwardLog(this.model, "register", "auto register ok, retry login");
        ShopifyModel.forwardProgress(this.model, this.callback, "\u6ce8\u518c\u6210\u529f\uff0c\u6b63\u5728\u81ea\u52a8\u767b\u5f55...");
        // Retries login with the same credentials after registration succeeds.
        ShopifyModel.forwardLogin(this.model, this.email, this.password, this.callback, false);
    }
}
