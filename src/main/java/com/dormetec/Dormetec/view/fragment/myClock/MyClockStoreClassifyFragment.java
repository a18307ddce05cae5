/*
 * Shows one store category of clocks as a grid and keeps that grid in step with clock events
 * posted on EventBus. The rows come from one of three list requests or from a cached list. Callers
 * configure the fragment through its setters (URL, classify or topic id, flag, cache, select mode,
 * listener) before it loads: loadData picks the request, onDataLoaded may prepend an "add" entry,
 * and convert binds each row. Taps on a row's card, cover or title go through onItemChildClick,
 * which opens the clock page, opens MyClockAddFragment, hands the clock to the select listener, or
 * shows a create dialog for the "add" entry. Creating a clock ends in onNewAlbumLoaded or
 * onPixelClockLoaded, which post events that this fragment's own subscribers also receive.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.event.ClockEvent;
import com.dormetec.Dormetec.event.ClockImageInfo;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreClockGetListRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreTop20Request;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreTopicClockGetListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelNewPixelClockResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoNewAlbumResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoMainView;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.event.ClockAddedEvent;
import com.dormetec.Dormetec.event.ClockChangedEvent;
import com.dormetec.Dormetec.event.ClockRemovedEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Rows are ClockListItem and each loaded page is a MyClockStoreClockGetListResponse;
 * IWifiPhotoMainView supplies the callbacks that answer the requests sent from the create dialogs.
 */
