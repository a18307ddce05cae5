/*
 * Shows the signed-in user's chat conversations as a list, and opens or deletes a conversation
 * from it. Loading starts in lazyLoad, which asks CloudHttpModel for the local letters and passes
 * this fragment as the callback. The list arrives either through onMoreLetters or through a
 * CloudLetterListHolder event on the bus, and both paths replace the adapter's data and then post
 * LetterListLoadedEvent. standardLoad must run first, because it subscribes to the bus and creates
 * the adapter that every later path uses. A tap hands the chosen contact to the chat screen
 * through a sticky event, and a confirmed long press drops the entry from both the model and the
 * list.
 */
package com.dormetec.Dormetec.cloud.chat;

import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudMeChatAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.cloud.callback.LetterListCallback;
import com.dormetec.Dormetec.chat.ChatFragment;
import com.dormetec.Dormetec.event.cloud.CloudLetterListHolder;
import com.dormetec.Dormetec.event.cloud.CloudPixelInfo;
import com.dormetec.Dormetec.event.cloud.LetterListLoadedEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_chatlist)
public class CloudChatListFragment extends BaseFragment implements LetterListCallback {

    @ViewInject(R.id.chatRecyclerView)
    RecyclerView chatRecyclerView;
    /**
     * Assigned only in standardLoad and null until then.
     */
    private CloudMeChatAdapter chatAdapter;
    public void requestChatList(String userId){
        CloudHttpModel.getInstance().loadLocalLetters(this,userId);
    }

    @Override
    protected void lazyLoad() {
        // The user id is turned into text by string concatenation before the request is made.
        requestChatList(BaseRequestJson.staticGetUserId() + "");
    }

    @Override
    public void onDestroy() {
        // Sticky events are cleared through the bus helper and the fragment is unregistered before
        // the base teardown runs.
        EventBusUtils.clearStickyEvents();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloudLetterListHolder l) {
        // Replaces the whole list rather than appending to it, then announces that the list is
        // loaded.
        chatAdapter.setNewData(l.getLetters());
        EventBusUtils.post(new LetterListLoadedEvent());
    }

    @Override
    protected void returnLoad(boolean b) {

        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(getString(R.string.chat));
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        chatAdapter = new CloudMeChatAdapter(getChildFragmentManager(),itb);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        chatRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 1dp gap is converted to pixels and set as the top offset of every row except
                // the first, so rows are separated without a gap above the list.
                int offset = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0F);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = offset;
                }

            }
        });
        chatRecyclerView.setAdapter(chatAdapter);
       chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

               // The avatar bean is looked up in the memory cache only when the row has a head id;
               // otherwise null is passed on.
               String headStr = chatAdapter.getData().get(position).getHeadId();
               PixelBean pixelBean = null;
               if(!TextUtils.isEmpty(headStr)){
                   pixelBean = PixelMemoryCache.getInstance().getPixelBean(headStr);
               }
               // Posted sticky before the chat fragment is added, so the bus keeps the contact's
               // user id, avatar bean, head id and nickname for a subscriber that registers
               // afterwards.
               EventBusUtils.postSticky(new CloudPixelInfo(chatAdapter.getData().get(position).getUserId(),pixelBean,chatAdapter.getData().get(position).getHeadId()
               ,chatAdapter.getData().get(position).getNickname()));
               itb.addFragment(newInstance(itb, ChatFragment.class));
           }
       });
       chatAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
           @Override
           public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
               // Asks for confirmation first; only the OK button deletes, and cancel does nothing.
               new TimeBoxDialog(getContext())
                       .builder()
                       .setMsg(getString(R.string.confirm_delete_chat))
                       .setNegativeButton(getString(R.string.cancel), null)
                       .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // The user id must be read while the position still points at this
                               // row, so the model entry is removed before the row is taken out of
                               // the adapter.
                               CloudHttpModel.getInstance().removeChatEntry(chatAdapter.getData().get(position).getUserId());
                               chatAdapter.remove(position);

                           }
                       }).show();
               // Returning true marks the long press as handled.
               return true;
           }
       });
    }

    /**
     * No action is taken here; the list is filled by onMoreLetters or by the CloudLetterListHolder
     * event.
     */
    @Override
    public void onLettersLoaded(List<GetNewLetterListV2Response.LetterListBean> items) {

    }

    @Override
    public void onMoreLetters(List<GetNewLetterListV2Response.LetterListBean> items) {
        // Same handling as the bus path: the data is replaced, then LetterListLoadedEvent is
        // posted.
        chatAdapter.setNewData(items);
        EventBusUtils.post(new LetterListLoadedEvent());
    }
}
