package com.dormetec.Dormetec;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts the program as its launcher does, for the job tests; each test class runs in a fresh JVM. */
public abstract class AppTestSupport {
    protected ActivityController<HomeActivity> home;

    /** Starts HomeActivity on a first start's device (Tivoo), with the music service bound as the system would. */
    protected HomeActivity startHome() {
        DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.Tivoo);
        GlobalApplication app = GlobalApplication.getInstance();
        MusicNewService music = Robolectric.buildService(MusicNewService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicNewService.class), music.onBind(null));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home.get();
    }

    @After
    public void stopHome() {
        if (home != null) {
            home.destroy();
        }
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds (background work may post to it), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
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

    /** The page on top of the host's fragment stack. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T top() {
        idle();
        return (T) FragmentUtils.getTopFragment();
    }
}
