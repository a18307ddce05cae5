/*
 * Shows the FM channels found by a scan in two lists, one with all channels and one with
 * favorites, and lets the user tune, favorite or stop. standardLoad builds both adapters, seeds
 * GlobalApplication.fmChannelList from the channels saved by FmChannelHelper, registers on
 * EventBus and then starts a scan. FmChannelList events replace the shared list, refill the tab
 * that is showing and save the result. The mode read from the sticky FmChannelHolder decides
 * whether a click tunes the channel and opens FmFragment, or only posts the channel and disables
 * back.
 */
package com.dormetec.Dormetec.fm.search;

import android.content.res.Resources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.fm.FmChannelAdapter;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.event.fm.FmChannelHolder;
import com.dormetec.Dormetec.event.fm2.FmChannelList;
import com.dormetec.Dormetec.event.fm.FmModeHolder;
import com.dormetec.Dormetec.event.fm.FmStoppedHolder;
import com.dormetec.Dormetec.event.fm.StatusHolder;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.enums.FmEnum;
import com.dormetec.Dormetec.fm.control.FmChannelHelper;
import com.dormetec.Dormetec.fm.control.FmController;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.page_fm_search)
public class FmSearchPage extends BaseFragment implements Refreshable {

    /**
     * A tab click sets the chosen label to color_2 and the other to the base color, shows only the
     * matching list and refills its adapter from the shared list. It also stores currentTab, which
     * later reloads use to pick which list to fill.
     */
    @Event({R.id.fav_tab_text,R.id.all_tab_text,R.id.fm_stop})
    private void mEvent(View view) {
        switch (view.getId()) {
            case R.id.fav_tab_text:
                Resources resources = getResources();
                favTabText.setBackgroundColor(resources.getColor(R.color.fm_search_page_background_color_2));
                allTabText.setBackgroundColor(resources.getColor(R.color.fm_search_page_background_color));
                favList.setVisibility(View.VISIBLE);
                allList.setVisibility(View.GONE);
                // If no channel list is held yet, the adapter keeps its old rows, but the tab
                // still switches.
                if (GlobalApplication.fmChannelList != null) {
                    favAdapter.setChannels(GlobalApplication.fmChannelList.getFavorites(), 1);
                }
                currentTab = 1;
                break;
            case R.id.all_tab_text:
                favTabText.setBackgroundColor(getResources().getColor(R.color.fm_search_page_background_color));
                allTabText.setBackgroundColor(getResources().getColor(R.color.fm_search_page_background_color_2));
                favList.setVisibility(View.GONE);
                allList.setVisibility(View.VISIBLE);
                if (GlobalApplication.fmChannelList != null) {
                    allAdapter.setChannels(GlobalApplication.fmChannelList.getChannels(), 2);
                }
                currentTab = 2;
                break;
            case R.id.fm_stop:
                FmController.sendStop();
                // The loading dialog stays up until an FmStoppedHolder or a new FmChannelList
                // event hides it.
                itb.showLoading(getString(R.string10.fm_search_page_loading));
                break;
        }
    }

    @ViewInject(R.id.fav_tab_text)
    TextView favTabText;

    @ViewInject(R.id.all_tab_text)
    TextView allTabText;

    @ViewInject(R.id.all_list)
    RecyclerView allList;

    @ViewInject(R.id.fav_list)
    RecyclerView favList;

    @ViewInject(R.id.hint_layout)
    LinearLayout hintLayout;

    @ViewInject(R.id.content_layout)
    LinearLayout contentLayout;

    /**
     * The second constructor argument is 2 here and 1 for favAdapter. setChannels is always called
     * with the same number for each adapter.
     */
    FmChannelAdapter allAdapter;

    FmChannelAdapter favAdapter;

    /**
     * This default is used when no FmChannelHolder sticky event has been posted.
     */
    FmChannelEnum channelType = FmChannelEnum.FM_FMCHANNEL_ENUM;

