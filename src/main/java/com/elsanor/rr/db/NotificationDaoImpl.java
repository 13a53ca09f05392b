/*
 * Implements NotificationDao on the shared RoomDatabase. Each write asserts it is off the main
 * thread and runs its adapter or shared statement in a transaction that commits only if the
 * statement completes. The two reads use the same SQL and row mapping. getAllNotifications runs
 * once and returns a list, while getAllLiveNotifications gives the invalidation tracker a Callable
 * that reruns whenever notification_items changes. Writes made here therefore reach LiveData
 * observers through that tracker.
 */
package com.elsanor.rr.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elsanor.rr.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// @formatter:off

public final class NotificationDaoImpl implements NotificationDao {
    private final RoomDatabase __db;

    /**
     * Builds the INSERT OR REPLACE statement shared by insertNotification and insertNotifications.
     */
    private final EntityInsertionAdapter<NotificationItem> __insertionAdapterOfNotificationItem;

    /**
     * Deletes by id alone; the other fields of the item passed in are never read.
     */
    private final EntityDeletionOrUpdateAdapter<NotificationItem> __deletionAdapterOfNotificationItem;

    /**
     * Matches the row by id and rewrites every column. UPDATE OR ABORT makes a constraint failure
     * abort the statement.
     */
    private final EntityDeletionOrUpdateAdapter<NotificationItem> __updateAdapterOfNotificationItem;

    /**
     * A reused DELETE statement, whose acquire and release are paired in
     * deleteCheckedNotifications.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteCheckedNotifications;

    public NotificationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotificationItem = new EntityInsertionAdapter<NotificationItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notification_items` (`id`,`package_name`,`title`,`content`,`post_time`,`checked`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
                stmt.bindLong(1, value.getItemId());
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                stmt.bindLong(5, value.getPostTime());
                stmt.bindLong(6, value.getChecked());
            }
        };
        this.__deletionAdapterOfNotificationItem = new EntityDeletionOrUpdateAdapter<NotificationItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notification_items` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
                stmt.bindLong(1, value.getItemId());
            }
        };
        this.__updateAdapterOfNotificationItem = new EntityDeletionOrUpdateAdapter<NotificationItem>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `notification_items` SET `id` = ?,`package_name` = ?,`title` = ?,`content` = ?,`post_time` = ?,`checked` = ? WHERE `id` = ?";
            }

            // The id is bound twice, at 1 as the new value and at 7 in the WHERE clause, so the
            // matched row keeps its id. An item whose id is not in the table updates nothing and
            // counts 0.
            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
                stmt.bindLong(1, value.getItemId());
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                stmt.bindLong(5, value.getPostTime());
                stmt.bindLong(6, value.getChecked());
                stmt.bindLong(7, value.getItemId());
            }
        };
        this.__preparedStmtOfDeleteCheckedNotifications = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from notification_items where checked = 1";
                return _query;
            }
        };
    }

    @Override
    public Long insertNotification(NotificationItem item) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfNotificationItem.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertNotifications(List<NotificationItem> items) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfNotificationItem.insertAndReturnIdsList(items);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteNotification(NotificationItem item) {
        int _total = 0;
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfNotificationItem.handle(item);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateNotification(NotificationItem item) {
        int _total = 0;
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfNotificationItem.handle(item);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateNotifications(List<NotificationItem> items) {
        int _total = 0;
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfNotificationItem.handleMultiple(items);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteCheckedNotifications() {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCheckedNotifications.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteCheckedNotifications.release(_stmt);
        }
    }

    @Override
    public LiveData<List<NotificationItem>> getAllLiveNotifications() {
        final String _sql = "select * from notification_items order by post_time desc";
        // The query stays acquired as long as the Callable lives, because every rerun uses it
        // again. It returns to the pool from finalize, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"notification_items"}, false, new Callable<List<NotificationItem>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<NotificationItem> call() throws Exception {
                // The cursor is closed after each run, but the statement stays acquired for the
                // next one.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_time");
                    final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
                    // An empty table gives an empty list, which the LiveData still emits.
                    final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NotificationItem _item;
                        _item = new NotificationItem();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setItemId(_tmpId);
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        _item.setPackageName(_tmpPackageName);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        _item.setContent(_tmpContent);
                        final long _tmpPostTime;
                        _tmpPostTime = _cursor.getLong(_cursorIndexOfPostTime);
                        _item.setPostTime(_tmpPostTime);
                        final byte _tmpChecked;
                        // checked is read as a short and narrowed to a byte, so a stored value
                        // outside the byte range wraps; for example, 300 becomes 44.
                        _tmpChecked = (byte) (_cursor.getShort(_cursorIndexOfChecked));
                        _item.setChecked(_tmpChecked);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public List<NotificationItem> getAllNotifications() {
        final String _sql = "select * from notification_items order by post_time desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_time");
            final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
            final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotificationItem _item;
                _item = new NotificationItem();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setItemId(_tmpId);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmpPackageName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final long _tmpPostTime;
                _tmpPostTime = _cursor.getLong(_cursorIndexOfPostTime);
                _item.setPostTime(_tmpPostTime);
                final byte _tmpChecked;
                _tmpChecked = (byte) (_cursor.getShort(_cursorIndexOfChecked));
                _item.setChecked(_tmpChecked);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right away, because this query is not reused.
            _statement.release();
        }
    }
}
