/*
 * Keeps local account records and builds the login screen's agreement text. findAccount and
 * saveAccount share one database table keyed by email. saveAccount also records the email as the
 * current one and keeps a duplicate-free email list in DevicePrefs. goToLoginIfNeeded pushes the
 * login page onto a FragmentHost when the application reports no login. setLoginLinks turns two
 * phrases inside the login description into blue tappable links that push an AgreementFragment
 * onto the same host.
 */
package com.dormetec.Dormetec.view.fragment.Login.model;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.login.AccountBean;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.Login.AgreementFragment;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginModel {
    /**
     * Makes the tap highlight transparent so a tapped link does not stay tinted after its page
     * opens; views that are not TextViews are left as they are.
     */
    private static void removeHighlight(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(view.getResources().getColor(android.R.color.transparent));
        }
    }

    /** Whether the user must log in first; if so the login page is opened on the host. */
    public static boolean goToLoginIfNeeded(FragmentHost host) {
        if (GlobalApplication.getInstance().isLoggedIn()) {
            return false;
        }
        // Pushes the login page and returns true, so callers can stop the action that needed a
        // login.
        host.addFragment(BaseFragment.newInstance(host, LoginFragment.class));
        return true;
    }

    /**
     * Looks up stored accounts whose email column equals the given value; when several rows match
     * the first one wins, and a null or empty result gives null.
     */
    public static AccountBean findAccount(String email) {
        List<AccountBean> accountBeanList = DbUtils.findWhere("dibot_db", 20, AccountBean.class, "email", email);
        if (accountBeanList == null || accountBeanList.size() == 0) {
            return null;
        }
        LogUtils.logDebug("LoginModel", "get " + accountBeanList.get(0).getUserId());
        return accountBeanList.get(0);
    }

    @SuppressLint("CheckResult")
    public static void saveAccount(AccountBean resultLogin) {
        DevicePrefs.saveEmail(resultLogin.getEmail());
        // Whether the email already has a row decides between update and insert, so a returning
        // email updates its row instead of adding a second one.
        List<AccountBean> accountBeanList = DbUtils.findWhere("dibot_db", 20, AccountBean.class, "email", resultLogin.getEmail());
        if (accountBeanList != null && accountBeanList.size() > 0) {
            LogUtils.logDebug("LoginModel", "update " + resultLogin.getUserId());
            DbUtils.updateRecord("dibot_db", 20, resultLogin);
        } else {
            LogUtils.logDebug("LoginModel", "save " + resultLogin.getUserId());
            DbUtils.saveRecord("dibot_db", 20, resultLogin);
        }
        // The email is appended and written back only when no entry equals it, e.g. list [a, b]
        // saving a stays [a, b], saving c becomes [a, b, c].
        ArrayList<String> emailList = DevicePrefs.getEmailList();
        boolean isSaved = false;
        for (int i = 0; i < emailList.size(); i++) {
            if (resultLogin.getEmail().equals(emailList.get(i))) {
                isSaved = true;
                break;
            }
        }

        if (!isSaved) {
            emailList.add(resultLogin.getEmail());
            DevicePrefs.saveEmailList(emailList);
        }
    }

    public static void setLoginLinks(FragmentHost activityCallback, TextView tv) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ResourceUtils.getStringRes(R.string.text_login_desc));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#3184E8"));
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#3184E8"));
        int blackStart, blackEnd, greenStart, greenEnd;
        // Both phrases are located case-insensitively by upper-casing the description and the
        // phrase; the end is start plus the phrase length, and indexOf gives -1 when a phrase is
        // missing.
        blackStart = ResourceUtils.getStringRes(R.string.text_login_desc).toUpperCase().indexOf(
                ResourceUtils.getStringRes(R.string.text_privacy_agreement).toUpperCase());
        blackEnd = blackStart + ResourceUtils.getStringRes(R.string.text_privacy_agreement).length();
        greenStart = ResourceUtils.getStringRes(R.string.text_login_desc).toUpperCase().indexOf(
                ResourceUtils.getStringRes(R.string.text_agreement2).toUpperCase());
        greenEnd = greenStart + ResourceUtils.getStringRes(R.string.text_agreement2).length();
        // Colour and click spans are attached only when both phrases are found, so a text missing
        // either phrase stays plain and untappable.
        if (blackStart >= 0 && greenStart >= 0) {
            spannableStringBuilder.setSpan(blackSpan, blackStart, blackEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(greenSpan, greenStart, greenEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Opens the agreement page with setUserAgreement(true); below it is attached to the
        // text_agreement2 range.
        ClickableSpan blackClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                removeHighlight(widget);
                AgreementFragment agreementFragment = BaseFragment.newInstance(activityCallback, AgreementFragment.class);
                agreementFragment.setUserAgreement(true);
                activityCallback.addFragment(agreementFragment);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super keeps ClickableSpan's default underline; the colour set after it replaces
                // the default link colour.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3184E8"));
            }
        };
        // Opens the agreement page with setUserAgreement(false); below it is attached to the
        // privacy-agreement range.
        ClickableSpan greenClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                removeHighlight(widget);
                AgreementFragment agreementFragment = BaseFragment.newInstance(activityCallback, AgreementFragment.class);
                agreementFragment.setUserAgreement(false);
                activityCallback.addFragment(agreementFragment);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3184E8"));
            }
        };


        if (blackStart >= 0 && greenStart >= 0) {
            spannableStringBuilder.setSpan(greenClick, blackStart, blackEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(blackClick, greenStart, greenEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        if (tv != null) {
            tv.setText(spannableStringBuilder);
            // Without LinkMovementMethod the TextView does not deliver taps to its ClickableSpans.
            tv.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }
}
