/*
 * Room DAO for notification_items. It offers single and batch insert-or-replace, update and delete
 * by id, a bulk delete of checked rows, and two newest-first reads, one of them observable through
 * LiveData.
 */
package com.elsanor.rr.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.elsanor.rr.model.NotificationItem;

import java.util.List;

@Dao
public interface NotificationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertNotification(NotificationItem item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertNotifications(List<NotificationItem> items);

    @Update
    int updateNotification(NotificationItem item);

    @Update
    int updateNotifications(List<NotificationItem> items);

    @Delete
    int deleteNotification(NotificationItem item);

    /**
     * Removes only rows whose checked value is exactly 1 and returns how many were removed.
     */
    @Query("delete from notification_items where checked = 1")
    int deleteCheckedNotifications();

    @Query("select * from notification_items order by post_time desc")
    LiveData<List<NotificationItem>> getAllLiveNotifications();

    @Query("select * from notification_items order by post_time desc")
    List<NotificationItem> getAllNotifications();
}
