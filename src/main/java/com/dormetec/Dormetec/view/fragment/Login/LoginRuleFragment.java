package com.dormetec.Dormetec.view.fragment.Login;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Static privacy page whose content comes from the layout. Closing it calls itb.goBack() instead
 * of going back.
 */
@ContentView(R.layout.login_rule_fragment)
public class LoginRuleFragment extends BaseFragment {
    @Override
    public void returnLoad(boolean needRefresh) {
        itb.setTitle(getString(R.string.Setting_PrivacyInfo));
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.goBack();
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {

    }
}
