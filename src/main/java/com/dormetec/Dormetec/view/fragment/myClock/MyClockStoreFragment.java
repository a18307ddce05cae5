/*
 * Shows a clock store as a list of clock groups, with a banner carousel header unless the fragment
 * uses the local source. Loading runs as a chain: standardLoad or a pull-to-refresh asks
 * MyClockModel for banners, showBanner builds the carousel and then asks for the groups, and
 * showClassify fills the adapter and stops the spinner; the local source asks only for the groups.
 * EventBus clock events keep the adapter's groups, names, images and add flags in step with
 * changes made elsewhere. Dialogs create new albums or pixel clocks, and their callbacks post
 * events and open the new clock. The setters must run before standardLoad, which reads them to
 * build the adapter and header.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.event.ClockEvent;
import com.dormetec.Dormetec.event.ClockImageInfo;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelNewPixelClockResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreBannerListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreGetBannerResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoNewAlbumResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.adapter.MyClockStoreGroupAdapter;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockStoreView;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoMainView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

import com.dormetec.Dormetec.event.ClockAddedEvent;
import com.dormetec.Dormetec.event.ClockChangedEvent;
import com.dormetec.Dormetec.event.ClockRemovedEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_clock_store_2)
public class MyClockStoreFragment extends BaseFragment implements IMyClockStoreView, SwipeRefreshLayout.OnRefreshListener, IWifiPhotoMainView
{
    /**
     * When true there is no banner header, bannerViewPager stays null, and loading asks only for
     * the grouped list.
     */
    private boolean isLocalSource;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private BannerViewPager bannerViewPager;
    private MyClockStoreGroupAdapter groupAdapter;
    private BaseBannerAdapter bannerAdapter;
    /**
     * Passed to the group adapter and, as the flag, to every classify page opened from here.
     */
    private int classifyType;
    /**
     * Select mode: passed to the adapter and sub-pages, and read again on each click to choose
     * between opening and adding a clock.
     */
    private boolean editable;
    /**
     * When true, returnLoad leaves the title bar alone; this field is read there, not the method's
     * parameter of the same name.
     */
    private boolean fromCache;
    /**
     * Holds the type passed to the most recent album or channel dialog.
     */
    private int position;

    /**
     * Receives clocks picked here or on any sub-page opened from here; every forwarding path does
     * nothing while it is null.
     */
    private ClockSelectListener clockSelectListener;

    /**
     * Holds every model request started here so onDestroy can dispose them together; RxJava
     * disposes anything added after that at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setLocalSource(boolean isLocalSource)
    {
        this.isLocalSource = isLocalSource;
    }

    public void setFromCache(boolean fromCache)
    {
        this.fromCache = fromCache;
    }

    public void setClassifyType(int classifyType)
    {
        this.classifyType = classifyType;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public void setClockSelectListener(ClockSelectListener listener)
    {
        this.clockSelectListener = listener;
    }

    @Override
    protected void lazyLoad()
    {

    }

    /**
     * The adapter takes classifyType, editable and clockSelectListener at construction, so later
     * calls to those setters do not reach it.
     */
    @Override
    protected void standardLoad()
    {
        EventBusUtils.registerIfNeeded(this);

        // The banner adapter exists whether or not there is a header, since setupBanner hands it
        // to the pager on every banner load.
        bannerAdapter = new BaseBannerAdapter<MyClockStoreBannerListItem>()
        {
            @Override
            public int getLayoutId(int viewType)
            {
                return R.layout.fragment_my_clock_store;
            }

            @Override
            protected void bindData(com.zhpan.bannerview.BaseViewHolder holder, MyClockStoreBannerListItem bean, int position, int pageSize)
            {
                // The URL joins the file server base and the image id with a slash; a base of S
                // and an id of 42 load "S/42".
                String imageUrl = GlobalApplication.getInstance()
                                                   .getFileServerUrl() + "/" + bean.getBannerImageId();

                ImageView imageView = (ImageView) holder.findViewById(R.id.iv_img);
                GlideApp.with(MyClockStoreFragment.this.getContext())
                        .load(imageUrl)
                        .into(imageView);
            }
        };

        groupAdapter = new MyClockStoreGroupAdapter(itb, classifyType, editable, this, clockSelectListener);
        if (!isLocalSource)
        {
            // Inflating with a null parent drops the layout's root size, so the 190 dp height is
            // set by hand before the header is added.
            View headerView = LayoutInflater.from(getContext())
                                            .inflate(R.layout.fragment_my_clock_store_3, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil2.dp2px(getContext(), 190));
            headerView.setLayoutParams(params);
            bannerViewPager = headerView.findViewById(R.id.bannerViewPager);
            groupAdapter.addHeaderView(headerView);
        }

        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(groupAdapter);
        rv_list.setHasFixedSize(true);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                // Skips Glide calls once the fragment is no longer attached to a context.
                if (getContext() == null)
                {
                    return;
                }

                // Image loads pause while the list moves and resume once it settles, so scrolling
                // does not start loads for rows that fly past.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    GlideApp.with(MyClockStoreFragment.this)
                            .resumeRequests();
                }
                else
                {
                    GlideApp.with(MyClockStoreFragment.this)
                            .pauseRequests();
                }
            }
        });

        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position)
            {
                // Only the "view all" link and the group title react; other child views in a row
                // are ignored.
                if (view.getId() != R.id.tv_view_all && view.getId() != R.id.tv_group_my_clock_store_title)
                {
                    return;
                }

                // The tapped group's id and name become the new page's filter and title; the page
                // keeps this fragment's flag and select mode.
                MyClockStoreClassifyFragment classifyFragment = BaseFragment.newInstance(itb, MyClockStoreClassifyFragment.class);
                classifyFragment.setClassifyId(groupAdapter.getItem(position)
                                                           .getClassifyId());
                classifyFragment.setTopicTitle(groupAdapter.getItem(position)
                                                           .getClassifyName());
                classifyFragment.setFlag(classifyType);
                classifyFragment.setSelectMode(editable);
                classifyFragment.setSelectListener(new ClockSelectListener()
                {
                    @Override
                    public void onClockSelect(ClockListItem clockListItem)
                    {
                        if (clockSelectListener == null)
                        {
                            return;
                        }

                        clockSelectListener.onClockSelect(clockListItem);
                        // In select mode a forwarded pick also turns back navigation off; with no
                        // listener nothing is forwarded and back stays enabled.
                        if (editable)
                        {
                            FragmentUtils.setBackEnabled(false);
                        }
                    }
                });
                itb.addFragment(classifyFragment);
            }
        });

        sl_refresh_layout.setOnRefreshListener(this);
        // The spinner starts here and stops in showClassify, or in showBanner when the banner
        // response is null.
        sl_refresh_layout.setRefreshing(true);

        if (isLocalSource)
        {
            disposables.add(MyClockModel.getInstance()
                                      .loadStoreClassify(this));
        }
        else
        {
            disposables.add(MyClockModel.getInstance()
                                      .loadStoreBanner(this, true));
        }
    }

    /**
     * Builds the carousel from a banner response; it does nothing for the local source, which has
     * no pager, and hides the pager when the list is null or empty.
     */
    private void setupBanner(List<MyClockStoreBannerListItem> bannerList)
    {
        if (bannerViewPager == null)
        {
            return;
        }

        if (bannerList == null || bannerList.isEmpty())
        {
            bannerViewPager.setVisibility(View.GONE);
            return;
        }

        bannerViewPager.setVisibility(View.VISIBLE);

        // The reveal width depends on the device: 250 dp on a tablet in landscape, 100 dp on a
        // tablet in portrait, 0 on a phone.
        if (CommonUtil.isTablet(getContext()))
        {
            if (WindowUtil.isLandscape())
            {
                bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 250));
            }
            else
            {
                bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 100));
            }
        }
        else
        {
            bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 0));
        }

        // @formatter:off
        bannerViewPager.setLifecycleRegistry(getLifecycle())
                       .setPageStyle(8)
                       .setPageMargin(DensityUtil2.dp2px(getContext(), 5))
                       .setAdapter(bannerAdapter)
                       .create(bannerList);
        bannerViewPager.setOnPageClickListener(
                               new BannerViewPager.OnPageClickListener()
                               {
                                   @Override
                                   public void onPageClick(View view, int position)
                                   {
                                       // The item is read back from the pager's data at the
                                       // clicked index, not from the list passed to create.
                                       MyClockStoreBannerListItem item = (MyClockStoreBannerListItem) bannerViewPager.getData()
                                                                                                                    .get(position);
                                       // On these devices the first two banners open the ranking lists
                                       if (DeviceFunction.getInstance().rankingBannerEnabled)
                                       {
                                           // With this flag on, index 0 opens the top list, index
                                           // 1 the newest list, and any other index does nothing,
                                           // since the method returns either way.
                                           if (position == 0)
                                           {
                                               openClassifyPage(null, "Channel/StoreTop20", "Top20");
                                           }
                                           else if (position == 1)
                                           {
                                               openClassifyPage(null, "Channel/StoreNew20", "Newest 20");
                                           }
                                           return;
                                       }

                                       // A banner with zero or several clocks opens a list page
                                       // seeded with its own clocks instead of one clock page.
                                       if (item.getClockList()
                                               .size() != 1)
                                       {
                                           openClassifyPage(item, "Channel/StoreClockGetList", "");
                                           return;
                                       }

                                       ClockListItem clockListItem = item.getClockList()
                                                                         .get(0);
                                       // A clock already added, or any clock in select mode, opens
                                       // the channel clock page; otherwise the add page opens.
                                       if (clockListItem.getAddFlag() == 1 || editable)
                                       {
                                           JumpControl.create()
                                                      .openChannelClock(itb,
                                                              new JumpClockInfo(clockListItem),
                                                              false,
                                                              MyClockStoreFragment.this,
                                                              editable,
                                                              new WifiClockSettingListener()
                                                              {
                                                                  // Forwards a clock chosen on the channel page to
                                                                  // this fragment's listener and, in select mode,
                                                                  // turns back navigation off.
                                                                  @Override
                                                                  public void onClockItemSelected(ClockListItem item)
                                                                  {
                                                                      if (clockSelectListener == null)
                                                                      {
                                                                          return;
                                                                      }

                                                                      clockSelectListener.onClockSelect(item);
                                                                      if (editable)
                                                                      {
                                                                          FragmentUtils.setBackEnabled(false);
                                                                      }
                                                                  }
                                                              });
                                           return;
                                       }

                                       MyClockAddFragment myClockAddFragment = BaseFragment.newInstance(itb,
                                               MyClockAddFragment.class);
                                       // The JSON round trip hands the add page a copy, so its
                                       // edits do not change the ClockListItem held by the banner
                                       // data.
                                       ClockListItem jsonClockListItem = JSON.parseObject(JSON.toJSONString(clockListItem),
                                               ClockListItem.class);
                                       myClockAddFragment.setClockItem(jsonClockListItem);
                                       // The add page forwards its picks without touching back
                                       // navigation, unlike the classify and channel clock paths.
                                       myClockAddFragment.setSelectListener(new ClockSelectListener()
                                       {
                                           @Override
                                           public void onClockSelect(ClockListItem clockListItem)
                                           {
                                               if (clockSelectListener == null)
                                               {
                                                   return;
                                               }

                                               clockSelectListener.onClockSelect(clockListItem);
                                           }
                                       });
                                       itb.addFragment(myClockAddFragment);
                                   }
                               }
                       );
        // @formatter:on
    }

    /**
     * Opens a classify list page for a request URL and title. A null item means no cached clocks,
     * as for the two ranking banners; a banner item seeds the page with its clock list.
     */
    private void openClassifyPage(MyClockStoreBannerListItem item, String url, String title)
    {
        MyClockStoreClassifyFragment classifyFragment = BaseFragment.newInstance(itb, MyClockStoreClassifyFragment.class);
        if (item != null)
        {
            classifyFragment.setCachedClocks(item.getClockList());
        }
        classifyFragment.setTopicTitle(title);
        classifyFragment.setFlag(classifyType);
        classifyFragment.setRequestUrl(url);
        classifyFragment.setSelectMode(editable);
        classifyFragment.setSelectListener(new ClockSelectListener()
        {
            @Override
            public void onClockSelect(ClockListItem clockListItem)
            {
                if (clockSelectListener == null)
                {
                    return;
                }

                clockSelectListener.onClockSelect(clockListItem);
                if (editable)
                {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        itb.addFragment(classifyFragment);
    }

    /**
     * autoLoad is true for the initial load and refreshes, so the group list follows; the add and
     * remove events pass false and reload only the banners.
     */
    @Override
    public void showBanner(MyClockStoreGetBannerResponse response, boolean autoLoad)
    {
        // A null response stops the spinner and skips the group request, so the list keeps its old
        // data.
        if (response == null)
        {
            sl_refresh_layout.setRefreshing(false);
            return;
        }

        setupBanner(response.getBannerList());

        if (autoLoad)
        {
            disposables.add(MyClockModel.getInstance()
                                      .loadStoreClassify(this));
        }
    }

    /**
     * A null response leaves the current groups in place, but the spinner stops either way, ending
     * the load chain.
     */
    @Override
    public void showClassify(MyClockStoreClockGetClassifyResponse response)
    {
        if (response != null)
        {
            groupAdapter.setNewData(response.getClassifyList());
        }
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onDestroy()
    {
        // Pending requests are disposed before the bus listener is removed, so no callback reaches
        // views that are going away.
        disposables.dispose();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh()
    {
        // Cached data in the adapter is cleared before the reload, and the reload follows the same
        // path as standardLoad.
        groupAdapter.clearCaches();
        if (isLocalSource)
        {
            disposables.add(MyClockModel.getInstance()
                                      .loadStoreClassify(this));
        }
        else
        {
            disposables.add(MyClockModel.getInstance()
                                      .loadStoreBanner(this, true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event)
    {
        // Any BlueArchModeEvent shows an OK dialog; pressing OK turns back navigation off.
        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_eq64_fragment_ok_msg), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockEvent event)
    {
        // Actions 1 and 5 both add a local clock, with add flag 1 and 0; 2 deletes it from the
        // groups, 3 renames it, and 4 only drops its thumbnail and selection; other values are
        // ignored.
        if (event.getAction() == 1)
        {
            addLocalClock(event, 1);
        }
        else if (event.getAction() == 5)
        {
            addLocalClock(event, 0);
        }
        else if (event.getAction() == 2)
        {
            deleteClock(event.getClockId());
        }
        else if (event.getAction() == 3)
        {
            updateClockName(event.getClockId(), event.getNewName());
        }
        else if (event.getAction() == 4)
        {
            removeClock(event.getClockId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockImageInfo event)
    {
        // Same codes as ClockEvent for 1 to 3, except that 1 adds to the other group with the
        // event's own clock type; here 4 replaces the clock's image pixel id.
        if (event.getAction() == 1)
        {
            addNewClock(event);
        }
        else if (event.getAction() == 2)
        {
            deleteClock(event.getClockId());
        }
        else if (event.getAction() == 3)
        {
            updateClockName(event.getClockId(), event.getNewName());
        }
        else if (event.getAction() == 4)
        {
            updateClockPixel(event.getClockId(), event.getImagePixelId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockAddedEvent event)
    {
        // Reloads only the banners, since their click path reads each clock's add flag, then marks
        // the clock as added in the groups already shown.
        disposables.add(MyClockModel.getInstance()
                                  .loadStoreBanner(this, false));
        groupAdapter.updateAddFlag(event.getClockId(), 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRemovedEvent event)
    {
        // Mirrors the add event: banners reload without the group request, and the clock's add
        // flag drops to 0 in the shown groups.
        disposables.add(MyClockModel.getInstance()
                                  .loadStoreBanner(this, false));

        groupAdapter.updateAddFlag(event.getClockId(), 0);
    }

    /**
     * Builds an item of type 34 from the event and inserts it into group 100; the follow-up
     * updateAddFlag call applies the same flag wherever that clock id appears.
     */
    private void addLocalClock(ClockEvent clockEvent, int flag)
    {
        ClockListItem clockListItem = new ClockListItem();
        clockListItem.setClockId(clockEvent.getClockId());
        clockListItem.setImagePixelId(clockEvent.getImagePixelId());
        clockListItem.setClockName(clockEvent.getClockName());
        clockListItem.setClockType(34);
        clockListItem.setAddFlag(flag);
        groupAdapter.addClockItem(100, clockListItem);
        groupAdapter.updateAddFlag(clockEvent.getClockId(), flag);
    }

    /**
     * Unlike addLocalClock, the clock type comes from the event, the item goes into group 101, and
     * the add flag is always 1.
     */
    private void addNewClock(ClockImageInfo clockInfo)
    {
        ClockListItem clockListItem = new ClockListItem();
        clockListItem.setClockId(clockInfo.getClockId());
        clockListItem.setImagePixelId(clockInfo.getImagePixelId());
        clockListItem.setClockName(clockInfo.getClockName());
        clockListItem.setClockType(clockInfo.getClockType());
        clockListItem.setAddFlag(1);
        groupAdapter.addClockItem(101, clockListItem);
        groupAdapter.updateAddFlag(clockInfo.getClockId(), 1);
    }

    /**
     * Renames are applied in both groups 100 and 101, since a clock from either add path may carry
     * the id.
     */
    private void updateClockName(int clockId, String clockName)
    {
        groupAdapter.updateClockName(clockId, clockName, 100, 101);
    }

    private void updateClockPixel(int clockId, String pixelId)
    {
        groupAdapter.updateImagePixelId(clockId, pixelId);
    }

    /**
     * Removes the clock id from both groups 100 and 101, the same pair addLocalClock and
     * addNewClock write to.
     */
    private void deleteClock(int clockId)
    {
        groupAdapter.removeClock(clockId, 100, 101);
    }

    /**
     * Keeps the clock in the list; only its cached thumbnail is dropped and any selection of it is
     * reset.
     */
    private void removeClock(int clockId)
    {
        MyClockModel.getInstance().deleteThumbnail(clockId);
        groupAdapter.resetSelection(clockId);
    }

    /**
     * Add flags are refreshed even when the title bar is skipped; the adapter is null until
     * standardLoad has run.
     */
    @Override
    public void returnLoad(boolean fromCache)
    {
        if (groupAdapter != null)
        {
            groupAdapter.refreshAddFlags();
        }

        if (this.fromCache)
        {
            return;
        }

        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.my_clock_store_fragment_title));
        itb.setPlusVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
    }

    /**
     * The name field takes at most 60 bytes; confirming starts the spinner, and the result arrives
     * in onNewAlbumLoaded.
     */
    public void showNewAlbumDialog(int albumType)
    {
        position = albumType;
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMaxBytes(60);
        dialog.setTitle(getString(R.string.my_clock_store_fragment_title_2))
              .setEdit(true)
              .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener()
              {

                  @Override
                  public void onClick(View v)
                  {
                      sl_refresh_layout.setRefreshing(true);
                      PhotoWifiSendModel.getInstance()
                                        .setNewPhotoAlbum(MyClockStoreFragment.this, dialog.getEditText());
                  }
              })
              .setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
              .show();
    }

    /**
     * Each of the three entries starts the spinner and asks for a pixel clock with type 1, 2 or 3;
     * the result arrives in onPixelClockLoaded.
     */
    public void showChannelChoiceDialog(int channelType)
    {
        position = channelType;
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMaxBytes(32);
        dialog.addItem(getString(R.string.my_clock_store_fragment_item_3), "", new TimeBoxDialog.OnItemClickListener()
        {
            @Override
            public void onClick(int position)
            {
                sl_refresh_layout.setRefreshing(true);
                WifiChannelModel.getInstance()
                                .createPixelClock(MyClockStoreFragment.this, 1);
            }
        });
        dialog.addItem(getString(R.string.my_clock_store_fragment_item_2), "", new TimeBoxDialog.OnItemClickListener()
        {
            @Override
            public void onClick(int position)
            {
                sl_refresh_layout.setRefreshing(true);
                WifiChannelModel.getInstance()
                                .createPixelClock(MyClockStoreFragment.this, 2);
            }
        });
        dialog.addItem(getString(R.string.my_clock_store_fragment_item), "", new TimeBoxDialog.OnItemClickListener()
        {
            @Override
            public void onClick(int position)
            {
                sl_refresh_layout.setRefreshing(true);
                WifiChannelModel.getInstance()
                                .createPixelClock(MyClockStoreFragment.this, 3);
            }
        });
        dialog.show();
    }

    /**
     * The spinner stops even on a null response, which adds nothing and opens nothing.
     */
    @Override
    public void onNewAlbumLoaded(PhotoNewAlbumResponse response)
    {
        sl_refresh_layout.setRefreshing(false);

        if (response != null)
        {
            // Action 1 reaches this fragment's own ClockEvent handler, which adds the new clock to
            // group 100 with add flag 1.
            ClockEvent clockEvent = new ClockEvent();
            clockEvent.setAction(1);
            clockEvent.setClockId(response.getClockId());
            clockEvent.setClockName(response.getClockName());
            clockEvent.setImagePixelId(response.getImagePixelId());
            EventBusUtils.post(clockEvent);

            // A separate item of type 34 feeds the model and the page opened below; editable is
            // false and no listener is passed.
            ClockListItem clockListItem = new ClockListItem();
            clockListItem.setClockId(clockEvent.getClockId());
            clockListItem.setImagePixelId(clockEvent.getImagePixelId());
            clockListItem.setClockName(response.getClockName());
            clockListItem.setClockType(34);

            // The model is told of the new clock before ClockChangedEvent goes out and before the
            // clock page opens.
            MyClockModel.getInstance()
                        .addClock(clockListItem.getClockId());

            EventBusUtils.post(new ClockChangedEvent(clockEvent.getClockId()));
            JumpControl.create()
                       .openChannelClock(itb,
                               new JumpClockInfo(clockListItem),
                               false,
                               MyClockStoreFragment.this,
                               false,
                               null);
        }
    }

    /**
     * Follows the same steps as onNewAlbumLoaded, but posts a ClockImageInfo, so this fragment's
     * handler adds the clock to group 101 with the response's clock type.
     */
    @Override
    public void onPixelClockLoaded(WifiChannelNewPixelClockResponse response)
    {
        sl_refresh_layout.setRefreshing(false);

        if (response != null)
        {
            ClockImageInfo clockImageInfo = new ClockImageInfo();
            clockImageInfo.setAction(1);
            clockImageInfo.setClockType(response.getClockType());
            clockImageInfo.setClockId(response.getClockId());
            clockImageInfo.setClockName(response.getClockName());
            clockImageInfo.setImagePixelId(response.getImagePixelId());
            EventBusUtils.post(clockImageInfo);

            ClockListItem clockListItem = new ClockListItem();
            clockListItem.setClockId(clockImageInfo.getClockId());
            clockListItem.setImagePixelId(clockImageInfo.getImagePixelId());
            clockListItem.setClockName(response.getClockName());
            clockListItem.setClockType(clockImageInfo.getClockType());

            MyClockModel.getInstance()
                        .addClock(clockListItem.getClockId());

            EventBusUtils.post(new ClockChangedEvent(clockImageInfo.getClockId()));
            JumpControl.create()
                       .openChannelClock(itb,
                               new JumpClockInfo(clockListItem),
                               false,
                               MyClockStoreFragment.this,
                               false,
                               null);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The adapter is built in standardLoad; until then there are no add flags to refresh.
        if (groupAdapter != null)
        {
            groupAdapter.refreshAddFlags();
        }
    }
}
