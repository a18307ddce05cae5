/*
 * Shows a static page of Wi-Fi hint text. lazyLoad joins fifteen string resources into two
 * TextViews, ten in the first and five in the second. returnLoad sets up the shared title bar with
 * the Wi-Fi settings title and no back or plus button. standardLoad does nothing, so the text is
 * only filled once lazyLoad runs.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.view_wifi_4g)
public class Wifi24GFragment extends BaseFragment {
    @ViewInject(R.id.wifi_24g_1)
    TextView wifi_24g_1;
    @ViewInject(R.id.wifi_24g_2)
    TextView wifi_24g_2;

    @Override
    protected void standardLoad() {
    }

    @Override
    protected void lazyLoad() {
        // Every hint is followed by a newline, including the last one, so each block ends with an
        // empty trailing line.
        wifi_24g_1.setText(getString(R.string.wifi_24g_hint1) + "\n"
                + getString(R.string.wifi_24g_hint2) + "\n"
                + getString(R.string.wifi_24g_hint3) + "\n"
                + getString(R.string.wifi_24g_hint4) + "\n"
                + getString(R.string.wifi_24g_hint5) + "\n"
                + getString(R.string.wifi_24g_hint6) + "\n"
                + getString(R.string.wifi_24g_hint7) + "\n"
                + getString(R.string.wifi_24g_hint8) + "\n"
                + getString(R.string.wifi_24g_hint9) + "\n"
                + getString(R.string.wifi_24g_hint10) + "\n");
        wifi_24g_2.setText(getString(R.string.wifi_24g_hint11) + "\n"
                + getString(R.string.wifi_24g_hint12) + "\n"
                + getString(R.string.wifi_24g_hint13) + "\n"
                + getString(R.string.wifi_24g_hint14) + "\n"
                + getString(R.string.wifi_24g_hint15) + "\n");
    }

    @Override
    public void returnLoad(boolean tag) {
        // When itb is null the title bar is left as it was.
        if (itb != null) {
            itb.setBackVisibility(View.GONE);//back
            itb.setTitleBarVisibility(View.VISIBLE);//text
            itb.setTitle(ResourceUtils.getStringRes(R.string.wifi_setting));
            itb.setPlusVisibility(View.GONE);//plus
        }
    }
}
