/*
 * Collects a shipping address for a mall order and submits it through MallModel.buy, together with
 * the remark and the mallId that the caller sets. The fields are prefilled from the request saved
 * in preferences. One shared TextWatcher re-checks the six required fields after every edit and
 * keeps the valid flag and the buy button background in step. Clicks do nothing while valid is
 * false. Whatever was typed is saved back to preferences in onDestroy, so the next opening refills
 * it, and every reply or error ends in a dialog whose confirm button goes back twice.
 */
package com.dormetec.Dormetec.view.fragment.mall;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.MallBuyRequest;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.MallListRefreshEvent;

@ContentView(R.layout.fragment_mall_address)
public class MallAddressFragment extends BaseFragment implements TextView.OnEditorActionListener {
    @ViewInject(R.id.mall_address_name)
    EditText name;
    @ViewInject(R.id.mall_address_phone)
    EditText phone;
    @ViewInject(R.id.mall_address_mail)
    EditText mail;
    @ViewInject(R.id.mall_address_country)
    EditText country;
    @ViewInject(R.id.mall_address_province)
    EditText province;
    @ViewInject(R.id.mall_address_1)
    EditText address1;
    @ViewInject(R.id.mall_address_2)
    EditText address2;
    @ViewInject(R.id.mall_address_remark)
    TextView remark;
    @ViewInject(R.id.mall_address_buy)
    TextView buy;
    /**
     * Starts false, so the first updateBuyButton only changes the background when the fields are
     * already complete; while it stays false, buy clicks are ignored.
     */
    private boolean valid = false;
    /**
     * Set by MallBuyFragment before this fragment is added, and left at 0 if nothing sets it; it
     * is sent with the order and also saved in onDestroy.
     */
    public int mallId;
    MallModel mallModel = new MallModel();

    @Override
    protected void standardLoad() {
        MallBuyRequest request = PreferenceUtil.getMallBuyRequest();
        name.setHint(getString(R.string.m35_name) + "*");
        province.setHint(getString(R.string.m35_province) + "*");
        phone.setHint(getString(R.string.app_phone) + "*");
        address1.setHint(getString(R.string.m35_address) + " 1" + "*");
        address2.setHint(getString(R.string.m35_address) + " 2");
        country.setHint(getString(R.string.m35_country) + "*");
        mail.setHint(getString(R.string.app_mail) + "*");
        // Only the seven address fields are restored here; the saved remark and mallId are not
        // read back, so the remark always starts empty.
        if (request != null) {
            name.setText(request.getName());
            phone.setText(request.getPhone());
            mail.setText(request.getEmail());
            country.setText(request.getCountry());
            province.setText(request.getProvince());
            address1.setText(request.getAddress1());
            address2.setText(request.getAddress2());
        }
        // The remark field gets no watcher because it never affects validity.
        name.addTextChangedListener(textWatcher);
        phone.addTextChangedListener(textWatcher);
        mail.addTextChangedListener(textWatcher);
        country.addTextChangedListener(textWatcher);
        province.addTextChangedListener(textWatcher);
        address1.addTextChangedListener(textWatcher);
        address2.addTextChangedListener(textWatcher);
        address1.setOnEditorActionListener(this);
        address2.setOnEditorActionListener(this);
        remark.setOnEditorActionListener(this);
        // Runs once after the prefill so that a restored complete address enables the button
        // without waiting for an edit.
        updateBuyButton();
        buy.setOnClickListener(buyClickListener);
    }

    @Override
    public void returnLoad(boolean isrefresh) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.set_title));
        itb.setTitleBarColor(R.color.mall_address_fragment_title_bar_color);
    }

    @Override
    protected void lazyLoad() {
    }

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onClick(View v) {
            if (!valid) {
                return;
            }
            itb.showLoading("");
            // buildRequest reads the fields at click time, and buy already delivers on the main
            // thread, so the callbacks below can touch views directly.
            mallModel.buy(buildRequest())
                    .subscribe(new Consumer<BaseResponseJson>() {
                        @Override
                        public void accept(BaseResponseJson baseResponseJson) {
                            // The list refresh and the score reload run for any reply, including a
                            // non-zero return code; only the dialog text depends on the code.
                            EventBusUtils.post(new MallListRefreshEvent());
                            mallModel.refreshScore();
                            itb.hideLoading();
                            TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(MallAddressFragment.this.getString(R.string.app_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The two goBack calls leave this fragment and the screen
                                    // below it, which in the MallBuyFragment flow is the item page
                                    // that added it.
                                    itb.goBack();
                                    itb.goBack();
                                }

                            });
                            if (baseResponseJson.getReturnCode() == 0) {
                                dialog.setMsg(getString(R.string.order_success));
                            } else {
                                dialog.setMsg(getString(R.string.data_error));
                            }
                            dialog.show();
                        }

                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // A failed request shows the data_error text with the same
                                        // double goBack, but posts no refresh event and reloads no
                                        // score.
                                        itb.hideLoading();
                                        new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(MallAddressFragment.this.getString(R.string.app_confirm), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        itb.goBack();
                                                        itb.goBack();
                                                    }

                                                }).
                                                setMsg(getString(R.string.data_error)).show();
                                    }
                                }
                    );

        }

    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateBuyButton();
        }
    };

    /**
     * Compares the new result with valid and returns early when nothing changed, so the background
     * is only swapped on a real transition. Example: with all six fields filled, clearing phone
     * makes isValid false while valid was true, so the faded background is set; clearing mail next
     * finds both false and returns.
     */
    private void updateBuyButton() {
        boolean isValid = true;
        String[] requireText = {name.getText().toString(),
                phone.getText().toString(),
                mail.getText().toString(),
                province.getText().toString(),
                country.getText().toString(),
                address1.getText().toString(),
        };
        for (String s : requireText) {
            // An empty string counts as missing, but a field holding only spaces still counts as
            // filled.
            if (TextUtils.isEmpty(s)) {
                isValid = false;
                break;
            }
        }
        if (valid == isValid) {
            return;
        }
        valid = isValid;
        if(isValid){
            buy.setBackground(getResources().getDrawable(R.drawable.button_orange));
        }else{
            buy.setBackground(getResources().getDrawable(R.drawable.button_orange_transparent));
        }

    }

    /**
     * Builds a new request from the current view text on every call; it serves both the submit and
     * the snapshot saved on destroy.
     */
    private MallBuyRequest buildRequest() {
        MallBuyRequest request = new MallBuyRequest();
        request.setName(name.getText().toString());
        request.setPhone(phone.getText().toString());
        request.setEmail(mail.getText().toString());
        request.setProvince(province.getText().toString());
        request.setCountry(country.getText().toString());
        request.setAddress1(address1.getText().toString());
        request.setAddress2(address2.getText().toString());
        request.setRemark(remark.getText().toString());
        request.setMallId(mallId);
        return request;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The saved request is what standardLoad prefills on the next opening, including after a
        // successful order.
        PreferenceUtil.saveMallBuyRequest(buildRequest());
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        WindowUtil.hideSoftInput(textView, GlobalApplication.getInstance());
        return true;
    }
}
