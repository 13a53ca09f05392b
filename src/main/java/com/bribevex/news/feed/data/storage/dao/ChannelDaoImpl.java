/*
 * Implements ChannelDao on a RoomDatabase. Inserts go through one prepared INSERT OR REPLACE
 * statement inside a transaction. The observed list is a LiveData that runs the channel query
 * again whenever news_channel changes. Rows are mapped to ChannelEntity by looking up column
 * indexes by name.
 */
package com.bribevex.news.feed.data.storage.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bribevex.news.feed.data.storage.ChannelEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// @formatter:off

public final class ChannelDaoImpl implements ChannelDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insert.
     */
    private final EntityInsertionAdapter<ChannelEntity> __insertionAdapterOfChannelEntity;

    public ChannelDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChannelEntity = new EntityInsertionAdapter<ChannelEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an unset id of 0 into NULL, so SQLite assigns the next row id.
                return "INSERT OR REPLACE INTO `news_channel` (`_id`,`channel_id`,`channel_name`,`_order`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelEntity value) {
                // Bind positions follow the column order in createQuery: 1 _id, 2 channel_id, 3
                // channel_name, 4 _order.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getChannelId());
                if (value.getChannelName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getChannelName());
                }
                stmt.bindLong(4, value.getSortOrder());
            }
        };
    }

    @Override
    public void insertChannels(List<ChannelEntity> channels) {
        // Throws when called on the main thread, so inserts must run on a background thread.
        __db.assertNotMainThread();
        // One transaction covers the whole list: if any row fails, none are kept. Under REPLACE,
        // when a channel_id is already stored, the old row is deleted before the new one is
        // inserted. With an id of 0, that channel also gets a new _id.
        __db.beginTransaction();
        try {
            __insertionAdapterOfChannelEntity.insert(channels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<ChannelEntity>> observeChannels() {
        final String _sql = "SELECT * FROM news_channel ORDER BY _order";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // While it has observers, the LiveData runs call off the main thread, and runs it again
        // after each change to news_channel. The false argument means the query is not wrapped in
        // a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"news_channel"}, false, new Callable<List<ChannelEntity>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<ChannelEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
                    final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "_order");
                    // Sized to the row count. An empty table yields an empty list, never null.
                    final List<ChannelEntity> _result = new ArrayList<ChannelEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ChannelEntity _item;
                        _item = new ChannelEntity();
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setChannelId(_cursor.getInt(_cursorIndexOfChannelId));
                        _item.setChannelName(_cursor.getString(_cursorIndexOfChannelName));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed even when a column is missing and getColumnIndexOrThrow throws.
                    _cursor.close();
                }
            }
        });
    }
}
