/*
 * Runs the chat conversation screen, whose layout and annotated views xUtils injects. onCreate
 * first checks whether entry is allowed: without the test-account flag, or when not logged in, it
 * opens HomeActivity with an extra and closes before anything is injected. Otherwise it shows the
 * buddy's display name, sets both icons to return home, registers on the default EventBus and sets
 * two application flags. While registered, it passes IntArrayHolder pixels to RGBMessage, goes
 * home on a REMOVE_MSG text, refreshes the name on a buddy update, and clears the sticky
 * IntArrayHolder when cloud pixels arrive.
 */
package com.dormetec.Dormetec.view.activity.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.ledframe.IntArrayHolder;
import com.dormetec.Dormetec.event.misc.TextWrapper;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.chat.RGBMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_conversation_new)
public class ConversationActivity extends FragmentActivity {

    private static String TAG = ConversationActivity.class.getSimpleName();

    @ViewInject(R.id.backIcon)
    private ImageView homeButton;

    @ViewInject(R.id.conversationTab)
    private ImageView galleryButton;

    @ViewInject(R.id.nameLabel)
    private TextView nicknameView;

    public void bindHomeClick() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConversationActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void bindGalleryClick() {
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConversationActivity.this, HomeActivity.class);
                // HomeActivity gets the enum's ordinal as an int under the key "chat", so
                // reordering the GalleryEnum constants changes the value it reads.
                intent.putExtra("chat", GalleryEnum.CHAT_GALLERY.ordinal());
                startActivity(intent);
                finish();
            }
        });
    }

    public void loadGalleryIcon() {
        Drawable drawable =
                ContextCompat.getDrawable(this, R.drawable.chat_icon_conversation_white);
        galleryButton.setImageDrawable(drawable);
    }

    public void setNickname(String nickname) {
        // A null or empty name leaves the label's current text unchanged.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ConversationActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is set before the redirect checks, so the application records this activity as top
        // even on the paths that finish straight away.
        GlobalApplication.getInstance().setTopActivity(this);

        if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
            Intent intent = new Intent(ConversationActivity.this, HomeActivity.class);
            intent.putExtra("ConversationActivity.ACTION_CHAT_NOTIFY", true);
            startActivity(intent);
            finish();
            // Returning skips view injection and EventBus registration, because the activity is
            // already finishing.
            return;
        } else if (!GlobalApplication.getInstance().isLoggedIn()) {
            Intent intent = new Intent(ConversationActivity.this, HomeActivity.class);
            intent.putExtra("chat", GalleryEnum.CHAT_GALLERY.ordinal());
            startActivity(intent);
            finish();
            return;
        }

        // Injection sets the content view and fills the annotated fields. Every call that touches
        // homeButton, galleryButton or nicknameView must come after this line.
        x.view().inject(this);

        // Prefer the buddy's rename over the nickname
        if (GlobalApplication.getInstance().getBuddyInfo().getRename() != null &&
                !GlobalApplication.getInstance().getBuddyInfo().getRename().equals("")) {
            setNickname(GlobalApplication.getInstance().getBuddyInfo().getRename());
        } else {
            setNickname(GlobalApplication.getInstance().getBuddyInfo().getNickName());
        }

        bindHomeClick();
        loadGalleryIcon();
        bindGalleryClick();

        // Registration comes after view setup, so an event that updates the name finds
        // nicknameView already injected.
        EventBus.getDefault().register(this);

        GlobalApplication.getInstance().setPlaceholderFlag(false);
        GlobalApplication.getInstance().setSilentMode(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(IntArrayHolder pixelHolder) {
        LogUtils.logDebug(TAG, "Message ChatDesignEvent");
        // With no threadMode on @Subscribe, EventBus delivers on the posting thread, so this send
        // runs on whatever thread posted the holder.
        RGBMessage.sendRGBImage(pixelHolder.values);
    }

    @Override
    protected void onResume() {
        GlobalApplication.getInstance().setTopActivity(this);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted with id 1, so opening the conversation clears it.
        notificationManager.cancel(1);
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Subscribe
    public void onMessageEvent(TextWrapper wrapper) {
        // REMOVE_MSG returns home and closes. The buddy-update text reads rename first, then
        // nickname, as onCreate does. Any other text is ignored.
        if (wrapper.text.equals("REMOVE_MSG")) {
            Intent intent = new Intent(ConversationActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else if (wrapper.text.equals("Buddy update head")) {
            if (GlobalApplication.getInstance().getBuddyInfo().getRename() != null &&
                    !GlobalApplication.getInstance().getBuddyInfo().getRename().equals("")) {
                setNickname(GlobalApplication.getInstance().getBuddyInfo().getRename());
            } else {
                setNickname(GlobalApplication.getInstance().getBuddyInfo().getNickName());
            }
        }
    }

    @Subscribe
    public void onMessageEvent(CloudPixelHolder pixelHolder) {
        // The sticky IntArrayHolder is removed before the null check, so it is cleared even when
        // the cloud event has no pixel data. A non-null holder then does nothing more.
        EventBus.getDefault().removeStickyEvent(IntArrayHolder.class);
        if (null == pixelHolder || null == pixelHolder.pixelBean) {
            LogUtils.logDebug(TAG, "没有接受到图片数据");
            return;
        }
    }
}
