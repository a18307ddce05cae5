/*
 * Collects a delivery address for a prize and sends it to the server. A shared text watcher
 * re-checks the required fields after every edit, caches the result in `filled`, and changes the
 * buy button's background only when that result flips. A tap on buy is ignored until `filled` is
 * true. Otherwise it builds a request from every field plus `prizeId`, submits it through
 * `LuckModel`, shows a loading indicator and then a result dialog. `setPrizeId` must be called
 * before the user submits, or the request carries the default id 0.
 */
package com.dormetec.Dormetec.view.fragment.luck;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.lottery.LotteryWriteAddressRequest;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.luck.model.LuckModel;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_luck_address)
public class LuckAddressFragment extends BaseFragment implements TextView.OnEditorActionListener {
    @ViewInject(R.id.name)
    EditText name;
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.mail)
    EditText mail;
    @ViewInject(R.id.province)
    EditText province;
    @ViewInject(R.id.country)
    EditText country;
    @ViewInject(R.id.address1)
    EditText address1;
    @ViewInject(R.id.address2)
    EditText address2;
    @ViewInject(R.id.remark)
    TextView remark;
    @ViewInject(R.id.buy)
    TextView buy;
    /**
     * Id of the prize being claimed, copied unchanged into the request. `LuckDialogFragment` sets
     * it before adding this fragment.
     */
    public int prizeId;
    /**
     * Starts false, so the first `updateBuyButton` call changes the background only if every
     * required field already has text. Otherwise the button keeps the background from its layout.
     */
    private boolean filled = false;

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    @Override
    protected void standardLoad() {
        name.setHint(getString(R.string.i_order_address_name) + "*");
        province.setHint(getString(R.string.i_order_address_province) + "*");
        phone.setHint(getString(R.string.i_contactphone) + "*");
        address1.setHint(getString(R.string.i_address) + " 1" + "*");
        address2.setHint(getString(R.string.i_address) + " 2");
        country.setHint(getString(R.string.i_order_address_country) + "*");
        mail.setHint(getString(R.string.i_suggestion_email) + "*");
        // All seven editable fields share one watcher, so any edit re-runs the required-field
        // check.
        name.addTextChangedListener(inputWatcher);
        phone.addTextChangedListener(inputWatcher);
        mail.addTextChangedListener(inputWatcher);
        country.addTextChangedListener(inputWatcher);
        province.addTextChangedListener(inputWatcher);
        address1.addTextChangedListener(inputWatcher);
        address2.addTextChangedListener(inputWatcher);
        address1.setOnEditorActionListener(this);
        address2.setOnEditorActionListener(this);
        remark.setOnEditorActionListener(this);
        // Sets the initial button state before the click listener is attached.
        updateBuyButton();
        buy.setOnClickListener(buyClickListener);
    }

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("CheckResult")
        public void onClick(View v) {
            // The button stays clickable when fields are missing, since only its background
            // changes, so the handler checks `filled` itself.
            if (!filled) {
                return;
            }
            // The loading indicator is hidden in both the success and the error callback, so it
            // never stays up after a reply or failure.
            itb.showLoading("");
            // The returned subscription is not kept, which is why the CheckResult lint warning is
            // suppressed.
            LuckModel.getInstance().writeAddress(requestFrom()).subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson responseJson) {
                    LogUtil.e("兑换奖品   " + JSON.toJSONString(responseJson));
                    itb.hideLoading();
                    // The dialog can only be closed through its OK button, which also calls
                    // FragmentUtils.setBackEnabled(false).
                    TimeBoxDialog builder = new TimeBoxDialog(LuckAddressFragment.this.getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getString(R.string.i_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    });

                    // A return code of 0 selects the `i_prizes_textFiled` message. Any other code
                    // gets `i_prizes_textWin`, the same message the error path shows.
                    if (responseJson.getReturnCode() == 0) {
                        builder.setMsg(getString(R.string.i_prizes_textFiled));
                    } else {
                        builder.setMsg(getString(R.string.i_prizes_textWin));
                    }
                    builder.show();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // On failure the user sees the same non-cancellable dialog and message as for
                    // a non-zero return code.
                    itb.hideLoading();
                    TimeBoxDialog builder = new TimeBoxDialog(LuckAddressFragment.this.getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getString(R.string.i_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    });
                    builder.setMsg(getString(R.string.i_prizes_textWin));
                    builder.show();
                }
            });
        }
    };

    // The buy button is only active once every required field has text.
    private void updateBuyButton() {
        // Only these six fields decide readiness; address2 and remark may stay empty.
        String[] inputs = new String[]{
                name.getText().toString(),
                phone.getText().toString(),
                mail.getText().toString(),
                province.getText().toString(),
                country.getText().toString(),
                address1.getText().toString()
        };
        // This local shadows the field. It is compared with `this.filled` below to detect a
        // change.
        boolean filled = true;
        for (String input : inputs) {
            if (TextUtils.isEmpty(input)) {
                filled = false;
                break;
            }
        }
        // For example, typing the first character into the last empty required field flips false
        // to true and swaps the drawable once. Later characters leave it alone, and clearing any
        // required field swaps it back.
        if (this.filled != filled) {
            this.filled = filled;
            if (filled) {
                buy.setBackground(getResources().getDrawable(R.drawable.btn_farm_buy));
            } else {
                buy.setBackground(getResources().getDrawable(R.drawable.btn_farm_buy_end));
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Shows the title bar again with the wishes title whenever this fragment becomes current.
     */
    @Override
    public void returnLoad(boolean result) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.i_wishes));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateBuyButton();
        }
    };

    /**
     * Used for address1, address2 and remark. It hides the soft keyboard and returns true, so the
     * keyboard's default action for that key is consumed rather than run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        WindowUtil.hideSoftInput(v, GlobalApplication.getInstance());
        return true;
    }

    /**
     * Reads the current text of all eight inputs at tap time, so empty optional fields are sent as
     * empty strings, together with `prizeId`.
     */
    private LotteryWriteAddressRequest requestFrom() {
        LotteryWriteAddressRequest request = new LotteryWriteAddressRequest();
        request.setName(name.getText().toString());
        request.setPhone(phone.getText().toString());
        request.setEmail(mail.getText().toString());
        request.setProvince(province.getText().toString());
        request.setCountry(country.getText().toString());
        request.setAddress1(address1.getText().toString());
        request.setAddress2(address2.getText().toString());
        request.setRemark(remark.getText().toString());
        request.setPrizeId(prizeId);
        return request;
    }
}
