// Stand-in for the QingTing SDK's EventTracker: its usage events go to the log; no statistics service here.
package fm.qingting.qtsdk.stats;

import android.util.Log;

public class EventTracker {

    public static final EventTracker tracker = new EventTracker();

    public void logEvent(String name, String message) {
        Log.i("QTSDK", name + " " + message);
    }
}
