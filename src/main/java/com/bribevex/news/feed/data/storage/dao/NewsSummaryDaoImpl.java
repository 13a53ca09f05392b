/*
 * Implements NewsSummaryDao on a RoomDatabase. Inserts and the channel delete reuse statements
 * built once in the constructor, and each runs inside a transaction. The two reads acquire a
 * pooled query, bind its arguments and release it once the cursor is closed. Every method checks
 * that it is off the main thread. The image list crosses the table as JSON text through
 * StringListConverter in both directions.
 */
package com.bribevex.news.feed.data.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.data.storage.StringListConverter;

import java.util.ArrayList;
import java.util.List;

// @formatter:off

public final class NewsSummaryDaoImpl implements NewsSummaryDao {
    private final RoomDatabase __db;

    /**
     * Prepared once and reused; bind fills it from one entity per row.
     */
    private final EntityInsertionAdapter<NewsSummaryEntity> __insertionAdapterOfNewsSummaryEntity;

    /**
     * Reused across calls. Each acquire must be paired with a release so the statement can be
     * handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteChannel;

    public NewsSummaryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewsSummaryEntity = new EntityInsertionAdapter<NewsSummaryEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif maps an unset id of 0 to NULL so SQLite assigns a new row id. OR REPLACE
                // first deletes any row with the same news_id, so a re-stored entry gets a larger
                // _id and moves to the end of its channel's page order.
                return "INSERT OR REPLACE INTO `news_summary` (`_id`,`news_id`,`channel_id`,`_title`,`_summary`,`_author`,`_style`,`_tag`,`_source`,`summary_images`,`_time`,`click_action`,`_content`,`_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsSummaryEntity value) {
                // Positions 1 to 14 must match the column list in createQuery. Reordering only one
                // side writes values into the wrong columns.
                stmt.bindLong(1, value.getId());
                bindText(stmt, 2, value.getNewsId());
                stmt.bindLong(3, value.getChannelId());
                bindText(stmt, 4, value.getTitle());
                bindText(stmt, 5, value.getSummary());
                bindText(stmt, 6, value.getAuthor());
                bindText(stmt, 7, value.getStyle());
                bindText(stmt, 8, value.getTag());
                bindText(stmt, 9, value.getSource());
                // The image list is written as JSON text; a null list is bound as NULL.
                bindText(stmt, 10, StringListConverter.fromList(value.getSummaryImages()));
                bindText(stmt, 11, value.getTime());
                bindText(stmt, 12, value.getClickAction());
                bindText(stmt, 13, value.getContent());
                bindText(stmt, 14, value.getType());
            }
        };
        this.__preparedStmtOfDeleteChannel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM news_summary WHERE channel_id = ?";
                return _query;
            }
        };
    }

    /**
     * Binds NULL for a null string and the string otherwise, so callers need not branch on null.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insertSummaries(List<NewsSummaryEntity> summaries) {
        // Throws when called on the main thread.
        __db.assertNotMainThread();
        // All rows commit together or, if one fails, none do.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNewsSummaryEntity.insert(summaries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteChannel(int channelId) {
        __db.assertNotMainThread();
        // The statement is released in finally, so it is free for the next delete even when
        // executing throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannel.acquire();
        _stmt.bindLong(1, channelId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteChannel.release(_stmt);
        }
    }

    @Override
    public int getIdByNewsId(String newsId) {
        final String _sql = "SELECT _id FROM news_summary WHERE news_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // SQL equality never matches NULL, so a null newsId finds no row and the method returns 0.
        if (newsId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, newsId);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only _id is selected, so column 0 holds it. The unique index on news_id allows at
            // most one row, and no row gives 0.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            // Returning the pooled query in finally lets later calls reuse it.
            _statement.release();
        }
    }

    @Override
    public List<NewsSummaryEntity> getPage(int channelId, int afterRowId, int pageSize) {
        // Keyset paging: each call starts after the last _id seen instead of at an offset. Say a
        // channel has ids 3, 5, 9 and 12. afterRowId 0 with pageSize 2 gives 3 and 5; afterRowId 5
        // then gives 9 and 12; afterRowId 12 gives an empty list.
        final String _sql = "SELECT * FROM news_summary WHERE channel_id = ? AND _id > ? ORDER BY _id LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindLong(1, channelId);
        _statement.bindLong(2, afterRowId);
        // SQLite treats a negative LIMIT as no limit, so a negative pageSize returns all remaining
        // rows.
        _statement.bindLong(3, pageSize);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name, so the column order of SELECT * does not matter. A
            // missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "_title");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "_summary");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "_author");
            final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "_style");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_tag");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "_source");
            final int _cursorIndexOfSummaryImages = CursorUtil.getColumnIndexOrThrow(_cursor, "summary_images");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_time");
            final int _cursorIndexOfClickAction = CursorUtil.getColumnIndexOrThrow(_cursor, "click_action");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "_content");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_type");
            // An empty page is an empty list, never null.
            final List<NewsSummaryEntity> _result = new ArrayList<NewsSummaryEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NewsSummaryEntity _item;
                _item = new NewsSummaryEntity();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setNewsId(_cursor.getString(_cursorIndexOfNewsId));
                _item.setChannelId(_cursor.getInt(_cursorIndexOfChannelId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setSummary(_cursor.getString(_cursorIndexOfSummary));
                _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
                _item.setStyle(_cursor.getString(_cursorIndexOfStyle));
                _item.setTag(_cursor.getString(_cursorIndexOfTag));
                _item.setSource(_cursor.getString(_cursorIndexOfSource));
                // toList yields an ArrayList, and setSummaryImages copies it once more. A NULL
                // column stays null.
                _item.setSummaryImages(StringListConverter.toList(_cursor.getString(_cursorIndexOfSummaryImages)));
                _item.setTime(_cursor.getString(_cursorIndexOfTime));
                _item.setClickAction(_cursor.getString(_cursorIndexOfClickAction));
                _item.setContent(_cursor.getString(_cursorIndexOfContent));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
