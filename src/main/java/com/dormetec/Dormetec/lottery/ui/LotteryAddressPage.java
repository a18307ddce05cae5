/*
 * Collects a shipping address for a won prize and sends it to the lottery service. Each text
 * change in the address fields runs updateSubmitState, which keeps allFilled true only while the
 * six starred fields are non-empty and recolours the submit button when that flag flips. The
 * submit listener does nothing until allFilled is true. It then packs every field plus prizeId
 * into a LotteryWriteAddressRequest and shows a non-cancelable dialog with the service's verdict.
 * setPrizeId must be called before the user submits, because buildRequest reads prizeId as it
 * stands.
 */
package com.dormetec.Dormetec.lottery.ui;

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
import com.dormetec.Dormetec.lottery.api.LotteryApi;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_lottery_address_page)
public class LotteryAddressPage extends BaseFragment implements TextView.OnEditorActionListener {


  @ViewInject(R.id.ed_name)
  EditText nameEdit;
  @ViewInject(R.id.ed_phone)
  EditText phoneEdit;
  @ViewInject(R.id.ed_email)
  EditText emailEdit;
  @ViewInject(R.id.ed_country)
  EditText countryEdit;
  @ViewInject(R.id.ed_province)
  EditText provinceEdit;
  @ViewInject(R.id.ed_address1)
  EditText address1Edit;
  @ViewInject(R.id.ed_address2)
  EditText address2Edit;
  @ViewInject(R.id.tv_submit)
  TextView submitButton;
  @ViewInject(R.id.tv_remarks)
  TextView remarkView;

  /**
   * Holds the result of the last required-field check, and the submit listener reads it instead of
   * checking the fields again. Because it starts false, a first check that finds empty fields
   * changes nothing.
   */
  private boolean allFilled = false;
  public int prizeId;

  /**
   * Address 2 and the remark are not in values, so they never block submission; the loop stops at
   * the first empty required field.
   */
  private void updateSubmitState() {
    boolean temp = true;
    String[] values = {nameEdit.getText().toString(), phoneEdit.getText().toString(),
        emailEdit.getText().toString(), provinceEdit.getText().toString(),
        countryEdit.getText().toString(), address1Edit.getText().toString()};
    for (String s : values) {
      if (TextUtils.isEmpty(s)) {
        temp = false;
        break;
      }
    }
    // The background is swapped only when the flag changes, so typing inside a form that is
    // already complete or already incomplete does no drawable work. For example, filling the last
    // required field flips false to true and sets the e05266 background, and clearing any one of
    // them flips it back.
    if (allFilled != temp) {
      allFilled = temp;
      if (temp) {
        submitButton.setBackground(getResources().getDrawable(R.drawable.bg_shap_colore05266));
      } else {
        submitButton.setBackground(getResources().getDrawable(R.drawable.bg_shap_colorb7c4eb));
      }
    }
  }

  private View.OnClickListener submitClickListener = v -> {
    if (!allFilled) {
      return;
    }
    itb.setTitle("");
    LotteryApi.getInstance().writeAddress(buildRequest())
        .subscribe(new Consumer<BaseResponseJson>() {
          @Override
          public void accept(BaseResponseJson baseResponseJson) throws Exception {
            LogUtil.e("兑换奖品   " + JSON.toJSONString(baseResponseJson));
            itb.hideLoading();
            // Both outcomes use a non-cancelable dialog, so it closes only through its positive
            // button, which calls FragmentUtils.setBackEnabled(false).
            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext()).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getString(R.string.sure), v -> {
                  FragmentUtils.setBackEnabled(false);
                });
            // A return code of 0 is treated as success; any other code shows the same failure text
            // as a thrown error.
            if (baseResponseJson.getReturnCode() == 0) {
              timeBoxDialog.setMsg(getString(R.string.address_submitted));
            } else {
              timeBoxDialog.setMsg(getString(R.string.create_device_fail));
            }
            timeBoxDialog.show();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            itb.hideLoading();
            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext()).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getString(R.string.sure), v -> {
                  FragmentUtils.setBackEnabled(false);
                });
            timeBoxDialog.setMsg(getString(R.string.create_device_fail));
            timeBoxDialog.show();
          }
        });

  };

  /**
   * Copies the current text of every field, including the optional ones, so an empty address 2 or
   * remark is sent as an empty string rather than left out.
   */
  private LotteryWriteAddressRequest buildRequest() {
    LotteryWriteAddressRequest request = new LotteryWriteAddressRequest();
    request.setName(nameEdit.getText().toString());
    request.setPhone(phoneEdit.getText().toString());
    request.setEmail(emailEdit.getText().toString());
    request.setProvince(provinceEdit.getText().toString());
    request.setCountry(countryEdit.getText().toString());
    request.setAddress1(address1Edit.getText().toString());
    request.setAddress2(address2Edit.getText().toString());
    request.setRemark(remarkView.getText().toString());
    request.setPrizeId(prizeId);
    return request;
  }

  /**
   * LotteryPrizeDialog calls this before adding the page; without the call prizeId stays 0 and
   * that 0 is sent.
   */
  public void setPrizeId(int id) {
    this.prizeId = id;
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Re-checks all required fields on every change, not just the edited one, so edits in any
      // order keep allFilled accurate.
      updateSubmitState();
    }
  };

  @Override
  protected void lazyLoad() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void returnLoad(boolean firstLoad) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setTitle(getString(R.string.lucky_lottery));
    WindowUtil.setStatusBarColor(getActivity(), R.color.white);
  }

  @Override
  @SuppressLint("CheckResult")
  protected void standardLoad() {
    // A trailing asterisk marks exactly the six fields that updateSubmitState requires; address 2
    // gets none.
    nameEdit.setHint(getString(R.string.name) + "*");
    provinceEdit.setHint(getString(R.string.province) + "*");
    phoneEdit.setHint(getString(R.string.phone) + "*");
    address1Edit.setHint(getString(R.string.address_) + " 1*");
    address2Edit.setHint(getString(R.string.address_) + " 2");
    countryEdit.setHint(getString(R.string.country) + "*");
    emailEdit.setHint(getString(R.string.email) + "*");
    nameEdit.addTextChangedListener(textWatcher);
    phoneEdit.addTextChangedListener(textWatcher);
    emailEdit.addTextChangedListener(textWatcher);
    countryEdit.addTextChangedListener(textWatcher);
    provinceEdit.addTextChangedListener(textWatcher);
    address1Edit.addTextChangedListener(textWatcher);
    address2Edit.addTextChangedListener(textWatcher);
    address1Edit.setOnEditorActionListener(this);
    address2Edit.setOnEditorActionListener(this);
    remarkView.setOnEditorActionListener(this);
    // Evaluates the state once after the listeners are attached, so text that is already present
    // is counted before any typing.
    updateSubmitState();
    submitButton.setOnClickListener(submitClickListener);
  }

  /**
   * Handles the IME action on the address and remark fields by hiding the keyboard. Returning true
   * consumes the action, so the default behaviour, such as moving focus, does not run.
   */
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    WindowUtil.hideSoftInput(v, GlobalApplication.getInstance());
    return true;
  }
}
