// Stand-in for the QingTing SDK's QTUserCenter: the QingTing user and token of this app, none until one is set.
package fm.qingting.qtsdk.api;

import fm.qingting.qtsdk.entity.UserInfo;
import fm.qingting.qtsdk.entity.UserToken;

public class QTUserCenter {

    public static UserInfo userInfo;
    private static UserToken userToken;

    public static String getQTUserId() {
        return userInfo == null ? null : userInfo.getUserId();
    }

    public static String getThirdPartUniqueId() {
        return null;
    }

    public static UserToken getUserToken() {
        return userToken;
    }

    public static void setUserToken(UserToken token) {
        userToken = token;
    }
}
