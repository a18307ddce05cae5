/*
 * Answers whether a given app package is installed, with shortcuts for several sharing and
 * messaging apps. Most of their package names come from Constant, and each shortcut just calls
 * isAppInstalled with its stored name.
 */
package com.dormetec.Dormetec.utils.share2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.utils.LogUtils;

public class AppInstallChecker {

    /**
     * These are read once when the class loads; an empty or null name makes its check return
     * false.
     */
    private static String facebookPackage = Constant.NOTIFICATION.NOTIFICATION_FACEBOOK.getPacket_name();
    private static String twitterPackage = Constant.NOTIFICATION.NOTIFICATION_TWITTER.getPacket_name();
    private static String instagramPackage = Constant.NOTIFICATION.NOTIFICATION_INSTAGRAM.getPacket_name();
    private static String qqPackage = Constant.NOTIFICATION.NOTIFICATION_QQ.getPacket_name();
    private static String wechatPackage = Constant.NOTIFICATION.NOTIFICATION_WECHAT.getPacket_name();
    private static String weiboPackage = "com.sina.weibo";
    private static String tag = "CheckApkExist";

    /**
     * Returns true when the package manager knows the package. It returns false for an empty or
     * null name, or when the lookup throws NameNotFoundException. The GET_UNINSTALLED_PACKAGES
     * flag also matches packages uninstalled with their data kept, so those count as installed
     * here.
     */
    public static boolean isAppInstalled(Context context, String packagename) {

        if (TextUtils.isEmpty(packagename)) {
            return false;
        }
        ApplicationInfo applicationInfo;
        try {
            //查看包信息
            applicationInfo = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            LogUtils.logDebug(tag, applicationInfo.toString());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logDebug(tag, e.toString());
            return false;
        }
    }


    /**
     * 检测facebook是否安装
     */
    public static boolean isFacebookInstalled(Context context) {
        return AppInstallChecker.isAppInstalled(context, facebookPackage);
    }


    /**
     * 检测Instagram是否安装
     */
    public static boolean isInstagramInstalled(Context context) {
        return AppInstallChecker.isAppInstalled(context, instagramPackage);
    }

    /**
     * 检测QQ是否安装
     */
    public static boolean isQqInstalled(Context context) {
        return AppInstallChecker.isAppInstalled(context, qqPackage);
    }

    /**
     * 检测twitter是否安装
     */
    public static boolean isTwitterInstalled(Context context) {
        return AppInstallChecker.isAppInstalled(context, twitterPackage);
    }

    /**
     * 检测Wechat是否安装
     */
    public static boolean isWechatInstalled(Context context) {
        return AppInstallChecker.isAppInstalled(context, wechatPackage);
    }

    /**
     * 检测weibo是否安装
     */
    public static boolean isWeiboInstalled(Context context) {
        return AppInstallChecker.isAppInstalled(context, weiboPackage);
    }
}
