/*
 * Shows either the user agreement or the privacy policy as a bundled HTML asset in a WebView. The
 * userAgreement flag picks the title and the page, and the app language picks the Chinese or
 * English file. setUserAgreement must be called before the fragment loads. The flag defaults to
 * false, which selects the privacy policy.
 */
package com.dormetec.Dormetec.view.fragment.Login;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_argeement)
public class AgreementFragment extends BaseFragment {
    @ViewInject(R.id.titleView)
    TextView titleView;
    @ViewInject(R.id.webView)
    WebView webView;

    private boolean userAgreement;


    @Event(R.id.backTextView)
    private void onClick(View view) {
        FragmentUtils.setBackEnabled(false);
    }

    public void setUserAgreement(boolean userAgreement) {
        this.userAgreement = userAgreement;
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        // When coming back to this fragment, only the host's title bar is hidden here.
        itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        if (userAgreement) {
            titleView.setText(getString(R.string.Users_Agreement));
        } else {
            titleView.setText(getString(R.string.Dormetec_dormetec_Privacy_Policy));
        }
        // The fragment background shows through the transparent page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        String language = CommonUtil.getLanguage2(GlobalApplication.getInstance());
        // Only "zh-hans" selects the _cn assets. Every other language gets the _en files.
        if (language.equals("zh-hans")) {
            if (userAgreement) {
                webView.loadUrl("file:////android_asset/DormetecUserAgreement_cn.html"); // 设置WebView控件加载的页面
            } else {
                webView.loadUrl("file:////android_asset/DormetecPricyPolicy_cn.html"); // 设置WebView控件加载的页面
            }
        } else {
            if (userAgreement) {
                webView.loadUrl("file:////android_asset/DormetecUserAgreement_en.html"); // 设置WebView控件加载的页面
            } else {
                webView.loadUrl("file:////android_asset/DormetecPricyPolicy_en.html"); // 设置WebView控件加载的页面
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
