/*
 * Shows the user's subscribed channel categories in a list, and a tap on a row's child view
 * unsubscribes that channel through ChannelManager. standardLoad builds the adapter and registers
 * for events, and lazyLoad then attaches the click handler to that adapter, so standardLoad has to
 * run first. A sticky SubscribeResponseHolder starts a category reload, and its result comes back
 * through onListLoaded. FlagHolder events keep this list's selection and the expert page's
 * selection from both staying set at once.
 */
package com.dormetec.Dormetec.view.fragment.light.channel3;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.ChannelSubAdapter;
import com.dormetec.Dormetec.event.channel.FlagHolder;
import com.dormetec.Dormetec.event.channel.SubscribeResponseHolder;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.channel2.ChannelManager;
import com.dormetec.Dormetec.view.fragment.light.callback.CloudListCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_fragment_channel_common)
public class ChannelSubFragment extends BaseFragment implements CloudListCallback {
    @ViewInject(R.id.channel_list)
    RecyclerView channelList;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    private ChannelSubAdapter channelAdapter;

    @Override
    protected void returnLoad(boolean isSuccess) {

    }

    @Override
    protected void standardLoad() {
        channelAdapter = new ChannelSubAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        channelList.setLayoutManager(layoutManager);
        channelList.setHasFixedSize(true);
        channelList.setAdapter(channelAdapter);
        refreshLayout.setColorSchemeResources(R.color.loading_color1, R.color.loading_color2, R.color.loading_color3);
        // Registering last matters because EventBus delivers an already posted sticky
        // SubscribeResponseHolder on registration, and that handler uses channelAdapter and
        // refreshLayout.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    protected void lazyLoad() {
        channelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                channelAdapter.selectPosition(position);
                // The clicked position indexes getChannelIds() directly, so that array must stay
                // in step with the adapter's rows.
                ChannelManager.getInstance().unsubscribe(channelAdapter.getChannelIds()[position]);
                // FlagHolder(true) tells the expert page to clear its selection; this fragment's
                // own FlagHolder handler ignores true.
                EventBusUtils.post(new FlagHolder(true));
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onMessage(SubscribeResponseHolder holder) {
        // Only subType 0 shows the spinner and highlights the category from getClassify(); any
        // other subType sets the selected id to -99 instead. The category reload below runs in
        // both cases.
        if (holder.getResponse().getSubType() == 0) {
            startRefreshing();
            channelAdapter.setSelectedId(holder.getResponse().getClassify());
        } else {
            channelAdapter.setSelectedId(-99);
        }
        ChannelManager.getInstance().loadCategories(this);
    }

    @Subscribe
    public void onMessage(FlagHolder flag) {
        // Only false, posted when an expert row button is pressed, clears this list's selection.
        if (!flag.getEnabled()) {
            channelAdapter.selectPosition(-99);
        }
    }

    @Override
    public void onListLoaded(List<CloudListResponseV2> cloudListResponseV2) {
        // Replaces the whole list with the loaded categories.
        channelAdapter.setNewData(cloudListResponseV2);
        stopRefreshing();
    }

    public void stopRefreshing() {
        // Besides hiding the spinner, this disables the swipe gesture, and nothing in this class
        // enables it again.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
    }

    public void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }
}
