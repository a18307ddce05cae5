/*
 * Form for adding or editing one shipping address. create packs an existing address into the
 * arguments bundle, and loadArguments unpacks it into the fields. An empty addressId means a new
 * address. On save, buildAddress trims and checks the inputs. The result goes to ShopifyModel's
 * create or update call, and a saving flag plus a disabled button block repeat submits. On success
 * the form closes.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shopify_address_edit)
public class ShopifyAddressEditFragment extends BaseFragment {
    private final ShopifyModel shopifyModel = ShopifyModel.getInstance();

    @ViewInject(R.id.edit_address_first_name)
    EditText firstNameInput;
    @ViewInject(R.id.edit_address_last_name)
    EditText lastNameInput;
    @ViewInject(R.id.text_shopify_address_phone)
    EditText phoneInput;
    @ViewInject(R.id.edit_address_line1)
    EditText line1Input;
    @ViewInject(R.id.edit_address_line2)
    EditText line2Input;
    @ViewInject(R.id.edit_address_city)
    EditText cityInput;
    @ViewInject(R.id.edit_address_province)
    EditText provinceInput;
    @ViewInject(R.id.edit_address_country)
    EditText countryInput;
    @ViewInject(R.id.edit_address_zip)
    EditText zipInput;
    @ViewInject(R.id.button_save_address)
    Button saveButton;

    /**
     * Empty means a new address is being created, and non-empty means an existing one is being
     * edited.
     */
    private String addressId;
    /**
     * True while a save request is in flight. Both callbacks clear it.
     */
    private boolean saving;

    @Override
    public void returnLoad(boolean isRefresh) {
        // The title is chosen from addressId, so it matches the add or edit mode set by
        // loadArguments.
        if (isRefresh) {
            itb.setTitle(TextUtils.isEmpty(addressId) ? "新增地址" : "编辑地址");
        }
    }

    @Override
    protected void standardLoad() {
        // Must run before the title line because the title depends on addressId.
        loadArguments();
        itb.setTitle(TextUtils.isEmpty(addressId) ? "新增地址" : "编辑地址");
        itb.setTitleBarVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this::onSaveClick);
    }

    @Override
    protected void lazyLoad() {
    }

    private void onSaveClick(View view) {
        saveAddress();
    }

    /**
     * A null address leaves the bundle empty, so loadArguments sets addressId to "" and the form
     * opens in create mode. The keys must match those read in loadArguments.
     */
    public static ShopifyAddressEditFragment create(FragmentHost host, ShopifyAddress address) {
        ShopifyAddressEditFragment fragment = newInstance(host, ShopifyAddressEditFragment.class);
        Bundle bundle = new Bundle();
        if (address != null) {
            bundle.putString("shopify_address_id", address.getId());
            bundle.putString("shopify_address_first_name", address.getFirstName());
            bundle.putString("shopify_address_last_name", address.getLastName());
            bundle.putString("shopify_address_phone", address.getPhone());
            bundle.putString("shopify_address_line1", address.getLine1());
            bundle.putString("shopify_address_line2", address.getLine2());
            bundle.putString("shopify_address_city", address.getCity());
            bundle.putString("shopify_address_province", address.getProvince());
            bundle.putString("shopify_address_country", address.getCountry());
            bundle.putString("shopify_address_zip", address.getZip());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // With no arguments the form starts in create mode and the fields keep their layout
        // defaults.
        if (bundle == null) {
            addressId = "";
            return;
        }
        addressId = bundle.getString("shopify_address_id", "");
        firstNameInput.setText(bundle.getString("shopify_address_first_name", ""));
        lastNameInput.setText(bundle.getString("shopify_address_last_name", ""));
        phoneInput.setText(bundle.getString("shopify_address_phone", ""));
        line1Input.setText(bundle.getString("shopify_address_line1", ""));
        line2Input.setText(bundle.getString("shopify_address_line2", ""));
        cityInput.setText(bundle.getString("shopify_address_city", ""));
        provinceInput.setText(bundle.getString("shopify_address_province", ""));
        countryInput.setText(bundle.getString("shopify_address_country", ""));
        zipInput.setText(bundle.getString("shopify_address_zip", ""));
    }

    private void saveAddress() {
        // Repeat taps while a request is pending are dropped.
        if (saving) {
            return;
        }
        ShopifyAddress address = buildAddress();
        if (address == null) {
            return;
        }
        // The flag and the disabled button are set only after validation passes, so a rejected
        // form stays usable.
        saving = true;
        saveButton.setEnabled(false);
        ShopifyModel.SimpleCallback callback = new ShopifyModel.SimpleCallback() {
            @Override
            public void onSuccess(String message) {
                saving = false;
                saveButton.setEnabled(true);
                ToastUtil.showToast(message);
                // Leaves the form only on success. On failure the user stays on the form with
                // their input intact.
                itb.goBack();
            }

            @Override
            public void onFailure(String message) {
                saving = false;
                saveButton.setEnabled(true);
                ToastUtil.showToast(message);
            }
        };
        // Whether to create or update is decided only by whether addressId is empty.
        if (TextUtils.isEmpty(addressId)) {
            shopifyModel.createCustomerAddress(address, callback);
        } else {
            shopifyModel.updateCustomerAddress(addressId, address, callback);
        }
    }

    private ShopifyAddress buildAddress() {
        String firstName = readText(firstNameInput);
        String lastName = readText(lastNameInput);
        String phone = readText(phoneInput);
        String line1 = readText(line1Input);
        String line2 = readText(line2Input);
        String city = readText(cityInput);
        String province = readText(provinceInput);
        String country = readText(countryInput);
        String zip = readText(zipInput);

        // First name, last name, line1, city and country are required. Line2, province, zip and
        // phone may be empty. Example: all fields filled but city blank shows the second toast,
        // returns null and sends nothing.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            ToastUtil.showToast("请填写姓名");
            return null;
        }
        if (TextUtils.isEmpty(line1) || TextUtils.isEmpty(city) || TextUtils.isEmpty(country)) {
            ToastUtil.showToast("请填写地址、城市和国家");
            return null;
        }
        // In create mode the id passed is "", the value set by loadArguments.
        return new ShopifyAddress(addressId, firstName, lastName, line1, line2, city, province, country, zip, phone);
    }

    private String readText(EditText editText) {
        // Input is trimmed, so a field holding only spaces counts as empty in the required-field
        // checks.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
