/*
 * Hosts a private chat with the current buddy. When the user is logged in, standardLoad sets up
 * the title bar, registers with EventBus, changes two global flags, embeds a Rong conversation
 * fragment for the buddy's user id and posts a read marker. While registered, EventBus events send
 * pixel images and LED matrices as RGB messages, open the chat gallery or the design editor, and
 * refresh the title after buddy updates. The subscription is removed in onDestroyView. onDestroy
 * restores the bottom bar.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.ledframe.LedMatrixHolder;
import com.dormetec.Dormetec.event.misc.MiscMarker;
import com.dormetec.Dormetec.event.misc.OpenChatGalleryEvent;
import com.dormetec.Dormetec.event.misc.TextWrapper;
import com.dormetec.Dormetec.event.pixel.PixelTemplate;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_chat)
public class ConversationFragment2 extends BaseFragment {
    /**
     * Used as the debug log tag for the event handlers below.
     */
    private static String CONVERSATION_TAG = "ConversationActivity";
    /**
     * Set in standardLoad and read in the TextWrapper handler, whose title refresh compares its
     * toString with the top fragment's class name; it stays null until standardLoad runs.
     */
    private ConversationFragment2 currentFragment = null;

    /**
     * Left empty; all setup happens in standardLoad and returnLoad.
     */
    @Override
    protected void lazyLoad() {
    }

    private void openConversation(String targetId) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        UriFragment mConversationFragment = new TimeboxConversationFragment();
        mConversationFragment.setUri(Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(conversationType.getName().toLowerCase()).appendQueryParameter("targetId", targetId).build());
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.conversation, mConversationFragment);
        // commit is asynchronous, so the conversation fragment is attached only after the current
        // main-thread work finishes.
        fragmentTransaction.commit();
    }

    private void setupTitleBar() {

        this.itb.setBottomBarVisibility(View.GONE);
        // A null or empty rename falls back to the nickname. With rename "" and nickname "Ann",
        // the title is "Ann".
        if (GlobalApplication.getInstance().getBuddyInfo().getRename() == null || GlobalApplication.getInstance().getBuddyInfo().getRename().equals("")) {
            this.itb.setTitle(GlobalApplication.getInstance().getBuddyInfo().getNickName());
        } else {
            this.itb.setTitle(GlobalApplication.getInstance().getBuddyInfo().getRename());
        }

        this.itb.setBackVisibility(View.VISIBLE);
        // The close button only turns off back handling through FragmentUtils and does not remove
        // this fragment itself.
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setPlusDrawable(this.getResources().getDrawable(R.mipmap.common_icon_userinfo));
        this.itb.setTitleBarVisibility(View.VISIBLE);
        // The plus button pushes BuddyInfoFragment onto the same title-bar host.
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                ConversationFragment2.this.itb.addFragment(BaseFragment.newInstance(ConversationFragment2.this.itb, BuddyInfoFragment.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.itb != null) {
            // HAD_READ_MSG is posted when the chat opens and again here, but only while
            // itb is set.
            EventBus.getDefault().post(new TextWrapper("HAD_READ_MSG"));
            this.itb.setBottomBarVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in the logged-in branch of standardLoad, so no events reach
        // this fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode set, this handler runs on the posting thread, like the CloudPixelHolder
     * and LedMatrixHolder handlers.
     */
    @Subscribe
    public void onMessageEvent(PixelTemplate event) {
        LogUtils.logDebug(CONVERSATION_TAG, "Message ChatDesignEvent");
        RGBMessage.sendRGBImage(event.pixel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clear the pending chat notification
        ((NotificationManager) this.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
    }

    @Subscribe
    public void onMessageEvent(CloudPixelHolder event) {
        RGBMessage.sendRGBImage(event.pixelBean);
        LogUtils.logDebug(CONVERSATION_TAG, "sendRGB");
    }

    @Subscribe
    public void onMessageEvent(LedMatrixHolder ledHolder) {
        LogUtils.logDebug(CONVERSATION_TAG, "sendLedMatrix");
        RGBMessage.sendLedMatrix(ledHolder.matrix);
    }

    /**
     * The gallery and design handlers run on the main thread because they navigate between
     * screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenChatGalleryEvent event) {
        PageNavigator pn = PageNavigator.create();
        pn.withGalleryType(GalleryEnum.CHAT_GALLERY);
        pn.openGallery(itb);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MiscMarker marker) {
        PageNavigator pn = PageNavigator.create();
        pn.withDesignFrom(DesignFromEnum.FROM_CHAT);
        pn.openDesign(itb);
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        // On return, the title bar is rebuilt only when isReturn is true.
        if (isReturn)
            setupTitleBar();
    }

    @Override
    protected void standardLoad() {
        currentFragment = this;
        this.setupTitleBar();
        // When test accounts are not enabled, HomeActivity is started with the chat-notify extra,
        // and setup here still goes on afterwards.
        if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
            Intent intent = new Intent(this.getActivity(), HomeActivity.class);
            intent.putExtra("ConversationActivity.ACTION_CHAT_NOTIFY", true);
            this.startActivity(intent);
        }

        // A logged-out user is sent to buddy info instead. EventBus is never registered, so none
        // of the handlers fire.
        if (!GlobalApplication.getInstance().isLoggedIn()) {
            FragmentUtils.setBackEnabled(false);
            this.itb.addFragment(BaseFragment.newInstance(this.itb, BuddyInfoFragment.class));
        } else {
            EventBus.getDefault().register(this);
            GlobalApplication.getInstance().setPlaceholderFlag(false);
            GlobalApplication.getInstance().setSilentMode(true);
            // The buddy's numeric user id becomes the conversation's targetId.
            this.openConversation(String.valueOf(GlobalApplication.getInstance().getBuddyInfo().getUserId()));
            // This fragment is already registered, so it gets this post in its own TextWrapper
            // handler. Neither branch there matches "HAD_READ_MSG", so the post has no effect
            // here.
            EventBus.getDefault().post(new TextWrapper("HAD_READ_MSG"));
        }
    }

    @Subscribe
    public void onMessageEvent(TextWrapper event) {

        // A null event.text would throw here, because equals is called on it.
        if (event.text.equals("REMOVE_MSG")) {
            FragmentUtils.setBackEnabled(false);
        } else {
            // The title is refreshed only when this chat is the top fragment. The naming rule
            // matches setupTitleBar: rename when present, otherwise the nickname.
            if (event.text.equals("Buddy update head") && FragmentUtils.getTopClassName().equals(currentFragment.toString())) {
                if (GlobalApplication.getInstance().getBuddyInfo().getRename() == null || GlobalApplication.getInstance().getBuddyInfo().getRename().equals("")) {
                    this.itb.setTitle(GlobalApplication.getInstance().getBuddyInfo().getNickName());
                } else {
                    this.itb.setTitle(GlobalApplication.getInstance().getBuddyInfo().getRename());
                }
            }
        }
    }
}
