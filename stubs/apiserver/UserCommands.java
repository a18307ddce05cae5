// Stand-in for the app's server, which can't be had: the account commands (register, login, third-party
// login, profile, password, codes, logout, delete) on the users that ApiServer keeps in memory.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UserCommands {
    private final ApiServer server;
    /** The codes that the server would send by SMS or e-mail, by phone or e-mail. */
    private final Map<String, Integer> codes = new HashMap<>();
    /** The users of outside accounts (ThirdLogin's Type and Code; the sign-in service behind them is not rebuilt), by "Type:Code". */
    private final Map<String, Integer> thirdUsers = new HashMap<>();
    private final Random random = new Random();

    private UserCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        UserCommands users = new UserCommands(server);
        server.commandGroups.put(UserCommands.class, users);
        server.register("UserRegister", users::userRegister);
        server.register("PhoneGetRegisterCode", users::sendCode);
        server.register("SendIdentifyCode", users::sendCode);
        server.registerUser("User/BindPhoneGetCode", users::sendCode);
        server.register("PhoneRegister", users::phoneRegister);
        server.register("CheckIdentifyCode", (call, answer) -> users.checkCode(call.json.getString("Email"), call));
        server.register("FindPassword", users::findPassword);
        server.register("UserLogin", users::userLogin);
        server.register("ThirdLogin", users::thirdLogin);
        server.registerUser("GetUserAllInfo", users::userInfo);
        server.registerUser("GetUserInfo", users::userInfo);
        server.registerUser("SetUserInfo", users::setUserInfo);
        server.registerUser("User/PostCountryISOCode", users::setUserInfo);
        server.registerUser("User/ModifyCountryISOCode", users::setUserInfo);
        server.registerUser("PostUserRegionId", users::setUserInfo);
        server.registerUser("ChangPassword", users::changePassword);
        server.registerUser("UserLogout", (call, answer) -> call.user().token = 0);
        server.registerUser("User/DeleteUser", users::deleteUser);
        server.registerUser("User/BindEmail", users::bindAccount);
        server.registerUser("User/BindPhone", users::bindAccount);
        server.registerUser("SetUserHead", (call, answer) -> users.setHead(call, call.json.getString("HeadId")));
        server.registerUser("User/SetUserHeadV3", (call, answer) -> users.setHead(call, call.json.getString("FileId")));
        server.registerUser("User/SetUserNewSign", (call, answer) -> call.user().info.put("UserSign", call.json.getString("UserNewSign")));
        server.registerUser("User/SetKidsMode", (call, answer) -> call.user().kids = call.fields());
        server.registerUser("User/GetKidsMode", (call, answer) -> answer.putAll(call.user().kids));
    }

    /** The last code sent to the phone or e-mail (what its owner reads in the message). */
    public synchronized int code(String account) {
        return codes.getOrDefault(account, 0);
    }

    private void userRegister(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = newUser(call.json.getString("Email"), call);
        user.email = call.json.getString("Email");
        user.info.put("UserType", 0);
        user.info.put("ThirdBindType", 1);
    }

    private void phoneRegister(ApiServer.Call call, JSONObject answer) {
        String phone = call.json.getString("Phone");
        checkCode(phone, call);
        ApiServer.User user = newUser(phone, call);
        user.phone = phone;
        user.info.put("UserType", 1);
        user.info.put("ThirdBindType", 2);
    }

    private ApiServer.User newUser(String account, ApiServer.Call call) {
        String password = call.json.getString("Password");
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.INCOMPLETE);
        }
        if (server.findUser(account) != null) {
            throw new ApiServer.Refused(ApiServer.EMAIL_TAKEN);
        }
        ApiServer.User user = server.newUser();
        user.password = password;
        user.info.put("Nickname", call.json.getString("Nickname"));
        user.info.put("Birthday", call.json.getString("Birthday"));
        return user;
    }

    private synchronized void sendCode(ApiServer.Call call, JSONObject answer) {
        String account = call.json.containsKey("Phone") ? call.json.getString("Phone") : call.json.getString("Email");
        if (account == null || (call.json.containsKey("Phone") && !account.matches("\\+?[0-9]{5,15}"))) {
            throw new ApiServer.Refused(ApiServer.PHONE_FORMAT);
        }
        if ("SendIdentifyCode".equals(call.command) && server.findUser(account) == null) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        codes.put(account, 100000 + random.nextInt(900000));
    }

    private synchronized void checkCode(String account, ApiServer.Call call) {
        if (account == null || !codes.containsKey(account) || codes.get(account) != call.json.getIntValue(
                call.json.containsKey("IdentifyCode") ? "IdentifyCode" : "Code")) {
            throw new ApiServer.Refused(ApiServer.PHONE_CODE);
        }
    }

    private void findPassword(ApiServer.Call call, JSONObject answer) {
        String account = call.json.getString("Email");
        ApiServer.User user = server.findUser(account);
        if (user == null) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        checkCode(account, call);
        user.password = call.json.getString("NewPassword");
        user.token = 0;
    }

    private void userLogin(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = server.findUser(call.json.getString("Email"));
        if (user == null) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        if (!user.password.equals(call.json.getString("Password"))) {
            throw new ApiServer.Refused(ApiServer.WRONG_PASSWORD);
        }
        login(user, call, answer);
    }

    /**
     * Logs in the user of the outside account (Type 0 WeChat, 1 Facebook) that the Code stands for, made
     * the first time: a user type as the app stores it (2 WeChat, 4 Facebook, 3 others), bound to no
     * e-mail or phone, named after its id.
     */
    private synchronized void thirdLogin(ApiServer.Call call, JSONObject answer) {
        String code = call.json.getString("Code");
        if (code == null || code.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.INCOMPLETE);
        }
        int type = call.json.getIntValue("Type");
        ApiServer.User user = server.users.get(thirdUsers.getOrDefault(type + ":" + code, 0));
        if (user == null) {
            user = server.newUser();
            user.info.put("UserType", type == 0 ? 2 : type == 1 ? 4 : 3);
            user.info.put("ThirdBindType", 0);
            user.info.put("WechatBind", type == 0 ? 1 : 0);
            user.info.put("Nickname", "User" + user.id);
            thirdUsers.put(type + ":" + code, user.id);
        }
        login(user, call, answer);
    }

    /** A new token for the user, answered with the profile. */
    private void login(ApiServer.User user, ApiServer.Call call, JSONObject answer) {
        user.token = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        user.info.put("TimeStamp", System.currentTimeMillis() / 1000);
        userInfo(new ApiServer.Call(call.command, call.json, call.files, user), answer);
    }

    /** The profile as UserLogin and GetUserAllInfo answer it. */
    private void userInfo(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        for (String key : new String[]{"CountryISOCode", "Language", "TimeZone"}) {
            if (call.json.containsKey(key)) {
                user.info.put(key, call.json.get(key));
            }
        }
        answer.putAll(user.info);
        answer.put("UserId", user.id);
        answer.put("Token", user.token);
        answer.put("Email", user.account());
        answer.put("UserToken", "im-" + user.id);
    }

    /** SetUserInfo and the country/region setters: the request's profile fields are stored. */
    private void setUserInfo(ApiServer.Call call, JSONObject answer) {
        JSONObject info = call.user().info;
        for (String key : new String[]{"Birthday", "Sex", "CountryISOCode", "RegionId", "UserSign"}) {
            if (call.json.containsKey(key)) {
                info.put(key, call.json.get(key));
            }
        }
        if (call.json.containsKey("NickName")) {
            info.put("Nickname", call.json.getString("NickName"));
        }
    }

    private void changePassword(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        if (!user.password.equals(call.json.getString("OldPassword"))) {
            throw new ApiServer.Refused(ApiServer.WRONG_PASSWORD);
        }
        user.password = call.json.getString("NewPassword");
    }

    /** Adds an e-mail (User/BindEmail) or a phone checked by its code (User/BindPhone) to the account, with a password. */
    private void bindAccount(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        boolean phone = call.command.endsWith("Phone");
        String account = call.json.getString(phone ? "Phone" : "Email");
        if (account == null || account.isEmpty() || call.json.getString("Password") == null) {
            throw new ApiServer.Refused(ApiServer.INCOMPLETE);
        }
        if (phone) {
            checkCode(account, call);
        }
        if (server.findUser(account) != null) {
            throw new ApiServer.Refused(ApiServer.EMAIL_TAKEN);
        }
        if (phone) {
            user.phone = account;
        } else {
            user.email = account;
        }
        user.password = call.json.getString("Password");
        user.info.put("ThirdBindType", phone ? 2 : 1);
    }

    /** The head picture is a file uploaded before. */
    private void setHead(ApiServer.Call call, String fileId) {
        if (!server.hasFile(fileId)) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        call.user().info.put("HeadId", fileId);
    }

    private void deleteUser(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        if (!java.util.Objects.equals(user.password, call.json.getString("Password"))) {
            throw new ApiServer.Refused(ApiServer.WRONG_PASSWORD);
        }
        server.users.remove(user.id);
        for (JSONObject device : server.devices.values()) {
            device.getJSONArray("Users").remove((Object) user.id);
        }
        server.devices.values().removeIf(device -> device.getJSONArray("Users").isEmpty());
    }
}
