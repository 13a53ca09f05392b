/*
 * Implements GeneralResultDao by binding SQL parameters by hand and mapping cursor rows to
 * GeneralResultInfo. Writes go through a reusable insert adapter or a shared update statement,
 * each wrapped in a transaction on the shared RoomDatabase, so a failed write leaves the table
 * unchanged. The read acquires a pooled query, binds it, runs it and releases it. Every method
 * asserts it is off the main thread before running SQL.
 */
package com.elsanor.rr.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elsanor.rr.model.GeneralResultInfo;

import java.util.ArrayList;
import java.util.List;

// @formatter:off

public final class GeneralResultDaoImpl implements GeneralResultDao {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement. bind must fill the eight placeholders in the same
     * column order as the query.
     */
    private final EntityInsertionAdapter<GeneralResultInfo> __insertionAdapterOfGeneralResultInfo;

    /**
     * One compiled UPDATE reused across calls. acquire and release must be paired; otherwise later
     * calls compile a fresh statement instead of reusing this one.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateClickedTime;

    public GeneralResultDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGeneralResultInfo = new EntityInsertionAdapter<GeneralResultInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `general_result_infos` (`id`,`type`,`class_name`,`title_res`,`description_res`,`icon_res`,`clicked_timestamp`,`source`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GeneralResultInfo value) {
                // Because the item id is bound, an existing row with that id is deleted and
                // replaced in full, not merged.
                stmt.bindLong(1, value.getItemId());
                stmt.bindLong(2, value.getType());
                if (value.getClassName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getClassName());
                }
                stmt.bindLong(4, value.getTitleRes());
                stmt.bindLong(5, value.getDescRes());
                stmt.bindLong(6, value.getIconRes());
                stmt.bindLong(7, value.getClickedTimestamp());
                if (value.getSource() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSource());
                }
            }
        };
        this.__preparedStmtOfUpdateClickedTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update general_result_infos set clicked_timestamp =? where class_name = ? ";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insertResults(List<GeneralResultInfo> entity) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfGeneralResultInfo.insertAndReturnIdsList(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateClickedTime(String className, long clickedTimeStamp) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClickedTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, clickedTimeStamp);
        _argIndex = 2;
        if (className == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, className);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after the transaction ends so that the next call can reuse the statement.
            __preparedStmtOfUpdateClickedTime.release(_stmt);
        }
    }

    @Override
    public List<GeneralResultInfo> getResultsExcludingClass(String className, int start,
                                                            int limit) {
        final String _sql = "select * from general_result_infos where class_name != ? order by clicked_timestamp asc limit?,?";
        // 3 is the number of placeholders. The pooled query must be released in the finally block
        // so that it can be handed out again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (className == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, className);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, start);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once before the loop, so the mapping does not depend
            // on the column order in the table.
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
            final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(_cursor, "title_res");
            final int _cursorIndexOfDescRes = CursorUtil.getColumnIndexOrThrow(_cursor, "description_res");
            final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_res");
            final int _cursorIndexOfClickedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "clicked_timestamp");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            // getCount only sizes the list. An empty result gives an empty list, never null.
            final List<GeneralResultInfo> _result = new ArrayList<GeneralResultInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final GeneralResultInfo _item;
                final int _tmpItemId;
                _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpClassName;
                _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                final int _tmpTitleRes;
                _tmpTitleRes = _cursor.getInt(_cursorIndexOfTitleRes);
                final int _tmpDescRes;
                _tmpDescRes = _cursor.getInt(_cursorIndexOfDescRes);
                final int _tmpIconRes;
                _tmpIconRes = _cursor.getInt(_cursorIndexOfIconRes);
                final long _tmpClickedTimestamp;
                _tmpClickedTimestamp = _cursor.getLong(_cursorIndexOfClickedTimestamp);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _item = new GeneralResultInfo();
                _item.setItemId(_tmpItemId);
                _item.setType(_tmpType);
                _item.setClassName(_tmpClassName);
                _item.setTitleRes(_tmpTitleRes);
                _item.setDescRes(_tmpDescRes);
                _item.setIconRes(_tmpIconRes);
                _item.setClickedTimestamp(_tmpClickedTimestamp);
                _item.setSource(_tmpSource);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released even when the mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
