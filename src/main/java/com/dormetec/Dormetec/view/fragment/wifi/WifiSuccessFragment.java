/*
 * Final Wi-Fi setup screen: the finish button calls itb.goBack, and while shown it installs an
 * empty status refresh callback that onDestroy clears when itb is still set.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_wifi_success)
public class WifiSuccessFragment extends BaseFragment {
    @Event(value = {R.id.finishButton})
    private void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.finishButton:
                itb.goBack();
                break;
        }
    }

    @Override
    protected void standardLoad() {
        itb.setStatus(new Refreshable() {
            @Override
            public void refresh() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itb != null) {
            itb.setStatus(null);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean flag) {

    }
}
