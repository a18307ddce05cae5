/*
 * Collects a delivery address for a shop exchange and submits it with the item's mallId as a
 * MallBuyRequest through MallRepository.buyItem. Text watchers keep formValid in step with whether
 * the six required fields (all but address 2 and the remark) are filled, and the submit button
 * acts, and shows its active background, only while that holds. After a server reply the fragment
 * posts MallBuyEvent, asks for a score refresh and shows a result dialog whose button opens the
 * mall. The filled-in form is saved to AppPrefs on destroy and read back on the next standardLoad.
 */
package com.dormetec.Dormetec.mall.ui;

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
import com.dormetec.Dormetec.event.cloud.MallBuyEvent;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.MallBuyRequest;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mall_address)
public class MallAddressFragment extends BaseFragment implements TextView.OnEditorActionListener {
    @ViewInject(R.id.nameEdit)
    EditText nameEdit;
    @ViewInject(R.id.phoneEdit)
    EditText phoneEdit;
    @ViewInject(R.id.emailEdit)
    EditText emailEdit;
    @ViewInject(R.id.countryEdit)
    EditText countryEdit;
    @ViewInject(R.id.provinceEdit)
    EditText provinceEdit;
    @ViewInject(R.id.address1Edit)
    EditText address1Edit;
    @ViewInject(R.id.address2Edit)
    EditText address2Edit;
    @ViewInject(R.id.submitButton)
    TextView submitButton;
    @ViewInject(R.id.remarkView)
    TextView remarkView;
    /**
     * Set by the opening fragment right after newInstance; it is copied into every request
     * buildRequest makes, including the one saved on destroy.
     */
    public int mallId;
    /**
     * Starts false, so the first updateSubmitState call changes the background only if every
     * required field already has text.
     */
    private boolean formValid = false;

    /**
     * Address 2 and the remark are not checked, so they may stay empty. The background is swapped
     * only when formValid flips: filling the last empty required field changes it from gray to
     * active once, not on every keystroke.
     */
    private void updateSubmitState() {
        String[] checkContent = new String[]{nameEdit.getText().toString(), phoneEdit.getText().toString(),
                emailEdit.getText().toString(), provinceEdit.getText().toString(), countryEdit.getText().toString(),
                address1Edit.getText().toString()};
        boolean allNotEmpty = true;
        for (String t : checkContent) {
            if (TextUtils.isEmpty(t)) {
                allNotEmpty = false;
                break;
            }
        }
        if (formValid != allNotEmpty) {
            formValid = allNotEmpty;
            if (formValid) {
                submitButton.setBackground(getResources().getDrawable(R.drawable.mall_buy_button_bg));
            } else {
                submitButton.setBackground(getResources().getDrawable(R.drawable.mall_buy_button_gray_bg));
            }
        }
    }

    MallRepository mallApi = new MallRepository();
    /**
     * Kept so onDestroy can dispose of a purchase still in flight, which stops its handlers from
     * running against a destroyed fragment.
     */
    private Disposable buyDisposable;
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onClick(View v) {
            // Taps while a required field is empty are ignored; the button stays clickable but
            // does nothing.
            if (!formValid) {
                return;
            }
            itb.showLoading("");
            buyDisposable = mallApi.buyItem(buildRequest()).subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(final BaseResponseJson responseJson) throws Exception {
                    // The event and the score refresh happen for any server reply, even one with a
                    // nonzero return code; only the dialog text tells success from failure.
                    EventBusUtils.post(new MallBuyEvent());
                    mallApi.refreshScore();
                    itb.hideLoading();

                    // The dialog cannot be cancelled by back or by an outside touch, so its
                    // button, which opens the mall, is the only way out.
                    TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton(getString(R.string.empty_button_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itb.addFragment(newInstance(itb, MallFragment.class));
                                }
                            });
                    // Return code 0 means the exchange went through; any other code shows the
                    // failure message.
                    if (responseJson.getReturnCode() == 0) {
                        dialog.setMsg(getString(R.string.mall_exchange_success_message));
                    } else {
                        dialog.setMsg(getString(R.string.mall_exchange_failed_message));
                    }
                    dialog.show();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An error from buyItem shows the same failure dialog but posts no event and
                    // refreshes no score.
                    itb.hideLoading();
                    new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getString(R.string.empty_button_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itb.addFragment(newInstance(itb, MallFragment.class));
                        }
                    }).setMsg(getString(R.string.mall_exchange_failed_message)).show();
                }
            });
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit in any of the seven watched fields; address 2 is watched but
            // never decides validity.
            updateSubmitState();
        }
    };

    /**
     * Reads the current text of every field, including the optional ones, so an empty field is
     * sent as an empty string.
     */
    private MallBuyRequest buildRequest() {
        MallBuyRequest request = new MallBuyRequest();
        request.setName(nameEdit.getText().toString());
        request.setPhone(phoneEdit.getText().toString());
        request.setEmail(emailEdit.getText().toString());
        request.setProvince(provinceEdit.getText().toString());
        request.setCountry(countryEdit.getText().toString());
        request.setAddress1(address1Edit.getText().toString());
        request.setAddress2(address2Edit.getText().toString());
        request.setRemark(remarkView.getText().toString());
        request.setMallId(mallId);
        return request;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void standardLoad() {
        // Null when nothing was saved before; the remark is saved but never restored.
        MallBuyRequest request = AppPrefs.getMallBuy();
        nameEdit.setHint(getString(R.string.name) + "*");
        provinceEdit.setHint(getString(R.string.province) + "*");
        phoneEdit.setHint(getString(R.string.phone_number) + "*");
        address1Edit.setHint(getString(R.string.address) + " 1*");
        address2Edit.setHint(getString(R.string.address) + " 2");
        countryEdit.setHint(getString(R.string.country) + "*");
        emailEdit.setHint(getString(R.string.email) + "*");

        // Text is restored before the watchers are attached, so these setText calls do not trigger
        // updateSubmitState; the explicit call below syncs formValid with the restored text.
        if (request != null) {
            nameEdit.setText(request.getName());
            phoneEdit.setText(request.getPhone());
            emailEdit.setText(request.getEmail());
            countryEdit.setText(request.getCountry());
            provinceEdit.setText(request.getProvince());
            address1Edit.setText(request.getAddress1());
            address2Edit.setText(request.getAddress2());
        }

        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        emailEdit.addTextChangedListener(textWatcher);
        countryEdit.addTextChangedListener(textWatcher);
        provinceEdit.addTextChangedListener(textWatcher);
        address1Edit.addTextChangedListener(textWatcher);
        address2Edit.addTextChangedListener(textWatcher);
        // Only these three fields get the editor action handler, which hides the keyboard.
        address1Edit.setOnEditorActionListener(this);
        address2Edit.setOnEditorActionListener(this);
        remarkView.setOnEditorActionListener(this);
        updateSubmitState();
        submitButton.setOnClickListener(submitListener);
    }

    @Override
    protected void returnLoad(boolean isHidden) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.mall_exchange_address_description));
        WindowUtil.setStatusBarColor(getActivity(), R.color.white);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        // Null until the first submit.
        if (buyDisposable != null) {
            buyDisposable.dispose();
        }
        // 保存已填写的地址，下次进入时回填
        AppPrefs.setMallBuy(buildRequest());
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        WindowUtil.hideSoftInput(v, GlobalApplication.getInstance());
        return true;
    }
}