    private void showContent() {
        hintLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showHint() {
        hintLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // A sticky event is read, so a mode posted before this page existed is still found.
        FmChannelHolder channelHolder = EventBus.getDefault().getStickyEvent(FmChannelHolder.class);
        if(channelHolder!=null) {
            channelType = channelHolder.channel;
        }
        // In sleep-alarm mode only the hint layout shows. The page is also not passed to
        // itb.setStatus, which onDestroy later clears with null.
        if(channelType==FmChannelEnum.ALARM_SLEEP_ENUM) {
            showHint();
        }else {
            showContent();
            itb.setStatus(this);
        }
        // Each RecyclerView needs its own LayoutManager, because one instance can't be attached to
        // two views.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        allList.setLayoutManager(linearLayout);
        LinearLayoutManager linearLayout2 = new LinearLayoutManager(getActivity());
        favList.setLayoutManager(linearLayout2);
        allAdapter = new FmChannelAdapter(getActivity(), 2,channelType);
        allList.setAdapter(allAdapter);
        favAdapter = new FmChannelAdapter(getActivity(), 1,channelType);
        favList.setAdapter(favAdapter);
        allAdapter.setItemClick(new FmChannelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used as an index into the shared channel list, so the all adapter's
                // rows must be in that list's order.
                if(channelType==FmChannelEnum.FM_FMCHANNEL_ENUM) {
                    FmChannelHelper.playFrequency(GlobalApplication.fmChannelList.getChannels().get(position).number);
                    EventBus.getDefault().postSticky(GlobalApplication.fmChannelList.getChannels().get(position));
                    EventBus.getDefault().postSticky(new FmModeHolder(FmEnum.CHANNEL_FM_ENUM));
                    // Tick marks are rebuilt as one GONE entry per tracked item view, with the
                    // tapped slot then set to VISIBLE. With 5 item views and a tap on position 2
                    // the list becomes GONE, GONE, VISIBLE, GONE, GONE.
                    allAdapter.getVisibilities().clear();
                    for (int i = 0; i < allAdapter.getItemViews().size(); i++) {
                        allAdapter.getVisibilities().add(i, View.GONE);//初始化
                    }
                    view.findViewById(R.id.tick_image).setVisibility(View.VISIBLE);
                    if (allAdapter.getVisibilities().size() > 0) {
                        // Removing and re-adding at position replaces that slot without shifting
                        // the others. This relies on position being below the number of item
                        // views.
                        allAdapter.getVisibilities().remove(position);
                        allAdapter.getVisibilities().add(position, View.VISIBLE);
                    }
                    allAdapter.notifyDataSetChanged();
                }else {
                    // In other modes the channel is posted without sticky and nothing is tuned
                    // here.
                    EventBus.getDefault().post(GlobalApplication.fmChannelList.getChannels().get(position));
                    FragmentUtils.setBackEnabled(false);
                }


            }
        });
        // Toggling a star in the all list shows the channel number in a toast and sends the new
        // state with FmChannelHelper.sendChannel. It sets fav on the shared channel at the same
        // position and rebuilds the favorites adapter so that tab reflects the change.
        allAdapter.setFavListener(new FmChannelAdapter.FavCheckListener() {
            @Override
            public void onFavChanged(CompoundButton buttonView, boolean checked, int position) {
                FMChannel channel = allAdapter.getDatas().get(position);
                ToastUtil.showToastText(String.valueOf(channel.number));
                FmChannelHelper.sendChannel(channel.number, checked, position);
                GlobalApplication.fmChannelList.channels.get(position).fav = checked;
                favAdapter.setChannels(GlobalApplication.fmChannelList.getFavorites(), 1);
            }
        });
        // A favorites tap always tunes the channel and posts it. Only in FM channel mode does it
        // also open FmFragment and move the tick mark.
        favAdapter.setItemClick(new FmChannelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FmChannelHelper.playFrequency(GlobalApplication.fmChannelList.getFavorites().get(position).number);
                EventBus.getDefault().post(GlobalApplication.fmChannelList.getFavorites().get(position));
                if(channelType==FmChannelEnum.FM_FMCHANNEL_ENUM) {
                    EventBus.getDefault().postSticky(new FmModeHolder(FmEnum.CHANNEL_FM_ENUM));
                    FragmentUtils.setBackEnabled(false);
                    itb.addFragment(BaseFragment.newInstance(itb, FmFragment.class));
                    favAdapter.getVisibilities().clear();
                    for (int i = 0; i < favAdapter.getItemViews().size(); i++) {
                        favAdapter.getVisibilities().add(i, View.GONE);//初始化
                    }
                    view.findViewById(R.id.tick_image).setVisibility(View.VISIBLE);
                    if (favAdapter.getVisibilities().size() > 0) {
                        favAdapter.getVisibilities().remove(position);
                        favAdapter.getVisibilities().add(position, View.VISIBLE);
                    }
                    favAdapter.notifyDataSetChanged();
                }else {
                    FragmentUtils.setBackEnabled(false);
                }

            }
        });
        // Here position indexes the favorites list, not the full channel list, so the flag is set
        // on getFavorites().get(position).
        favAdapter.setFavListener(new FmChannelAdapter.FavCheckListener() {
            @Override
            public void onFavChanged(CompoundButton buttonView, boolean checked, int position) {
                FMChannel channel = favAdapter.getDatas().get(position);
                ToastUtil.showToastText(String.valueOf(channel.number));
                FmChannelHelper.sendChannel(channel.number, checked, position);
                GlobalApplication.fmChannelList.getFavorites().get(position).fav = checked;
                favAdapter.setChannels(GlobalApplication.fmChannelList.getFavorites(), 1);
            }
        });
        // A new FmChannelList is built from the saved channels, with current set to their count.
        // channelData and fmChannels hold the same channel objects. When nothing is saved, an
        // empty list still replaces the shared one.
        FmChannelList fmChannels;
        List<FMChannel> localData = FmChannelHelper.loadChannels();
        List<FMChannel> channelData = new ArrayList<FMChannel>() ;
        fmChannels = new FmChannelList();
        if (localData != null) {
            fmChannels.current = localData.size();
            for (int i=0;i<localData.size();i++){
               FMChannel channel = localData.get(i);
               channelData.add(channel);
               fmChannels.getChannels().add(channel);
            }
            // The favorites tab is filled through filterFavorites because fmChannels is not yet
            // stored globally at this point.
            if (currentTab == 1) {
                favList.setVisibility(View.VISIBLE);
                allList.setVisibility(View.GONE);
                favAdapter.setChannels(filterFavorites(channelData), 1);
            } else {
                favList.setVisibility(View.GONE);
                allList.setVisibility(View.VISIBLE);
                allAdapter.setChannels(channelData, 2);
            }
        }
        GlobalApplication.fmChannelList = fmChannels;
        // Registering before sendScan means a scan result posted in reply reaches onMessageEvent.
        EventBus.getDefault().register(this);
        FmController.sendScan();

    }

    /**
     * Keeps the channels whose fav flag is set, in their original order. For a(fav), b, c(fav) it
     * returns a, c. A null source yields an empty list.
     */
    public List<FMChannel> filterFavorites(List<FMChannel> source){
        List<FMChannel> result = new ArrayList<>();
        if (source!=null){
            for (FMChannel fmChannel : source) {
                if (fmChannel.fav){
                    result.add(fmChannel);
                }
            }
        }

        return  result;
    }

    /**
     * Starts at 2, so the all list is the one filled first.
     */
    private int currentTab=2;//1 fav   2 all

    /**
     * The incoming list is always stored globally. When loaded is true the method stops there,
     * without hiding the loading dialog, refreshing the lists or saving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FmChannelList channelList) {
        GlobalApplication.fmChannelList = channelList;
        if(channelList.loaded){
            return;
        }
        LogUtils.logDebug("----22---->搜索完成则把进度框取消，并刷新数据");
        itb.hideLoading();
        if (currentTab == 1) {
            LogUtils.logDebug("------------>FAV");
            favList.setVisibility(View.VISIBLE);
            allList.setVisibility(View.GONE);
            favAdapter.setChannels(GlobalApplication.fmChannelList.getFavorites(), 1);
        } else {
            LogUtils.logDebug("------------>All");
            favList.setVisibility(View.GONE);
            allList.setVisibility(View.VISIBLE);
            allAdapter.setChannels(GlobalApplication.fmChannelList.getChannels(), 2);
        }
        LogUtils.logDebug("-----------onMessageEvent------->end");
        FmChannelHelper.saveChannels(GlobalApplication.fmChannelList);
    }

    /**
     * The close button in FM channel mode clears the status, posts the FM mode sticky, saves the
     * channels, opens FmFragment and removes this page. In other modes it only disables back.
     */
    @Override
    protected void returnLoad(boolean reload) {
        itb.setTitle(getString(R.string10.fm_search_page_title));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebug("  setCloseListener     ");
                if (channelType == FmChannelEnum.FM_FMCHANNEL_ENUM) {
                    itb.setStatus(null);
                    EventBus.getDefault().postSticky(new FmModeHolder(FmEnum.CHANNEL_FM_ENUM));
                    FmChannelHelper.saveChannels(GlobalApplication.fmChannelList);
                    itb.addFragment(BaseFragment.newInstance(itb, FmFragment.class));
                    FragmentUtils.removeByClass(BaseFragment.newInstance(itb, FmSearchPage.class));
                    return;
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * When status is false the dialog is hidden and then shown again. In every case a new scan is
     * started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusHolder info) {
        LogUtils.logDebug("---------------->FmSearchStart  info.flag="+info.status+"    info.flag == false="+(info.status == false));
        if(info.status == false){
            itb.hideLoading();
        }
        itb.showLoading(getString(R.string10.fm_search_page_loading));
        FmController.sendScan();
    }

    /**
     * Ends the loading dialog shown by the stop button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FmStoppedHolder info) {
        LogUtils.logDebug("---------------->FmSearchStop");
        itb.hideLoading();
    }

    /**
     * The status is cleared before super.onDestroy. The isRegistered check keeps unregister from
     * running for a page whose standardLoad never registered it.
     */
    @Override
    public void onDestroy() {
        if (itb!=null){
            itb.setStatus(null);
        }
        LogUtils.logDebug("--------------->onDestroy");

        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * All setup happens in standardLoad, so nothing is loaded lazily.
     */
    @Override
    protected void lazyLoad() {

    }


    @Override
    public void refresh() {
        // Same steps as the close listener in FM channel mode: save the channels, open
        // FmFragment and remove this page. Other modes ignore refresh.
        if(channelType==FmChannelEnum.FM_FMCHANNEL_ENUM){
            itb.setStatus(null);
            EventBus.getDefault().postSticky(new FmModeHolder(FmEnum.CHANNEL_FM_ENUM));
            FmChannelHelper.saveChannels(GlobalApplication.fmChannelList);
            itb.addFragment(BaseFragment.newInstance(itb, FmFragment.class));
            FragmentUtils.removeByClass(BaseFragment.newInstance(itb, FmSearchPage.class));
        }

    }
}
