package com.dormetec.Dormetec.view.fragment.myClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.MyClockPlayPlanEditFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsInputBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportFragment;

import apiserver.ApiServer;
import apiserver.ClockStoreCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The clock pages of a 64-pixel Wi-Fi device: my clocks, the store, the play plan. */
@RunWith(RobolectricTestRunner.class)
public class MyClockMainFragmentTest extends WifiClockTestSupport {
    /**
     * J52: the device tab of a 64-pixel Wi-Fi device lists the device's own clocks from the server, just under the
     * page's bar, the first row with each clock's name whole on screen.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // names wrap as on a phone
    public void deviceTabListsMyClocks() throws Exception {
        int clock = myClock("Big time", 0);
        int longer = myClock("A clock with a long name", 0);
        channels.addStoreClock("Other", 0);
        MyClockMainFragment page = openMyClocks();
        assertEquals(List.of("Big time", "A clock with a long name"), clocks(page).stream().map(ClockListItem::getClockName).collect(java.util.stream.Collectors.toList()));
        int[] bar = new int[2], list = new int[2];
        page.getView().findViewById(R.id.cl_bar_layout).getLocationInWindow(bar);
        page.getView().findViewById(R.id.rv_clock_list).getLocationInWindow(list);
        assertEquals(bar[1] + page.getView().findViewById(R.id.cl_bar_layout).getHeight(), list[1]);
        for (int shown : new int[] {clock, longer}) {
            assertTrue(wholeOnScreen(item(page, shown)) && wholeOnScreen(item(page, shown).findViewById(R.id.tv_config)));
        }
    }

    /** Whether the window shows all of the view. */
    private static boolean wholeOnScreen(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.getGlobalVisibleRect(shown) && !shown.isEmpty() && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** J52: a clock tapped in edit mode and confirmed is removed from the device's clocks on the server and from the page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void editModeRemovesAClock() throws Exception {
        int gone = myClock("Old", 0);
        int kept = myClock("Kept", 0);
        MyClockMainFragment page = openMyClocks();
        assertTrue(!page.getView().findViewById(R.id.iv_ok).isShown() && !page.getView().findViewById(R.id.tv_edit_tips).isShown());
        tapOnWindow(page.getView().findViewById(R.id.tv_edit));
        View title = item(page, gone).findViewById(R.id.tv_title); // edit mode hides the name and keeps the title
        assertTrue(page.getView().findViewById(R.id.tv_edit_tips).isShown() && wholeOnScreen(title));
        android.widget.ImageView drag = item(page, gone).findViewById(R.id.img_drag); // the handle to drag it by
        assertTrue(wholeOnScreen(drag) && drag.getDrawable() != null && drag.getHeight() >= 24 * drag.getResources().getDisplayMetrics().density);
        int[] row = new int[2], text = new int[2];
        item(page, gone).getLocationInWindow(row);
        title.getLocationInWindow(text);
        assertTrue(text[0] - row[0] >= 2 * title.getResources().getDisplayMetrics().density); // clear of the card's 2 dp border
        tapOnWindow(title);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> !channels.device("WIFI-1").myClocks.contains(gone)));
        assertTrue(channels.device("WIFI-1").myClocks.contains(kept));
        assertTrue(waitFor(() -> clocks(page).size() == 1 && clocks(page).get(0).getClockId() == kept));
    }

    /** J43: tapping a clock's cover makes it what the device shows: the server keeps the selection and the history. */
    @Test
    public void tappingACoverSelectsTheClock() throws Exception {
        int clock = myClock("Big time", 0);
        MyClockMainFragment page = openMyClocks();
        item(page, clock).findViewById(R.id.iv_cover).performClick();
        assertTrue(waitFor(() -> channels.device("WIFI-1").selectedClockId == clock));
        assertTrue(waitFor(() -> channels.device("WIFI-1").history.contains(clock)));
        assertTrue(clocks(page).get(0).isCheck());
    }

    /** A cover tapped while the device is offline selects nothing: the page asks to bind a device instead. */
    @Test
    public void offlineDeviceKeepsItsClock() throws Exception {
        int clock = myClock("Big time", 0);
        MyClockMainFragment page = openMyClocks();
        DeviceManager.getInstance().onConnectAppNotify("{\"DeviceId\":\"WIFI-1\",\"IsConnectApp\":0}");
        item(page, clock).findViewById(R.id.iv_cover).performClick();
        Thread.sleep(300);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, channels.device("WIFI-1").selectedClockId);
        assertTrue(!clocks(page).get(0).isCheck());
    }

    /** The store's choice (classify 100, which the discover page's store entry opens) and the page of its clock. */
    private MyClockAddFragment openStoreClock(int clock) throws Exception {
        channels.store.get(clock).put("ClassifyId", 100);
        openMyClocks();
        JumpControl.create().openClockStore(home.get());
        MyClockStoreClassifyFragment store = top();
        RecyclerView list = store.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<ClockListItem, ?> adapter = (BaseQuickAdapter<ClockListItem, ?>) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().stream().anyMatch(c -> c.getClockId() == clock)));
        int at = adapter.getHeaderLayoutCount();
        while (adapter.getData().get(at - adapter.getHeaderLayoutCount()).getClockId() != clock) {
            at++;
        }
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.tv_title).performClick();
        return top();
    }

    /**
     * J53: a clock of the store, opened from the discover page's store entry, is added to the device's clocks by
     * its add button; the page's like, comment count and comment box are on the first screen, 48 dp high.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void storeClockIsAddedToTheDevice() throws Exception {
        int clock = channels.addStoreClock("Store time", 0);
        View page = openStoreClock(clock).getView();
        for (int control : new int[] {R.id.tv_like, R.id.tv_comment_cnt, R.id.tv_input_txt, R.id.tv_add}) {
            View shown = page.findViewById(control);
            assertTrue(wholeOnScreen(shown) && shown.getHeight() >= 48 * shown.getResources().getDisplayMetrics().density);
        }
        tapOnWindow(page.findViewById(R.id.tv_add));
        assertTrue(waitFor(() -> channels.device("WIFI-1").myClocks.contains(clock)));
        assertTrue(waitFor(() -> channels.device("WIFI-1").selectedClockId == clock));
    }

    /** J46: liking a store clock on its page counts the like on the server. */
    @Test
    public void likeIsCountedOnTheServer() throws Exception {
        int clock = channels.addStoreClock("Store time", 0);
        MyClockAddFragment page = openStoreClock(clock);
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetClockConfig")));
        idle();
        page.getView().findViewById(R.id.tv_like).performClick();
        assertTrue(waitFor(() -> channels.store.get(clock).getIntValue("LikeCnt") == 1));
    }

    /**
     * J46: a store clock's page shows its comments; a like and the caller's own comment are kept on
     * the server; a tap on a comment row's ground opens the reply to its author, and a long press there its
     * options, from which a comment of another user, reported, reaches the server's reports.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void commentsAreLikedWrittenAndReported() throws Exception {
        int clock = channels.addStoreClock("Store time", 0);
        ApiServer.User anna = server.newUser();
        anna.info.put("Nickname", "Anna");
        int annas = server.group(ClockStoreCommands.class).comment(clock, anna, "Nice");
        MyClockAddFragment page = openStoreClock(clock);
        RecyclerView comments = page.getView().findViewById(R.id.rv_comment_list);
        assertTrue(server.commands().toString(), waitFor(() -> ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 1));
        View first = comments.findViewHolderForAdapterPosition(0).itemView; // Anna's comment, the page scrolled to it
        first.requestRectangleOnScreen(new android.graphics.Rect(0, 0, first.getWidth(), first.getHeight()), true);
        TextView words = first.findViewById(R.id.tv_comment);
        View ground = words; // what the words are drawn on
        while (!(ground.getBackground() instanceof android.graphics.drawable.ColorDrawable)) {
            ground = (View) ground.getParent();
        }
        assertTrue(wholeOnScreen(words) && first.getHeight() < 120 * first.getResources().getDisplayMetrics().density);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(words.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) ground.getBackground()).getColor()) >= 4.5);
        tapOnWindow(first.findViewById(R.id.txt_like_num));
        assertTrue(waitFor(() -> server.commands().contains("Channel/ClockCommentLike")));
        assertEquals(1, server.group(ClockStoreCommands.class).comments.get(clock).get(0).getJSONArray("Likes").size());

        View row = row(comments, 0);
        float beside = 8 * row.getResources().getDisplayMetrics().density; // the row's ground, before the head and the words
        pressOnWindow(row, beside, row.getHeight() / 2f, 10);
        CloudDetailsInputBoxDialog reply = (CloudDetailsInputBoxDialog) page.getChildFragmentManager().getFragments().get(0);
        assertTrue(((TextView) reply.getView().findViewById(R.id.et_enter)).getHint().toString().contains("@Anna"));
        reply.requireDialog().onBackPressed();
        idle();
        pressOnWindow(row, beside, row.getHeight() / 2f, 1000);
        options().getChildAt(2).performClick(); // copy, a divider, report
        CloudReportFragment report = top();
        ((TextView) report.getView().findViewById(R.id.at_report_msg_txt)).setText("spam");
        home.get().findViewById(R.id.image_base_add).performClick();
        java.util.List<com.alibaba.fastjson.JSONObject> reports = server.group(apiserver.ManagerCommands.class).reports;
        assertTrue(waitFor(() -> !reports.isEmpty()));
        assertEquals(annas, reports.get(0).getIntValue("CommentId"));
        assertEquals(anna.id, reports.get(0).getIntValue("BeReportUesrId"));
        assertEquals("spam", reports.get(0).getString("Text"));
        assertTrue(waitFor(() -> top() == page));

        page.getView().findViewById(R.id.tv_input_txt).performClick();
        idle();
        CloudDetailsInputBoxDialog input = (CloudDetailsInputBoxDialog) page.getChildFragmentManager().getFragments().get(0);
        ((TextView) input.getView().findViewById(R.id.et_enter)).setText("Mine too");
        input.getView().findViewById(R.id.tv_send_out).performClick();
        assertTrue(waitFor(() -> server.group(ClockStoreCommands.class).comments.get(clock).size() == 2));
        assertEquals("Mine too", server.group(ClockStoreCommands.class).comments.get(clock).get(1).getString("Comment"));
    }

    /**
     * J53: the store, opened by the device tab's add button, shows the server's clocks by classify;
     * a classify's "more" lists its clocks only.
     */
    @Test
    public void storeShowsClocksByClassify() throws Exception {
        ClockStoreCommands shop = server.group(ClockStoreCommands.class);
        shop.classifies.add(com.alibaba.fastjson.JSON.parseObject("{'ClassifyId':1,'ClassifyName':'Digital'}"));
        shop.classifies.add(com.alibaba.fastjson.JSON.parseObject("{'ClassifyId':2,'ClassifyName':'Analog'}"));
        int digital = channels.addStoreClock("Digital", 0);
        channels.store.get(digital).put("ClassifyId", 1);
        channels.store.get(channels.addStoreClock("Analog", 0)).put("ClassifyId", 2);
        myClock("Mine", 0);
        openMyClocks().getView().findViewById(R.id.fab_add_clock).performClick();
        MyClockStoreTabFragment tabs = top();
        MyClockStoreFragment store = (MyClockStoreFragment) tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyClockStoreFragment).findFirst().get();
        RecyclerView groups = store.getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) groups.getAdapter()).getData().size() == 2));
        row(groups, 0).findViewById(R.id.tv_view_all).performClick();
        MyClockStoreClassifyFragment classify = top();
        BaseQuickAdapter<ClockListItem, ?> clocks = (BaseQuickAdapter<ClockListItem, ?>) ((RecyclerView) classify.getView().findViewById(R.id.rv_list)).getAdapter();
        assertTrue(waitFor(() -> clocks.getData().size() == 1));
        assertEquals(digital, clocks.getData().get(0).getClockId());
    }

    /**
     * J53: the store's tabs list the server's clocks: recommended by likes, newest first, the
     * discover tab's topics, and the workshop of the clocks the user uploaded.
     */
    @Test
    public void storeTabsListTheServersClocks() throws Exception {
        myClock("Mine", 0);
        int uploaded = channels.addStoreClock("My design", 0);
        channels.store.get(uploaded).put("ItemList", new com.alibaba.fastjson.JSONArray());
        int liked = channels.addStoreClock("Liked", 0);
        channels.store.get(liked).put("LikeCnt", 2);
        int newest = channels.addStoreClock("Newest", 0);
        server.group(ClockStoreCommands.class).topics.add(com.alibaba.fastjson.JSON.parseObject("{'TopicId':1,'TopicName':'Winter','ClockIds':[3]}"));
        MyClockMainFragment page = openMyClocks();
        channels.store.get(uploaded).put("UserId", server.findUser("wifi@b.com").id);
        page.getView().findViewById(R.id.fab_add_clock).performClick();
        MyClockStoreTabFragment tabs = top();
        assertEquals(liked, (int) shownClocks(tabs, R.id.tv_store_tab_recommend, R.id.rv_hot_list).get(0));
        assertEquals(View.GONE, tabs.getView().findViewById(R.id.tv_recommend_empty).getVisibility()); // no "empty" over clocks
        assertEquals(List.of(newest, liked), shownClocks(tabs, R.id.tv_store_tab_newest, R.id.rv_newest_list).subList(0, 2));
        tabs.getView().findViewById(R.id.tv_store_tab_discover).performClick();
        RecyclerView topics = tabs.getView().findViewById(R.id.rv_topic_list);
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) topics.getAdapter()).getData().size() == 1));
        assertEquals(View.GONE, topics.findViewById(R.id.emptyView).getVisibility());
        assertEquals(List.of(uploaded), shownClocks(tabs, R.id.tv_store_tab_workshop, R.id.rv_workshop_list));
    }

    /** The ids of the clocks the store tab lists once its tab is tapped. */
    private static List<Integer> shownClocks(MyClockStoreTabFragment tabs, int tab, int list) {
        tabs.getView().findViewById(tab).performClick();
        BaseQuickAdapter<ClockListItem, ?> clocks = (BaseQuickAdapter<ClockListItem, ?>) ((RecyclerView) tabs.getView().findViewById(list)).getAdapter();
        waitFor(() -> !clocks.getData().isEmpty());
        return clocks.getData().stream().map(ClockListItem::getClockId).collect(java.util.stream.Collectors.toList());
    }

    /**
     * J54: on a device with clock tabs (Pixoo64Wifi_2) the device tab's plan tab lists the device's
     * play plan from the server; a rule switched off there is kept off on the server, and a rule deleted there
     * (its delete button, then the dialog's confirm) is gone from the page and the server.
     */
    @Test
    public void playPlanRuleSwitchedOffIsKeptAndDeleted() throws Exception {
        int clock = myClock("Big time", 0);
        channels.device("WIFI-1").settings.put("ClockPlayPlanCycle/0", com.alibaba.fastjson.JSON.parseObject("{'CycleRuleList':[{'ClockId':"
                + clock + ",'ClockName':'Big time','StartTime':0,'EndTime':3600,'IsEnable':1,'RepeatArray':[1,1,1,1,1,1,1]}]}"));
        MyClockPlayPlanFragment plan = openPlan();
        RecyclerView rules = plan.getView().findViewById(R.id.rv_cycle_list);
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) rules.getAdapter()).getData().size() == 1));
        View enabled = row(rules, 0).findViewById(R.id.switch_button);
        enabled.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        enabled.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockPlayPlanCycle", 0).getJSONArray("CycleRuleList").getJSONObject(0).getIntValue("IsEnable") == 0));
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // the upload's loading dialog

        row(rules, 0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockPlayPlanCycle", 0).getJSONArray("CycleRuleList").isEmpty()));
        assertTrue(((BaseQuickAdapter<?, ?>) rules.getAdapter()).getData().isEmpty());
    }

    /**
     * A cycle rule switched off while a date rule's upload is still under way (its loading has timed out) is kept
     * off on the server once the user opens the rule.
     */
    @Test
    public void cycleRuleSwitchedDuringDateUploadIsSent() throws Exception {
        int clock = myClock("Big time", 0);
        channels.device("WIFI-1").settings.put("ClockPlayPlanCycle/0", com.alibaba.fastjson.JSON.parseObject("{'CycleRuleList':[{'ClockId':"
                + clock + ",'ClockName':'Big time','StartTime':0,'EndTime':3600,'IsEnable':1,'RepeatArray':[1,1,1,1,1,1,1]}]}"));
        channels.device("WIFI-1").settings.put("ClockPlayPlanDate/0", com.alibaba.fastjson.JSON.parseObject("{'DateRuleList':[{'ClockId':"
                + clock + ",'ClockName':'Big time','Month':5,'Day':1,'StartTime':0,'EndTime':3600,'IsEnable':1}]}"));
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        server.registerUser("Channel/SetClockPlayPlanDate", (call, answer) -> slow.await(30, java.util.concurrent.TimeUnit.SECONDS));
        MyClockPlayPlanFragment plan = openPlan();
        RecyclerView cycles = plan.getView().findViewById(R.id.rv_cycle_list);
        RecyclerView dates = plan.getView().findViewById(R.id.rv_date_list);
        assertTrue(waitFor(() -> cycles.getChildCount() == 1 && dates.getChildCount() == 1));
        switchOff(dates.getChildAt(0).findViewById(R.id.switch_button));
        switchOff(cycles.getChildAt(0).findViewById(R.id.switch_button));
        slow.countDown();
        assertTrue(waitFor(() -> server.commands().contains("Channel/SetClockPlayPlanDate")));
        View name = cycles.getChildAt(0).findViewById(R.id.tv_clock_name);
        name.requestRectangleOnScreen(new android.graphics.Rect(0, 0, name.getWidth(), name.getHeight()), true);
        tapOnWindow(name);
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockPlayPlanCycle", 0).getJSONArray("CycleRuleList").getJSONObject(0).getIntValue("IsEnable") == 0));
    }

    /** A finger on the switch, then the loading of its upload run out. */
    private static void switchOff(View enabled) {
        enabled.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        enabled.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
    }

    /** Starts with a device that has clock tabs (Pixoo64Wifi_2), opens the device tab and taps its plan tab. */
    private MyClockPlayPlanFragment openPlan() throws Exception {
        startHomeWithWifiDevice(server, com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum.Pixoo64Wifi_2);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        MyClockTabMainFragment tabs = top();
        tapOnWindow(tabs.getView().findViewById(R.id.tv_tab_plan));
        return (MyClockPlayPlanFragment) tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyClockPlayPlanFragment).findFirst().get();
    }

    /**
     * J54: a rule added on the plan page by a finger (its tip closed, Add cycle, a clock of the device's, the start
     * and end times from the time picker, Save) is kept on the server with that clock and those times.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void playPlanRuleIsAdded() throws Exception {
        int clock = myClock("Big time", 0);
        MyClockPlayPlanFragment plan = openPlan();
        tapOnWindow(plan.getView().findViewById(R.id.iv_tip_close)); // the tip leaves with its text and its close
        assertTrue(!plan.getView().findViewById(R.id.tv_home_tip).isShown() && !plan.getView().findViewById(R.id.iv_tip_close).isShown());
        View add = plan.getView().findViewById(R.id.ll_cycle_add).findViewById(R.id.iv_add_icon);
        add.requestRectangleOnScreen(new android.graphics.Rect(0, 0, add.getWidth(), add.getHeight()), true); // the page scrolled to it
        tapOnWindow(add);
        MyClockPlayPlanEditFragment edit = top();
        tapOnWindow(edit.getView().findViewById(R.id.cl_select_clock));
        MyClockMainFragment clocks = top();
        assertTrue(waitFor(() -> !clocks(clocks).isEmpty()));
        tapOnWindow(item(clocks, clock).findViewById(R.id.iv_cover));
        assertTrue(waitFor(() -> top() == edit));
        pickTime(edit, R.id.tv_start_value, 8);
        pickTime(edit, R.id.tv_end_value, 10);
        tapOnWindow(edit.getView().findViewById(R.id.iv_save));
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockPlayPlanCycle", 0) != null));
        com.alibaba.fastjson.JSONObject rule = channels.setting("WIFI-1", "ClockPlayPlanCycle", 0).getJSONArray("CycleRuleList").getJSONObject(0);
        assertEquals(clock, rule.getIntValue("ClockId"));
        assertEquals(8 * 3600, rule.getIntValue("StartTime"));
        assertEquals(10 * 3600, rule.getIntValue("EndTime"));
    }

    /** A cycle rule's end picked at 23:59, the picker's last minute, is the end of the day (86400). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void playPlanRuleEndsAtEndOfDay() throws Exception {
        int clock = myClock("Big time", 0);
        MyClockPlayPlanFragment plan = openPlan();
        tapOnWindow(plan.getView().findViewById(R.id.iv_tip_close));
        View add = plan.getView().findViewById(R.id.ll_cycle_add).findViewById(R.id.iv_add_icon);
        add.requestRectangleOnScreen(new android.graphics.Rect(0, 0, add.getWidth(), add.getHeight()), true);
        tapOnWindow(add);
        MyClockPlayPlanEditFragment edit = top();
        tapOnWindow(edit.getView().findViewById(R.id.cl_select_clock));
        MyClockMainFragment clocks = top();
        assertTrue(waitFor(() -> !clocks(clocks).isEmpty()));
        tapOnWindow(item(clocks, clock).findViewById(R.id.iv_cover));
        assertTrue(waitFor(() -> top() == edit));
        tapOnWindow(edit.getView().findViewById(R.id.tv_end_value));
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 59);
        tapOnWindow(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        tapOnWindow(edit.getView().findViewById(R.id.iv_save));
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockPlayPlanCycle", 0) != null));
        assertEquals(86400, channels.setting("WIFI-1", "ClockPlayPlanCycle", 0).getJSONArray("CycleRuleList").getJSONObject(0).getIntValue("EndTime"));
    }

    /** A finger on the time beside its label, then the picker's hour and its OK. */
    private static void pickTime(MyClockPlayPlanEditFragment edit, int time, int hour) {
        tapOnWindow(edit.getView().findViewById(time));
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        tapOnWindow(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** The items of the shown options dialog. */
    private static ViewGroup options() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup items = dialog.findViewById(R.id.lLayout_content);
            if (dialog.isShowing() && items != null && items.getChildCount() > 1) {
                return items;
            }
        }
        throw new AssertionError("no options shown");
    }
}
