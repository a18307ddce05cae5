// Stand-in for the app's server, which can't be had: the account's third-party bindings and personal
// data (and its export by e-mail) beside UserCommands, the prompts that Dialog/GetInfo hands after login
// (announcements, new medals, the newest app version, a voucher offer) and the start logo, on the users
// that ApiServer keeps.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountCommands {
    private final ApiServer server;
    /** The announcements (ImageId, LinkUrl); the first is number 1. */
    public final List<JSONObject> announcements = new ArrayList<>();
    /** Each user's medals earned and not shown yet (MedalId, Name, Explain, ValidImageId, ...), by UserId. */
    public final Map<Integer, List<JSONObject>> newMedals = new HashMap<>();
    /** The newest Android app (its versionCode) and what it brings. */
    public int appVersion;
    public String appDescribe = "";
    /** The start logos: ImageId, LinkUrl, InvalidTime (seconds) and RegionId (0 for every region). */
    public final List<JSONObject> startLogos = new ArrayList<>();
    /** The exports asked for: UserId, ExportEmail and the FileId of the picture sent with them. */
    public final List<JSONObject> exports = new ArrayList<>();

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
        server.registerUser("User/PersonalInfoExport", account::export);
        server.register("GetStartLogo", account::startLogo);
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

    /**
     * The newest announcement after the one the app saw last (AnnLastIndex), the user's new medals
     * (handed once), the newest app version, and the image of an offer of the caller's region that
     * the user does not hold yet.
     */
    private void dialogInfo(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        int last = call.json.getIntValue("AnnLastIndex");
        if (last < announcements.size()) {
            JSONObject announcement = announcements.get(announcements.size() - 1);
            answer.put("AnnImageId", announcement.getString("ImageId"));
            answer.put("AnnLinkUrl", announcement.getString("LinkUrl"));
            answer.put("AnnLastIndex", announcements.size());
        }
        List<JSONObject> medals = newMedals.remove(user.id);
        if (medals != null) {
            answer.put("MedalList", medals);
            answer.put("MedalValidCnt", medals.size());
        }
        answer.put("AppVersion", appVersion);
        answer.put("AppDescribe", appDescribe);
        DiscountCommands discounts = server.group(DiscountCommands.class);
        int region = call.json.getIntValue("RegionId");
        for (JSONObject offer : discounts.offers) {
            boolean held = discounts.vouchers(user.id).stream().anyMatch(v -> v.getString("DiscountCode").equals(offer.getString("DiscountCode")));
            if (!held && (offer.getIntValue("RegionId") == 0 || offer.getIntValue("RegionId") == region)) {
                answer.put("DiscountImageId", offer.getString("ImageId"));
                break;
            }
        }
    }

    /** The picture (form part headFile) is kept and the export is noted for the e-mail address. */
    private void export(ApiServer.Call call, JSONObject answer) throws Exception {
        String email = call.json.getString("ExportEmail");
        if (email == null || email.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.INCOMPLETE);
        }
        JSONObject export = new JSONObject();
        export.put("UserId", call.user().id);
        export.put("ExportEmail", email);
        export.put("FileId", server.saveFile(call.file("headFile")));
        exports.add(export);
    }

    /** The start logo of the caller's region. */
    private void startLogo(ApiServer.Call call, JSONObject answer) {
        int region = call.json.getIntValue("RegionId");
        for (JSONObject logo : startLogos) {
            if (logo.getIntValue("RegionId") == 0 || logo.getIntValue("RegionId") == region) {
                answer.put("ImageId", logo.getString("ImageId"));
                answer.put("LinkUrl", logo.getString("LinkUrl"));
                answer.put("InvalidTime", logo.getLongValue("InvalidTime"));
                return;
            }
        }
    }
}
