/*
 * An after-sales screen. It shows a feedback contact and a support contact, and tapping either
 * copies the value to the clipboard with a toast. Other rows open a private support chat, the
 * account screen (MoreFragment), or a UserAgreementFragment set to type 0 for privacy or type 1
 * for the user agreement. The customer-service row is hidden when DeviceFunction reports it should
 * be.
 */
package com.dormetec.Dormetec.view.fragment.discover;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.Login.UserAgreementFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.home.MoreFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 软件售后Fragment
 */
@ContentView(R.layout.fragment_discover_after_sales_service)
public class DiscoverAftermarketFragment extends BaseFragment {

    /**
     * These six views are injected by xUtils. Clicks on all of them go through mClick, and
     * standardLoad changes only the two text views and the service row.
     */
    @ViewInject(R.id.cl_customer_user_agreement)
    ConstraintLayout cl_customer_user_agreement;
    @ViewInject(R.id.cl_customer_account)
    ConstraintLayout cl_customer_account;
    @ViewInject(R.id.cl_customer_privacy)
    ConstraintLayout cl_customer_privacy;
    @ViewInject(R.id.cl_customer_service_layout)
    ConstraintLayout cl_customer_service_layout;
    @ViewInject(R.id.tv_feedback)
    TextView tv_feedback;
    @ViewInject(R.id.tv_after_sales_support)
    TextView tv_after_sales_support;

    @Override
    public void returnLoad(boolean isOnSave) {
        itb.setPlusVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.discover_after_sales_service));
    }

    @Override
    protected void standardLoad() {
        // Each label shows the same contact literal that mClick copies, so the displayed and
        // copied values must be edited together.
        tv_feedback.setText(getString(R.string.product_feedback) + ":developer@company.example");
        tv_after_sales_support.setText(getString(R.string.after_sales_support) + ":support@company.example");
        // Once the row is GONE it cannot be tapped, so its private-chat case in mClick is never
        // reached.
        if (DeviceFunction.getInstance().shouldHideCustomerService()) {
            cl_customer_service_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * xUtils wires clicks on these six ids to mClick.
     */
    @Event(value = {R.id.tv_feedback, R.id.tv_after_sales_support, R.id.cl_customer_service_layout, R.id.cl_customer_account,
            R.id.cl_customer_privacy, R.id.cl_customer_user_agreement
    })
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback:
                copyToClipboard("developer@company.example");
                break;
            case R.id.tv_after_sales_support:
                copyToClipboard("support@company.example");
                break;
            case R.id.cl_customer_service_layout:
                CloudModelV2.getInstance().openPrivateChat(itb);
                break;
            case R.id.cl_customer_account:
                // Opens the account screen as a plain new MoreFragment instead of through
                // BaseFragment.newInstance.
                MoreFragment moreFragment = new MoreFragment();
                itb.addFragment(moreFragment);
                break;
            case R.id.cl_customer_privacy:
                UserAgreementFragment userAgreementFragment = BaseFragment.newInstance(itb, UserAgreementFragment.class);
                // The privacy row and the user-agreement row differ only in the type passed: 0
                // here, 1 below.
                userAgreementFragment.setType(0);
                itb.addFragment(userAgreementFragment);
                break;
            case R.id.cl_customer_user_agreement:
                UserAgreementFragment userAgreementFragment1 = BaseFragment.newInstance(itb, UserAgreementFragment.class);
                userAgreementFragment1.setType(1);
                itb.addFragment(userAgreementFragment1);
                break;
        }
    }

    private void copyToClipboard(String contactName) {
        // getContext is non-null only while the fragment is attached; this runs from click
        // handlers, which happen while the view is shown.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "LabelTxt" is only the clip's description; the copied text is contactName.
        ClipData mClipData = ClipData.newPlainText("LabelTxt", contactName);
        cm.setPrimaryClip(mClipData);
        // The toast repeats the copied value after the copied message.
        ToastUtil.showToast(getString(R.string.global_copied) + ":" + contactName);
    }
}
