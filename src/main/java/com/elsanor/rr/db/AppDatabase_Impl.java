/*
 * Implements AppDatabase by telling Room how to create, drop, check and track the three tables,
 * and builds each DAO once. For a new file, the open helper creates every table. For an old file,
 * it runs the declared migrations and then onValidateSchema. In both cases onOpen then starts the
 * invalidation tracker. The tracker watches the same three table names, which lets LiveData
 * queries in the DAOs rerun after writes. Both DAO getters hand the DAO this database object, so
 * they share its transactions.
 */
package com.elsanor.rr.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

// @formatter:off

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Built lazily by getGeneralResultDao. It is volatile so that a thread skipping the lock sees
     * a fully built DAO.
     */
    private volatile GeneralResultDao generalResultDao;

    private volatile NotificationDao notificationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These statements run only for a file with no tables yet, and IF NOT EXISTS makes
                // a rerun harmless. The column types and NOT NULL flags here must agree with
                // onValidateSchema below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `general_result_infos` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `class_name` TEXT, `title_res` INTEGER NOT NULL, `description_res` INTEGER NOT NULL, `icon_res` INTEGER NOT NULL, `clicked_timestamp` INTEGER NOT NULL, `source` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_items` (`id` INTEGER NOT NULL, `package_name` TEXT, `title` TEXT, `content` TEXT, `post_time` INTEGER NOT NULL, `checked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `goods_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `news_id` TEXT, `impress_count` INTEGER NOT NULL, `click_count` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
                // The identity row uses one fixed id, so INSERT OR REPLACE overwrites it rather
                // than adding a second row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b576bd1986f29e9b81c3c806996ad56')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `general_result_infos`");
                _db.execSQL("DROP TABLE IF EXISTS `notification_items`");
                _db.execSQL("DROP TABLE IF EXISTS `goods_info`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column holds the name, SQL type, NOT NULL flag, position in the primary key
                // (1 for id, 0 for columns outside the key), default value and origin. A table
                // read from the file matches only if every column, foreign key and index agrees.
                final HashMap<String, TableInfo.Column> _columnsGeneralResultInfos = new HashMap<String, TableInfo.Column>(8);
                _columnsGeneralResultInfos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGeneralResultInfos.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsGeneralResultInfos.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, 1));
                _columnsGeneralResultInfos.put("title_res", new TableInfo.Column("title_res", "INTEGER", true, 0, null, 1));
                _columnsGeneralResultInfos.put("description_res", new TableInfo.Column("description_res", "INTEGER", true, 0, null, 1));
                _columnsGeneralResultInfos.put("icon_res", new TableInfo.Column("icon_res", "INTEGER", true, 0, null, 1));
                _columnsGeneralResultInfos.put("clicked_timestamp", new TableInfo.Column("clicked_timestamp", "INTEGER", true, 0, null, 1));
                _columnsGeneralResultInfos.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeneralResultInfos = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGeneralResultInfos = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeneralResultInfos = new TableInfo("general_result_infos", _columnsGeneralResultInfos, _foreignKeysGeneralResultInfos, _indicesGeneralResultInfos);
                // TableInfo.read inspects the live file. A missing table yields a TableInfo with
                // no columns, which never equals the expected one.
                final TableInfo _existingGeneralResultInfos = TableInfo.read(_db, "general_result_infos");
                if (!_infoGeneralResultInfos.equals(_existingGeneralResultInfos)) {
                    return new RoomOpenHelper.ValidationResult(false, "general_result_infos(com.elsanor.rr.bean.GeneralResultInfo).\n"
                            + " Expected:\n" + _infoGeneralResultInfos + "\n"
                            + " Found:\n" + _existingGeneralResultInfos);
                }
                final HashMap<String, TableInfo.Column> _columnsNotificationItems = new HashMap<String, TableInfo.Column>(6);
                _columnsNotificationItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsNotificationItems.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("post_time", new TableInfo.Column("post_time", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationItems = new TableInfo("notification_items", _columnsNotificationItems, _foreignKeysNotificationItems, _indicesNotificationItems);
                final TableInfo _existingNotificationItems = TableInfo.read(_db, "notification_items");
                if (!_infoNotificationItems.equals(_existingNotificationItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification_items(com.elsanor.rr.bean.NotificationItem).\n"
                            + " Expected:\n" + _infoNotificationItems + "\n"
                            + " Found:\n" + _existingNotificationItems);
                }
                final HashMap<String, TableInfo.Column> _columnsGoodsInfo = new HashMap<String, TableInfo.Column>(5);
                _columnsGoodsInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGoodsInfo.put("news_id", new TableInfo.Column("news_id", "TEXT", false, 0, null, 1));
                _columnsGoodsInfo.put("impress_count", new TableInfo.Column("impress_count", "INTEGER", true, 0, null, 1));
                _columnsGoodsInfo.put("click_count", new TableInfo.Column("click_count", "INTEGER", true, 0, null, 1));
                _columnsGoodsInfo.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGoodsInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGoodsInfo = new TableInfo("goods_info", _columnsGoodsInfo, _foreignKeysGoodsInfo, _indicesGoodsInfo);
                final TableInfo _existingGoodsInfo = TableInfo.read(_db, "goods_info");
                if (!_infoGoodsInfo.equals(_existingGoodsInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "goods_info(com.elsanor.rr.bean.GoodsInfo).\n"
                            + " Expected:\n" + _infoGoodsInfo + "\n"
                            + " Found:\n" + _existingGoodsInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing extra runs after migration. Room updates the stored identity hash once this
            // returns.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "0b576bd1986f29e9b81c3c806996ad56", "d47f6c8916e03fc1b8e1d01c04494a88");
        // The platform helper is configured with the database name and this callback, so creation,
        // upgrade and open all pass through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only the three named tables are tracked.
        // A table left out of this list would never notify LiveData observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "general_result_infos","notification_items","goods_info");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `general_result_infos`");
            _db.execSQL("DELETE FROM `notification_items`");
            _db.execSQL("DELETE FROM `goods_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public GeneralResultDao getGeneralResultDao() {
        if (generalResultDao != null) {
            return generalResultDao;
        } else {
            synchronized(this) {
                if(generalResultDao == null) {
                    generalResultDao = new GeneralResultDaoImpl(this);
                }
                return generalResultDao;
            }
        }
    }

    @Override
    public NotificationDao getNotificationDao() {
        if (notificationDao != null) {
            return notificationDao;
        } else {
            synchronized(this) {
                if(notificationDao == null) {
                    notificationDao = new NotificationDaoImpl(this);
                }
                return notificationDao;
            }
        }
    }
}
