/*
 * Shows the customer's saved addresses in a list and lets the user add, edit or delete them.
 * standardLoad wires the adapter and the add button, then loadCustomerAddresses fetches the
 * customer through the ShopifyModel singleton and passes its addresses to updateAddressList, which
 * switches between the list and the empty view. Add and edit open ShopifyAddressEditFragment on
 * the host. A delete calls the model and, on success, reloads the whole list instead of removing
 * the row locally. returnLoad repeats the fetch when the host asks for a reload.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;

import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shopify_addresses)
public class ShopifyAddressesFragment extends BaseFragment {
    @ViewInject(R.id.shopify_address_add_btn)
    Button addButton;
    private ShopifyAddressAdapter adapter;
    @ViewInject(R.id.shopify_address_empty_tv)
    TextView emptyView;
    @ViewInject(R.id.shopify_address_list)
    RecyclerView listView;
    @ViewInject(R.id.shopify_address_loading_pb)
    ProgressBar loadingView;
    /**
     * Obtained through getInstance, the same accessor ShopifyCheckoutHelper uses, so login and
     * cart state come from one shared object.
     */
    private final ShopifyModel model = ShopifyModel.getInstance();

    /**
     * Null and empty lists both show the empty view, and the adapter gets an empty list instead of
     * null.
     */
    private void updateAddressList(List<ShopifyAddress> list) {
        boolean isEmpty = list == null || list.isEmpty();
        this.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        this.listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Precondition: standardLoad must already have created the adapter, or this call fails on
        // a null adapter.
        ShopifyAddressAdapter shopifyAddressAdapter = this.adapter;
        if (isEmpty) {
            list = Collections.emptyList();
        }
        shopifyAddressAdapter.setAddresses(list);
    }

    private void deleteAddress(ShopifyAddress shopifyAddress) {
        if (shopifyAddress == null) {
            return;
        }
        // The spinner stays up through a successful delete, because the follow-up reload shows it
        // again and hides it only when the customer arrives.
        this.loadingView.setVisibility(View.VISIBLE);
        this.model.deleteCustomerAddress(shopifyAddress.getId(), new ShopifyModel.SimpleCallback() {
            @Override
            public void onSuccess(String str) {
                ToastUtil.showToast(str);
                // Refetching the customer keeps the list in step with what the server holds after
                // the delete.
                ShopifyAddressesFragment.this.loadCustomerAddresses();
            }

            @Override
            public void onFailure(String str) {
                // No reload follows a failed delete, so the spinner has to be hidden here.
                ShopifyAddressesFragment.this.loadingView.setVisibility(View.GONE);
                ToastUtil.showToast(str);
            }
        });
    }

    private void onAddAddressClick(View view) {
        FragmentHost fragmentHost = this.itb;
        // Passes null where the edit action passes the tapped address; that is the only difference
        // between adding and editing here.
        fragmentHost.addFragment(ShopifyAddressEditFragment.create(fragmentHost, null));
    }

    private void loadCustomerAddresses() {
        // Without a customer token, no request is made. The empty view shows a login prompt
        // instead, and the spinner is left untouched.
        if (!this.model.hasCustomerToken()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText("请先登录 Shopify");
            this.listView.setVisibility(View.GONE);
            return;
        }
        // List and empty view are both hidden so only the spinner shows while the request runs.
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.model.loadCustomer(new ShopifyModel.CustomerCallback() {
            @Override
            public void onSuccess(ShopifyCustomer shopifyCustomer) {
                ShopifyAddressesFragment.this.loadingView.setVisibility(View.GONE);
                // getAddresses may return null or an empty list; updateAddressList turns both into
                // the empty view.
                ShopifyAddressesFragment.this.updateAddressList(shopifyCustomer.getAddresses());
            }

            @Override
            public void onFailure(String str) {
                ShopifyAddressesFragment.this.loadingView.setVisibility(View.GONE);
                ShopifyAddressesFragment.this.emptyView.setVisibility(View.VISIBLE);
                // The error text replaces the empty view's text and is also shown as a toast.
                ShopifyAddressesFragment.this.emptyView.setText(str);
                ToastUtil.showToast(str);
            }
        });
    }

    @Override
    public void returnLoad(boolean shouldReload) {
        // The title is set again because the host's title bar is shared and another page may have
        // changed it.
        if (shouldReload) {
            this.itb.setTitle("收货地址");
            loadCustomerAddresses();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        this.itb.setTitle("收货地址");
        this.itb.setTitleBarVisibility(View.VISIBLE);
        // The adapter must exist before loadCustomerAddresses runs, since its callback hands
        // results to this adapter.
        this.adapter = new ShopifyAddressAdapter();
        this.listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.listView.setAdapter(this.adapter);
        this.adapter.setActionListener(new ShopifyAddressAdapter.AddressActionListener() {
            @Override
            public void onAddressDelete(ShopifyAddress shopifyAddress, int i) {
                ShopifyAddressesFragment.this.deleteAddress(shopifyAddress);
            }

            @Override
            public void onAddressEdit(ShopifyAddress shopifyAddress, int i) {
                FragmentHost fragmentHost = ShopifyAddressesFragment.this.itb;
                fragmentHost.addFragment(ShopifyAddressEditFragment.create(fragmentHost, shopifyAddress));
            }
        });
        this.addButton.setOnClickListener(view -> onAddAddressClick(view));
        loadCustomerAddresses();
    }
}
