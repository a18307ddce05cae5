/*
 * Shows a circular channel selector whose labels come from a per-user channel config stored as
 * JSON in the local database, plus a text line naming the current channel or the current song.
 * standardLoad takes any pending song info, reloads the config unless a ChannelConfigSavedEvent is
 * waiting, then registers on the event bus so the sticky subscribers fire. reloadChannelConfig
 * fills the selector labels and channelList on the main thread, then reads the stored current
 * index on an IO thread and applies it back on the main thread. currentIndex is shared by the
 * selector callback, the edit click and onDestroy, which persists it through ChannelRepository.
 */
package com.dormetec.Dormetec.view.fragment.light.channel;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.ChannelConfigBean;
import com.dormetec.Dormetec.bean.light.ChannelConfigBean_Table;
import com.dormetec.Dormetec.bean.light.ChannelCurrentBean;
import com.dormetec.Dormetec.bean.light.ChannelItemBean;
import com.dormetec.Dormetec.event.channel.ChannelConfigHolder;
import com.dormetec.Dormetec.event.channel.ChannelConfigSavedEvent;
import com.dormetec.Dormetec.event.channel.StringHolder;
import com.dormetec.Dormetec.event.channel.TextHolder;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelGetCurrentResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelGetSongInfoResponse;
import com.dormetec.Dormetec.model.SystemSettingsManager;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.CircleSelectorView;
import com.dormetec.Dormetec.view.fragment.light.channel.repo.ChannelRepository;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_channel)
public class ChannelConfigFragment extends BaseFragment {
    @ViewInject(R.id.circle_selector)
    CircleSelectorView circleSelector;
    @ViewInject(R.id.tv_content)
    TextView            contentText;
    /**
     * Set once song info is taken in standardLoad and never cleared, so later channel-index
     * responses no longer replace the song text with a channel name.
     */
    private boolean hasSongInfo;
    /**
     * Position in channelList and in the selector, which share one order; it is written by the
     * selector callback and by reloads, and saved in onDestroy.
     */
    private int currentIndex;
    /**
     * Null until a stored config has been parsed; each call to beans replaces it.
     */
    private List<ChannelGetConfigResponse.ChanneConfiglItem> channelList;
    /**
     * Builds one selector item per configured channel in list order, so selector index i always
     * names channelList entry i; for three channels the array has length three. It also replaces
     * channelList as a side effect.
     */
    private ChannelItemBean[] beans(ChannelGetConfigResponse channelGetConfigResponse) {
        ChannelItemBean[] itemBeans=new ChannelItemBean[channelGetConfigResponse.getChannelList().size()];
        channelList =channelGetConfigResponse.getChannelList();
        for (int i=0;i< channelList.size();i++){
            itemBeans[i]=new ChannelItemBean(channelList.get(i).getChannelId(), channelList.get(i).getChannelName());
        }
        return itemBeans;
    }

    @Event(R.id.iv_edit)
    private void onEditClick(View v) {
        // With no channel list loaded, no holder is posted; otherwise a sticky holder carries the
        // current index and its item, so the LED fragment can still read it after it registers.
        if (channelList ==null||channelList.size()<=0){
        }else {
            EventBusUtils.postSticky(new ChannelConfigHolder(currentIndex, channelList.get(currentIndex)));
        }
        SystemSettingsManager.getInstance().reset();
        itb.addFragment(BaseFragment.newInstance(itb,ChannelLedFragment.class));
    }

