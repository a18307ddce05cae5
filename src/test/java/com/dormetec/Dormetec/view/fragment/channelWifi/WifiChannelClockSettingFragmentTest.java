package com.dormetec.Dormetec.view.fragment.channelWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.LightMakeSelectEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelClockSettingAdapter;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockMainFragment;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pages a clock of a Wi-Fi device opens, by its type: clock settings, subscriptions, EQ, custom pages, album. */
@RunWith(RobolectricTestRunner.class)
public class WifiChannelClockSettingFragmentTest extends WifiClockTestSupport {
    private static final String FORMAT_ROW = "[{\"ItemId\":\"1\",\"ItemName\":\"Format\",\"ItemType\":3,\"ItemValue\":\"0\","
            + "\"SelectionId\":[\"0\",\"1\"],\"SelectionName\":[\"12h\",\"24h\"]}]";

    /** J45: a clock face's setting, chosen in its selection dialog, is kept on the server when the settings page closes. */
    @Test
    public void chosenSettingIsKeptOnTheServer() throws Exception {
        int clock = myClock("Big time", 0);
        channels.store.get(clock).put("ItemList", JSON.parseArray(FORMAT_ROW));
        MyClockMainFragment page = openMyClocks();
        item(page, clock).performClick();
        WifiChannelClockSettingFragment settings = top();
        RecyclerView rows = find(settings.getView(), WifiChannelClockSettingAdapter.class);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        WifiChannelSelectDialog dialog = (WifiChannelSelectDialog) settings.getChildFragmentManager().getFragments().get(0);
        RecyclerView options = dialog.getView().findViewById(R.id.rv_list);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        settings.itb.goBack();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockConfig", clock) != null));
        JSONObject row = channels.setting("WIFI-1", "ClockConfig", clock).getJSONArray("ItemList").getJSONObject(0);
        assertEquals("1", row.getString("ItemValue"));
    }

