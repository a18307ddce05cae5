/*
 * Shows the stored messages of one RongCloud conversation as a list that loads one page at a time
 * and refreshes when pulled down, and opens other screens from JSON kept in each message's extra
 * field. The conversation type and target id come from the setters or from saved state, and every
 * Rong call uses them. loadHistory moves backward through the history with lastMessageId as its
 * cursor and uses the adapter and refresh view that setupRecyclerView creates. A tap parses the
 * extra as MessageSysJson and branches on its Command. A child tap acts only on reported-message
 * items, and a long press deletes a message both locally and remotely.
 */
package com.dormetec.Dormetec.view.fragment.message;

import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.http.response.message.MessageSysJson;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.voucher.CloudVoucherFragment;
import com.dormetec.Dormetec.view.fragment.luck.LuckFragment;
import com.dormetec.Dormetec.view.fragment.message.model.MessageSysItem;
import com.dormetec.Dormetec.view.fragment.message.view.MessageListItemDecoration;
import com.dormetec.Dormetec.view.fragment.message.view.MessageSystemAdapter;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.UrlOpener;

@ContentView(R.layout.fragment_message_system)
public class MessageSystemFragment extends BaseFragment {
    /**
     * Created in setupRecyclerView and null before it runs, so every callback that touches it
     * depends on standardLoad having run.
     */
    private MessageSystemAdapter adapter;
    private String logTag = "MessageSystemFragment";
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refresh_view)
    SwipeRefreshLayout refresh_view;

    /**
     * Number of messages asked for in each getHistoryMessages call.
     */
    private int pageSize = 20;
    /**
     * Paging cursor shared by refresh and load-more. A refresh resets it to -1 so history starts
     * from the latest message, and each non-empty page replaces it with the id of its last
     * message.
     */
    private int lastMessageId = -1;
    /**
     * Sent with conversationType to every Rong call, and written to saved state so it survives the
     * fragment being recreated.
     */
    private String targetId;
    private Conversation.ConversationType conversationType;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * Appends the next older page below the rows already shown.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            LogUtils.logDebug(logTag, "onLoadMoreRequested");
            loadHistory(false);
        }
    };
    /**
     * A pull-to-refresh resets the cursor and replaces the whole list with the first page.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadHistory(true);
        }
    };

    /**
     * Parses the tapped message's extra JSON and opens the screen that its Command names.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The outer field is reached through MessageSystemFragment.this because the parameter
            // named adapter hides it and is a raw type.
            MessageSysItem messageSysItem = (MessageSystemFragment.this.adapter.getItem(position));
            MessageContent content = messageSysItem.getMessage().getContent();
            // Only rich-content and text messages have their extra read; any other content type
            // keeps the empty string and the tap is ignored.
            String json = "";
            if (content instanceof RichContentMessage) {
                json = ((RichContentMessage) content).getExtra();
            } else if (content instanceof TextMessage) {
                json = ((TextMessage) content).getExtra();
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
            MessageSysJson messageSysJson = null;
            // A parse failure is swallowed, so messageSysJson stays null and the check below
            // ignores the tap.
            try {
                messageSysJson = JSON.parseObject(json, MessageSysJson.class);
            } catch (Exception ex) {

            }

            if (null == messageSysJson) {
                return;
            }
            // Each branch handles one known command; a command that matches none of them does
            // nothing.
            if (messageSysJson.Command.equals(MessageSysJson.SysLottery)) {
                //去抽奖
                itb.addFragment(BaseFragment.newInstance(itb, LuckFragment.class));
            } else if (messageSysJson.Command.equals(MessageSysJson.SysForum)) {
                //论坛地址
                itb.showLoading("");
                // The loading indicator shown before this request is hidden on both success and
                // error, so it cannot stay on screen.
                CloudHttpModel.getInstance().getForumUrl(CloudHttpModel.GetForumUrlType.GetForumUrlTypeForumId, messageSysJson.getForumId()).subscribe(new Consumer<GetForumUrlResponse>() {
                    @Override
                    public void accept(GetForumUrlResponse getForumUrlResponse) {
                        itb.addFragment(CloudViewMode.openForumDetails(getForumUrlResponse, MessageSystemFragment.this.itb));
                        itb.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        itb.hideLoading();
                        ToastUtil.showToast(getString(R.string.common_net_error));
                    }
                });
            } else if (messageSysJson.Command.equals(MessageSysJson.SysOpenWeb)) {
                //打开网页
                UrlOpener.open(getActivity(), messageSysJson.getUrl());
            } else if (messageSysJson.Command.equals(MessageSysJson.SysOpenPixelImage)) {
                //加载点阵图
                openPixelImage(messageSysJson, false);
            } else if (messageSysJson.Command.equals(MessageSysJson.SysCoupon)) {
                //打开优惠券界面
                itb.addFragment(BaseFragment.newInstance(itb, CloudVoucherFragment.class));
            }
        }
    };
    /**
     * Asks for confirmation, then deletes the message locally by id and remotely by Message
     * object. The row is removed at once, without waiting for either callback. Returning true
     * consumes the long press so the normal click does not also fire.
     */
    BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.delete_msg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position was captured when the long press happened and is looked up only
                    // when OK is pressed.
                    Message message = (MessageSystemFragment.this.adapter.getItem(position)).getMessage();
                    RongCoreClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, new IRongCoreCallback.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean b) {

                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                            LogUtils.logDebug(logTag, "删除消息错误 " + errorCode.getMessage());
                        }
                    });

                    // Remote deletion runs separately from the local one, and its failures are
                    // only logged.
                    RongCoreClient.getInstance().deleteRemoteMessages(conversationType, targetId, new Message[]{message}, new IRongCoreCallback.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                            LogUtils.logDebug(logTag, "删除消息错误2 " + errorCode);
                        }
                    });

                    // Removed from the list even if either deletion later fails.
                    MessageSystemFragment.this.adapter.remove(position);
                }
            }, null);
            return true;
        }
    };
    /**
     * Handles taps on child views of reported-message rows; any other message, or extra that fails
     * to parse, is ignored.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Message message = (MessageSystemFragment.this.adapter.getItem(position)).getMessage();
            // Reads the extra through the MessageContent base class, so unlike the item click this
            // works for any content type that carries one.
            if (null == message || null == message.getContent() || null == message.getContent().getExtra()) {
                return;
            }
            String json = message.getContent().getExtra();
            try {
                MessageSysJson messageSysJson = JSON.parseObject(json, MessageSysJson.class);
                if (null == messageSysJson || !messageSysJson.isBeReportedMessage()) {
                    return;
                }
                // Branches on which child view was tapped; ids not listed below do nothing.
                int id = view.getId();
                if (id == R.id.top_bar_left_button) {
                    CloudModelV2.getInstance().openPrivateChat(itb);
                } else if (id == R.id.gallery_like_click || id == R.id.gallery_name || id == R.id.author_name) {
                    CloudUserDetailsFragment fragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                    // The reported user's id is wrapped in an event that the user details screen
                    // receives through setEvent.
                    SomeOneUserIdEvent someOneUserIdEvent = new SomeOneUserIdEvent(messageSysJson.getReportUserId());
                    fragment.setEvent(someOneUserIdEvent);
                    itb.addFragment(fragment);
                } else if (id == R.id.btn_see_pixel_detail) {
                    openPixelImage(messageSysJson, true);
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * 打开像素图
     */
    private void openPixelImage(MessageSysJson messageSysJson, boolean near) {
        // Shared by the item click (near false) and the reported-message button (near true); near
        // is passed unchanged to getPixelBeanByGalleryId.
        itb.showLoading("");
        CloudModelV2.getInstance().getPixelBeanByGalleryId(messageSysJson.getGalleryId(), messageSysJson.getGalleryFileId(),near)
                .subscribe(new Consumer<PixelBean>() {
                    @Override
                    public void accept(PixelBean pixelBean) {
                        itb.hideLoading();
                        // The single work returned is wrapped in a one-element list and passed as
                        // cached data to the details screen.
                        List cache = new ArrayList<>();
                        cache.add(pixelBean.getCloudResponseInfo());
                        CloudWorksDetailsListFragment fragment = BaseFragment.newInstance(itb, CloudWorksDetailsListFragment.class);
                        fragment.setCachedData(cache);
                        // The page offset is this fragment's hashCode.
                        fragment.setPageOffset(hashCode());
                        fragment.setTitle(pixelBean.getName());
                        itb.addFragment(fragment);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only GalleryInfoException shows a toast: type 1 gives the not-exist
                        // message and any other type the network error. Other throwables only hide
                        // the loading indicator.
                        if (throwable instanceof CloudModelV2.GalleryInfoException) {
                            if (((CloudModelV2.GalleryInfoException) throwable).type == 1) {
                                ToastUtil.showToast(getString(R.string.cloud_pixel_not_exist));
                            } else {
                                ToastUtil.showToast(getString(R.string.common_net_error));
                            }
                        }
                        itb.hideLoading();
                    }
                });
    }

    /**
     * Footer shown by the adapter for the load-more states, mapping each state to a view in the
     * common_load_more layout.
     */
    LoadMoreView loadMoreView = new LoadMoreView() {
        @Override
        public int getLayoutId() {
            return R.layout.common_load_more;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_end_view;
        }
    };

    /**
     * Fetches one page of history. With clear true it restarts from the newest message and
     * replaces the list; otherwise it continues from lastMessageId and appends.
     */
    private void loadHistory(boolean clear) {
        if (clear) {
            lastMessageId = -1;
        }
        // 获取该会话消息
        RongCoreClient.getInstance().getHistoryMessages(conversationType, targetId, lastMessageId, pageSize, new IRongCoreCallback.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // A null or empty page ends paging: loadMoreEnd(true) stops further load-more
                // requests.
                if (null != messages && messages.size() > 0) {
                    List<MessageSysItem> items = new ArrayList<>();
                    for (Message message : messages) {
                        MessageSysItem item = new MessageSysItem();
                        item.setMessage(message);
                        // Rows whose extra parses as a reported message get the reported item
                        // type; all others keep the adapter's default type.
                        if (null != message.getContent() && null != message.getContent().getExtra()) {
                            String json = message.getContent().getExtra();
                            try {
                                MessageSysJson messageSysJson = JSON.parseObject(json, MessageSysJson.class);
                                if (null != messageSysJson && messageSysJson.isBeReportedMessage()) {
                                    item.setItemType(MessageSysJson.MessageSysTypeBeReported);
                                }
                            } catch (Exception ex) {
                            }
                        }
                        items.add(item);
                    }
                    LogUtils.logDebug(logTag, "消息数量 " + messages.size());
                    // Advances the cursor, for example a page ending with message id 101 makes the
                    // next load-more ask from 101.
                    lastMessageId = messages.get(messages.size() - 1).getMessageId();
                    // The refresh spinner is stopped on every outcome, including the empty and
                    // error branches.
                    refresh_view.setRefreshing(false);
                    adapter.loadMoreComplete();
                    // A refresh replaces all rows with this page; a load-more adds this page after
                    // the existing rows.
                    if (clear) {
                        adapter.setNewData(items);
                    } else {
                        adapter.addData(items);
                    }
                } else {
                    LogUtils.logDebug(logTag, "没有消息");
                    refresh_view.setRefreshing(false);
                    adapter.loadMoreEnd(true);
                }
                // Unread status is cleared after every successful fetch, including an empty one.
                RongCoreClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                LogUtils.logDebug(logTag, "获取消息错误 " + errorCode);
                refresh_view.setRefreshing(false);
                adapter.loadMoreFail();
                ToastUtil.showToast(getString(R.string.common_net_error));
            }
        });
    }

    /**
     * Builds the list, its adapter and its listeners; must run before any loadHistory callback
     * reaches the adapter.
     */
    private void setupRecyclerView() {
        adapter = new MessageSystemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MessageListItemDecoration());
        refresh_view.setOnRefreshListener(refreshListener);
        refresh_view.setEnabled(true);
        refresh_view.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        // The spinner is shown immediately, and the first loadHistory callback turns it off.
        refresh_view.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        // Keeps the load-more footer off when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        // Asks for the next page when the list is scrolled to within 9 items of its end.
        adapter.setPreLoadNumber(9);
        adapter.setLoadMoreView(loadMoreView);
    }

    @Override
    protected void lazyLoad() {
        // The title depends on whether the conversation is the system one; the fetch starts only
        // after it is set.
        if (conversationType == Conversation.ConversationType.SYSTEM) {
            itb.setTitle(getString(R.string.user_center_message_item_system_message));
        } else {
            itb.setTitle(getString(R.string.cloud_message));
        }
        loadHistory(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logDebug(logTag, "onCreate " + savedInstanceState);
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // The type is restored by indexing values() with the ordinal written in
            // onSaveInstanceState, so both must use the same enum order.
            conversationType = Conversation.ConversationType.values()[savedInstanceState.getInt("sys_type")];
            targetId = savedInstanceState.getString("sys_targetId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logDebug(logTag, "onSaveInstanceState");
        // Saved as an ordinal so that onCreate can index ConversationType.values() with it.
        outState.putSerializable("sys_type", conversationType.ordinal());
        outState.putSerializable("sys_targetId", targetId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean hasAddress) {
        itb.setTitleBarVisibility(View.VISIBLE);
        if (conversationType == Conversation.ConversationType.SYSTEM) {
            itb.setTitle(getString(R.string.user_center_message_item_system_message));
        } else {
            itb.setTitle(getString(R.string.cloud_message));
        }
        itb.setBottomBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        setupRecyclerView();
    }
}
