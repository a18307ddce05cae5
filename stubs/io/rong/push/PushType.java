// Stand-in for RongCloud's PushType: the push channel a notification came through.
package io.rong.push;

public enum PushType {
    RONG, HUAWEI, XIAOMI, MEIZU, VIVO, OPPO, FCM
}
