/*
 * Shows one of the policy pages in a WebView, chosen by type, with a matching title. standardLoad
 * picks the title and the page from type, and the base address depends on the build. The close
 * button and the btn_back view both leave through back handling.
 */
package com.dormetec.Dormetec.view.fragment.Login;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_agreement_fragment)
public class UserAgreementFragment extends BaseFragment {
    @ViewInject(R.id.wv_txt)
    WebView wv_txt;
    @ViewInject(R.id.text_base_title)
    TextView text_base_title;
    /**
     * Must be set through setType before standardLoad runs; if it is left unset it stays 0 and
     * shows the about title with the PricyPolicy page.
     */
    private int type;

    @Override
    protected void lazyLoad() {
        itb.setTitleBarListener(null);
    }

    @Override
    public void returnLoad(boolean needRefresh) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside BaseImportActivity, closing uses the activity's back handling. Elsewhere
                // it goes back through FragmentUtils.
                if(getActivity() instanceof BaseImportActivity){
                    ((BaseImportActivity)getActivity()).onBackPressed();
                }else{
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Titles and pages map differently: type 2 and any other value both load
        // AndroidThirdSDK.html but get different titles, and type 2's title is a fixed string, not
        // a resource.
        if (type == 0) {
            text_base_title.setText(getString(R.string.Setting_About));
        } else if (type == 1) {
            text_base_title.setText(getString(R.string.Setting_UserAgreement));
        }else if (type ==2){
            text_base_title.setText("第三方信息共享清单");
        }else {
            text_base_title.setText(getString(R.string.Common_Mine_UserAgreement));
        }
        String address = "";
        // China builds load from a fixed address and other builds use the app's web base URL; the
        // page name is appended with a leading slash.
        if(Constant.isChinaBuild){
            address = "https://files.example";
        }else{
            address = GlobalApplication.getInstance().getWebBaseUrl();
        }

        if (type == 0) {
            wv_txt.loadUrl(address + "/PricyPolicy.html");
        }else if (type == 1){
            wv_txt.loadUrl(address + "/UserAgreement.html");
        }
        else{
            wv_txt.loadUrl(address + "/AndroidThirdSDK.html");
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Event(value = {R.id.btn_back})
    private void onClick(View v) {
        // Back arrow in the layout; unlike the close listener, it does not check for
        // BaseImportActivity.
        FragmentUtils.setBackEnabled(false);
    }
}
