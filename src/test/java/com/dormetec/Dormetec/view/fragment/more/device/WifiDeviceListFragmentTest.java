package com.dormetec.Dormetec.view.fragment.more.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.AccountManager;
import com.dormetec.Dormetec.view.custom.LoginTextView;

import apiserver.ApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConfigAstroFragment_1;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConfigAstroFragment_2;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConfigFragment_3;
import com.dormetec.Dormetec.view.fragment.wifi.WifiGiftFragment;

import apiserver.DeviceCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiDeviceListFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J18: the gallery tab's device button opens the device list on its Wi-Fi page, which shows the account's device from the server as the current one. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void listShowsTheAccountsDeviceAsCurrent() throws Exception {
        RecyclerView rows = openWifiList();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(1, rows.getAdapter().getItemViewType(1));
        // At 360 x 740 dp the device's row, with its settings, stands whole in the list.
        View shown = rows.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(shown.getBottom() <= rows.getHeight());
        assertTrue(shown.findViewById(R.id.fragment_more_wifi_device_item_action).isShown());
        TextView name = row(rows, 1).findViewById(R.id.fragment_more_wifi_device_item_name);
        assertEquals("Pixoo64", name.getText().toString());
    }

    /** J21: the current device's button opens its settings; a new name given there is stored on the server. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void renameIsStoredOnTheServer() throws Exception {
        RecyclerView rows = openWifiList();
        row(rows, 1).findViewById(R.id.fragment_more_wifi_device_item_action).performClick();
        WifiDeviceSetFragment settings = top();
        View page = settings.getView();
        // Each row says what it opens, the name row with the name in it; delete is worded and 48 dp.
        assertEquals(home.get().getString(R.string.T1250_device_DeviceCode), words(page.findViewById(R.id.share_code_layout)));
        assertEquals(home.get().getString(R.string.T1210_findPlanet_UMME), words(page.findViewById(R.id.my_friend_layout)));
        assertEquals(home.get().getString(R.string.T1263_device_Name), words(page.findViewById(R.id.device_name_layout)));
        assertEquals(page.findViewById(R.id.device_name_layout), page.findViewById(R.id.device_name_value).getParent());
        TextView delete = page.findViewById(R.id.device_delete);
        assertEquals(home.get().getString(R.string.T1176_common_Delete), delete.getText().toString());
        assertEquals(96, delete.getHeight());
        tapOnWindow(page.findViewById(R.id.device_name_layout));
        Dialog dialog = dialogWith(R.id.txt_edit);
        ((EditText) dialog.findViewById(R.id.txt_edit)).setText("Kitchen");
        dialog.findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> "Kitchen".equals(server.devices.get("WIFI-1").getString("DeviceName"))));
        // The page stays open and shows the new name, and so does the list under it.
        assertTrue(waitFor(() -> "Kitchen".contentEquals(((TextView) settings.getView().findViewById(R.id.device_name_value)).getText())));
        assertEquals(settings, top());
        assertEquals("Kitchen", ((TextView) row(rows, 1).findViewById(R.id.fragment_more_wifi_device_item_name)).getText().toString());
    }

    /** J22: the device's settings open its share code page, which shows the code the server made for the device. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void shareCodePageShowsTheServersCode() throws Exception {
        RecyclerView rows = openWifiList();
        row(rows, 1).findViewById(R.id.fragment_more_wifi_device_item_action).performClick();
        tapOnWindow(top().getView().findViewById(R.id.share_code_layout));
        WifiShareCodeFragment share = top();
        TextView code = share.getView().findViewById(R.id.share_code_text);
        assertTrue(waitFor(() -> code.getText().toString().matches("[0-9]{8}")));
        assertTrue(server.commands().contains("Device/GetShareCodeV2"));
        assertTrue(Integer.parseInt(code.getText().toString()) > 0);
    }

    /**
     * J20: an AstroToo added from the Wi-Fi page's add grid offers gift mode on its second step;
     * taking the gift is kept on the server for the account (the first step had turned it off).
     */
    @Test
    public void giftModeIsKeptOnTheServer() throws Exception {
        openWifiList();
        WifiDeviceListFragment wifi = (WifiDeviceListFragment) ((DeviceListFragment) top()).fragments.get(1);
        RecyclerView grid = wifi.getView().findViewById(R.id.wifi_device_add_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        WifiConfigAstroFragment_1 first = top();
        first.getView().findViewById(R.id.wifi_config_astro_fragment_1_loading).performClick();
        assertTrue(waitFor(() -> top() instanceof WifiConfigAstroFragment_2));
        assertTrue(waitFor(() -> server.group(DeviceCommands.class).giftModes.containsKey(server.findUser("wifi@b.com").id)));
        top().getView().findViewById(R.id.want_gift).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        WifiGiftFragment gift = top();
        gift.getView().findViewById(R.id.on_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> server.group(DeviceCommands.class).giftModes.get(server.findUser("wifi@b.com").id) == 1));
    }

    /** A phone with Wi-Fi on but on no network: the set-up's network field is left to the user, not filled with the platform's placeholder, and next asks for a name. */
    @Test
    public void noNetworkLeavesTheNetworkNameEmpty() throws Exception {
        shadowOf(GlobalApplication.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        openWifiList();
        RecyclerView grid = ((WifiDeviceListFragment) ((DeviceListFragment) top()).fragments.get(1)).getView().findViewById(R.id.wifi_device_add_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick(); // Pixoo64
        top().getView().findViewById(R.id.wifi_config_2_hint_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        WifiConfigFragment_3 credentials = top();
        idle();
        assertEquals("", ((LoginTextView) credentials.getView().findViewById(R.id.ssidText)).getText().toString());
        credentials.getView().findViewById(R.id.wifi_config_3_next).performClick();
        idle();
        assertEquals(credentials.getString(R.string.wifi_config_fragment_3_show), ShadowToast.getTextOfLatestToast());
    }

    /** J18: a device shared with a code joins the list as the current one; a tap on another device's row makes that one current again, and keeps it bound. */
    @Test
    public void sharedDeviceJoinsTheListAndARowTapSwitches() throws Exception {
        RecyclerView rows = openWifiList();
        ApiServer.User friend = server.newUser();
        friend.token = 7;
        post("Device/BindUser", "{\"UserId\":" + friend.id + ",\"DeviceId\":\"300\",\"DeviceName\":\"Lamp\"}");
        String code = post("Device/GetShareCodeV2", "{\"UserId\":" + friend.id + ",\"Token\":7,\"DeviceId\":\"300\"}").getString("ShareCode");
        row(rows, 0).findViewById(R.id.fragment_more_wifi_device_item_first_bluetooth).performClick();
        idle();
        WifiInputCodeFragment input = (WifiInputCodeFragment) home.get().getSupportFragmentManager().findFragmentByTag("WifiInputCodeFragment");
        ((EditText) input.getView().findViewById(R.id.edit_text)).setText(code);
        input.getView().findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 3 && !input.isAdded()));
        assertEquals("300", AccountManager.getInstance().getCurrentDeviceId());
        row(rows, 1).findViewById(R.id.fragment_more_wifi_device_item_container).performClick();
        assertEquals("WIFI-1", AccountManager.getInstance().getCurrentDeviceId());
        Thread.sleep(300);
        assertTrue(server.devices.containsKey("WIFI-1"));
        assertEquals(1, rows.getAdapter().getItemViewType(1));
    }

    /** J22: the device's settings list its other users; a user's delete, confirmed, removes that user from the device on the server. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void deviceUserIsRemoved() throws Exception {
        RecyclerView rows = openWifiList();
        ApiServer.User friend = server.newUser();
        friend.info.put("Nickname", "Ann");
        server.devices.get("WIFI-1").getJSONArray("Users").add(friend.id);
        row(rows, 1).findViewById(R.id.fragment_more_wifi_device_item_action).performClick();
        tapOnWindow(top().getView().findViewById(R.id.my_friend_layout));
        WifiFriendsFragment friends = top();
        RecyclerView users = friends.getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 1));
        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_wifi_friend_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> !server.devices.get("WIFI-1").getJSONArray("Users").contains(friend.id)));
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 0));
    }

    /** A call to the server as a device or another phone makes it. */
    private JSONObject post(String command, String json) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/" + command).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private RecyclerView openWifiList() throws Exception {
        startHomeWithWifiDevice(server);
        top().getView().findViewById(R.id.cloud_device_back).performClick();
        DeviceListFragment list = top();
        idle();
        WifiDeviceListFragment wifi = (WifiDeviceListFragment) list.fragments.get(1);
        RecyclerView rows = wifi.getView().findViewById(R.id.wifi_device_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        return rows;
    }

    /** The words a settings row shows first. */
    private static String words(View row) {
        return ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString();
    }

    /** The row at that position as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rows, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
