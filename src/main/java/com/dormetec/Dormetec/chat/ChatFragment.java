/*
 * Shows a letter conversation with one user. standardLoad reads the sticky CloudPixelInfo, builds
 * the adapter and list, and asks CloudHttpModel to load that user's letters. Results come back
 * through the LetterListCallback methods onLettersLoaded and onMoreLetters, which fill the adapter
 * and post a LetterListRefreshEvent. Sending goes through the same model singleton, and a
 * CloudLetterListSink event on the EventBus triggers a full reload. The user field links these
 * paths: when no sticky event was present it stays null, and sending and saving are skipped.
 * onDestroy saves the adapter's letters under the user's index and then clears the model instance.
 */
package com.dormetec.Dormetec.chat;

import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudChatListAdapter;
import com.dormetec.Dormetec.event.cloud.CloudLetterListSink;
import com.dormetec.Dormetec.event.cloud.CloudPixelInfo;
import com.dormetec.Dormetec.event.cloud.LetterListRefreshEvent;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.cloud.callback.LetterListCallback;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_chat)
public class ChatFragment extends CloudBaseFragment implements LetterListCallback {
    @ViewInject(R.id.input_edit)
    MEditText inputEdit;
    @ViewInject(R.id.chat_list)
    RecyclerView chatList;

    /**
     * Created in standardLoad. The load callbacks, the layout listener and onDestroy all read it.
     */
    private CloudChatListAdapter adapter;
    /**
     * Stays true until the first non-empty batch reaches onMoreLetters, so only later batches
     * trigger the animated scroll to the bottom.
     */
    private boolean firstLoad = true;
    /**
     * Read once from the sticky event in standardLoad. Its index selects the conversation for
     * loading, sending, reloading and saving.
     */
    private CloudPixelInfo user;

    @Event(R.id.send_button)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                // isEmpty is true for "", so a blank input sends nothing.
                if (TextUtils.isEmpty(inputEdit.getText().toString()))
                    return;
                // Without a user there is no recipient index to send to.
                if (user == null)
                    return;
                String text = inputEdit.getText().toString();
                // Any Throwable from the send or the window calls is printed and discarded. If the
                // send throws, the input keeps its text because setText("") is never reached.
                try {
                    CloudHttpModel.getInstance().sendLetter(this, user.getIndex(), inputEdit.getText().toString(), user.getTitle(), user.getUrl());
                    WindowUtil.setLightStatusIcons(getView());
                    WindowUtil.hideSoftInput(inputEdit, getContext());
                    inputEdit.setText("");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    public void loadChatHistory(String loginIndex) {
        // standardLoad passes user.getIndex() + "", so loginIndex is a decimal string. A
        // non-numeric string would throw NumberFormatException here.
        CloudHttpModel.getInstance().loadChatLetters(this, Integer.parseInt(loginIndex));
    }

    public void updateTitleFromMessages(List<GetNewLetterListV2Response.LetterListBean> beanList) {
        // Uses the nickname of the first letter with a non-zero userId. For userIds [0, 42, 7] the
        // title comes from the letter with 42; if every userId is 0, the title is left unchanged.
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getUserId() != 0) {
                itb.setTitle(beanList.get(i).getNickname());
                break;
            }
        }
    }

    @Override
    protected void lazyLoad() {

        // Keep the newest message visible when the keyboard shrinks the list
        chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reacts only when the bottom edge moves up, for example from 1800 to 1000 px. The
                // scroll is posted with a 100 ms delay instead of running inside this callback,
                // which fires during layout.
                if (bottom < oldBottom)
                    chatList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatList.scrollToPosition(adapter.getData().size() - 1);
                        }
                    }, 100);
            }
        });
    }

    @Override
    public void onLettersLoaded(List<GetNewLetterListV2Response.LetterListBean> letterListBeans) {
        // Replaces the whole list, then jumps without animation to the last item at itemCount - 1.
        adapter.setNewData(letterListBeans);
        EventBusUtils.post(new LetterListRefreshEvent());
        chatList.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onDestroy() {
        // When itb is null, saving, model clearing, unregistering and keyboard hiding are all
        // skipped, and only the superclass cleanup runs.
        if (itb == null) {
            super.onDestroy();
            return;
        }
        // The save runs before clearInstance on the next line.
        if (user != null)
            CloudHttpModel.getInstance().saveLetterList(adapter.getData(), user.getIndex());
        CloudHttpModel.getInstance().clearInstance();
        EventBusUtils.unregister(this);
        if (inputEdit != null)
            WindowUtil.hideSoftInput(inputEdit, getContext());
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloudLetterListSink sink) {
        // Reloads the full letter list for the current user on the main thread.
        CloudHttpModel.getInstance().loadChatLetters(this, user.getIndex());
    }

    @Override
    protected void returnLoad(boolean isOperation) {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        // The title bar shows user.getUrl() only when it is non-empty; otherwise the existing
        // title stays.
        if (user != null && !TextUtils.isEmpty((user.getUrl())))
            itb.setTitle(user.getUrl());
    }


    @Override
    protected void standardLoad() {
        // Pairs with the unregister in onDestroy.
        EventBusUtils.registerIfNeeded(this);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which produces the
        // bottom-edge change the lazyLoad listener reacts to.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        user = EventBusUtils.getStickyEvent(CloudPixelInfo.class);
        if (user != null) {
            user.getPixelBean();
            loadChatHistory(user.getIndex() + "");
            // The sticky event is removed after it is read, so a later ChatFragment does not pick
            // up the same user.
            EventBusUtils.removeStickyEventOfClass(CloudPixelInfo.class);
        }
        // The adapter receives the user's index as a string, or "" when there is no user.
        adapter = new CloudChatListAdapter(user != null ? user.getIndex() + "" : "");
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 10 dp is converted to pixels. Every item gets left, right and bottom space, and
                // only position 0 also gets top space, so the gap between neighbours stays 10 dp
                // instead of 20.
                int space = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = space;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the fragment's own adapter field, not the callback
                // parameter. The item's userId is posted as a sticky CodeHolder before
                // UserProfileFragment is added.
                GetNewLetterListV2Response.LetterListBean item = ChatFragment.this.adapter.getData().get(position);
                EventBusUtils.postSticky(new CodeHolder(item.getUserId()));
                itb.addFragment(BaseFragment.newInstance(itb, UserProfileFragment.class));
            }
        });
        chatList.setAdapter(adapter);


    }

    @Override
    public void onMoreLetters(List<GetNewLetterListV2Response.LetterListBean> beans) {
        // A null or empty batch is ignored entirely: no title update, no scroll and no refresh
        // event.
        if (beans != null && beans.size() > 0) {
            updateTitleFromMessages(beans);
            adapter.addData(beans);
            // The first non-empty batch is added without an animated scroll; later batches
            // smooth-scroll to the newest letter.
            if (!firstLoad)
                chatList.smoothScrollToPosition(adapter.getData().size() - 1);
            firstLoad = false;
            EventBusUtils.post(new LetterListRefreshEvent());
        }
    }
}
