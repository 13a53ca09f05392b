/*
 * A process-wide singleton that wraps NotificationDao from the shared AppDatabase and forwards
 * each call unchanged. Every method except getAllLiveNotifications runs SQL on the caller's thread
 * and throws on the main thread. The LiveData read defers its query until the result is observed.
 */
package com.elsanor.rr.db;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.elsanor.rr.model.NotificationItem;

import java.util.List;

public class NotificationRepository {

    private NotificationDao dao;

    private static volatile NotificationRepository instance;

    private NotificationRepository(NotificationDao dao) {
        this.dao = dao;
    }

    /**
     * The DAO obtained through the first call's context is kept for the life of the process, and
     * any context passed later is not used.
     */
    public static NotificationRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationRepository.class) {
                if (instance == null) {
                    NotificationDao dao = AppDatabase.getInstance(context).getNotificationDao();
                    instance = new NotificationRepository(dao);
                }
            }
        }
        return instance;
    }

    /**
     * Observers receive a fresh list after any write to notification_items, including the writes
     * made through the methods below.
     */
    public LiveData<List<NotificationItem>> getAllLiveNotifications() {
        return dao.getAllLiveNotifications();
    }

    public List<NotificationItem> getAllNotifications() {
        return dao.getAllNotifications();
    }

    public Long insertNotification(NotificationItem item) {
        return dao.insertNotification(item);
    }

    public List<Long> insertNotifications(List<NotificationItem> items) {
        return dao.insertNotifications(items);
    }

    public int deleteNotification(NotificationItem item) {
        return dao.deleteNotification(item);
    }

    public int deleteCheckedNotifications() {
        return dao.deleteCheckedNotifications();
    }

    public int updateNotification(NotificationItem item) {
        return dao.updateNotification(item);
    }

    public int updateNotifications(List<NotificationItem> items) {
        return dao.updateNotifications(items);
    }
}
