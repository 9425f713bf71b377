/*
 * Notification listener whose posted and removed callbacks only pass through to the base class.
 * When bound as a listener, it takes no action of its own on the notifications it sees.
 */
package com.ixvetix.weather.keepappalive.service;

import android.annotation.SuppressLint;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@SuppressLint("OverrideAbstract")
public class MsgNotificationListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationRemoved(sbn, rankingMap);
    }
}
