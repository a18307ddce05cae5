package com.dormetec.Dormetec.view.fragment.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.GroupSelectEvent;
import com.dormetec.Dormetec.event.MessageReadEvent;
import com.dormetec.Dormetec.event.MessageTopEvent;
import com.dormetec.Dormetec.http.response.message.MessageGetConversationListResponse;
import com.dormetec.Dormetec.http.response.message.MessageGetConversationListResponse.ConversationJson;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel;
import com.dormetec.Dormetec.view.fragment.messageGroup.view.MessageGroupListAdapter;
import com.dormetec.Dormetec.view.fragment.messageTop.MessageCommentFragment;
import com.dormetec.Dormetec.view.fragment.messageTop.MessageFansFragment;
import com.dormetec.Dormetec.view.fragment.messageTop.MessageLikeFragment;

import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The messages tab: likes, comments and fans with their unread counts, the group chats by
 * classify and the private conversations.
 */
@ContentView(R.layout.fragment_message_main)
public class MessageMainFragment extends BaseFragment {
    @ViewInject(R.id.message_main_like)
    TextView likeText;
    @ViewInject(R.id.message_main_comment)
    TextView commentText;
    @ViewInject(R.id.message_main_fans)
    TextView fansText;
    @ViewInject(R.id.message_main_group_list)
    RecyclerView groupList;
    @ViewInject(R.id.message_main_conversation_list)
    RecyclerView conversationList;
    private MessageGroupListAdapter groupAdapter;
    private BaseQuickAdapter<ConversationJson, BaseViewHolder> conversationAdapter;

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        groupAdapter = new MessageGroupListAdapter();
        groupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupList.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // a class's row opens or closes its groups, whose state the adapter reads by the class's name
                String classify = groupAdapter.getData().get(position).getClassifyName();
                PreferenceUtil.putBoolean(classify, !PreferenceUtil.getBoolean(classify));
                groupAdapter.notifyItemChanged(position);
            }
        });
        conversationAdapter = new BaseQuickAdapter<ConversationJson, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, ConversationJson item) {
                helper.setText(android.R.id.text1, String.valueOf(item.getTargetUserId()));
                helper.setText(android.R.id.text2, item.getMessage());
            }
        };
        conversationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationList.setAdapter(conversationAdapter);
        conversationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JumpControl.create().openPrivateConversation(itb, String.valueOf(conversationAdapter.getData().get(position).getTargetUserId()), Conversation.ConversationType.PRIVATE);
            }
        });
        refresh();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        refresh();
    }

    private void refresh() {
        MessageModel.getInstance().getUnreadCountObservable().subscribe(new Consumer<String>() {
            @Override
            public void accept(String unread) {
                showCounts();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
        MessageGroupModel.getInstance().getGroupList2(true).subscribe(new Consumer<MessageGetGroupListResponse>() {
            @Override
            public void accept(MessageGetGroupListResponse response) {
                groupAdapter.setNewData(response.getClassifyList());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
        MessageModel.getInstance().getConversationList().subscribe(new Consumer<MessageGetConversationListResponse>() {
            @Override
            public void accept(MessageGetConversationListResponse response) {
                conversationAdapter.setNewData(response.getConversationList());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    private void showCounts() {
        MessageModel model = MessageModel.getInstance();
        likeText.setText(ResourceUtils.getStringRes(R.string.like) + " " + model.likeUnreadCount);
        commentText.setText(ResourceUtils.getStringRes(R.string.channel_clock_medal_title_discription) + " " + model.commentUnreadCount);
        fansText.setText(ResourceUtils.getStringRes(R.string.PushSettings_Fan) + " " + model.fansUnreadCount);
    }

    @Event({R.id.message_main_like, R.id.message_main_comment, R.id.message_main_fans})
    private void onTopClick(View view) {
        if (view.getId() == R.id.message_main_like) {
            itb.addFragment(newInstance(itb, MessageLikeFragment.class));
        } else if (view.getId() == R.id.message_main_comment) {
            itb.addFragment(newInstance(itb, MessageCommentFragment.class));
        } else {
            itb.addFragment(newInstance(itb, MessageFansFragment.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GroupSelectEvent event) {
        JumpControl.create().openGroupConversation(itb, event.groupBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageTopEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageReadEvent event) {
        showCounts();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
