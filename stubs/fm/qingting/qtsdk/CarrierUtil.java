// Stand-in for the QingTing SDK's CarrierUtil: the mobile operator code (MCC+MNC) of the SIM, for the SDK's logs.
package fm.qingting.qtsdk;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierUtil {

    public static String getOperator(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null || manager.getSimOperator() == null ? "" : manager.getSimOperator();
    }

    public static String getIsp(String operator) {
        return operator == null ? "" : operator;
    }

    public static String getIspName(String operator) {
        return getIsp(operator);
    }
}