    /** J47: a cloud clock's page keeps the chosen source (the user's collection) on the server. */
    @Test
    public void cloudClockKeepsTheChosenSource() throws Exception {
        int clock = myClock("Cloud", 1);
        item(openMyClocks(), clock).performClick();
        WifiChannelSubscribeFragment subscribe = top();
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetSubscribe")));
        idle();
        subscribe.getView().findViewById(R.id.cl_collection_layout).performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "Subscribe", clock) != null));
        assertEquals(1, channels.setting("WIFI-1", "Subscribe", clock).getIntValue("SubscribeType"));
    }

    /** J47: on a cloud clock showing a play list, an author type picked by finger for its subscriptions leaves only the subscriptions checked. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void authorTypeTakesThePlayListsCheck() throws Exception {
        int clock = myClock("Cloud", 1);
        channels.device("WIFI-1").settings.put("Subscribe/" + clock, JSON.parseObject("{'SubscribeType':4}"));
        item(openMyClocks(), clock).performClick();
        WifiChannelSubscribeFragment subscribe = top();
        View playList = subscribe.getView().findViewById(R.id.iv_play_list_check);
        assertTrue(waitFor(() -> playList.getVisibility() == View.VISIBLE));
        tapOnWindow(subscribe.getView().findViewById(R.id.tv_subscribe_type));
        ViewGroup types = dialogWith(R.id.lLayout_content).findViewById(R.id.lLayout_content);
        tapOnWindow(types.getChildAt(0));
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "Subscribe", clock).getIntValue("SubscribeType") == 2));
        assertEquals(View.VISIBLE, subscribe.getView().findViewById(R.id.iv_subscribe_check).getVisibility());
        assertEquals(View.INVISIBLE, playList.getVisibility());
    }

    /** J44: a user found by name on the cloud clock's search page joins the clock's subscribed users on the server; her name there opens her page. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void searchedUserIsSubscribed() throws Exception {
        ApiServer.User anna = server.newUser();
        anna.info.put("Nickname", "Anna");
        int clock = myClock("Cloud", 1);
        item(openMyClocks(), clock).performClick();
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetSubscribe")));
        idle();
        top().getView().findViewById(R.id.cl_subscribe_add_layout).performClick();
        WifiChannelSearchFragment search = top();
        // the page first lists the followed users (none); typed before that list lands, its answer would replace the found ones
        assertTrue(waitFor(() -> !search.mRefreshLayout.isRefreshing()));
        ((TextView) search.getView().findViewById(R.id.ae_search_txt)).setText("ann");
        tapOnWindow(search.getView().findViewById(R.id.tv_search));
        tapOnWindow(firstFoundAnna(search.getView().findViewById(R.id.mList)).findViewById(R.id.img_item));
        tapOnWindow(search.getView().findViewById(R.id.tv_ok));
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "Subscribe", clock) != null));
        assertEquals(anna.id, channels.setting("WIFI-1", "Subscribe", clock).getJSONArray("UserList").getJSONObject(0).getIntValue("UserId"));
        RecyclerView users = top().getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> users.getChildCount() == 1));
        View name = users.getChildAt(0).findViewById(R.id.tv_name);
        name.requestRectangleOnScreen(new Rect(0, 0, name.getWidth(), name.getHeight()), true); // the page scrolled to her name
        tapOnWindow(name);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment
                && "Anna".equals(((TextView) top().getView().findViewById(R.id.tv_user_name)).getText().toString())));
    }

    /** J44: with two users subscribed, the cloud clock's page, dragged by finger, shows the second user's select mark; tapped, it takes her off the clock on the server. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void secondSubscribedUserIsUnselected() throws Exception {
        int clock = myClock("Cloud", 1);
        channels.device("WIFI-1").settings.put("Subscribe/" + clock, JSON.parseObject(
                "{'UserList':[{'UserId':7,'NickName':'Anna','SelectFlag':1},{'UserId':8,'NickName':'Ben','SelectFlag':1}]}"));
        item(openMyClocks(), clock).performClick();
        RecyclerView users = top().getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 2));
        View page = users;
        while (!(page instanceof ScrollView)) {
            page = (View) page.getParent();
        }
        Rect shown = new Rect();
        View mark = null;
        for (int i = 0; i < 20 && mark == null; i++) {
            RecyclerView.ViewHolder ben = users.findViewHolderForAdapterPosition(1);
            View seen = ben == null ? null : ben.itemView.findViewById(R.id.iv_item_select);
            if (seen != null && seen.getGlobalVisibleRect(shown) && shown.height() == seen.getHeight() && shown.width() == seen.getWidth()) {
                mark = seen;
            } else {
                dragUp(page);
            }
        }
        assertTrue(mark != null && mark.getHeight() >= 48 * mark.getResources().getDisplayMetrics().density);
        tapOnWindow(mark);
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "Subscribe", clock).getJSONArray("UserList").getJSONObject(1).getIntValue("SelectFlag") == 0));
        assertEquals(1, channels.setting("WIFI-1", "Subscribe", clock).getJSONArray("UserList").getJSONObject(0).getIntValue("SelectFlag"));
    }

    /** J45: a clock face with a picture row shows that picture's panel under the face's settings; the page, dragged by finger, brings the panel's photo list button whole onto the window, and a tap opens the photo list. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void pictureRowOpensItsPhotoList() throws Exception {
        int clock = myClock("Big time", 0);
        channels.store.get(clock).put("ItemList", JSON.parseArray(FORMAT_ROW.replace("}]", "},{\"ItemId\":\"2\",\"ItemName\":\"Photo\",\"ItemType\":49,\"ItemValue\":\"0\"}]")));
        item(openMyClocks(), clock).performClick();
        View page = top().getView();
        Rect shown = new Rect();
        View photos = null;
        for (int i = 0; i < 20 && photos == null; i++) {
            View seen = page.findViewById(R.id.photo_list_container);
            if (seen != null && seen.getGlobalVisibleRect(shown) && shown.height() == seen.getHeight() && shown.width() == seen.getWidth()) {
                photos = seen;
            } else {
                dragUp(page);
            }
        }
        assertTrue(photos != null);
        tapOnWindow(photos);
        assertTrue(top() instanceof com.dormetec.Dormetec.view.fragment.photoWifi.WIfiPhotoListFragment);
    }

    /** A finger's drag up the page, by 300 pixels from its lower part; the page is let settle. */
    private static void dragUp(View page) {
        View window = page.getRootView();
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f;
        float y = at[1] + page.getHeight() * 3 / 4f;
        long time = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int d = 20; d <= 300; d += 20) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + d, MotionEvent.ACTION_MOVE, x, y - d, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, x, y - 300, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The clock type picks the page: cloud types 13..21 open tabs 1..9 (14: tab 2), custom types 3..12 pages 0..9 (5: page 2). */
    @Test
    public void clockTypeChoosesThePage() throws Exception {
        int cloud = myClock("Cloud 2", 14);
        int custom = myClock("Custom 2", 5);
        MyClockMainFragment page = openMyClocks();
        item(page, cloud).performClick();
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetSubscribe")));
        idle();
        top().getView().findViewById(R.id.cl_collection_layout).performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "Subscribe", cloud) != null));
        assertEquals(2, channels.setting("WIFI-1", "Subscribe", cloud).getIntValue("PageIndex"));
        home.get().onBackPressed();
        item(page, custom).performClick();
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetCustomList")));
        PixelBean chosen = new PixelBean();
        chosen.setFileID("picture-2");
        EventBusUtils.postSticky(new LightMakeSelectEvent(chosen));
        assertTrue(waitFor(() -> channels.device("WIFI-1").settings.get("CustomList/" + custom + "/2") != null));
    }

    /** J48: a visualiser clock's page keeps the tapped EQ style on the server. */
    @Test
    public void visualiserClockKeepsTheTappedStyle() throws Exception {
        int clock = myClock("Visualiser", 2);
        item(openMyClocks(), clock).performClick();
        WifiChannelEqFragment eq = top();
        RecyclerView styles = eq.getView().findViewById(R.id.rv_eq_list);
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetEqDataList") && styles.findViewHolderForAdapterPosition(1) != null));
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "EqPosition", clock) != null));
        assertEquals(1, channels.setting("WIFI-1", "EqPosition", clock).getIntValue("EqPosition"));
    }

    /** J49: a picture chosen for a custom clock's page is kept on the server as that page's picture. */
    @Test
    public void customClockKeepsTheChosenPicture() throws Exception {
        int clock = myClock("Custom", 3);
        item(openMyClocks(), clock).performClick();
        WifiChannelCustomFragment custom = top();
        RecyclerView pictures = custom.getView().findViewById(R.id.rv_imager_list);
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetCustomList")));
        PixelBean chosen = new PixelBean();
        chosen.setFileID("picture-1");
        EventBusUtils.postSticky(new LightMakeSelectEvent(chosen));
        // Kept when the page shows it beside its add tile (the page's own read of the list makes the server's entry).
        assertTrue(waitFor(() -> pictures.getAdapter().getItemCount() == 2));
        assertEquals("picture-1", channels.device("WIFI-1").settings.get("CustomList/" + clock + "/0").getJSONArray("CustomList").getJSONObject(0).getString("FileId"));
    }

    /**
     * J51: an album clock's page shows the week from Sunday; a tapped day is kept on the server in
     * the device's order, from Monday (so Sunday is its last day).
     */
    @Test
    public void albumClockKeepsTheTappedDay() throws Exception {
        int clock = myClock("Album", 33);
        item(openMyClocks(), clock).performClick();
        WifiChannelPhotoAlbumFragment album = top();
        RecyclerView week = album.getView().findViewById(R.id.tv_week_list);
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetAlbumTime") && week.findViewHolderForAdapterPosition(0) != null));
        week.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "AlbumTime", clock) != null));
        assertEquals("[0,0,0,0,0,0,1]", channels.setting("WIFI-1", "AlbumTime", clock).getJSONArray("WeekArray").toJSONString());
    }

    /** An album clock's stored week (device order, from Monday) shows from Sunday; a week the server keeps short shows all days off. */
    @Test
    public void albumWeekShowsFromSunday() throws Exception {
        int sunday = myClock("Album", 33);
        int broken = myClock("Old album", 33);
        channels.device("WIFI-1").settings.put("AlbumTime/" + sunday, JSON.parseObject("{\"IsEnable\":1,\"WeekArray\":[0,0,0,0,0,0,1]}"));
        channels.device("WIFI-1").settings.put("AlbumTime/" + broken, JSON.parseObject("{\"IsEnable\":1,\"WeekArray\":[1,1,1]}"));
        MyClockMainFragment page = openMyClocks();
        item(page, sunday).performClick();
        assertEquals("[1, 0, 0, 0, 0, 0, 0]", shownWeek(top()));
        home.get().onBackPressed();
        item(page, broken).performClick();
        assertEquals("[0, 0, 0, 0, 0, 0, 0]", shownWeek(top()));
    }

    private static String shownWeek(WifiChannelPhotoAlbumFragment album) {
        RecyclerView week = album.getView().findViewById(R.id.tv_week_list);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) week.getAdapter()).getData().contains(1));
        return ((BaseQuickAdapter<?, ?>) week.getAdapter()).getData().toString();
    }

    /** A picture chosen after tapping a custom page's picture replaces that picture (its CustomId kept) instead of adding one. */
    @Test
    public void chosenPictureReplacesTheTappedOne() throws Exception {
        int clock = myClock("Custom", 3);
        channels.device("WIFI-1").settings.put("CustomList/" + clock + "/0", JSON.parseObject("{\"CustomList\":[{\"CustomId\":7,\"FileId\":\"old\"}]}"));
        item(openMyClocks(), clock).performClick();
        WifiChannelCustomFragment custom = top();
        RecyclerView pictures = custom.getView().findViewById(R.id.rv_imager_list);
        assertTrue(waitFor(() -> pictures.getAdapter().getItemCount() == 2));
        BaseQuickAdapter<?, ?> shown = (BaseQuickAdapter<?, ?>) pictures.getAdapter();
        shown.getOnItemClickListener().onItemClick(shown, pictures, 0);
        PixelBean chosen = new PixelBean();
        chosen.setFileID("new");
        EventBusUtils.postSticky(new LightMakeSelectEvent(chosen));
        assertTrue(waitFor(() -> "new".equals(channels.device("WIFI-1").settings.get("CustomList/" + clock + "/0").getJSONArray("CustomList").getJSONObject(0).getString("FileId"))));
        assertEquals("[{\"CustomId\":7,\"FileId\":\"new\"}]", channels.device("WIFI-1").settings.get("CustomList/" + clock + "/0").getString("CustomList"));
    }

    /** The settings page of the clock, opened from the device tab, with its rows shown. */
    /** The first found row, once shown: a compact row (under 100 dp) showing Anna's name on the window. */
    private static View firstFoundAnna(RecyclerView found) {
        assertTrue(waitFor(() -> found.findViewHolderForAdapterPosition(0) != null));
        View row = found.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.getHeight() < 100 * row.getResources().getDisplayMetrics().density);
        TextView name = row.findViewById(R.id.tv_user_name);
        assertTrue(name.getGlobalVisibleRect(new Rect()) && name.getText().toString().equals("Anna"));
        return row;
    }

    private WifiChannelClockSettingFragment openSettings(int clock, int rowCount) throws Exception {
        item(openMyClocks(), clock).performClick();
        WifiChannelClockSettingFragment settings = top();
        RecyclerView rows = find(settings.getView(), WifiChannelClockSettingAdapter.class);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == rowCount));
        return settings;
    }

    private static void tapRow(WifiChannelClockSettingFragment settings, int row) {
        tap(find(settings.getView(), WifiChannelClockSettingAdapter.class), row);
    }

    /** The value the server keeps for the row (ItemId) of the clock's settings. */
    private String keptValue(int clock, String itemId) {
        for (Object row : channels.setting("WIFI-1", "ClockConfig", clock).getJSONArray("ItemList")) {
            if (itemId.equals(((JSONObject) row).getString("ItemId"))) {
                return ((JSONObject) row).getString("ItemValue");
            }
        }
        return null;
    }

    /**
     * J45: a clock's style, font, date element and notification rows open their pages, which list
     * what the server offers; the chosen style and notifications are kept on the server at once,
     * the font and element in the clock's settings when its page closes.
     */
    @Test
    public void clockPagesKeepTheChoices() throws Exception {
        int clock = myClock("Styled", 0);
        JSONObject face = channels.store.get(clock);
        face.put("ItemList", JSON.parseArray("[{'ItemId':'s','ItemName':'Style','ItemType':36},{'ItemId':'f','ItemName':'Font','ItemType':38,'ItemValue':'7'},"
                + "{'ItemId':'d','ItemName':'Date','ItemType':42,'ItemValue':'3'},{'ItemId':'n','ItemName':'Notify','ItemType':40}]"));
        face.put("StyleList", JSON.parseArray("[{'StyleId':1,'StyleName':'Plain'},{'StyleId':2,'StyleName':'Bold'}]"));
        face.put("FontList", JSON.parseArray("[{'FontId':7},{'FontId':8}]"));
        channels.elementStyles.put(42, JSON.parseArray("[{'GroupName':'Dates','ElementList':[{'ElementId':3,'ElementName':'Day'},{'ElementId':4,'ElementName':'Month'}]}]"));
        channels.notifyKinds.add(JSON.parseObject("{'NotifyId':1,'NotifyName':'Mail'}"));
        WifiChannelClockSettingFragment settings = openSettings(clock, 4);

        tapRow(settings, 0);
        WifiChannelClockStyleFragment style = top();
        tap(style.getView().findViewById(R.id.rv_list), 1);
        home.get().findViewById(R.id.image_base_add).performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockStyle", clock) != null));
        assertEquals(2, channels.setting("WIFI-1", "ClockStyle", clock).getIntValue("StyleId"));

        tapRow(settings, 1);
        WifiChannelClockFontFragment font = top();
        tap(font.getView().findViewById(R.id.rv_list), 1);
        tapRow(settings, 2);
        WifiChannelDateElementStyleFragment element = top();
        tap(element.getView().findViewById(R.id.rv_list), 1);
        home.get().findViewById(R.id.image_base_add).performClick();

        tapRow(settings, 3);
        WifiChannelClockNotifyFragment notify = top();
        RecyclerView kinds = notify.getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> kinds.getAdapter().getItemCount() == 1));
        View mail = row(kinds, 0).findViewById(R.id.switch_btn);
        mail.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        mail.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        home.get().findViewById(R.id.image_base_add).performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "NotifyList", 0) != null));
        assertEquals(1, channels.setting("WIFI-1", "NotifyList", 0).getJSONArray("NotifyList").getJSONObject(0).getIntValue("NotifyOnOff"));

        settings.itb.goBack();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockConfig", clock) != null));
        assertEquals("8", keptValue(clock, "f"));
        assertEquals("4", keptValue(clock, "d"));
    }

    /** J45: a clock's sub-clock row opens the picker of the clocks it may show; the tile tapped by finger is kept in the clock's settings. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void pickedSubClockIsKept() throws Exception {
        int clock = myClock("Dual", 0);
        int small = channels.addStoreClock("Small", 0);
        channels.store.get(clock).put("ItemList", JSON.parseArray("[{'ItemId':'sub','ItemName':'Clock','ItemType':34,'ItemValue':'0'}]"));
        WifiChannelClockSettingFragment settings = openSettings(clock, 1);
        RecyclerView rows = find(settings.getView(), WifiChannelClockSettingAdapter.class);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        tapOnWindow(rows.findViewHolderForAdapterPosition(0).itemView);
        RecyclerView tiles = ((WifiChannelSelectSubClockFragment) top()).getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> tiles.findViewHolderForAdapterPosition(1) != null)); // the clock itself, then Small
        tapOnWindow(tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.siv_clock_cover));
        settings.itb.goBack();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockConfig", clock) != null));
        assertEquals(String.valueOf(small), keptValue(clock, "sub"));
    }

    /** J44: a clock's search row opens the search page; the choice found by the typed text is kept in the clock's settings. */
    @Test
    public void searchRowKeepsTheFoundChoice() throws Exception {
        int clock = myClock("Weather", 0);
        channels.store.get(clock).put("ItemList", JSON.parseArray("[{'ItemId':'city','ItemName':'City','ItemType':8,'ItemValue':'0'}]"));
        channels.searchLists.put("city", JSON.parseArray("[{'ItemValue':'1','ItemValueName':'Berlin'},{'ItemValue':'2','ItemValueName':'Bern'},{'ItemValue':'3','ItemValueName':'Paris'}]"));
        WifiChannelClockSettingFragment settings = openSettings(clock, 1);
        tapRow(settings, 0);
        WifiChannelItemSearchFragment search = top();
        RecyclerView found = search.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> shown = (BaseQuickAdapter<?, ?>) found.getAdapter();
        assertTrue(waitFor(() -> shown.getData().size() == 3));
        ((TextView) search.getView().findViewById(R.id.et_txt)).setText("BER");
        search.getView().findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(() -> shown.getData().size() == 2));
        tap(found, 1);
        search.getView().findViewById(R.id.iv_back).performClick();
        idle();
        settings.itb.goBack();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockConfig", clock) != null));
        assertEquals("2", keptValue(clock, "city"));
    }

    /** J45: a clock's display list row opens its list; a row deleted there by its delete button is, on OK, gone from the clock's settings on the server. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void displayListDropsTheDeletedRow() throws Exception {
        int clock = myClock("Cities", 0);
        channels.store.get(clock).put("ItemList", JSON.parseArray("[{'ItemId':'city','ItemName':'City','ItemType':62,'ItemValue':'8'},"
                + "{'ItemId':'city1','ItemName':'City','ItemType':8,'ItemValue':'1','ItemValueName':'Berlin'},"
                + "{'ItemId':'city2','ItemName':'City','ItemType':8,'ItemValue':'3','ItemValueName':'Paris'}]"));
        WifiChannelClockSettingFragment settings = openSettings(clock, 3);
        RecyclerView rows = find(settings.getView(), WifiChannelClockSettingAdapter.class);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        tapOnWindow(rows.findViewHolderForAdapterPosition(0).itemView);
        WifiChannelDisplayListEditDialog edit = (WifiChannelDisplayListEditDialog) settings.getChildFragmentManager().getFragments().get(0);
        RecyclerView cities = edit.getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> cities.getChildCount() == 2));
        tapOnWindow(cities.getChildAt(1).findViewById(R.id.ivDeleteDisplay));
        tapOnWindow(edit.getView().findViewById(R.id.btn_ok));
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockConfig", clock) != null));
        assertEquals("1", keptValue(clock, "city1"));
        assertEquals(null, keptValue(clock, "city2"));
    }

    /** J44: a clock's author row opens the author search; the author found by name and picked is kept in the clock's settings. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void pickedAuthorIsKept() throws Exception {
        ApiServer.User anna = server.newUser();
        anna.info.put("Nickname", "Anna");
        int clock = myClock("Art", 0);
        channels.store.get(clock).put("ItemList", JSON.parseArray("[{'ItemId':'a','ItemName':'Author','ItemType':11}]"));
        WifiChannelClockSettingFragment settings = openSettings(clock, 1);
        RecyclerView rows = find(settings.getView(), WifiChannelClockSettingAdapter.class);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        tapOnWindow(rows.findViewHolderForAdapterPosition(0).itemView);
        WifiChannelSearchUserFragment search = top();
        TextView typed = search.getView().findViewById(R.id.et_txt);
        typed.setText("ann");
        // the keyboard's action key, as the field asks the keyboard for it
        EditorInfo key = new EditorInfo();
        typed.onCreateInputConnection(key).performEditorAction(key.imeOptions & EditorInfo.IME_MASK_ACTION);
        RecyclerView found = search.getView().findViewById(R.id.rv_list);
        View name = firstFoundAnna(found).findViewById(R.id.tv_user_name);
        // the list asks for the next rows once it shows its end: they are not the found ones again
        assertTrue(waitFor(() -> server.commands().stream().filter("SearchUser"::equals).count() >= 2));
        idle();
        assertEquals(1, ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size());
        tapOnWindow(name);
        tapOnWindow(search.getView().findViewById(R.id.tv_done));
        settings.itb.goBack();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "ClockConfig", clock) != null));
        assertEquals(String.valueOf(anna.id), keptValue(clock, "a"));
    }

    /** J47: a cloud clock's album row opens the server's albums; the tapped one becomes the clock's source on the server. */
    @Test
    public void cloudClockShowsTheTappedAlbum() throws Exception {
        server.group(apiserver.ClockStoreCommands.class).albums.add(JSON.parseObject("{'AlbumId':5,'AlbumName':'Cats'}"));
        server.group(apiserver.ClockStoreCommands.class).albums.add(JSON.parseObject("{'AlbumId':6,'AlbumName':'Dogs'}"));
        int clock = myClock("Cloud", 1);
        item(openMyClocks(), clock).performClick();
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetSubscribe")));
        idle();
        top().getView().findViewById(R.id.cl_album_layout).performClick();
        WifiChannelAlbumListFragment albums = top();
        tap(albums.getView().findViewById(R.id.rv_list), 1);
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "Subscribe", clock) != null
                && channels.setting("WIFI-1", "Subscribe", clock).getIntValue("AlbumId") == 6));
        assertEquals(3, channels.setting("WIFI-1", "Subscribe", clock).getIntValue("SubscribeType"));
    }

    /**
     * J49: a custom clock's timing: a tapped day of its schedule is kept on the server in the
     * device's order (Sunday last), and the time it shows each picture, chosen in its time dialog,
     * is kept and shown when the page opens again.
     */
    @Test
    public void customClockKeepsItsTiming() throws Exception {
        int clock = myClock("Custom", 3);
        MyClockMainFragment page = openMyClocks();
        item(page, clock).performClick();
        WifiChannelCustomFragment custom = top();
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetAllCustomTime")));
        idle();
        tap(custom.getView().findViewById(R.id.tv_week_list), 0);
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "AllCustomTime", clock) != null));
        assertEquals("[0,0,0,0,0,0,1]", channels.setting("WIFI-1", "AllCustomTime", clock).getJSONArray("TimeList").getJSONObject(0).getString("WeekArray"));
        custom.getView().findViewById(R.id.reset).performClick();
        idle();
        WifiChannelConfigTimeDialog dialog = (WifiChannelConfigTimeDialog) custom.getChildFragmentManager().getFragments().get(0);
        assertFalse(dialog.getView().findViewById(R.id.btn_neg).isShown()); // picking a row is the dialog's one action: its button row is hidden
        tap(dialog.getView().findViewById(R.id.rv_list), 3);
        assertTrue(waitFor(() -> channels.device("WIFI-1").settings.get("CustomGalleryTime/0/" + clock) != null));
        assertEquals(10, channels.device("WIFI-1").settings.get("CustomGalleryTime/0/" + clock).getIntValue("SingleGalleyTime"));
        home.get().onBackPressed();
        item(page, clock).performClick();
        TextView shown = top().getView().findViewById(R.id.tv_single_galley_time_context);
        assertTrue(waitFor(() -> shown.getText().toString().contains("10")));
    }

    /** The first list in the view whose adapter is of the type. */
    static RecyclerView find(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
