/*
 * Receives push notifications from the messaging library's push service. On arrival it logs the
 * title, content and data, then posts its own notification through NotificationHelper: the app
 * name is the title, the push content is the text, and the target is HomeActivity. On click it
 * starts HomeActivity with the push data under the extra "NoticeKey". Both handlers return true to
 * report the event as handled.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import android.content.Context;
import android.content.Intent;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.NotificationHelper;
import com.dormetec.Dormetec.view.activity.HomeActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class TimeBoxNotificationReceiver extends PushMessageReceiver{
    private String TAG="PushReceiver";
    @Override
    public boolean onNotificationMessageArrived(Context context,
                                                PushType pushType, PushNotificationMessage msg) {
        LogUtils.logDebug("PushReceiver","\u6536\u5230\u4e00\u6761\u6d88\u606f\uff01");

        // Appending "" makes null values log as "null".
        LogUtils.logDebug(TAG,msg.getPushTitle()+"");
        LogUtils.logDebug(TAG,msg.getPushContent()+"");
        LogUtils.logDebug(TAG,msg.getPushData()+"");

        NotificationHelper.showNotification(
                context,
                HomeActivity.class,
                CommonUtil.getAppName(context),
                msg.getPushContent(),
                msg.getPushData()
        );

        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context,
                                            PushType pushType,
                PushNotificationMessage message){
        LogUtils.logDebug(TAG,"\u81ea\u5b9a\u4e49\u901a\u77e5\u70b9\u51fb");
        LogUtils.logDebug(TAG,message.getPushTitle()+"");
        LogUtils.logDebug(TAG,message.getPushContent()+"");
        LogUtils.logDebug(TAG,message.getPushData()+"");
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK is required to start an activity from a non-Activity context. SINGLE_TOP reuses
        // an existing HomeActivity at the top and hands it this intent instead of creating
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("NoticeKey",message.getPushData());
        context.startActivity(intent);
        return true;
    }
}
