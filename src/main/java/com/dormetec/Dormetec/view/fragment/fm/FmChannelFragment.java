/*
 * Shows FM channels in two tabs, all channels and favorites, each backed by its own FMAdapter.
 * Taps and favorite toggles are turned into FmChannelModel calls and EventBus posts. The mode
 * comes from a sticky FmChannelEnumMessage: in FM channel mode a tap tunes and highlights the row,
 * otherwise the tapped channel is posted as a sticky event. standardLoad registers for EventBus
 * and builds the views, and lazyLoad reads stored channels into GlobalApplication.fmChannelList.
 * Incoming FmChannelList events replace that global list, refresh the visible tab and save it,
 * while search start and stop events drive the title bar's loading indicator.
 */
package com.dormetec.Dormetec.view.fragment.fm;

import com.dormetec.Dormetec.event.FmChannelEnumMessage;
import com.dormetec.Dormetec.event.fm2.FmChannelList;
import com.dormetec.Dormetec.event.FmModeEvent;
import com.dormetec.Dormetec.event.FmSearchStartEvent;
import com.dormetec.Dormetec.event.FmSearchStopEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.enums.FmEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.fm.model.FmChannelModel;
import com.dormetec.Dormetec.view.fragment.fm.model.Fminterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.page_fm)
public class FmChannelFragment extends BaseFragment implements Fminterface, TitleBarListener {
    /**
     * Mode used when no sticky FmChannelEnumMessage exists. initView settles it and passes it into
     * both adapters.
     */
    FmChannelEnum channelEnum = FmChannelEnum.FM_FMCHANNEL_ENUM;
    @ViewInject(R.id.ll_bar)
    LinearLayout ll_bar;
    @ViewInject(R.id.tv_myfav)
    TextView tv_myfav;
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.fav_showdata)
    RecyclerView fav_showdata;
    @ViewInject((R.id.all_showdata))
    RecyclerView all_showdata;
    @ViewInject(R.id.ll_bottombar)
    LinearLayout ll_bottombar;
    @ViewInject(R.id.ll_selected)
    LinearLayout ll_selected;

    FMAdapter favAdapter;
    FMAdapter allAdapter;
    /**
     * Stored by setSelectedNumber and pushed into allAdapter only when a finished FmChannelList
     * arrives.
     */
    private float selectedNumber;
    /**
     * 1 means the favorites tab and 2 the all tab. It starts at 2 to match the initial styling,
     * where tv_all is highlighted, and it decides which adapter is refreshed on load and on search
     * results.
     */
    private int currentTab = 2;

    private void showBottomBar() {
        ll_selected.setVisibility(View.GONE);
        ll_bottombar.setVisibility(View.VISIBLE);
    }

    private void setRoundBackground(View view, int radius, String color) {
        GradientDrawable bgDrawable = new GradientDrawable();
        // 设置圆角半径（部分圆角需使用setCornerRadii）
        bgDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), radius));
        bgDrawable.setColor(Color.parseColor(color));
        // 应用背景
        view.setBackground(bgDrawable);
    }

    /**
     * Adds a 10 dp top offset to every row; both lists use it.
     */
    private void addItemSpacing(RecyclerView rv1) {
        rv1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10); // 每项上方间距 10dp
            }
        });
    }

    private void showSelectedBar() {
        ll_selected.setVisibility(View.VISIBLE);
        ll_bottombar.setVisibility(View.GONE);
    }

    private void initView() {
        // 设置背景（带描边）
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 10)); // 圆角 10dp
        // 设置描边：宽度 2dp，颜色为灰色（如 #6e6f70）
        bgDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2), Color.parseColor("#6e6f70"));
        ll_bar.setBackground(bgDrawable);

        // 设置按钮样式
        setRoundBackground(tv_myfav, 10, "#232426");
        setRoundBackground(tv_all, 10, "#5A64EA");
        // The sticky message must be read before the adapters are built, because channelEnum is
        // handed to each FMAdapter in its constructor and a later change would not reach them.
        FmChannelEnumMessage message = EventBusUtils.getStickyEvent(FmChannelEnumMessage.class);
        if (message != null) {
            this.channelEnum = message.channelEnum;
        }

        // Alarm-sleep mode shows the selected bar and never registers as the title-bar listener.
        // Every other mode shows the bottom bar and so receives onBack.
        if (channelEnum == FmChannelEnum.ALARM_SLEEP_ENUM) {
            showSelectedBar();
        } else {
            showBottomBar();
            itb.setTitleBarListener(this);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // 设置 RecyclerView 的布局管理器
        all_showdata.setLayoutManager(manager);
        addItemSpacing(all_showdata);
        // 另一个 RecyclerView 设置相同
        LinearLayoutManager fav_manager = new LinearLayoutManager(getActivity());
        fav_showdata.setLayoutManager(fav_manager);
        addItemSpacing(fav_showdata);
        // The all-channel adapter gets mode 2 and the favorites adapter gets mode 1.
        allAdapter = new FMAdapter(getActivity(), 2, channelEnum);
        all_showdata.setAdapter(allAdapter);
        favAdapter = new FMAdapter(getActivity(), 1, channelEnum);
        fav_showdata.setAdapter(favAdapter);
        allAdapter.setItemClick(new FMAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In FM channel mode a tap tunes to the channel and posts it along with a
                // CHANNEL_FM_ENUM mode event. It then moves the highlight to this list, resets the
                // other list to 0 and marks only the tapped row VISIBLE in itemStates. For
                // example, with 3 cached slots and position 1, itemStates becomes GONE, VISIBLE,
                // GONE. The channel is looked up in the global list by the same position, so the
                // adapter must show that list in the same order.
                if (channelEnum == FmChannelEnum.FM_FMCHANNEL_ENUM) {
                    FmChannelModel.setFmFrequency(GlobalApplication.fmChannelList.getChannels().get(position).number);
                    EventBusUtils.post(GlobalApplication.fmChannelList.getChannels().get(position));
                    EventBusUtils.post(new FmModeEvent(FmEnum.CHANNEL_FM_ENUM));
                    allAdapter.setSelectedNumber(GlobalApplication.fmChannelList.getChannels().get(position).number);
                    favAdapter.setSelectedNumber(0);
                    allAdapter.getItemStates().clear();
                    for (int i = 0; i < allAdapter.getItemViews().size(); i++) {
                        allAdapter.getItemStates().add(i, View.GONE);
                    }
                    if (allAdapter.getItemStates().size() > 0) {
                        allAdapter.getItemStates().remove(position);
                        allAdapter.getItemStates().add(position, View.VISIBLE);
                    }
                    allAdapter.notifyDataSetChanged();
                } else {
                    // In other modes the tapped channel is posted as a sticky event, then
                    // FragmentUtils.setBackEnabled(false) is called.
                    EventBusUtils.postSticky(GlobalApplication.fmChannelList.getChannels().get(position));
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        allAdapter.setFavListener(new FMAdapter.OnCheckListener() {
            @Override
            public void onCheckChanged(CompoundButton button, boolean isChecked, int position) {
                // On a star toggle the channel is read from this adapter's data and its number is
                // shown in a toast. The change is sent with its position, and fav is set on the
                // global list at that same position. Positions line up because lazyLoad fills both
                // lists in one loop and the other paths pass getChannels() itself. The favorites
                // tab is then rebuilt from getFavorites().
                FMChannel fmChannel = ((FMChannel) allAdapter.getDatas().get(position));
                ToastUtil.showToast(String.valueOf(fmChannel.number));
                FmChannelModel.sendFmFrequencyFav(fmChannel.number, isChecked, position);
                GlobalApplication.fmChannelList.channels.get(position).fav = isChecked;
                favAdapter.updateData(GlobalApplication.fmChannelList.getFavorites(), 1);
            }
        });

        favAdapter.setItemClick(new FMAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (channelEnum == FmChannelEnum.FM_FMCHANNEL_ENUM) {
                    FmChannelModel.setFmFrequency(GlobalApplication.fmChannelList.getFavorites().get(position).number);
                    EventBusUtils.post(GlobalApplication.fmChannelList.getFavorites().get(position));
                    EventBusUtils.post(new FmModeEvent(FmEnum.CHANNEL_FM_ENUM));
                    favAdapter.setSelectedNumber(GlobalApplication.fmChannelList.getFavorites().get(position).number);
                    allAdapter.setSelectedNumber(0);
                    favAdapter.getItemStates().clear();
                    for (int i = 0; i < favAdapter.getItemViews().size(); i++) {
                        favAdapter.getItemStates().add(i, View.GONE);
                    }
                    if (favAdapter.getItemStates().size() > 0) {
                        favAdapter.getItemStates().remove(position);
                        favAdapter.getItemStates().add(position, View.VISIBLE);
                    }
                    favAdapter.notifyDataSetChanged();

                } else {
                    EventBusUtils.postSticky(GlobalApplication.fmChannelList.getFavorites().get(position));
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        favAdapter.setFavListener(new FMAdapter.OnCheckListener() {
            @Override
            public void onCheckChanged(CompoundButton buttonView, boolean isChecked, int position) {
                // Same steps for the favorites list, except that position indexes the global
                // getFavorites() result; the list is rebuilt right after the flag changes.
                FMChannel fmChannel = ((FMChannel) favAdapter.getDatas().get(position));
                ToastUtil.showToast(String.valueOf(fmChannel.number));
                FmChannelModel.sendFmFrequencyFav(fmChannel.number, isChecked, position);
                GlobalApplication.fmChannelList.getFavorites().get(position).fav = isChecked;
                favAdapter.updateData(GlobalApplication.fmChannelList.getFavorites(), 1);
            }
        });
    }

    /**
     * xUtils routes clicks on the two tab labels and the refresh button here.
     */
    @Event({R.id.tv_myfav, R.id.tv_all, R.id.tv_forcerefresh})
    private void mEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_myfav:
                getResources();
                // Switching to favorites swaps the highlight, shows only the favorites list and
                // reloads it from the global list when one exists, then records tab 1. The tv_all
                // case mirrors this for tab 2.
                setRoundBackground(tv_myfav, 10, "#5A64EA");
                setRoundBackground(tv_all, 10, "#232426");
                fav_showdata.setVisibility(View.VISIBLE);
                all_showdata.setVisibility(View.GONE);
                FmChannelList fmQueryinfo1 = GlobalApplication.fmChannelList;
                if (fmQueryinfo1 != null) {
                    favAdapter.updateData(fmQueryinfo1.getFavorites(), 1);
                }
                currentTab = 1;
                break;
            case R.id.tv_all:
                setRoundBackground(tv_myfav, 10, "#232426");
                setRoundBackground(tv_all, 10, "#5A64EA");
                fav_showdata.setVisibility(View.GONE);
                all_showdata.setVisibility(View.VISIBLE);
                FmChannelList fmQueryinfo2 = GlobalApplication.fmChannelList;
                if (fmQueryinfo2 != null) {
                    allAdapter.updateData(fmQueryinfo2.getChannels(), 2);
                }
                currentTab = 2;
                break;
            case R.id.tv_forcerefresh:
                // Requests device status and shows the search indicator with 60 * 1000 (60000) as
                // its second argument. The indicator is hidden when a finished FmChannelList or a
                // FmSearchStopEvent arrives.
                FmChannelModel.requestFmStatus();
                itb.showLoading(getString(R.string.Search), 60 * 1000);
                break;
        }
    }

    /**
     * Only stores the value; allAdapter sees it after the next completed channel list.
     */
    public void setSelectedNumber(float selectedNumber) {
        this.selectedNumber = selectedNumber;
    }


    @Override
    protected void lazyLoad() {
        // Waits 200 ms on the io scheduler, then runs the body on the main thread, where adapter
        // and view changes are made.
        io.reactivex.Observable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object t) {

                // Copies the stored channels, in the same order, into tempChannels for the visible
                // adapter and into a new FmChannelList whose current is set to the channel count.
                // A null result skips the UI update but still installs the empty FmChannelList as
                // the global list before the query is sent.
                List<FMChannel> list = FmChannelModel.loadChannels();
                List<FMChannel> tempChannels = new ArrayList<>();
                FmChannelList fmChannelList = new FmChannelList();
                if (null != list) {
                    fmChannelList.current = list.size();
                    for (int i = 0; i < list.size(); i++) {
                        tempChannels.add(list.get(i));
                        fmChannelList.getChannels().add(list.get(i));
                    }

                    if (getCurrentTab(FmChannelFragment.this) == 1) {
                        // 收藏列表
                        fav_showdata.setVisibility(View.VISIBLE);
                        all_showdata.setVisibility(View.GONE);
                        // The favorites tab gets only channels with fav set, in their original
                        // order.
                        favAdapter.updateData(filterFavorites(tempChannels), 1);
                    } else {
                        // 全部数据
                        fav_showdata.setVisibility(View.GONE);
                        all_showdata.setVisibility(View.VISIBLE);
                        allAdapter.updateData(tempChannels, 2);
                    }
                }
                GlobalApplication.fmChannelList = fmChannelList;
                FmChannelModel.sendFmQuery();
            }
        });

    }

    /**
     * Static accessor used by the timer callback in lazyLoad.
     */
    static int getCurrentTab(FmChannelFragment fmChannelFragment) {
        return fmChannelFragment.currentTab;
    }

    @Override
    public void onBack() {
        // Back is handled only in FM channel mode: it stops listening to the title bar, posts
        // CHANNEL_FM_ENUM, saves the global list and calls setBackEnabled(false).
        if (channelEnum == FmChannelEnum.FM_FMCHANNEL_ENUM) {
            itb.setTitleBarListener(null);
            EventBusUtils.post(new FmModeEvent(FmEnum.CHANNEL_FM_ENUM));
            FmChannelModel.saveChannels(GlobalApplication.fmChannelList);
            FragmentUtils.setBackEnabled(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers teardown before the title bar exists; the unregister pairs with
        // registerIfNeeded in standardLoad.
        if (itb != null) {
            itb.setTitleBarListener(null);
        }

        LogUtils.logDebug("--------------->onDestroy");

        EventBusUtils.unregister(FmChannelFragment.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FmChannelList list) {
        // Each incoming list replaces the global one, even during a search. While searching is
        // true the UI is left untouched, so partial results are not shown.
        GlobalApplication.fmChannelList = list;
        if (list.searching) {
            return;
        }


        LogUtils.logDebug("----22---->搜索完成则把进度框取消，并刷新数据");


        // 搜索完成，隐藏进度框
        itb.hideLoading();

        // 刷新当前显示的数据
        if (currentTab == 1) {
            // Only the tab in view is refreshed; the other adapter keeps its old data until its
            // tab is selected.
            LogUtils.logDebug("------------>FAV");
            fav_showdata.setVisibility(View.VISIBLE);
            all_showdata.setVisibility(View.GONE);
            favAdapter.updateData(GlobalApplication.fmChannelList.getFavorites(), 1);
        } else {
            LogUtils.logDebug("------------>All");
            fav_showdata.setVisibility(View.GONE);
            all_showdata.setVisibility(View.VISIBLE);
            allAdapter.updateData(GlobalApplication.fmChannelList.getChannels(), 2);
        }


        // Reapplies the stored selection to the all-channel list after its data is replaced; the
        // favorites adapter keeps its own selection.
        allAdapter.setSelectedNumber(selectedNumber);

        LogUtils.logDebug("-----------onMessageEvent------->end");
        // The completed list is saved through FmChannelModel each time a search finishes.
        FmChannelModel.saveChannels(GlobalApplication.fmChannelList);
    }

    @Override
    public void returnLoad(boolean state) {
        // Shows the loading indicator and installs a close action that does the same as onBack in
        // FM channel mode and only calls setBackEnabled(false) in other modes. The state argument
        // is not read.
        itb.showLoading(getString(R.string.Loading));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logDebug("  setCloseListener     ");

                if (channelEnum == FmChannelEnum.FM_FMCHANNEL_ENUM) {
                    itb.setTitleBarListener(null);
                    EventBusUtils.post(new FmModeEvent(FmEnum.CHANNEL_FM_ENUM));
                    FmChannelModel.saveChannels(GlobalApplication.fmChannelList);
                    FragmentUtils.setBackEnabled(false);
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        //注册EventBus
        EventBusUtils.registerIfNeeded(this);
        initView();
    }

    /**
     * 过滤出收藏频道
     */
    public List<FMChannel> filterFavorites(List<FMChannel> fmChannels) {
        // Returns a new list, empty for null input, holding the favorites in input order; the
        // input list is not changed.
        List<FMChannel> result = new ArrayList<>();
        if (null != fmChannels) {
            for (FMChannel item : fmChannels) {
                if (item.fav) {
                    result.add(item);
                }
            }
        }
        return result;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FmSearchStartEvent info) {
        LogUtils.logDebug("---------------->FmSearchStart  info.flag=" + info.flag + "    info.flag == false=" + (info.flag == false));
        // When flag is false any current indicator is hidden first. In both cases the search
        // indicator is then shown and a query is sent.
        if (info.flag == false) {
            itb.hideLoading();
        }
        itb.showLoading(getString(R.string.Search));
        FmChannelModel.sendFmQuery();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FmSearchStopEvent info) {
        LogUtils.logDebug("---------------->FmSearchStop");
        // Hides the indicator without refreshing data; the lists are refreshed only by
        // FmChannelList events.
        itb.hideLoading();
    }
}
