package com.dormetec.Dormetec.view.fragment.alarmWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.AlarmCommands;
import apiserver.ApiServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.alarm.AlarmListItem;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;
import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponse;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.WifiAlarmMainAdapter;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiAlarmMainFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    private List<JSONObject> stored() {
        return server.group(AlarmCommands.class).alarms.get("WIFI-1");
    }

    /** Adds an alarm as the edit page does (Alarm/Set with AlarmId 0), repeating on Monday. */
    private void addAlarm(String name) {
        addAlarm(name, System.currentTimeMillis() / 1000 + 3600, Arrays.asList(0, 1, 0, 0, 0, 0, 0));
    }

    private void addAlarm(String name, long time, List<Integer> repeat) {
        AlarmListItem item = new AlarmListItem();
        item.setAlarmName(name);
        item.setAlarmTime(time);
        item.setRepeatArray(repeat);
        item.setEnableFlag(1);
        result(BaseParams.postRx("Alarm/Set", item, AlarmSetResponse.class));
    }

    /** J115: the Wi-Fi device's alarm page lists the alarms the server keeps; a long press deletes one there and from those the phone keeps. */
    @Test
    public void alarmsAreListedAndDeleted() throws Exception {
        startHomeWithWifiDevice(server);
        addAlarm("wake");
        addAlarm("gym");
        int gym = stored().get(1).getIntValue("AlarmId");
        DidaAlarmCacheBean kept = new DidaAlarmCacheBean(); // the alarms the phone keeps for the user
        kept.setUserId(BaseRequestJson.staticGetUserId());
        kept.setAlarmJson("[{\"AlarmId\":" + stored().get(0).getIntValue("AlarmId") + "},{\"AlarmId\":" + gym + "}]");
        kept.save();
        JumpControl.create().openAlarm(home.get());
        WifiAlarmMainFragment page = top();
        RecyclerView list = page.getView().findViewById(R.id.rv_alarm_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> stored().size() == 1));
        assertEquals("gym", stored().get(0).getString("AlarmName"));
        assertEquals(1, list.getAdapter().getItemCount());
        // and from the alarms the phone keeps
        assertTrue(waitFor(() -> JSON.parseArray(SQLite.select().from(DidaAlarmCacheBean.class).querySingle().getAlarmJson(), AlarmSetRequest.class).size() == 1));
        assertEquals(gym, JSON.parseArray(SQLite.select().from(DidaAlarmCacheBean.class).querySingle().getAlarmJson(), AlarmSetRequest.class).get(0).getAlarmId());
    }

    /** A one-off alarm whose time has passed is listed switched off; a repeating one stays on. */
    @Test
    public void passedOneOffAlarmIsListedOff() throws Exception {
        startHomeWithWifiDevice(server);
        long hourAgo = System.currentTimeMillis() / 1000 - 3600;
        addAlarm("once", hourAgo, Arrays.asList(0, 0, 0, 0, 0, 0, 0));
        addAlarm("weekly", hourAgo, Arrays.asList(1, 1, 1, 1, 1, 1, 1));
        JumpControl.create().openAlarm(home.get());
        WifiAlarmMainFragment page = top();
        RecyclerView list = page.getView().findViewById(R.id.rv_alarm_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        List<AlarmListItem> shown = ((WifiAlarmMainAdapter) list.getAdapter()).getData();
        assertEquals(0, shown.get(0).getEnableFlag());
        assertEquals(1, shown.get(1).getEnableFlag());
    }

    /** An alarm switched off on a Bluetooth device (Alarm/DevUpdate) is switched off on the server, its other settings kept. */
    @Test
    public void alarmChangedOnTheDeviceIsSaved() throws Exception {
        startLoggedIn(server);
        connectDevice("TimeboxEvo");
        bindBluetoothDevice(server, "user@b.com");
        addAlarm("wake");
        List<JSONObject> alarms = server.group(AlarmCommands.class).alarms.get("");
        answer("{\"Command\":\"Alarm/DevUpdate\",\"AlarmId\":" + alarms.get(0).getIntValue("AlarmId") + ",\"EnableFlag\":0}");
        assertTrue(waitFor(() -> alarms.get(0).getIntValue("EnableFlag") == 0));
        assertEquals("wake", alarms.get(0).getString("AlarmName"));
    }

    /** The edit page of a device without FM (Pixoo64) hides the FM row, and with it the FM channel's button. */
    @Test
    public void editPageWithoutFmShowsNoChannel() throws Exception {
        startHomeWithWifiDevice(server);
        openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeAlarm);
        home.get().findViewById(R.id.image_base_add).performClick();
        WifiAlarmEditFragment edit = top();
        assertTrue(edit.getView().findViewById(R.id.cl_record_layout).isShown());
        assertFalse(edit.getView().findViewById(R.id.tv_fm_state).isShown());
    }

    /** A voice recorded for a new alarm (its sound's record row) is encoded to AAC by the native library and uploaded:
     *  the alarm the server keeps names a file of ADTS frames (sync word fff). */
    @Test
    public void recordedAlarmVoiceIsEncodedAndUploaded() throws Exception {
        microphonePlaysATone();
        try {
            HomeActivity home = startHomeWithWifiDevice(server);
            shadowOf(home).grantPermissions(Manifest.permission.RECORD_AUDIO);
            JumpControl.create().openAlarm(home);
            top();
            home.findViewById(R.id.image_base_add).performClick();
            WifiAlarmEditFragment edit = top();
            ((TextView) edit.getView().findViewById(R.id.tv_name_txt)).setText("voice");
            edit.getView().findViewById(R.id.cl_record_layout).performClick();
            recordOnTheVoicePage(home);
            home.findViewById(R.id.image_base_add).performClick(); // save
            assertTrue(waitFor(() -> stored() != null && !stored().isEmpty()));
            String fileId = stored().get(0).getString("RecordFileId");
            byte[] aac;
            try (java.io.InputStream in = new java.net.URL(server.url() + "/" + fileId).openStream()) {
                aac = in.readAllBytes();
            }
            assertEquals(0xfff, ((aac[0] & 0xff) << 4) | ((aac[1] & 0xf0) >> 4));
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }
}
