/*
 * Lets the user review and edit the clock's notification list. standardLoad creates the adapter
 * and asks the shared WifiChannelModel to load the list, which comes back through
 * onNotifyListLoaded. The title bar's confirm button writes the adapter's current rows back to
 * that model and calls FragmentUtils.setBackEnabled(false).
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetNotifyListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelClockNotifyAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelClockNotifyView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_clock_notify)
public class WifiChannelClockNotifyFragment extends BaseFragment implements IWifiChannelClockNotifyView {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private WifiChannelClockNotifyAdapter adapter;

    @Override
    public void onNotifyListLoaded(WifiChannelGetNotifyListResponse data) {
        if (data != null) {
            // A null response keeps the current rows, and loading is hidden either way.
            adapter.setNewData(data.getNotifyList());
        }
        itb.hideLoading();
    }

    @Override
    public void returnLoad(boolean apply) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setTitle(getString(R.string.text_notify));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_title_bar_ok));
        // The rows are read when the button is tapped, so the stored list is the adapter's data at
        // that moment rather than the list first loaded.
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiChannelModel.getInstance().setNotifyList(adapter.getData());
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        adapter = new WifiChannelClockNotifyAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(adapter);
        // Shown here and hidden in onNotifyListLoaded once the shared model returns the list.
        itb.showLoading("");
        WifiChannelModel.getInstance().loadNotifyList(this);
    }
}
