// Stand-in for the QingTing SDK's QTSDK: the SDK's context and client id, unset while the app does not start the SDK.
package fm.qingting.qtsdk;

import android.content.Context;

public class QTSDK {

    public static boolean Debug = false;
    public static String mClientId;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static String getClientId() {
        return mClientId;
    }
}
