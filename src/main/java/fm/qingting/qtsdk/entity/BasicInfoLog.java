/*
 * Builds a one-off snapshot of device, app and signed-in user details and renders it as JSON
 * through Gson. All values are read once, in the constructor, from SDK state, stored settings and
 * the platform Build fields. The nested Device, App and User objects fill themselves as they are
 * created and are serialized under the "dev", "app" and "user" keys. The timestamp records when
 * the object was built, not when toString runs.
 */
package fm.qingting.qtsdk.entity;

import android.os.Build;
import androidx.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fm.qingting.qtsdk.CarrierUtil;
import fm.qingting.qtsdk.QTConstant;
import fm.qingting.qtsdk.QTSDK;
import fm.qingting.qtsdk.api.QTUserCenter;
import fm.qingting.qtsdk.utils.DeviceIdUtil;
import fm.qingting.qtsdk.utils.PhoneInfoUtil;
import fm.qingting.qtsdk.utils.SettingsStore;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class BasicInfoLog {

    @SerializedName("#V")
    private final String logVersion;
    @SerializedName("#T")
    private long timeStamp;
    @SerializedName("#D")
    private final String deviceId;
    @SerializedName("dev")
    private final Device dev;
    @SerializedName("app")
    private final App app;
    @SerializedName("user")
    private User user;
    @SerializedName("androidid")
    private String androidid;

    /**
     * dev must exist before the stored network text can replace its null default.
     */
    public BasicInfoLog() {
        logVersion = "0.2";
        timeStamp = System.currentTimeMillis();
        deviceId = DeviceIdUtil.getDeviceId();
        dev = new Device();
        app = new App();
        user = new User();
        // When no network state is stored, network stays null and Gson leaves the key out, since
        // it skips null fields by default.
        String network = SettingsStore.getString(QTConstant.NETWORD_STATE_MSG);
        if (!TextUtils.isEmpty(network)) {
            dev.network = network;
        }
        // Without an SDK context the Android ID is sent as an empty string rather than left out.
        androidid = QTSDK.getContext() == null ? "" : PhoneInfoUtil.getAndroidId(QTSDK.getContext());
    }

    @Override
    public String toString() {
        // A fresh Gson per call; nothing here changes the fields after construction, so repeated
        // calls give the same JSON.
        Gson gson = new Gson();
        return gson.toJson(this);
    }


    /**
     * Reads the profile from QTUserCenter.userInfo; with no profile, qtId and gen stay null, fav
     * is an empty list and sex becomes "n".
     */
    private class User {

        @SerializedName("fav")
        ArrayList<String> fav;
        @SerializedName("qtId")
        String qtId;
        @SerializedName("sex")
        String sex;
        @SerializedName("gen")
        String gen;


        User() {
            fav = new ArrayList<>();
            UserInfo userInfo = QTUserCenter.userInfo;
            if (userInfo != null) {
                qtId = userInfo.getUserId();
                sex = userInfo.getGender();
                String birthday = userInfo.getBirthday();
                if (birthday != null) {
                    // Only a full YYYY-MM-DD date with a year from 1900 to 2099 matches; any other
                    // form leaves gen null.
                    Pattern p = Pattern.compile("^((?:19|20)\\d\\d)-\\d\\d-\\d\\d$");
                    Matcher m = p.matcher(birthday);
                    if (m.find()) {
                        int year = Integer.parseInt(m.group(1));
                        // birth decade, e.g. 1985 -> "80"; anything before 1950 counts as "50"
                        if (year >= 1950) {
                            // For 2003 this gives 3 - 3 = 0, so births in the 2000s yield "0" and
                            // births in the 2010s yield "10".
                            gen = String.valueOf(year % 100 - year % 10);
                        } else {
                            gen = "50";
                        }
                    }
                }
            }
            // Also runs when there is no profile, so sex always ends as "f", "m" or "n".
            if (!"f".equals(sex) && !"m".equals(sex)) {
                sex = "n";
            }
        }
    }

    private class App {

        @SerializedName("ver")
        String ver;
        @SerializedName("pkg")
        String pkg;
        @SerializedName("login")
        boolean login;
        @SerializedName("clientId")
        String clientId;

        private App() {
            ver = "1.9.6";
            pkg = "fm.qingting.qtsdk";
            // Logged in means a non-empty user id; a null or empty id counts as logged out.
            login = TextUtils.isEmpty(QTUserCenter.getQTUserId()) ? false : true;
            clientId = QTSDK.mClientId;
        }
    }

    private class Device {

        @SerializedName("network")
        String network;
        @SerializedName("model")
        String model;
        @SerializedName("os")
        String os;
        @SerializedName("ver")
        String ver;
        @SerializedName("isp")
        String isp;
        @SerializedName("imei")
        String imei;

        Device() {
            model = Build.MANUFACTURER + " " + Build.MODEL;
            os = "Android";
            ver = Build.VERSION.RELEASE;
            // The operator is read through the SDK context and then mapped to an ISP label.
            isp = CarrierUtil.getIsp(CarrierUtil.getOperator(QTSDK.getContext()));
            imei = PhoneInfoUtil.getImei(QTSDK.getContext());
        }
    }


}
