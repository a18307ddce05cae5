package com.dormetec.Dormetec.view.fragment.notification.view;

import java.util.List;

/**
 * Callback NotifyModel uses to hand the notification icon list to its screen.
 */
public interface INotificationsMainView {
    void onLoadData(List list);
}
