package com.dormetec.Dormetec.view.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;
import com.dormetec.Dormetec.http.response.message.LikeListItem;
import com.dormetec.Dormetec.http.response.message.MessageGetConversationListResponse;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;
import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.chat.ChatEnterFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.messageTop.MessageCommentFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.BuddyCommands;
import apiserver.CloudCommands;
import apiserver.MessageGroupCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The messages tab: notices of comments, likes and followers, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageMainFragmentTest extends AppTestSupport {
    private ApiServer server;
    private HomeActivity home;
    private ApiServer.User bob;

    @Before
    public void login() throws Exception {
        server = ApiServer.start(0);
        home = startLoggedIn(server);
        bob = server.newUser();
        bob.token = 77;
        bob.info.put("Nickname", "Bob");
        // A work of the logged-in user in the cloud gallery.
        JSONObject work = new JSONObject();
        work.put("GalleryId", 1);
        work.put("UserId", server.findUser("user@b.com").id);
        work.put("FileName", "my art");
        work.put("Date", 1000);
        work.put("Likes", new JSONArray());
        server.group(CloudCommands.class).works.put(1, work);
        // A fresh install's chat holds nothing of group G1 (the chat stand-in lives as long as the JVM).
        io.rong.imlib.RongCoreClient.getInstance().clearMessages(io.rong.imlib.model.Conversation.ConversationType.ULTRA_GROUP, "G1", null);
    }

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** Another user's call to the server, as their app makes it. */
    private void asBob(String command, String fields) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/" + command).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"UserId\":" + bob.id + ",\"Token\":77," + fields + "}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(0, JSONObject.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getIntValue("ReturnCode"));
    }

    private MessageMainFragment openMessagesTab() {
        BottomNavigationView tabs = home.findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(3);
        idle();
        return (MessageMainFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageMainFragment).findFirst().get();
    }

    /** J98: a comment, a like and a follow from another user show as unread notices on the messages tab; the comment page lists the comment and reading it clears its count. */
    @Test
    public void commentLikeAndFollowShowAsNotices() throws Exception {
        asBob("ReportCommentV2", "\"GalleryId\":1,\"Comment\":\"Nice\"");
        asBob("GalleryLikeV2", "\"GalleryId\":1,\"IsLike\":1");
        asBob("FollowExpertV2", "\"SomeOneUserId\":" + server.findUser("user@b.com").id + ",\"IsFollow\":1");
        MessageMainFragment messages = openMessagesTab();
        TextView comment = messages.getView().findViewById(R.id.message_main_comment);
        assertTrue(waitFor(() -> comment.getText().toString().endsWith(" 1")));
        assertTrue(((TextView) messages.getView().findViewById(R.id.message_main_like)).getText().toString().endsWith(" 1"));
        assertTrue(((TextView) messages.getView().findViewById(R.id.message_main_fans)).getText().toString().endsWith(" 1"));

        comment.performClick();
        MessageCommentFragment comments = top();
        RecyclerView list = comments.getView().findViewById(R.id.rv_comment_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        LikeListItem item = ((com.chad.library.adapter.base.BaseQuickAdapter<LikeListItem, ?>) list.getAdapter()).getData().get(0);
        assertEquals("Nice", item.getComment());
        assertEquals("Bob", item.getNickName());
        home.onBackPressed();
        assertTrue(waitFor(() -> comment.getText().toString().endsWith(" 0")));
    }

    /** J98: the new followers' page lists a follower; a finger on his notice's follow button follows him back. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void followerIsFollowedBack() throws Exception {
        asBob("FollowExpertV2", "\"SomeOneUserId\":" + server.findUser("user@b.com").id + ",\"IsFollow\":1");
        TextView fans = openMessagesTab().getView().findViewById(R.id.message_main_fans);
        assertTrue(waitFor(() -> fans.getText().toString().endsWith(" 1")));
        tapOnWindow(fans);
        RecyclerView list = top().getView().findViewById(R.id.rv_fans_list);
        assertTrue(waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_item_relation) != null));
        tapOnWindow(list.getChildAt(0).findViewById(R.id.tv_item_relation));
        assertTrue(waitFor(() -> server.group(CloudCommands.class).follows.getOrDefault(server.findUser("user@b.com").id, java.util.Set.of()).contains(bob.id)));
    }

    /** J98: more likes than a page; the next page, which can't be had, keeps the page's likes, shows the failure and lets the list be pulled again. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void likesPageOutlivesAFailedNextPage() {
        JSONArray likes = server.group(CloudCommands.class).works.get(1).getJSONArray("Likes");
        for (int i = 0; i < 51; i++) {
            likes.add(bob.id);
        }
        TextView like = openMessagesTab().getView().findViewById(R.id.message_main_like);
        assertTrue(waitFor(() -> like.getText().toString().endsWith(" 51")));
        tapOnWindow(like);
        android.view.View page = top().getView();
        RecyclerView list = page.findViewById(R.id.rv_like_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 51)); // a page and the load-more row
        server.stop();
        list.scrollToPosition(50);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(50) != null
                && list.findViewHolderForAdapterPosition(50).itemView.findViewById(R.id.load_more_load_fail_view).isShown()));
        assertEquals(51, list.getAdapter().getItemCount());
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) page.findViewById(R.id.sl_refresh_layout)).isEnabled());
    }

    /**
     * J97: the messages tab lists the user's conversations, the last letter of each, and the
     * server's group classes; a class's row opens to show its groups.
     */
    @Test
    public void tabListsConversationsAndGroups() throws Exception {
        server.group(MessageGroupCommands.class).group("Pixel art", "Painters", "Draw together");
        asBob("SendLetterV2", "\"TargetUserId\":" + server.findUser("user@b.com").id + ",\"Letter\":\"Hi\"");
        MessageMainFragment messages = openMessagesTab();
        RecyclerView conversations = messages.getView().findViewById(R.id.message_main_conversation_list);
        assertTrue(waitFor(() -> conversations.getAdapter().getItemCount() == 1));
        MessageGetConversationListResponse.ConversationJson conversation =
                ((com.chad.library.adapter.base.BaseQuickAdapter<MessageGetConversationListResponse.ConversationJson, ?>) conversations.getAdapter()).getData().get(0);
        assertEquals(bob.id, conversation.getTargetUserId());
        assertEquals("Hi", conversation.getMessage());

        RecyclerView classes = messages.getView().findViewById(R.id.message_main_group_list);
        assertTrue(waitFor(() -> classes.getAdapter().getItemCount() == 1 && classes.getChildCount() == 1));
        assertEquals("Pixel art", ((TextView) classes.getChildAt(0).findViewById(R.id.adapter_item_message_group_classify_list_item_name)).getText().toString());
        classes.getChildAt(0).performClick();
        java.util.function.Supplier<RecyclerView> groups = () -> classes.getChildAt(0).findViewById(R.id.adapter_item_message_group_classify_list_item_listview);
        assertTrue(waitFor(() -> groups.get().isShown() && groups.get().getChildCount() == 1));
        assertEquals("Painters", ((TextView) groups.get().getChildAt(0).findViewById(R.id.adapter_item_message_group_group_list_item_name)).getText().toString());
    }

    /** J97, J99: on the phone's screen each group of an opened class shows its whole name, and a finger on a group's name opens that group's chat. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void fingerOnAGroupsNameOpensItsChat() {
        server.group(MessageGroupCommands.class).group("Pixel art", "Painters", "");
        server.group(MessageGroupCommands.class).group("Pixel art", "Sketchers", "");
        RecyclerView classes = openMessagesTab().getView().findViewById(R.id.message_main_group_list);
        assertTrue(waitFor(() -> classes.getChildCount() == 1));
        tapOnWindow(classes.getChildAt(0).findViewById(R.id.adapter_item_message_group_classify_list_item_name));
        java.util.function.Supplier<RecyclerView> groups = () -> classes.getChildAt(0).findViewById(R.id.adapter_item_message_group_classify_list_item_listview);
        assertTrue(waitFor(() -> groups.get().isShown() && groups.get().getChildCount() == 2));
        TextView name = null;
        for (int i = 0; i < 2; i++) {
            name = groups.get().getChildAt(i).findViewById(R.id.adapter_item_message_group_group_list_item_name);
            android.graphics.Rect whole = new android.graphics.Rect();
            assertTrue(name.getGlobalVisibleRect(whole) && whole.height() == name.getHeight() && whole.width() == name.getWidth());
        }
        assertEquals("Sketchers", name.getText().toString());
        tapOnWindow(name);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.messageGroup.MessageGroupConFragment
                && "Sketchers".equals(((com.dormetec.Dormetec.view.fragment.messageGroup.MessageGroupConFragment) top()).groupBean.getGroupName())));
    }

    /** J100: another user's buddy request shows when the chat opens; confirmed, both are buddies on the server and the app keeps the buddy. */
    @Test
    public void confirmedBuddyRequestMakesBuddies() throws Exception {
        bob.email = "bob@b.com";
        asBob("ApplyBuddy", "\"Email\":\"user@b.com\"");
        JumpControl.create().openChat(home, home);
        dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        BuddyCommands buddies = server.group(BuddyCommands.class);
        assertTrue(waitFor(() -> Integer.valueOf(bob.id).equals(buddies.buddies.get(server.findUser("user@b.com").id))));
        assertTrue(waitFor(() -> GlobalApplication.getInstance().hasBuddy()));
        assertEquals(bob.id, GlobalApplication.getInstance().getBuddyInfo().getUserId());
    }

    /** J96, J100: a logged-in user with no device opens the chat with their buddy; a sent text shows in the conversation. */
    @Test
    public void sentTextShowsInTheBuddyChat() {
        int me = server.findUser("user@b.com").id;
        server.group(BuddyCommands.class).buddies.put(me, bob.id);
        server.group(BuddyCommands.class).buddies.put(bob.id, me);
        JumpControl.create().openChat(home, home);
        assertTrue(waitFor(() -> top() instanceof MessageConversationFragment));
        MessageConversationFragment chat = top();
        ((android.widget.EditText) chat.getView().findViewById(R.id.input_edit)).setText("Hello");
        chat.getView().findViewById(R.id.send_button).performClick();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
    }

    /** Group G1's chat, opened from the messages tab as its group row opens it. */
    private com.dormetec.Dormetec.view.fragment.messageGroup.MessageGroupConFragment openGroupChat() {
        openMessagesTab();
        MessageGetGroupListResponse.ClassifyListBean.GroupListBean group = new MessageGetGroupListResponse.ClassifyListBean.GroupListBean();
        group.setGroupId("G1");
        group.setChannelId("C1");
        group.setGroupName("Painters");
        // what the tab's group row posts
        com.dormetec.Dormetec.utils.EventBusUtils.post(new com.dormetec.Dormetec.event.GroupSelectEvent(group));
        return top();
    }

    /** J99: the group chat's input stands in one row; a finger on more shows the picture and video buttons, and on the picture button opens the phone's pictures. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void groupInputRowOpensThePictures() {
        android.view.View page = openGroupChat().getView();
        android.view.View edit = page.findViewById(R.id.input_edit);
        int[] at = new int[2];
        edit.getLocationInWindow(at);
        int top = at[1];
        for (int id : new int[] {R.id.emoji_button, R.id.input_edit, R.id.more_button, R.id.send_button}) {
            android.view.View view = page.findViewById(id);
            view.getLocationInWindow(at);
            assertEquals(top, at[1]);
            assertEquals(96, view.getHeight()); // 48 dp
            assertTrue(id == R.id.input_edit || edit.getWidth() > view.getWidth());
        }
        android.view.View panel = page.findViewById(R.id.extra_panel);
        android.view.View image = page.findViewById(R.id.image_button);
        assertTrue(!panel.isShown() && !image.isShown());
        tapOnWindow(page.findViewById(R.id.more_button));
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(panel.isShown() && image.getGlobalVisibleRect(shown) && shown.width() == image.getWidth() && shown.height() == image.getHeight());
        org.robolectric.Shadows.shadowOf(home).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapOnWindow(image);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.imagepicker.ui.ImageGridFragment));
    }

    /** J99: a photo of the phone's, picked by finger in the group chat's picture grid and confirmed with Ok, closes the grid and is sent to the group as a picture message of its chat. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void pickedPhotoIsSentToTheGroup() throws Exception {
        redPhoto();
        org.robolectric.Robolectric.setupContentProvider(PhonePhotos.class, "media");
        com.dormetec.Dormetec.view.fragment.messageGroup.MessageGroupConFragment chat = openGroupChat();
        tapOnWindow(chat.getView().findViewById(R.id.more_button));
        org.robolectric.Shadows.shadowOf(home).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapOnWindow(chat.getView().findViewById(R.id.image_button));
        android.view.View grid = top().getView();
        RecyclerView photos = grid.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> { // the grid loads a moment after the folders
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return photos.findViewHolderForAdapterPosition(1) != null; // after the day's header
        }));
        tapOnWindow(photos.findViewHolderForAdapterPosition(1).itemView);
        android.view.View ok = grid.findViewById(R.id.btnOk);
        android.graphics.Rect whole = new android.graphics.Rect();
        assertTrue(ok.isEnabled() && ok.getGlobalVisibleRect(whole) && whole.height() == ok.getHeight() && ok.getHeight() >= 96); // 48 dp
        tapOnWindow(ok);
        assertTrue(waitFor(() -> top() == chat)); // the grid closed
        RecyclerView list = chat.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        io.rong.imlib.model.Message sent = ((com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel.MessageInfo) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).message;
        assertEquals("G1", sent.getTargetId());
        assertEquals(io.rong.imlib.model.Message.SentStatus.SENT, sent.getSentStatus()); // the chat stand-in took it
        assertEquals("content://media/external/images/media/1", ((io.rong.message.ImageMessage) sent.getContent()).getLocalUri().toString());
        home.onBackPressed();
        assertTrue(waitFor(() -> top() != chat));
        RecyclerView again = openGroupChat().getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> again.getAdapter().getItemCount() == 1)); // the chat keeps the picture
    }

    /** The phone's one photo, redPhoto's file, as its media store lists and opens it. */
    public static class PhonePhotos extends PhoneMedia {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            java.util.Map<String, Object> photo = java.util.Map.of("_id", 1L, "_display_name", "photo.png", "_size", 200L, "mime_type", "image/png", "date_added", 1700000000L,
                    "media_type", 1, "bucket_id", "1", "bucket_display_name", "Camera", "_data", getContext().getCacheDir() + "/photo.png");
            android.database.MatrixCursor photos = new android.database.MatrixCursor(projection);
            photos.addRow(java.util.Arrays.stream(projection).map(photo::get).toArray());
            return photos;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new java.io.File(getContext().getCacheDir(), "photo.png"), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/png";
        }
    }

    /**
     * J99: a group picked on the messages tab opens its chat; its name, the send button and a sent
     * text show whole there, a shared work's picture opens the work, the user's own avatar opens the
     * user's page, and Back leaves the chat.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void sentTextShowsInTheGroupChat() throws Exception {
        server.findUser("user@b.com").info.put("Nickname", "Me");
        com.dormetec.Dormetec.view.fragment.messageGroup.MessageGroupConFragment chat = openGroupChat();
        android.graphics.Rect whole = new android.graphics.Rect();
        TextView title = chat.getView().findViewById(R.id.message_group_title);
        assertTrue(title.getGlobalVisibleRect(whole) && whole.height() == title.getHeight() && "Painters".equals(title.getText().toString()));
        ((android.widget.EditText) chat.getView().findViewById(R.id.input_edit)).setText("Hello");
        android.view.View send = chat.getView().findViewById(R.id.send_button);
        assertTrue(send.getGlobalVisibleRect(whole) && whole.height() == send.getHeight() && whole.width() == send.getWidth());
        tapOnWindow(send);
        RecyclerView list = chat.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        TextView sentText = list.getChildAt(0).findViewById(R.id.tv_content);
        assertTrue(waitFor(() -> sentText.getGlobalVisibleRect(whole) && whole.height() == sentText.getHeight() && "Hello".equals(sentText.getText().toString())));
        // the work the import gallery hands back (work 1 of the server)
        PixelBean work = PixelBean.initWithMultiPixelData(new byte[16 * 16 * 3], 1, 1, 0, false);
        work.setGalleryId(1);
        work.setFileID(server.saveFile(CloudPixelEncoder.encode(work)));
        com.dormetec.Dormetec.utils.EventBusUtils.postSticky(new NetworkPixelBeanEvent(work));
        java.util.function.Supplier<RecyclerView.ViewHolder> shared = () -> list.findViewHolderForAdapterPosition(1);
        assertTrue(waitFor(() -> shared.get() != null && shared.get().itemView.findViewById(R.id.iv_picture).isShown()));
        tapOnWindow(shared.get().itemView.findViewById(R.id.iv_picture));
        assertTrue(waitFor(() -> top() instanceof CloudWorksDetailsListFragment));
        home.onBackPressed();
        assertTrue(waitFor(() -> top() == chat));
        tapOnWindow(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar));
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment
                && "Me".equals(((TextView) top().getView().findViewById(R.id.tv_user_name)).getText().toString())));
        home.onBackPressed();
        assertTrue(waitFor(() -> top() == chat));
        android.view.View back = chat.getView().findViewById(R.id.message_group_back);
        assertTrue(back.getGlobalVisibleRect(whole) && whole.height() == back.getHeight() && back.getHeight() >= 48 * back.getResources().getDisplayMetrics().density);
        tapOnWindow(back);
        assertTrue(waitFor(() -> top() != chat && !chat.isVisible()));
    }

    /** J99: a finger on the group chat's settings opens the group's page, with the group's name. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void groupSettingsShowTheGroupsName() {
        tapOnWindow(openGroupChat().getView().findViewById(R.id.message_group_set));
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.messageGroup.MessageGroupSetFragment));
        assertEquals("Painters", ((TextView) top().getView().findViewById(R.id.tv_group_name)).getText().toString());
    }

    /** A request to an account nobody has is refused and makes no buddy. */
    @Test
    public void requestToUnknownAccountIsRefused() {
        JumpControl.create().openChat(home, home);
        idle();
        ChatEnterFragment chat = top();
        ((android.widget.EditText) chat.getView().findViewById(R.id.addBuddyAccount)).setText("nobody@b.com");
        chat.getView().findViewById(R.id.button_add_buddy).performClick();
        assertTrue(waitFor(() -> server.commands().contains("ApplyBuddy")));
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(chat.getString(R.string.Im_spacex_no_account), ShadowToast.getTextOfLatestToast());
        assertTrue(server.group(BuddyCommands.class).applied.isEmpty());
    }

    /** A request to a text that is no e-mail address is refused on the phone, before any server call. */
    @Test
    public void requestToNoEmailIsNotSent() {
        JumpControl.create().openChat(home, home);
        idle();
        ChatEnterFragment chat = top();
        ((android.widget.EditText) chat.getView().findViewById(R.id.addBuddyAccount)).setText("nobody");
        tapOnWindow(chat.getView().findViewById(R.id.button_add_buddy));
        idle();
        assertEquals(chat.getString(R.string.IDS_CHAT_HELPER_2), ShadowToast.getTextOfLatestToast());
        assertFalse(server.commands().contains("ApplyBuddy"));
    }
}
