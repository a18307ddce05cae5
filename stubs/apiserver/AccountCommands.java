// Stand-in for the app's server, which can't be had: the account's third-party bindings and personal
// data beside UserCommands, and the announcements that Dialog/GetInfo hands after login, on the users
// that ApiServer keeps.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AccountCommands {
    private final ApiServer server;
    /** The announcements (ImageId, LinkUrl); the first is number 1. */
    public final List<JSONObject> announcements = new ArrayList<>();

    private AccountCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        AccountCommands account = new AccountCommands(server);
        server.commandGroups.put(AccountCommands.class, account);
        server.registerUser("User/GetBindInfo", account::bindInfo);
        server.registerUser("User/UnBindThird", account::unbindThird);
        server.registerUser("User/GetPersonalInfo", account::personalInfo);
        server.registerUser("User/GetPersonalInfoCnt", account::personalInfoCount);
        server.registerUser("Dialog/GetInfo", account::dialogInfo);
    }

    /** WeChat and QQ bindings; they may be undone only while the account has an e-mail or phone. */
    private void bindInfo(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        answer.put("WechatBind", user.info.getIntValue("WechatBind"));
        answer.put("QQBind", user.info.getIntValue("QQBind"));
        answer.put("CanUnBindThird", user.account().isEmpty() ? 0 : 1);
    }

    /** UnbindType 2 is WeChat, 3 is QQ. */
    private void unbindThird(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        String key = call.json.getIntValue("UnbindType") == 2 ? "WechatBind" : "QQBind";
        if (user.account().isEmpty() || user.info.getIntValue(key) == 0) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        user.info.put(key, 0);
    }

    /** What the server keeps of the user. */
    private void personalInfo(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        answer.put("Email", user.email);
        answer.put("Phone", user.phone);
        for (String key : new String[]{"HeadId", "UserSign", "CountryISOCode"}) {
            answer.put(key, user.info.getString(key));
        }
        answer.put("NickName", user.info.getString("Nickname"));
    }

    /** How many records of each kind the server keeps of the user. */
    private void personalInfoCount(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        answer.put("EmailCnt", user.email.isEmpty() ? 0 : 1);
        answer.put("PhoneCnt", user.phone.isEmpty() ? 0 : 1);
        String[][] kinds = {{"HeadCnt", "HeadId"}, {"NickNameCnt", "Nickname"}, {"SignCnt", "UserSign"}, {"CountryCnt", "CountryISOCode"}};
        for (String[] kind : kinds) {
            answer.put(kind[0], user.info.getString(kind[1]) == null ? 0 : 1);
        }
        int devices = 0;
        for (JSONObject device : server.devices.values()) {
            devices += device.getJSONArray("Users").contains(user.id) ? 1 : 0;
        }
        answer.put("DeviceCnt", devices);
    }

    /** The newest announcement after the one the app saw last (AnnLastIndex). */
    private void dialogInfo(ApiServer.Call call, JSONObject answer) {
        call.user();
        int last = call.json.getIntValue("AnnLastIndex");
        if (last < announcements.size()) {
            JSONObject announcement = announcements.get(announcements.size() - 1);
            answer.put("AnnImageId", announcement.getString("ImageId"));
            answer.put("AnnLinkUrl", announcement.getString("LinkUrl"));
            answer.put("AnnLastIndex", announcements.size());
        }
    }
}
