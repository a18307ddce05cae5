/*
 * Shows and edits a Wi-Fi channel subscription for one page of a clock setting screen. The screen
 * is a RecyclerView whose adapter holds the subscribed users, with a header of source choices
 * above them and a footer for the per-item display time below. bind stores the JumpClockInfo,
 * builds the adapter once and asks WifiChannelModel for the subscription. onSubscribeLoaded then
 * fills the header and, if a clock item is bound, asks for the gallery time, which arrives in
 * onSubscribeGalleryTimeLoaded. Each header choice, user toggle, removal, added user, chosen album
 * or chosen playlist changes the shared subscribeResponse and the adapter list, and
 * submitSubscribe then sends the whole state back. EventBus messages, taken only while the view is
 * attached, bring playlist picks, added users and refresh requests.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.event.AddUsersEvent;
import com.dormetec.Dormetec.event.ChannelRefreshEvent2;
import com.dormetec.Dormetec.event.PlayListSelectEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.request.channel.wifi.SubscribeUserListItem;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetSubscribeRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeResponse;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.http.response.discover.AlbumListItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.IWifiChannelSubscribeAlbumCallback;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelAlbumListFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelConfigTimeDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelSearchFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelSubscribeTipsDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelSubscribeAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSubscribeView;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;
import com.dormetec.Dormetec.view.fragment.playList.CloudPlayListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.dormetec.Dormetec.event.ClockRefreshEvent;

public class WifiChannelSubscribeConfigPanel extends FrameLayout implements IChildConfigPanel, IWifiChannelSubscribeView,
        IWifiChannelLoadingView, IMyClockLikeView, IWifiChannelSubscribeAlbumCallback, IWifiChannelConfigTimeView {
    /**
     * Fully qualified name of this class, passed as the sign of the user details page that a user
     * row opens.
     */
    private static final String panelClassName = "com.dormetec.Dormetec.view.fragment.channelWifi.panel.WifiChannelSubscribeConfigPanel";
    /**
     * Owning fragment, used for the host activity, the fragment host and the child fragment
     * manager that dialogs need. When it is null, dialogs, navigation and submits are skipped.
     */
    private final WifiChannelClockSettingFragment clockSettingFragment;
    /**
     * Sent with every model load and submit so that each call addresses this page's subscription.
     */
    private final int pageIndex;
    /**
     * Set by the first bind so the header, footer and adapter are built only once.
     */
    private boolean adapterInitialized;
    /**
     * Keeps bus registration and unregistration paired even if the view is attached more than
     * once.
     */
    private boolean registeredToBus;

    /**
     * Per-item display time from the last load or dialog choice; 0 stands for the default option.
     */
    private int galleryTime;
    /**
     * Flag taken from the gallery time response and sent back unchanged when a new time is chosen.
     */
    private int galleryShowTimeFlag;
    /**
     * Labels for the time dialog: index 0 is the default label and the later entries are numeric
     * strings. It is refilled each time the dialog opens, and showTimeSetting reads it back by the
     * chosen index.
     */
    private final ArrayList timeOptions = new ArrayList();

    private JumpClockInfo jumpClockInfo;
    private RecyclerView recyclerView;
    private WifiChannelSubscribeAdapter subscribeAdapter;
    /**
     * Working copy of the subscription. initAdapter seeds an empty one so clicks work before the
     * first load, each load replaces it, and every edit writes into it before submitSubscribe
     * reads it.
     */
    private WifiChannelGetSubscribeResponse subscribeResponse;
    private View configTimeView;
    /**
     * One icon for each subscription type from 0 to 4; updateTypeIcons makes the one matching
     * subscribeType visible.
     */
    private ImageView typeZeroIcon;
    private ImageView typeOneIcon;
    private ImageView typeTwoIcon;
    private ImageView typeThreeIcon;
    private ImageView typeFourIcon;
    private TextView authorTypeText;
    private TextView albumNameText;
    private TextView playNameText;
    private ConstraintLayout playListLayout;
    private TextView configTimeText;

    /**
     * Inflates the container into this view and sets up the list's layout manager. The adapter is
     * attached later, by the first bind. Nested scrolling is turned off for the list.
     */
    public WifiChannelSubscribeConfigPanel(Context context, WifiChannelClockSettingFragment wifiChannelClockSettingFragment, int pageIndex) {
        super(context);
        this.clockSettingFragment = wifiChannelClockSettingFragment;
        this.pageIndex = pageIndex;
        LayoutInflater.from(context).inflate(R.layout.wifi_channel_subscribe_container, this, true);
        recyclerView = findViewById(R.id.container_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onLikeChanged(int likeCount, int status) {

    }

    /**
     * Model callback after loadSubscribe. It replaces the working copy and the user rows, redraws
     * the header, then chains the gallery time load. It expects bind to have built the adapter
     * already. The posted requestLayout re-measures the list once the data change has been
     * handled.
     */
    @Override
    public void onSubscribeLoaded(WifiChannelGetSubscribeResponse subscribeResponse) {
        this.subscribeResponse = subscribeResponse;
        this.subscribeAdapter.setNewData(subscribeResponse.getUserList());
        updateHeaderTexts();
        if (jumpClockInfo != null && jumpClockInfo.getItem() != null) {
            WifiChannelModel.getInstance().loadSubscribeGalleryTime(this, pageIndex, jumpClockInfo);
        }
        recyclerView.post(recyclerView::requestLayout);
    }

    @Override
    public void showSubscribeEmpty() {

    }

    /**
     * The panel serves as its own content view.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Entry point from the parent: stores the clock to configure, builds the adapter on the first
     * call only, then reloads the subscription. switchModel is not read here.
     */
    @Override
    public void bind(JumpClockInfo jumpClockInfo, boolean switchModel) {
        this.jumpClockInfo = jumpClockInfo;
        if (!adapterInitialized) {
            adapterInitialized = true;
            initAdapter();
        }
        requestGalleryTime();
    }

    @Override
    public void showLoading() {
        if (getFragmentHost() != null) {
            getFragmentHost().hideLoading();
        }
    }

    /**
     * Album picker callback: records the album in the working copy, switches to type 3 and submits
     * with the loading indicator shown.
     */
    @Override
    public void onAlbumSelected(AlbumListItem albumListItem) {
        final WifiChannelGetSubscribeResponse binding = subscribeResponse;
        binding.setAlbumId(albumListItem.getAlbumId());
        binding.setAlbumName(albumListItem.getAlbumName());
        binding.setSubscribeType(3);
        albumNameText.setText(albumListItem.getAlbumName());
        updateTypeIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
    }

    /**
     * Time dialog callback with the chosen index into timeOptions. Index 0 is the default label,
     * so it maps to 0 instead of being parsed. For example, index 3 is "10", which gives
     * galleryTime 10. The new time is saved together with the flag from the last load, and
     * timeOptions must already be filled by showTimeIntervalDialog.
     */
    @Override
    public void showTimeSetting(int position, int unused) {
        galleryTime = position == 0 ? 0 : Integer.parseInt((String) timeOptions.get(position));
        configTimeText.setText(WifiChannelModel.formatDuration((String) timeOptions.get(position)));
        WifiChannelModel.getInstance().setSubscribeGalleryTime(galleryTime, galleryShowTimeFlag, pageIndex, jumpClockInfo);
    }

    /**
     * Subscribes to bus messages while attached; the flag prevents a second registration.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!registeredToBus) {
            EventBusUtils.registerIfNeeded(this);
            registeredToBus = true;
        }
    }

    /**
     * Unregisters before the superclass detach so that no bus message reaches a detached panel.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (registeredToBus) {
            EventBusUtils.unregister(this);
            registeredToBus = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Stores a playlist posted on the bus, switches to type 4 and submits without showing the
     * loading indicator. It reads header views, so bind must have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final PlayListSelectEvent event) {
        playNameText.setText(event.getPlayName());
        subscribeResponse.setPlayId(event.getPlayId());
        subscribeResponse.setPlayName(event.getPlayName());
        subscribeResponse.setSubscribeType(4);
        updateTypeIcons();
        submitSubscribe(subscribeAdapter.getData(), false);
    }

    /**
     * Reloads the subscription when a clock refresh is posted; it has no effect until a clock item
     * is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
        requestGalleryTime();
    }

    /**
     * Second step of a load. The configTimeText check skips a response that arrives before the
     * footer exists. A time of 0 shows the default label; any other value, such as 15, is
     * formatted from its string form "15".
     */
    @Override
    public void onSubscribeGalleryTimeLoaded(WifiChannelGetSubscribeGalleryTimeResponse timeResponse) {
        if (timeResponse != null && configTimeText != null) {
            galleryTime = timeResponse.getSingleGalleyTime();
            galleryShowTimeFlag = timeResponse.getGalleryShowTimeFlag();
            configTimeText.setText(timeResponse.getSingleGalleyTime() == 0
                    ? getContext().getString(R.string.str_default)
                    : WifiChannelModel.formatDuration("" + timeResponse.getSingleGalleyTime()));
        }
    }

    /**
     * Same reload as for ClockRefreshEvent, here triggered by a channel refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelRefreshEvent2 event) {
        requestGalleryTime();
    }

    /**
     * Inserts users picked elsewhere at the top of the list, ahead of the existing rows, then
     * submits the whole list. A null or empty list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddUsersEvent event) {
        List addedUsers = event.getUsers();
        if (addedUsers == null || addedUsers.size() == 0) {
            return;
        }
        subscribeAdapter.addData(0, event.getUsers());
        subscribeAdapter.notifyDataSetChanged();
        submitSubscribe(subscribeAdapter.getData(), true);
        recyclerView.post(recyclerView::requestLayout);
    }

    private void bindFooterViews(View footerView) {
        // Footer views exist only after initAdapter; until then configTimeText stays null.
        configTimeView = footerView.findViewById(R.id.config_time_layout);
        configTimeText = (TextView) footerView.findViewById(R.id.config_time_text);
    }

    /**
     * Caches the header views. This must run before anything touches the icons or texts, because
     * those fields stay null until then.
     */
    private void bindHeaderViews(View headerView) {
        typeZeroIcon = headerView.findViewById(R.id.type_0);
        typeOneIcon = headerView.findViewById(R.id.type_one);
        typeTwoIcon = headerView.findViewById(R.id.type_two);
        typeThreeIcon = headerView.findViewById(R.id.type_three);
        typeFourIcon = headerView.findViewById(R.id.type_four);
        authorTypeText = headerView.findViewById(R.id.author_type);
        albumNameText = headerView.findViewById(R.id.album_name);
        playNameText = headerView.findViewById(R.id.play_name);
        playListLayout = headerView.findViewById(R.id.play_list_layout);
    }

    /**
     * Makes only the icon whose index equals subscribeType visible and hides the rest while
     * keeping their space. A type outside 0 to 4 hides all five icons.
     */
    private void updateTypeIcons() {
        if (subscribeResponse == null) {
            return;
        }
        typeZeroIcon.setVisibility(subscribeResponse.getSubscribeType() == 0 ? View.VISIBLE : View.INVISIBLE);
        typeOneIcon.setVisibility(subscribeResponse.getSubscribeType() == 1 ? View.VISIBLE : View.INVISIBLE);
        typeTwoIcon.setVisibility(subscribeResponse.getSubscribeType() == 2 ? View.VISIBLE : View.INVISIBLE);
        typeThreeIcon.setVisibility(subscribeResponse.getSubscribeType() == 3 ? View.VISIBLE : View.INVISIBLE);
        typeFourIcon.setVisibility(subscribeResponse.getSubscribeType() == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Asks before removing the row at the position captured at the long press. On confirm, the row
     * is removed, the remaining list is submitted and the list is re-measured. Nothing is shown
     * when there is no host activity.
     */
    private void showRemoveUserDialog(final int position) {
        Activity hostActivity = getHostActivity();
        if (hostActivity == null) {
            return;
        }
        new TimeBoxDialog(hostActivity)
                .builder()
                .setTitle(ResourceUtils.getStringRes(R.string.str_departluo))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.str_close), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.str_shifouluoshan), view -> {
                    subscribeAdapter.remove(position);
                    submitSubscribe(subscribeAdapter.getData(), true);
                    recyclerView.post(recyclerView::requestLayout);
                }).show();
    }

    /**
     * Sends the full subscription built from the working copy. It does nothing without a working
     * copy or a fragment host, and in that case the edit stays local. delay only decides whether a
     * loading indicator is shown first. The model receives this panel as its callback.
     */
    private void submitSubscribe(List users, boolean delay) {
        if (subscribeResponse == null) {
            return;
        }
        if (getFragmentHost() == null) {
            return;
        }
        // Keeps the working copy's user list in step with the adapter before the request is built.
        subscribeResponse.setUserList(subscribeAdapter.getData());
        WifiChannelSetSubscribeRequest subscribeRequest = new WifiChannelSetSubscribeRequest();
        subscribeRequest.setAuthorType(subscribeResponse.getAuthorType());
        subscribeRequest.setSubscribeType(subscribeResponse.getSubscribeType());
        subscribeRequest.setAlbumId(subscribeResponse.getAlbumId());
        subscribeRequest.setAlbumName(subscribeResponse.getAlbumName());
        subscribeRequest.setPageIndex(pageIndex);
        subscribeRequest.setPlayId(subscribeResponse.getPlayId());
        subscribeRequest.setPlayName(subscribeResponse.getPlayName());

        // Each row sends only its user id and selection flag. The list must hold UserListBean
        // items, or the cast fails.
        List subscribeList = new ArrayList();
        for (SearchUserResponse.UserListBean user : (List<SearchUserResponse.UserListBean>) users) {
            SubscribeUserListItem userListItem = new SubscribeUserListItem();
            userListItem.setUserId(user.getUserId());
            userListItem.setSelectFlag(user.getSelectFlag());
            subscribeList.add(userListItem);
        }
        subscribeRequest.setUserList(subscribeList);
        if (delay) {
            getFragmentHost().showLoading("");
        }
        WifiChannelModel.getInstance().setSubscribe(subscribeRequest, this, jumpClockInfo);
    }

    /**
     * Redraws the header from the working copy: authorType 0 shows str_alibum1 and any other value
     * shows str_alibum2.
     */
    private void updateHeaderTexts() {
        if (subscribeResponse == null) {
            return;
        }
        updateTypeIcons();
        authorTypeText.setText(getContext().getString(subscribeResponse.getAuthorType() == 0 ? R.string.str_alibum1 : R.string.str_alibum2));
        albumNameText.setText(subscribeResponse.getAlbumName());
        playNameText.setText(subscribeResponse.getPlayName());
    }

    /**
     * Builds the header, footer and adapter a single time. The bind helpers set the view fields,
     * so they must run before the listeners are attached and before the icons are hidden below.
     */
    private void initAdapter() {
        subscribeResponse = new WifiChannelGetSubscribeResponse();
        subscribeAdapter = new WifiChannelSubscribeAdapter();

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.wifi_channel_view_subscribe_header, recyclerView, false);
        bindHeaderViews(headerView);
        setupHeaderListeners(headerView);
        subscribeAdapter.addHeaderView(headerView);

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.wifi_channel_subscribe_footer, recyclerView, false);
        bindFooterViews(footerView);
        setFooterClickListener();
        subscribeAdapter.addFooterView(footerView);

        recyclerView.setAdapter(subscribeAdapter);

        // All type icons stay hidden until a subscription loads.
        typeZeroIcon.setVisibility(View.INVISIBLE);
        typeOneIcon.setVisibility(View.INVISIBLE);
        typeTwoIcon.setVisibility(View.INVISIBLE);
        typeThreeIcon.setVisibility(View.INVISIBLE);
        typeFourIcon.setVisibility(View.INVISIBLE);

        // The playlist row appears only when the device reports playlist support.
        playListLayout.setVisibility(DeviceFunction.getInstance().supportPlayList ? View.VISIBLE : View.GONE);
        subscribeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SearchUserResponse.UserListBean user = (SearchUserResponse.UserListBean) subscribeAdapter.getItem(position);
                // Tapping the avatar or nickname opens the user's page; anywhere else toggles the selection
                if (view.getId() != R.id.avatar && view.getId() != R.id.nick_name) {
                    // Flips the flag: 0 becomes 1, and any other value, for example 1, becomes 0.
                    user.setSelectFlag(user.getSelectFlag() == 0 ? 1 : 0);
                    // Writes the toggled row back so the adapter redraws it before the submit.
                    subscribeAdapter.setData(position, user);
                    submitSubscribe(subscribeAdapter.getData(), true);
                    return;
                }
                // Any tap on the avatar or nickname opens that user's detail page, tagged with
                // this panel's class name as its sign.
                CloudUserDetailsFragment userDetailsFragment = BaseFragment.newInstance(WifiChannelSubscribeConfigPanel.this.getFragmentHost(), CloudUserDetailsFragment.class);
                userDetailsFragment.setEvent(new SomeOneUserIdEvent(user.getUserId()));
                userDetailsFragment.setSign(WifiChannelSubscribeConfigPanel.this.panelClassName);
                WifiChannelSubscribeConfigPanel.this.getFragmentHost().addFragment(userDetailsFragment);
            }
        });
        subscribeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                showRemoveUserDialog(position);
                return true;
            }
        });
    }

    private void onConfigTimeFooterClick(View view) {
        showTimeIntervalDialog();
    }

    /**
     * Header choice for type 0: store it, redraw the icons and submit with the loading indicator.
     */
    private void onTypeZeroClick(View view) {
        subscribeResponse.setSubscribeType(0);
        updateTypeIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
    }

    private void onSearchClick(View view) {
        openSearchPage();
    }

    private void onAuthorTypeClick(View view) {
        showAuthorTypeDialog();
    }

    private void onAuthorTextClick(View view) {
        showAuthorTypeDialog();
    }

    /**
     * The tips dialog needs the owning fragment's child fragment manager.
     */
    private void onTipsClick(View view) {
        if (clockSettingFragment != null) {
            new WifiChannelSubscribeTipsDialog().show(clockSettingFragment.getChildFragmentManager(), "");
        }
    }

    /**
     * Header choice for type 1, handled the same way as type 0.
     */
    private void onTypeOneClick(View view) {
        subscribeResponse.setSubscribeType(1);
        updateTypeIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
    }

    /**
     * Header choice for type 2, handled the same way as type 0.
     */
    private void onTypeTwoClick(View view) {
        subscribeResponse.setSubscribeType(2);
        updateTypeIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
    }

    private void onAlbumSubscribeClick(View view) {
        subscribeAlbumOrPick();
    }

    private void onAlbumTextClick(View view) {
        openAlbumPicker();
    }

    private void onPlayListLayoutClick(View view) {
        openPlayListPicker(false);
    }

    private void onPlayNameClick(View view) {
        openPlayListPicker(false);
    }

    private void onPlayListAddClick(View view) {
        openPlayListPicker(true);
    }

    private void onPlayIconClick(View view) {
        openPlayListPicker(true);
    }

    /**
     * The first author option forces type 2 with authorType 0. It shows icon two directly,
     * submits, then relabels the author text.
     */
    private void onOwnerSelected(int position) {
        typeZeroIcon.setVisibility(View.INVISIBLE);
        typeOneIcon.setVisibility(View.INVISIBLE);
        typeTwoIcon.setVisibility(View.VISIBLE);
        typeThreeIcon.setVisibility(View.INVISIBLE);
        typeFourIcon.setVisibility(View.INVISIBLE);
        subscribeResponse.setSubscribeType(2);
        subscribeResponse.setAuthorType(0);
        submitSubscribe(subscribeAdapter.getData(), true);
        authorTypeText.setText(getContext().getString(R.string.str_alibum1));
    }

    /**
     * Same as onOwnerSelected, but with authorType 1 and the second label.
     */
    private void onOtherAuthorSelected(int position) {
        subscribeResponse.setAuthorType(1);
        typeZeroIcon.setVisibility(View.INVISIBLE);
        typeOneIcon.setVisibility(View.INVISIBLE);
        typeTwoIcon.setVisibility(View.VISIBLE);
        typeThreeIcon.setVisibility(View.INVISIBLE);
        typeFourIcon.setVisibility(View.INVISIBLE);
        subscribeResponse.setSubscribeType(2);
        submitSubscribe(subscribeAdapter.getData(), true);
        authorTypeText.setText(getContext().getString(R.string.str_alibum2));
    }

    /**
     * Loads the subscription; the gallery time is requested afterwards, from onSubscribeLoaded. It
     * returns early until a clock item is bound.
     */
    private void requestGalleryTime() {
        if (jumpClockInfo == null || jumpClockInfo.getItem() == null) {
            return;
        }
        WifiChannelModel.getInstance().loadSubscribe(this, pageIndex, jumpClockInfo);
    }

    /**
     * Opens the album list, passes it the current album id through setListType and registers this
     * panel to receive onAlbumSelected.
     */
    private void openAlbumPicker() {
        FragmentHost fragmentHost = getFragmentHost();
        if (fragmentHost == null) {
            return;
        }
        WifiChannelAlbumListFragment albumListFragment = BaseFragment.newInstance(fragmentHost, WifiChannelAlbumListFragment.class);
        albumListFragment.setListType(subscribeResponse.getAlbumId());
        albumListFragment.setCallback(this);
        fragmentHost.addFragment(albumListFragment);
    }

    /**
     * With no album stored, it opens the picker first. Otherwise it switches to type 3 with the
     * stored album and submits.
     */
    private void subscribeAlbumOrPick() {
        if (TextUtils.isEmpty(subscribeResponse.getAlbumName())) {
            openAlbumPicker();
            return;
        }
        subscribeResponse.setSubscribeType(3);
        updateTypeIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
    }

    /**
     * With forceChange true, the playlist page always opens. With false, it opens only when no
     * playlist name is stored; otherwise the panel switches to type 4 with the stored playlist and
     * submits.
     */
    private void openPlayListPicker(boolean forceChange) {
        FragmentHost fragmentHost = getFragmentHost();
        if (fragmentHost == null) {
            return;
        }
        if (forceChange || TextUtils.isEmpty(subscribeResponse.getPlayName())) {
            CloudPlayListFragment playListFragment = BaseFragment.newInstance(fragmentHost, CloudPlayListFragment.class);
            playListFragment.setSelectMode(true);
            playListFragment.setSelectedId(subscribeResponse.getPlayId());
            fragmentHost.addFragment(playListFragment);
            return;
        }
        subscribeResponse.setSubscribeType(4);
        updateTypeIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
    }

    /**
     * On unsupported devices, shows a toast and stops. Otherwise it opens search and hands it the
     * current rows as the already selected users.
     */
    private void openSearchPage() {
        if (!DeviceFunction.getInstance().isSupported()) {
            ToastUtil.showToast(getContext().getString(R.string.room_function_not_support_tips));
            return;
        }
        FragmentHost fragmentHost = getFragmentHost();
        if (fragmentHost == null) {
            return;
        }
        WifiChannelSearchFragment searchFragment = BaseFragment.newInstance(fragmentHost, WifiChannelSearchFragment.class);
        searchFragment.setSelectedUsers(subscribeAdapter.getData());
        fragmentHost.addFragment(searchFragment);
    }

    private void setFooterClickListener() {
        configTimeView.setOnClickListener(view -> {
            onConfigTimeFooterClick(view);
        });
    }

    /**
     * Rebuilds timeOptions on every opening: the default label at index 0, then 3, 5, 10, 15, 30
     * and 60 as strings. The chosen index comes back through showTimeSetting.
     */
    private void showTimeIntervalDialog() {
        if (clockSettingFragment == null) {
            return;
        }
        WifiChannelConfigTimeDialog configTimeDialog = new WifiChannelConfigTimeDialog();
        timeOptions.clear();
        timeOptions.add(getContext().getString(R.string.str_default));
        timeOptions.add(String.valueOf(3));
        timeOptions.add(String.valueOf(5));
        timeOptions.add(String.valueOf(10));
        timeOptions.add(String.valueOf(15));
        timeOptions.add(String.valueOf(30));
        timeOptions.add(String.valueOf(60));
        configTimeDialog.setupData(timeOptions, 2, this);
        configTimeDialog.show(clockSettingFragment.getChildFragmentManager(), "");
    }

    /**
     * A picker with two items: the first leads to onOwnerSelected and the second to
     * onOtherAuthorSelected.
     */
    private void showAuthorTypeDialog() {
        new TimeBoxDialog(getContext())
                .builder()
                .addItem(getContext().getString(R.string.str_alibum1), "", position -> {
                    onOwnerSelected(position);
                })
                .addItem(getContext().getString(R.string.str_alibum2), "", position -> {
                    onOtherAuthorSelected(position);
                })
                .show();
    }

    /**
     * Returns null when there is no owning fragment, which makes showRemoveUserDialog do nothing.
     */
    private Activity getHostActivity() {
        if (clockSettingFragment != null) {
            return clockSettingFragment.getActivity();
        }
        return null;
    }

    /**
     * Returns the owning fragment's itb host, or null without an owner. Callers skip navigation
     * and submits when it is null.
     */
    private FragmentHost getFragmentHost() {
        if (clockSettingFragment != null) {
            return clockSettingFragment.itb;
        }
        return null;
    }

    /**
     * Wires each header control. play_list_layout_click and play_list_layout open the playlist
     * page only when no playlist is stored, while play_name and play_add always open it.
     * album_name always opens the album picker, while album_subscribe_layout first reuses a stored
     * album.
     */
    private void setupHeaderListeners(View headerView) {
        headerView.findViewById(R.id.type_0_layout).setOnClickListener(view -> {
            onTypeZeroClick(view);
        });
        headerView.findViewById(R.id.type_one_layout).setOnClickListener(view -> {
            onTypeOneClick(view);
        });
        headerView.findViewById(R.id.type_two_layout).setOnClickListener(view -> {
            onTypeTwoClick(view);
        });
        headerView.findViewById(R.id.album_subscribe_layout).setOnClickListener(view -> {
            onAlbumSubscribeClick(view);
        });
        headerView.findViewById(R.id.album_name).setOnClickListener(view -> {
            onAlbumTextClick(view);
        });
        headerView.findViewById(R.id.play_list_layout_click).setOnClickListener(view -> {
            onPlayListLayoutClick(view);
        });
        headerView.findViewById(R.id.play_list_layout).setOnClickListener(view -> {
            onPlayNameClick(view);
        });
        headerView.findViewById(R.id.play_name).setOnClickListener(view -> {
            onPlayListAddClick(view);
        });
        headerView.findViewById(R.id.play_add).setOnClickListener(view -> {
            onPlayIconClick(view);
        });
        headerView.findViewById(R.id.search).setOnClickListener(view -> {
            onSearchClick(view);
        });
        headerView.findViewById(R.id.author_type_layout).setOnClickListener(view -> {
            onAuthorTypeClick(view);
        });
        headerView.findViewById(R.id.author_type).setOnClickListener(view -> {
            onAuthorTextClick(view);
        });
        headerView.findViewById(R.id.owner_tips).setOnClickListener(view -> {
            onTipsClick(view);
        });
    }
}
