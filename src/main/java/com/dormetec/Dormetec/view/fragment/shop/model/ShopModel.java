/*
 * Singleton that routes taps on the shop entry. It records the advert click first. Overseas builds
 * then open an in-app ShopFragment, and other builds hand a fixed address to UrlOpener.
 * openShopPage decides which URL the fragment loads. A guest gets the plain URL, and a logged-in
 * user with no third-party binding gets a dialog asking them to bind. Anyone else gets the
 * authorised link fetched through requestShopAuthLink, falling back to the plain URL.
 */
package com.dormetec.Dormetec.view.fragment.shop.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.app.Activity;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.shop.ShopGetShopAuthLinkRequest;
import com.dormetec.Dormetec.http.response.shop.ShopGetShopAuthLinkResponse;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Register.PhoneRegister.BindEmailFragment;
import com.dormetec.Dormetec.view.fragment.Register.PhoneRegister.BindPhoneFragment;
import com.dormetec.Dormetec.view.fragment.discover.model.DiscoverModel;
import com.dormetec.Dormetec.view.fragment.shop.ShopFragment;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.utils.UrlOpener;

public class ShopModel {
    /**
     * Lazy singleton. The lock on the class ensures concurrent first calls share one instance.
     */
    public static synchronized ShopModel getInstance() {
        if (instance == null)
            instance = new ShopModel();
        return instance;
    }

    static ShopModel instance;
    private String shopUrl = "https://www.vendor.example/app?utm_source=VendorAPP&utm_medium=VendorStore&utm_campaign=VendorStore&utm_term=VendorApp&utm_content=VendorApp";

    /**
     * Posts the URL to "Shop/GetShopAuthLink". The untyped Observable emits a
     * ShopGetShopAuthLinkResponse, so subscribers must cast what they receive.
     */
    public Observable requestShopAuthLink(String url) {
        ShopGetShopAuthLinkRequest shopGetShopAuthLinkRequest = new ShopGetShopAuthLinkRequest();
        shopGetShopAuthLinkRequest.setUrl(url);
        return BaseParams.postRx("Shop/GetShopAuthLink", shopGetShopAuthLinkRequest, ShopGetShopAuthLinkResponse.class);
    }

    public void openShop(final FragmentHost host) {
        DiscoverModel.getInstance().clickAdvert("DormetecShop");
        if (CommonUtil.isOverseas()) {
            openShopPage(host, shopUrl);
        } else {
            UrlOpener.open(GlobalApplication.getInstance().getTopActivity(), "https://vendor.m.store.example");
        }
    }

    public void openShopPage(final FragmentHost host, final String url) {
        // Guests get the fragment with the unmodified URL and no server call.
        if (!GlobalApplication.getInstance().isLoggedIn()) {
            ShopFragment shopFragment = BaseFragment.newInstance(host, ShopFragment.class);
            shopFragment.setHomeUrl(url);
            host.addFragment(shopFragment);
            return;
        }
        if (GlobalApplication.getInstance().getUserInfo().getThirdBindType() == GetUserInfoResponse.ThirdBindTypeEnum.ThirdNoBind.getValue()) {
            // The host must be an Activity here because the dialog is built from a cast. The
            // dialog can't be cancelled by touching outside it, so the user has to pick a button.
            new TimeBoxDialog((Activity) host).builder()
                    .setMsg(ResourceUtils.getStringRes(CommonUtil.isOverseas() ? R.string.text_shop_no_bind_dialog_message : R.string.shop_not_bind_message))
                    .setPositiveButton(ResourceUtils.getStringRes(R.string.text_shop_no_bind_dialog_btn_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Overseas users bind an email address and others bind a phone number,
                            // matching the message text chosen above.
                            if (CommonUtil.isOverseas()) {
                                host.addFragment(BaseFragment.newInstance(host, BindEmailFragment.class));
                            } else {
                                host.addFragment(BaseFragment.newInstance(host, BindPhoneFragment.class));
                            }
                        }
                    })
                    .setNegativeButton(ResourceUtils.getStringRes(R.string.text_shop_no_bind_dialog_btn_cancel), null)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show();
            return;
        }
        // Both the result callback and the error callback call hideLoading, so the indicator never
        // stays up.
        host.showLoading("'");
        // observeOn the main thread so that hideLoading and addFragment touch the UI from the main
        // thread.
        getInstance().requestShopAuthLink(url).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(final ShopGetShopAuthLinkResponse shopGetShopAuthLinkResponse) {
                host.hideLoading();
                ShopFragment shopFragment = BaseFragment.newInstance(host, ShopFragment.class);
                // The authorised URL is used only when returnCode is 0. A null response or any
                // other code falls back to the plain URL, so the shop still opens.
                if (shopGetShopAuthLinkResponse != null && shopGetShopAuthLinkResponse.getReturnCode() == 0) {
                    shopFragment.setHomeUrl(shopGetShopAuthLinkResponse.getAuthUrl());
                } else {
                    shopFragment.setHomeUrl(url);
                }
                host.addFragment(shopFragment);
            }

            @Override
            public void accept(Object o) {
                onResult((ShopGetShopAuthLinkResponse) o);
            }
        }, new Consumer() {
            // A network or parsing error still opens the shop, using the plain URL.
            public void onError(final Throwable t) {
                host.hideLoading();
                ShopFragment shopFragment = BaseFragment.newInstance(host, ShopFragment.class);
                shopFragment.setHomeUrl(url);
                host.addFragment(shopFragment);
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }
}