@ContentView(R.layout.act_clock_store_classify)
public class MyClockStoreClassifyFragment extends BaseListFragment<ClockListItem, MyClockStoreClockGetListResponse> implements IWifiPhotoMainView {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.fl_topic_header)
    FrameLayout fl_topic_header;

    /**
     * A value above zero puts the fragment in topic mode for the header and title. It also makes
     * loadData send the topic request, unless the URL is one of the two top-list paths.
     */
    private int topicId;
    private String topicTitle;
    private String topicSubtitle;
    private int classifyId;
    /**
     * Returned by getUrl for every load and compared against fixed paths in loadData and
     * isTopicMode; the constructor's classify list path stays in place until setRequestUrl
     * replaces it.
     */
    private String requestUrl;
    /**
     * When non-null, loadData shows this list as it is and turns off pull-to-refresh instead of
     * sending a request.
     */
    private List cachedClocks;
    /**
     * Copied into whichever of the three requests loadData builds.
     */
    private int flag;
    /**
     * Switches rows to a select button and makes taps hand the clock to selectListener instead of
     * opening it for adding or removing.
     */
    private boolean selectMode;
    /**
     * May stay null; every use checks for null before calling it.
     */
    private ClockSelectListener selectListener;

    public MyClockStoreClassifyFragment() {
        requestUrl = "Channel/StoreClockGetList";
    }

    /**
     * Changes the image id on the first row with that clock id and rebinds only that row, so
     * convert sets the new cover; if no row matches, nothing happens.
     */
    private void updateImagePixelId(int clockId, String imagePixelId) {
        List data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            ClockListItem item = (ClockListItem) data.get(i);
            if (item.getClockId() == clockId) {
                item.setImagePixelId(imagePixelId);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Builds a row from a ClockEvent with clock type 34 and the given add flag, then leaves the
     * duplicate check and placement to insertClockItem.
     */
    private void addClockFromEvent(ClockEvent event, int addFlag) {
        ClockListItem item = new ClockListItem();
        item.setClockId(event.getClockId());
        item.setImagePixelId(event.getImagePixelId());
        item.setClockName(event.getClockName());
        item.setClockType(34);
        item.setAddFlag(addFlag);
        insertClockItem(item);
    }

    /**
     * Works like addClockFromEvent, but takes the clock type from the event and always marks the
     * row as added (flag 1).
     */
    private void addClockFromWifiEvent(ClockImageInfo event) {
        ClockListItem item = new ClockListItem();
        item.setClockId(event.getClockId());
        item.setImagePixelId(event.getImagePixelId());
        item.setClockName(event.getClockName());
        item.setClockType(event.getClockType());
        item.setAddFlag(1);
        insertClockItem(item);
    }

    /**
     * Splits the width left over after spanCount cells of pxWidth dp into a gap for each side of
     * each cell. Example: if dp2px turns 130 into 260, the screen is 1080 px and there are 3
     * spans, then (1080 - 780) / 6 gives 50 px per side.
     */
    private int calcItemOffset(int spanCount, int pxWidth, float pxTotal) {
        int totalWidth = DensityUtil2.dp2px(getContext(), pxWidth) * spanCount;
        return (int) ((pxTotal - totalWidth) / (spanCount * 2));
    }

    /**
     * Phones get a fixed three columns. Tablets fit as many 130 dp columns as the screen width
     * allows, using integer division, so 1600 px over 260 px per column gives 6.
     */
    private int getSpanCountForDevice() {
        if (CommonUtil.isTablet(getContext())) {
            return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 130.0f);
        }
        return 3;
    }

    /**
     * Rows already marked as added (flag 1) post a ClockChangedEvent and open the channel clock
     * page, which passes any selection on to selectListener. Any other row opens
     * MyClockAddFragment instead.
     */
    private void onItemClick(ClockListItem data, int position) {
        if (data.getAddFlag() == 1) {
            EventBusUtils.post(new ClockChangedEvent(data.getClockId()));
            JumpControl.create().openChannelClock(itb, new JumpClockInfo(data), false, this, selectMode, new WifiClockSettingListener() {
                @Override
                public void onClockItemSelected(ClockListItem item) {
                    if (selectListener != null) {
                        selectListener.onClockSelect(item);
                    }
                }
            });
        } else {
            MyClockAddFragment fragment = BaseFragment.newInstance(itb, MyClockAddFragment.class);
            // The JSON round trip gives MyClockAddFragment its own copy of the row, so edits made
            // there do not touch the object the adapter holds.
            fragment.setClockItem(JSON.parseObject(JSON.toJSONString(listAdapter.getItem(position)), ClockListItem.class));
            // The wrapper reads selectListener when a clock is picked, not when the add fragment
            // is created, so a listener set later still receives the selection.
            fragment.setSelectListener(new ClockSelectListener() {
                @Override
                public void onClockSelect(ClockListItem item) {
                    if (selectListener != null) {
                        selectListener.onClockSelect(item);
                    }
                }
            });
            itb.addFragment(fragment);
        }
    }

    /**
     * Ignores null items and calls made before the adapter exists. A clock already present as a
     * regular row is not added twice; rows flagged isAdd are left out of that comparison.
     */
    private void insertClockItem(ClockListItem item) {
        BaseQuickAdapter adapter = this.listAdapter;
        if (adapter != null && item != null) {
            List data = adapter.getData();
            Iterator it = data.iterator();
            while (it.hasNext()) {
                ClockListItem dataItem = (ClockListItem) it.next();
                if (dataItem != null && !dataItem.isAdd() && dataItem.getClockId() == item.getClockId()) {
                    return;
                }
            }
            // Keep the "add" entry at the top of the list
            int insertPos = (data.isEmpty() || !((ClockListItem) data.get(0)).isAdd()) ? 0 : 1;
            // With the list [add, A, B] the new row lands at index 1; with [A, B] or an empty list
            // it lands at index 0.
            this.listAdapter.addData(insertPos, item);
            // A full refresh follows addData so every visible row rebinds, and the grid then
            // scrolls to the top, where the new row sits.
            this.listAdapter.notifyDataSetChanged();
            RecyclerView recyclerView = this.rv_list;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Topic mode holds when a topic id is set or when the URL is the topic list path, so either
     * setter alone is enough for the header and title.
     */
    private boolean isTopicMode() {
        return this.topicId > 0 || "Channel/StoreTopicClockGetList".equals(this.requestUrl);
    }

    /**
     * Each cell gets the computed side gap plus 5 dp on the left and right, and 20 dp below;
     * nothing is added above.
     */
    private void addGridSpacing(final int spacingPx) {
        this.rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacingPx + DensityUtil2.dp2px(MyClockStoreClassifyFragment.this.getContext(), 5.0f);
                outRect.right = spacingPx + DensityUtil2.dp2px(MyClockStoreClassifyFragment.this.getContext(), 5.0f);
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
            }
        });
    }

    /**
     * Rebuilds the header on every call. Outside topic mode the frame is hidden and emptied. In
     * topic mode a fresh header view shows the topic title as its tag, and the subtitle appears
     * only when it is non-empty.
     */
    private void refreshTopicHeader() {
        if (this.fl_topic_header == null) {
            return;
        }
        if (!isTopicMode()) {
            this.fl_topic_header.setVisibility(View.GONE);
            this.fl_topic_header.removeAllViews();
            return;
        }
        // Clearing the frame first keeps repeated calls from stacking more than one header in it.
        this.fl_topic_header.removeAllViews();
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_clock_store_classify_header_view, this.fl_topic_header, false);
        TextView tvTag = headerView.findViewById(R.id.tvTag);
        TextView tvTitle = headerView.findViewById(R.id.tvTitle);
        tvTag.setText(TextUtils.isEmpty(this.topicTitle) ? "" : this.topicTitle);
        if (!TextUtils.isEmpty(this.topicSubtitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(this.topicSubtitle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        this.fl_topic_header.addView(headerView);
        this.fl_topic_header.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog caps the text at 60 bytes. Confirming starts the spinner and sends the text to
     * PhotoWifiSendModel with this fragment as the view, and onNewAlbumLoaded then stops the
     * spinner and opens the new clock.
     */
    private void showAddTextDialog() {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMaxBytes(60);
        dialog.setTitle(getString(R.string.tv_add_clock)).setEdit(true).setPositiveButton(getString(R.string.tv_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sl_refresh_layout.setRefreshing(true);
                PhotoWifiSendModel.getInstance().setNewPhotoAlbum(MyClockStoreClassifyFragment.this, dialog.getEditText());
            }
        }).setNegativeButton(getString(R.string.tv_cancel), null).show();
    }

    /**
     * Each of the three entries starts the spinner and asks WifiChannelModel to create a pixel
     * clock with its own argument (1, 2 or 3), passing this fragment so that onPixelClockLoaded
     * receives the new clock.
     */
    private void showAddMenu() {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMaxBytes(32);
        dialog.addItem(getString(R.string.tv_ch_live), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                sl_refresh_layout.setRefreshing(true);
                WifiChannelModel.getInstance().createPixelClock(MyClockStoreClassifyFragment.this, 1);
            }
        });
        dialog.addItem(getString(R.string.tv_ch_love), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                sl_refresh_layout.setRefreshing(true);
                WifiChannelModel.getInstance().createPixelClock(MyClockStoreClassifyFragment.this, 2);
            }
        });
        dialog.addItem(getString(R.string.tv_new), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                sl_refresh_layout.setRefreshing(true);
                WifiChannelModel.getInstance().createPixelClock(MyClockStoreClassifyFragment.this, 3);
            }
        });
        dialog.show();
    }

    /**
     * Drops the decoration at index 0 before adding a new one, so calls on rotation replace the
     * gap rather than add to it. The gap is always recomputed from the current span count and
     * screen width.
     */
    private void updateGridSpacing() {
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        addGridSpacing(calcItemOffset(getSpanCountForDevice(), 130, WindowUtil.getScreenWidth()));
    }

    /**
     * Does nothing unless the layout manager is a GridLayoutManager. Otherwise it sets the span
     * count, recomputes the spacing for that count and rebinds every row.
     */
    private void setSpanCount10(int spanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanCount(spanCount);
            updateGridSpacing();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls deleteThumbnail on MyClockModel for the clock, then rebinds the first matching row so
     * convert sets its cover again.
     */
    private void refreshClockById(int clockId) {
        MyClockModel.getInstance().deleteThumbnail(clockId);
        List data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (((ClockListItem) data.get(i)).getClockId() == clockId) {
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Sets the name on the first row with that clock id, then rebinds the whole list; ids that are
     * not in the list are ignored.
     */
    public void renameClock(int clockId, String name) {
        List data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            ClockListItem item = (ClockListItem) data.get(i);
            if (item.getClockId() == clockId) {
                item.setClockName(name);
                listAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Connects the list base class to this screen. It supplies the response type, the URL from
     * requestUrl and a grid sized by getSpanCountForDevice. It also gives the injected views, the
     * row layout, the row binding and the way rows are taken out of a response.
     */
    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return MyClockStoreClockGetListResponse.class;
            }

            @Override
            public String getUrl() {
                return requestUrl;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getContext(), getSpanCountForDevice());
            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_clock_store_classify;
            }

            @Override
            public void convert(BaseViewHolder helper, ClockListItem item, List payloads) {
                TextView tvButton = helper.getView(R.id.tv_button);
                ((TextView) helper.getView(R.id.tv_title)).setText(item.getClockName());
                ImageView imageButton = helper.getView(R.id.iv_button);
                CardView imageCardView = helper.getView(R.id.iv_default_bg);
                StrokeImageView imageView = helper.getView(R.id.iv_clock_store_cover);
                // The "add" entry hides the card and shows the large add icon with the create tag
                // and an empty title.
                if (item.isAdd()) {
                    imageCardView.setVisibility(View.INVISIBLE);
                    helper.setGone(R.id.iv_button, false);
                    helper.setText(R.id.tv_tag, ResourceUtils.getStringRes(R.string.tv_judge_create));
                    helper.setText(R.id.tv_title, "");
                    imageView.setImageResource(R.drawable.icon_add_big);
                } else {
                    helper.setText(R.id.tv_tag, "");
                    imageCardView.setVisibility(View.VISIBLE);
                    // The bitmap is cleared before the cover is set because view holders are
                    // reused, so a recycled holder does not keep the previous clock's picture.
                    imageView.setImageBitmap(null);
                    imageView.setClockCoverImage(item.getClockType(), item.getClockId(), item.getImagePixelId());
                }
                // In select mode the text button takes the place of the image button. Otherwise
                // the image button shows a cancel icon for rows already added (flag 1) and a plus
                // icon for the rest.
                if (selectMode) {
                    tvButton.setText(ResourceUtils.getStringRes(R.string.pixel_select));
                    tvButton.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_button, R.drawable.my_clock_store_classify_fragment_image_resource);
                    imageButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.GONE);
                    imageButton.setVisibility(View.VISIBLE);
                    if (item.getAddFlag() == 1) {
                        imageCardView.setCardBackgroundColor(Color.parseColor("#1E1F26"));
                        imageButton.setImageResource(R.drawable.icon_cancel_gray);
                    } else {
                        imageCardView.setCardBackgroundColor(Color.parseColor("#1E1F26"));
                        imageButton.setImageResource(R.drawable.icon_plus);
                    }
                }
                // Only these three child views react to taps, and their clicks reach the handler
                // set in initView.
                helper.addOnClickListener(R.id.iv_default_bg);
                helper.addOnClickListener(R.id.iv_clock_store_cover);
                helper.addOnClickListener(R.id.tv_title);
            }

            @Override
            public List getItems(MyClockStoreClockGetListResponse response) {
                return response.getClockList();
            }
        };
    }

    @Override
    public void loadData() {
        // Without a cache, the request is chosen by URL first and by topic id second. The two
        // top-list paths send a Top20 request, a positive topic id sends a topic request, and
        // anything else sends a classify request, each carrying flag.
        if (this.cachedClocks == null) {
            if ("Channel/StoreTop20".equals(requestUrl) || "Channel/StoreNew20".equals(requestUrl)) {
                MyClockStoreTop20Request request = new MyClockStoreTop20Request();
                request.setFlag(flag);
                setRequest(request);
            } else if (topicId > 0) {
                MyClockStoreTopicClockGetListRequest request = new MyClockStoreTopicClockGetListRequest();
                request.setTopicId(topicId);
                request.setFlag(flag);
                setRequest(request);
            } else {
                MyClockStoreClockGetListRequest request = new MyClockStoreClockGetListRequest();
                request.setClassifyId(classifyId);
                request.setFlag(flag);
                setRequest(request);
            }
            // The spinner is turned on before onRefresh starts the load, so it shows from the
            // first request onward.
            this.sl_refresh_layout.setRefreshing(true);
            onRefresh();
            return;
        }
        // The cached list is shown with no network call, and pull-to-refresh is turned off so it
        // cannot trigger a reload.
        this.sl_refresh_layout.setEnabled(false);
        listAdapter.setNewData(this.cachedClocks);
    }

    @Override
    public void onNewAlbumLoaded(PhotoNewAlbumResponse response) {
        this.sl_refresh_layout.setRefreshing(false);
        if (response != null) {
            ClockEvent event = new ClockEvent();
            event.setType(1);
            event.setClockId(response.getClockId());
            event.setClockName(response.getClockName());
            event.setImagePixelId(response.getImagePixelId());
            // While the fragment is registered, this type 1 event also reaches its own ClockEvent
            // subscriber, which inserts the new row. The clock is then recorded in MyClockModel,
            // announced with ClockChangedEvent and opened with select mode off.
            EventBusUtils.post(event);
            ClockListItem data = new ClockListItem();
            data.setClockId(event.getClockId());
            data.setImagePixelId(event.getImagePixelId());
            data.setClockName(response.getClockName());
            data.setClockType(34);
            MyClockModel.getInstance().addClock(data.getClockId());
            EventBusUtils.post(new ClockChangedEvent(data.getClockId()));
            JumpControl.create().openChannelClock(itb, new JumpClockInfo(data), false, this, false, null);
        }
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Two rows count as the same only if equals holds and their add flags match, so a change of
     * flag alone makes them differ.
     */
    @Override
    public boolean isSameItem(ClockListItem oldItem, ClockListItem newItem) {
        return oldItem.equals(newItem) && oldItem.getAddFlag() == newItem.getAddFlag();
    }

    @Override
    public void onDataLoaded(MyClockStoreClockGetListResponse response) {
        List<ClockListItem> data = response.getClockList();
        // Classifies 100 and 101 start with an "add" entry
        if (this.classifyId == 100 || this.classifyId == 101) {
            // The blank row goes into the response's own list before super.onDataLoaded runs, so
            // the base class receives it as the first item.
            ClockListItem item = new ClockListItem();
            item.setAdd(true);
            data.add(0, item);
        }
        super.onDataLoaded(response);
    }

    /**
     * Registers for EventBus first so clock events arrive while the fragment is alive, and
     * onDestroy undoes this. Spacing and the header are then set from the current configuration.
     */
    @Override
    public void initView() {
        EventBusUtils.registerIfNeeded(this);
        updateGridSpacing();
        refreshTopicHeader();
        // Image loads pause while the list moves and resume once it is idle (state 0). The context
        // check skips Glide when the fragment is no longer attached.
        this.rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (getContext() == null) {
                    return;
                }
                if (newState == 0) {
                    GlideApp.with(MyClockStoreClassifyFragment.this).resumeRequests();
                } else {
                    GlideApp.with(MyClockStoreClassifyFragment.this).pauseRequests();
                }
            }
        });
        this.listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                ClockListItem data = MyClockStoreClassifyFragment.this.listAdapter.getItem(position);
                // The "add" entry shows the name dialog for classify 100 and the create menu for
                // 101; for other classifies it does nothing.
                if (data.isAdd()) {
                    if (classifyId == 100) {
                        showAddTextDialog();
                    } else if (classifyId == 101) {
                        showAddMenu();
                    }
                } else if (view.getId() != R.id.iv_clock_store_cover) {
                    if (selectMode) {
                        JumpControl.create().openChannelClock(itb, new JumpClockInfo(data), false, MyClockStoreClassifyFragment.this, selectMode, new WifiClockSettingListener() {
                            @Override
                            public void onClockItemSelected(ClockListItem item) {
                                if (selectListener != null) {
                                    selectListener.onClockSelect(item);
                                }
                                FragmentUtils.setBackEnabled(false);
                            }
                        });
                    } else {
                        onItemClick(data, position);
                    }
                } else if (!data.isAdd()) {
                    if (selectMode) {
                        if (selectListener != null) {
                            selectListener.onClockSelect(data);
                        }
                        FragmentUtils.setBackEnabled(false);
                        return;
                    }
                    onItemClick(data, position);
                } else if (classifyId == 100) {
                    showAddTextDialog();
                } else if (classifyId == 101) {
                    showAddMenu();
                }
            }
        });
    }

    /**
     * Removes only the first row with that clock id; ids that are not present leave the list
     * unchanged.
     */
    public void removeClockById(int clockId) {
        List data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (((ClockListItem) data.get(i)).getClockId() == clockId) {
                listAdapter.remove(i);
                return;
            }
        }
    }

    /**
     * Takes effect only if set before loadData reads it; a null list keeps the network path.
     */
    public void setCachedClocks(List clockList) {
        this.cachedClocks = clockList;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * On tablets a change to either orientation recomputes the span count from the new screen
     * width and applies the spacing again; phones keep three columns.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setSpanCount10(getSpanCountForDevice());
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setSpanCount10(getSpanCountForDevice());
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initView, so events stop reaching the fragment once it
        // is destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent message) {
        // Shows a message with an OK button, and pressing OK calls
        // FragmentUtils.setBackEnabled(false).
        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.enter_lightning_mode), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    public void setSelectListener(ClockSelectListener listener) {
        this.selectListener = listener;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    @Override
    public void returnLoad(boolean fromService) {
        // Restores the title bar each time the screen comes back. Back stays visible while plus
        // and the right button are hidden, and the title is a fixed topic string in topic mode or
        // topicTitle otherwise.
        super.returnLoad(fromService);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        if (isTopicMode()) {
            itb.setTitle(getString(R.string.community_topic));
        } else {
            itb.setTitle(this.topicTitle);
        }
        itb.setRightButton(View.GONE, null, null);
    }

    @Override
    public void onPixelClockLoaded(WifiChannelNewPixelClockResponse response) {
        this.sl_refresh_layout.setRefreshing(false);
        if (response != null) {
            ClockImageInfo event = new ClockImageInfo();
            event.setType(1);
            event.setClockType(response.getClockType());
            event.setClockId(response.getClockId());
            event.setClockName(response.getClockName());
            event.setImagePixelId(response.getImagePixelId());
            EventBusUtils.post(event);
            ClockListItem data = new ClockListItem();
            data.setClockId(event.getClockId());
            data.setImagePixelId(event.getImagePixelId());
            data.setClockName(response.getClockName());
            data.setClockType(event.getClockType());
            MyClockModel.getInstance().addClock(data.getClockId());
            EventBusUtils.post(new ClockChangedEvent(data.getClockId()));
            JumpControl.create().openChannelClock(itb, new JumpClockInfo(data), false, this, false, null);
        }
    }

    public void setTopicSubtitle(String topicSubtitle) {
        this.topicSubtitle = topicSubtitle;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockEvent clockEvent) {
        // Type 1 adds the clock as added (flag 1), type 5 adds it with flag 0, 2 removes it, 3
        // renames it and 4 redraws its cover; other types are ignored.
        if (clockEvent.getType() == 1) {
            addClockFromEvent(clockEvent, 1);
        } else if (clockEvent.getType() == 5) {
            addClockFromEvent(clockEvent, 0);
        } else if (clockEvent.getType() == 2) {
            removeClockById(clockEvent.getClockId());
        } else if (clockEvent.getType() == 3) {
            renameClock(clockEvent.getClockId(), clockEvent.getNewName());
        } else if (clockEvent.getType() == 4) {
            refreshClockById(clockEvent.getClockId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockImageInfo clockEvent) {
        // Uses the same dispatch for ClockImageInfo, except that type 4 stores a new image id
        // instead of deleting a thumbnail, and type 5 is not handled.
        if (clockEvent.getType() == 1) {
            addClockFromWifiEvent(clockEvent);
        } else if (clockEvent.getType() == 2) {
            removeClockById(clockEvent.getClockId());
        } else if (clockEvent.getType() == 3) {
            renameClock(clockEvent.getClockId(), clockEvent.getNewName());
        } else if (clockEvent.getType() == 4) {
            updateImagePixelId(clockEvent.getClockId(), clockEvent.getImagePixelId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockAddedEvent event) {
        // Marks the first matching row as added, so outside select mode convert swaps its plus
        // icon for the cancel icon; unknown ids are ignored.
        List data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (((ClockListItem) data.get(i)).getClockId() == event.getClockId()) {
                ((ClockListItem) data.get(i)).setAddFlag(1);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRemovedEvent event) {
        // Does the reverse of the ClockAddedEvent handler: flag 0 brings the plus icon back on the
        // first matching row.
        List data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (((ClockListItem) data.get(i)).getClockId() == event.getClockId()) {
                ((ClockListItem) data.get(i)).setAddFlag(0);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