    public void reloadChannelConfig(){
        // The first map comes after observeOn(main), so the config query and the selector update
        // run on the main thread; the later observeOn(io) moves the current-index query off it,
        // and the final observeOn(main) brings the result back for the view.
        Observable.just(Boolean.TRUE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                // Only the row for the current user id is read; when there is none, the selector
                // labels stay as they were.
                ChannelConfigBean channelConifgBean =
                        SQLite.select().from(ChannelConfigBean.class).where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
                if (channelConifgBean !=null){
                    ChannelGetConfigResponse channelGetConfigResponse = JSON.parseObject(channelConifgBean
                            .getChannelConfigJson(), ChannelGetConfigResponse.class);
                    // A null parse result also leaves the selector and channelList untouched.
                    if (channelGetConfigResponse !=null){
                        circleSelector.setTextsValue(beans(channelGetConfigResponse));
                    }
                }
                return Boolean.TRUE;
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, ChannelCurrentBean>() {

            @Override
            public ChannelCurrentBean apply(Boolean aBoolean) throws Exception {
                // Takes the first stored current-channel row without a user filter; when none
                // exists a fresh bean is used, so the subscriber always receives a non-null bean.
                ChannelCurrentBean channelCurrentBean = SQLite.select().from(ChannelCurrentBean.class).querySingle();
                if (channelCurrentBean ==null){
                    channelCurrentBean =new ChannelCurrentBean();
                }
                return channelCurrentBean;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelCurrentBean>() {
            @Override
            public void accept(ChannelCurrentBean channelCurrentBean) throws Exception {
                // Keeps the field in step with the selector, so a later edit click or onDestroy
                // uses the stored index.
                currentIndex =channelCurrentBean.getIndex();
                circleSelector.setIndex(channelCurrentBean.getIndex());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The callback indexes channelList directly, so it relies on a config having been loaded;
        // the label is the channel name followed by the channel tab string.
        circleSelector.setCallback(new CircleSelectorView.SelectCallback() {
            @Override
            public void onSelect(int index) {
                currentIndex =index;
                ChannelRepository.getInstance().setCurrentChannel(index);
                contentText.setText(channelList.get(index).getChannelName()+getString(R.string.tab_dormetec_channel));
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // The last selected index is persisted here, and the toolbar is returned to its default
        // colours for the screen shown beneath.
        ChannelRepository.getInstance().saveCurrentChannel(currentIndex);
        WindowUtil.setStatusBarColor(getActivity(), R.color.timebox_bg);
        itb.getToolbar().setBackgroundColor(getResources().getColor(R.color.timebox_bg));
        itb.setDefaultTitleStyle(true);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the default title style and background are restored; once visible again,
        // the yellow toolbar of this screen is reapplied.
        if (hidden){
            itb.setDefaultTitleStyle(true);
            itb.getToolbar().setBackgroundColor(getResources().getColor(R.color.timebox_bg));
        }else {
            itb.setDefaultTitleStyle(false);
            itb.getToolbar().setBackgroundColor(Color.parseColor("#FFCA40"));
        }
    }

    /**
     * Being sticky, this runs straight away on registration if a save happened while the screen
     * was away; removing the event afterwards stops it from being delivered again on the next
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelConfigSavedEvent channelPlaceholder){
        reloadChannelConfig();
        EventBusUtils.removeStickyEventOfClass(ChannelConfigSavedEvent.class);
    }


    @Override
    protected void returnLoad(boolean isRefresh) {
        itb.setBackVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.tab_dormetec_channel));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.top_btn_add));
        // A refresh keeps the current toolbar colours; only a first load applies the yellow style.
        if (!isRefresh){
            itb.setDefaultTitleStyle(false);
            itb.getToolbar().setBackgroundColor(Color.parseColor("#FFCA40"));
        }
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.addFragment(BaseFragment.newInstance(itb,ChannelSelectFragment.class));
            }
        });
    }
    @Override
    protected void standardLoad() {
        // Song info is consumed once: it is shown, removed from the sticky store and marked
        // through hasSongInfo.
        ChannelGetSongInfoResponse songInfoResponse = EventBusUtils.getStickyEvent(ChannelGetSongInfoResponse.class);
        if (songInfoResponse !=null){
            contentText.setText(songInfoResponse.getSongInfo());
            EventBusUtils.removeStickyEventOfClass(ChannelGetSongInfoResponse.class);
            hasSongInfo =true;
        }
        // When a ChannelConfigSavedEvent is pending, the reload is left to its sticky subscriber, which
        // runs on register below.
        ChannelConfigSavedEvent channelPlaceholder = EventBusUtils.getStickyEvent(ChannelConfigSavedEvent.class);
        if (channelPlaceholder==null){
            reloadChannelConfig();
        }
        ChannelConfigSavedEvent channelPlaceholder1 = EventBusUtils.getStickyEvent(ChannelConfigSavedEvent.class);
        if (channelPlaceholder1==null){
            reloadChannelConfig();
        }
        // Registering last lets the sticky subscribers below run once the direct reload has been
        // queued.
        EventBusUtils.registerIfNeeded(this);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelGetCurrentResponse channelGetCurrentResponse){
        // The selector follows the device index, but the text is only replaced when no song info
        // is shown and a channel list exists.
        circleSelector.setIndex(channelGetCurrentResponse.getChannelIndex());
        if (!hasSongInfo&& channelList !=null) {
            contentText.setText(channelList.get(channelGetCurrentResponse.getChannelIndex()).getChannelName()+getString(R.string.tab_dormetec_channel));
        }
        EventBusUtils.removeStickyEventOfClass(ChannelGetCurrentResponse.class);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder textHolder){
        reloadChannelConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder channelPlaceholder){
        reloadChannelConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelGetSongInfoResponse songInfoResponse){
        contentText.setText(songInfoResponse.getSongInfo());
    }
}
