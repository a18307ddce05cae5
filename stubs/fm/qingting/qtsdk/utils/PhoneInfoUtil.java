// Stand-in for the QingTing SDK's PhoneInfoUtil: the phone ids for the SDK's logs; the app reads no IMEI.
package fm.qingting.qtsdk.utils;

import android.content.Context;
import android.provider.Settings;

public class PhoneInfoUtil {

    public static String getImei(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
