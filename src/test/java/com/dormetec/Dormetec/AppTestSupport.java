package com.dormetec.Dormetec;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.more.Account.model.LogoutServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as its launcher does, for the job tests. Each test class runs in its own JVM,
 * whose test methods share the app's singletons (the user, the device, the fragment stack, the
 * event bus) as one process would: each test ends the way the app ends a session (the device
 * disconnected, the user logged out, the home closed), so that the next one starts as after a
 * fresh start.
 */
public abstract class AppTestSupport {
    protected ActivityController<HomeActivity> home;
    private MusicNewService music;

    /**
     * Robolectric empties the main looper after each test. EventBus's main-thread poster sends
     * itself one message for all it holds; had it one there, it would wait for it for ever and no
     * main-thread event (DeviceChangeEvent, which builds the home tabs) would arrive again in this
     * JVM. Its handler delivers what it holds and takes posts again.
     */
    @Before
    public void restartMainThreadEvents() throws Exception {
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        ((android.os.Handler) poster.get(EventBus.getDefault())).handleMessage(null);
    }

    /** Starts HomeActivity on a first start's device (Tivoo), with the music service bound as the system would. */
    protected HomeActivity startHome() {
        System.setProperty("dormetec.shoutcast", "http://127.0.0.1:9/"); // the radio directory: no network in tests
        DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.Tivoo);
        GlobalApplication app = GlobalApplication.getInstance();
        music = Robolectric.buildService(MusicNewService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicNewService.class), music.onBind(null));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home.get();
    }

    /**
     * Ends the session as the app does: the Bluetooth link through SppService.disconnect, the user
     * through the account page's logout (the broker stops, the chat disconnects, the login page
     * shows), then the home and the music service close. The application of this test goes, as
     * its process would: it leaves the event bus, with the bus's sticky events, and its RxJava
     * work stops.
     */
    @After
    public void stopHome() throws Exception {
        if (SppService.getInstance().getState() != 0) {
            SppService.getInstance().disconnect();
            Thread.sleep(300); // the read thread ends 100 ms after the socket closes
        }
        if (home != null && !home.get().isDestroyed()) {
            if (BaseRequestJson.staticGetUserId() != 0) {
                LogoutServer.logout(home.get());
            }
            home.destroy();
        }
        if (music != null) {
            music.onDestroy(); // not through a controller, which idles the main looper: a page may animate without end
        }
        EventBusUtils.unregister(GlobalApplication.getInstance());
        EventBusUtils.clearStickyEvents();
        // Its background work and timers end with it, as with its process: a login's prompts, which
        // start a second after the home, would else run in the next test, on this test's home.
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        io.reactivex.rxjava3.schedulers.Schedulers.shutdown();
        io.reactivex.rxjava3.schedulers.Schedulers.start();
    }

    protected ShadowBluetoothSocket device;

    /** Connects a Bluetooth device of that name through SppService, as the device list does; drops what the link's start sent. */
    protected ShadowBluetoothSocket connectDevice(String name) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice remote = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(remote).setName(name);
        SppService.getInstance().connect(remote);
        waitFor(() -> SppService.getInstance().getState() == 2);
        Field rfcomm = SppService.class.getDeclaredField("socket");
        rfcomm.setAccessible(true);
        Object link = rfcomm.get(SppService.getInstance());
        Field socket = link.getClass().getDeclaredField("socket");
        socket.setAccessible(true);
        device = shadowOf((BluetoothSocket) socket.get(link));
        sent();
        return device;
    }

    /** The commands the app wrote to the device since the last call, once its writes rest: each frame's command and data bytes in hex ("74 3c"), a JSON command as text. */
    protected List<String> sent() throws Exception {
        InputStream sink = device.getOutputStreamSink();
        byte[] all = new byte[0];
        for (int quiet = 0; quiet < 4; quiet++) {
            idle();
            Thread.sleep(100);
            if (sink.available() > 0) {
                byte[] more = new byte[sink.available()];
                int n = sink.read(more);
                byte[] joined = java.util.Arrays.copyOf(all, all.length + n);
                System.arraycopy(more, 0, joined, all.length, n);
                all = joined;
                // a full pipe (1 KB) leaves its writer waiting up to a second before it writes on
                quiet = n >= 1024 ? -8 : -1;
            }
        }
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode) {
            // an old-protocol device gets 01, 02 and 03 inside a frame as 03 04, 03 05, 03 06
            java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < all.length; i++) {
                plain.write(all[i] == 3 && i + 1 < all.length ? all[++i] - 3 : all[i]);
            }
            all = plain.toByteArray();
        }
        List<String> commands = new ArrayList<>();
        for (int i = 0; i + 3 < all.length; ) {
            int length = (all[i + 1] & 0xFF) | (all[i + 2] & 0xFF) << 8;
            StringBuilder command = new StringBuilder();
            if (all[i + 3] == (byte) 0xBE) { // a JSON command carried over Bluetooth
                commands.add("be " + new String(all, i + 4, length - 3, java.nio.charset.StandardCharsets.UTF_8));
                i += length + 4;
                continue;
            }
            for (int j = i + 3; j < i + 1 + length && j < all.length; j++) {
                command.append(command.length() == 0 ? "" : " ").append(String.format("%02x", all[j]));
            }
            if (!command.toString().equals("97 00")) { // the link's own version request, 4 s after connecting
                commands.add(command.toString());
            }
            i += length + 4;
        }
        return commands;
    }

    /**
     * Starts the program against the server stand-in with a logged-in user whose Wi-Fi device (id
     * "WIFI-1") is bound and online, as after the login page: UserLogin, then GoHomeEvent builds
     * that device's home tabs. The test stops the server.
     */
    protected HomeActivity startHomeWithWifiDevice(apiserver.ApiServer server) throws Exception {
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
        startHome();
        com.dormetec.Dormetec.http.request.user.UserRegisterRequest register = new com.dormetec.Dormetec.http.request.user.UserRegisterRequest();
        register.setEmail("wifi@b.com");
        register.setPassword("secret");
        result(com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer.registerByUser(register, GlobalApplication.getInstance()));
        String bind = "{\"UserId\":" + server.findUser("wifi@b.com").id + ",\"DeviceId\":\"WIFI-1\",\"DeviceName\":\"Pixoo64\",\"DevicePublicIP\":\"127.0.0.1\"}";
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/Device/BindUser").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(bind.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        http.getInputStream().close();
        result(com.dormetec.Dormetec.view.fragment.Login.model.LoginServer.userLogin("wifi@b.com", "secret"));
        com.dormetec.Dormetec.utils.EventBusUtils.post(new com.dormetec.Dormetec.event.login.GoHomeEvent());
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        org.junit.Assert.assertTrue("the home tabs", waitFor(() -> tabs.getMenu().size() > 0));
        // The device list that the login fetches makes the device the current one, in Wi-Fi mode;
        // then the device announces itself on the app's broker.
        org.junit.Assert.assertTrue("the device list", waitFor(() -> com.dormetec.Dormetec.device.DeviceManager.getInstance().getDeviceCount() > 0
                && DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode));
        com.dormetec.Dormetec.device.DeviceManager.getInstance().onConnectAppNotify("{\"DeviceId\":\"WIFI-1\",\"IsConnectApp\":1}");
        idle();
        return home.get();
    }

    /**
     * startLoggedInWithPrompts, whose first prompt, the kids-mode offer, the user turns away with
     * the back key, so that no later prompt follows and no dialog of the login shows over the
     * test's own at an unknown time.
     */
    protected HomeActivity startLoggedIn(apiserver.ApiServer server) {
        startLoggedInWithPrompts(server);
        androidx.fragment.app.FragmentManager fragments = home.get().getSupportFragmentManager();
        org.junit.Assert.assertTrue("the kids-mode offer", waitFor(() -> fragments.findFragmentByTag("KidsDialog") != null));
        ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag("KidsDialog")).getDialog().cancel();
        idle();
        return home.get();
    }

    /**
     * Starts the program against the server stand-in with a user registered and logged in as the
     * login page does; GoHomeEvent builds the home tabs. The login's prompts begin a second later.
     */
    protected HomeActivity startLoggedInWithPrompts(apiserver.ApiServer server) {
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
        startHome();
        com.dormetec.Dormetec.http.request.user.UserRegisterRequest register = new com.dormetec.Dormetec.http.request.user.UserRegisterRequest();
        register.setEmail("user@b.com");
        register.setPassword("secret");
        result(com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer.registerByUser(register, GlobalApplication.getInstance()));
        result(com.dormetec.Dormetec.view.fragment.Login.model.LoginServer.userLogin("user@b.com", "secret"));
        com.dormetec.Dormetec.utils.EventBusUtils.post(new com.dormetec.Dormetec.event.login.GoHomeEvent());
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        org.junit.Assert.assertTrue("the home tabs", waitFor(() -> tabs.getMenu().size() > 0));
        return home.get();
    }

    /** Opens the page of that title from the more list, as the "me" tab's more button shows it. */
    protected <T extends Fragment> T openFromMore(int title) {
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        top().getView().findViewById(R.id.iv_more).performClick();
        com.dormetec.Dormetec.view.fragment.home.MoreFragment more = top();
        androidx.recyclerview.widget.RecyclerView rows = more.getView().findViewById(R.id.recycl_more_item);
        int row = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().indexOf(more.getString(title));
        rows.scrollToPosition(row);
        idle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return top();
    }

    /** The first answer of a request that answers on the main thread. */
    public static <T> T result(io.reactivex.Observable<T> request) {
        java.util.concurrent.atomic.AtomicReference<T> answer = new java.util.concurrent.atomic.AtomicReference<>();
        request.subscribe(answer::set, Throwable::printStackTrace);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles until the server has answered nothing new for a second and a half, so that what the
     * pages asked for on their own, some of it after a delay and some with no error handler, is
     * answered before a test stops it (a loaded machine is slow to send it).
     */
    public static void waitForQuiet(apiserver.ApiServer server) throws InterruptedException {
        int answered;
        do {
            answered = server.commands().size();
            for (int i = 0; i < 3; i++) {
                Thread.sleep(500);
                idle();
            }
        } while (server.commands().size() != answered);
    }

    /** Idles the main thread until the condition holds (background work may post to it), at most 30 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * A finger's tap on the view where its window shows it: whatever the window shows there takes
     * it. What lies over the whole page (the first login's guide) is tapped away first, as a user does.
     */
    public static void tapOnWindow(android.view.View view) {
        android.view.ViewGroup window = (android.view.ViewGroup) view.getRootView();
        int[] at = new int[2];
        for (int i = 0; i < 5 && window.getChildCount() > 1; i++) {
            tapAt(window, 1, 1);
        }
        view.getLocationInWindow(at);
        tapAt(window, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void tapAt(android.view.View window, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger at (x, y) of the view, in its pixels, where its window shows it, held for the given time: a tap when short, a long press when long. */
    public static void pressOnWindow(android.view.View view, float x, float y, long millis) {
        android.view.View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + millis, android.view.MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle();
    }

    /** The page on top of the host's fragment stack. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T top() {
        idle();
        return (T) FragmentUtils.getTopFragment();
    }

    /** startHomeWithWifiDevice with a device whose list entry gives its type (DeviceType, the type's number). */
    protected HomeActivity startHomeWithWifiDevice(apiserver.ApiServer server, DeviceFunction.DeviceTypeEnum type) throws Exception {
        com.alibaba.fastjson.JSONObject device = new com.alibaba.fastjson.JSONObject();
        device.put("DeviceType", type._value);
        server.devices.put("WIFI-1", device);
        return startHomeWithWifiDevice(server);
    }

    /** Taps the discover tab's tile of that kind, as a user opens a job from the home; answers the page it opened. */
    protected <T extends Fragment> T openTile(com.dormetec.Dormetec.enums.HomeBeanType kind) {
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(tabs.getMenu().getItem(0).getItemId());
        androidx.recyclerview.widget.RecyclerView grid = top().getView().findViewById(R.id.rv_discover_list);
        com.dormetec.Dormetec.view.fragment.discover.adapter.DiscovertPreViewAdapter tiles =
                (com.dormetec.Dormetec.view.fragment.discover.adapter.DiscovertPreViewAdapter) grid.getAdapter();
        waitFor(() -> tiles.getData().stream().anyMatch(tile -> tile.getBeanType() == kind));
        int row = 0;
        while (tiles.getData().get(row).getBeanType() != kind) {
            row++;
        }
        grid.scrollToPosition(row);
        idle();
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        return top();
    }

    /** The connected device answers a JSON command (command be after its check byte), as it answers a Wi-Fi device's HTTP request. */
    protected void answer(String json) throws Exception {
        byte[] text = json.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] data = new byte[text.length + 2];
        data[0] = (byte) 0xBE;
        data[1] = 0x55;
        System.arraycopy(text, 0, data, 2, text.length);
        device.getInputStreamFeeder().write(com.dormetec.Dormetec.bluetooth.SppProtocol.encodeCommand(com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE.SPP_COMMAND_CHECK, data));
        device.getInputStreamFeeder().flush();
    }

    /** What the app wrote to the device until a command holding that text was among it (at most about 10 s), for answers that wait on the server. */
    protected String sentUntil(String text) throws Exception {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < 20 && all.indexOf(text) < 0; i++) {
            all.append(sent());
        }
        return all.toString();
    }

    /** The server binds the user's Bluetooth device, which the app's requests name by no DeviceId, as it binds a Wi-Fi device. */
    protected void bindBluetoothDevice(apiserver.ApiServer server, String account) {
        com.alibaba.fastjson.JSONObject device = new com.alibaba.fastjson.JSONObject();
        device.put("Users", new com.alibaba.fastjson.JSONArray(java.util.List.of(server.findUser(account).id)));
        server.devices.put("", device);
    }

    /**
     * The address of the app's own MQTT broker once it runs, for a Wi-Fi device's client: in test
     * JVMs it takes a free port (dormetec.mqttPort=0 in the pom), so that JVMs at once don't meet.
     */
    public static String brokerUrl() throws Exception {
        Field field = com.dormetec.Dormetec.http.mqtt.MqttRequest.class.getDeclaredField("server");
        field.setAccessible(true);
        io.moquette.broker.Server broker = (io.moquette.broker.Server) field.get(com.dormetec.Dormetec.http.mqtt.MqttRequest.getInstance());
        java.util.function.IntSupplier port = () -> {
            try {
                return broker.getPort();
            } catch (NullPointerException notStarted) {
                return 0;
            }
        };
        waitFor(() -> port.getAsInt() > 0);
        return "tcp://127.0.0.1:" + port.getAsInt();
    }

    /**
     * The last dialog shown that still shows a view of that id, once there is one (at most 30 s):
     * the latest dialog need not be the one a test waits for, as another may show over it.
     */
    public static android.app.Dialog dialogWith(int viewId) {
        java.util.function.Supplier<android.app.Dialog> find = () -> {
            List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                android.view.View view = shown.get(i).findViewById(viewId);
                if (shown.get(i).isShowing() && view != null && view.isShown()) {
                    return shown.get(i);
                }
            }
            return null;
        };
        org.junit.Assert.assertTrue("a dialog with " + viewId, waitFor(() -> find.get() != null));
        return find.get();
    }

    /** A 64 x 64 red PNG in the app's cache, as the phone's picker hands a picked photo over. */
    protected com.dormetec.Dormetec.imagepicker.bean.ImageItem redPhoto() throws Exception {
        java.io.File png = new java.io.File(home.get().getCacheDir(), "photo.png");
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.dormetec.Dormetec.imagepicker.bean.ImageItem item = new com.dormetec.Dormetec.imagepicker.bean.ImageItem();
        item.path = android.net.Uri.fromFile(png).toString();
        item.width = 64;
        item.height = 64;
        item.mimeType = "image/png";
        return item;
    }

    /** The microphone gives a 440 Hz tone at its real pace. */
    protected static void microphonePlaysATone() {
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    short v = (short) (8000 * Math.sin(sample * 2 * Math.PI * 440 / 44100));
                    data[i] = (byte) v;
                    data[i + 1] = (byte) (v >> 8);
                }
                android.os.SystemClock.sleep(Math.max(1, size / 88));
                return size;
            }
        });
    }

    /**
     * On the voice page that the home has just opened (CloudVoiceFragment): records about a second of what
     * the microphone gives and exports it, which closes the page.
     */
    protected static void recordOnTheVoicePage(HomeActivity home) throws InterruptedException {
        idle();
        com.dormetec.Dormetec.view.fragment.designNew.CloudVoiceFragment voice = (com.dormetec.Dormetec.view.fragment.designNew.CloudVoiceFragment)
                home.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof com.dormetec.Dormetec.view.fragment.designNew.CloudVoiceFragment).findFirst().get();
        com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudVoiceModel model = com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudVoiceModel.getInstance();
        org.junit.Assert.assertTrue(waitFor(model::isReady));
        android.view.View record = voice.getView().findViewById(com.dormetec.Dormetec.R.id.playerBtt);
        record.performClick();
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        record.performClick();
        org.junit.Assert.assertTrue(waitFor(() -> !model.getRecordedChunks().isEmpty()));
        voice.getView().findViewById(com.dormetec.Dormetec.R.id.exImg).performClick();
        org.junit.Assert.assertTrue(waitFor(() -> !voice.isAdded()));
    }

    /** The phone's media store as a test's provider lists it: it answers reads alone. */
    public abstract static class PhoneMedia extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
