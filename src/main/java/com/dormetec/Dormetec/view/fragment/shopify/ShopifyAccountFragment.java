/*
 * Account screen for the store's customer. With no stored customer token it shows only the empty
 * state. Otherwise it shows a spinner while ShopifyModel.loadCustomer runs, then fills in the
 * name, email, phone, marketing status and a bulleted address list. Logout, renewal and the
 * address manager are started from buttons. Each outcome switches which of the loading, content
 * and empty views is visible.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shopify_account)
public class ShopifyAccountFragment extends BaseFragment {

    @ViewInject(R.id.button_renew_membership)
    Button renewButton;
    @ViewInject(R.id.button_logout)
    Button logoutButton;
    @ViewInject(R.id.button_manage_addresses)
    Button manageAddressesButton;
    @ViewInject(R.id.progress_customer)
    ProgressBar loadingView;
    @ViewInject(R.id.group_customer_content)
    View contentView;
    @ViewInject(R.id.text_empty)
    TextView emptyView;
    @ViewInject(R.id.text_customer_name)
    TextView nameView;
    @ViewInject(R.id.text_customer_email)
    TextView emailView;
    @ViewInject(R.id.text_customer_phone)
    TextView phoneView;
    @ViewInject(R.id.text_customer_marketing)
    TextView marketingView;
    @ViewInject(R.id.text_customer_addresses)
    TextView addressesView;

    private final ShopifyModel shopifyModel = ShopifyModel.getInstance();

    @Override
    public void returnLoad(boolean isRefresh) {
        if (isRefresh) {
            itb.setTitle("我的账户");
        }
    }

    @Override
    protected void standardLoad() {
        itb.setTitle("我的账户");
        itb.setTitleBarVisibility(View.VISIBLE);
        // Listeners are attached before the token check, but the empty state hides the renew and
        // logout buttons.
        renewButton.setOnClickListener(this::onRenewClick);
        logoutButton.setOnClickListener(this::onLogoutClick);
        manageAddressesButton.setOnClickListener(this::onManageAddressesClick);
        // Without a token no request is made and the empty view is shown.
        if (!shopifyModel.hasCustomerToken()) {
            showEmptyState();
            return;
        }
        loadCustomer();
    }

    @Override
    protected void lazyLoad() {
    }

    private void onRenewClick(View view) {
        renewMembership();
    }

    private void onLogoutClick(View view) {
        logout();
    }

    private void onManageAddressesClick(View view) {
        itb.addFragment(newInstance(itb, ShopifyAddressesFragment.class));
    }

    private void loadCustomer() {
        // Content and empty views are hidden up front so that only the spinner shows until a
        // callback arrives.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        shopifyModel.loadCustomer(new ShopifyModel.CustomerCallback() {
            @Override
            public void onSuccess(ShopifyCustomer customer) {
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // Renew and logout are shown only after a successful load. showEmptyState hides
                // them again.
                renewButton.setVisibility(View.VISIBLE);
                logoutButton.setVisibility(View.VISIBLE);
                nameView.setText(customer.getDisplayName());
                emailView.setText("邮箱: " + customer.getEmail());
                // An empty phone shows a fixed placeholder in place of a blank value.
                phoneView.setText(TextUtils.isEmpty(customer.getPhone()) ? "电话: 未填写" : "电话: " + customer.getPhone());
                marketingView.setText(customer.isAcceptsMarketing() ? "营销邮件: 已订阅" : "营销邮件: 未订阅");
                if (customer.getAddresses().isEmpty()) {
                    addressesView.setText("暂无地址，请添加");
                } else {
                    // Each address becomes a line that starts with a bullet and ends with a
                    // newline, and trim() removes the final newline. Two addresses A and B give "•
                    // A\n• B".
                    StringBuilder builder = new StringBuilder();
                    for (ShopifyAddress address : customer.getAddresses()) {
                        builder.append("• ").append(address.getFormattedAddress()).append("\n");
                    }
                    addressesView.setText(builder.toString().trim());
                }
            }

            @Override
            public void onFailure(String message) {
                // The content view stays hidden from loadCustomer. The message is shown both in
                // the empty view and as a toast.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(message);
                ToastUtil.showToast(message);
            }
        });
    }

    private void logout() {
        shopifyModel.logout(new ShopifyModel.SimpleCallback() {
            @Override
            public void onSuccess(String message) {
                ToastUtil.showToast(message);
                // After a successful logout the screen shows the empty state in place without
                // reloading.
                showEmptyState();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    private void renewMembership() {
        shopifyModel.renewCustomerToken(new ShopifyModel.SimpleCallback() {
            @Override
            public void onSuccess(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * The empty view's text is not set here. It keeps whatever text it already had, for example a
     * failure message from loadCustomer.
     */
    private void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        renewButton.setVisibility(View.GONE);
        logoutButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
