/*
 * Implements the news database. It builds the SQLite open helper, whose delegate creates, drops,
 * opens and validates the news_channel and news_summary tables. It also sets up change tracking on
 * both tables, empties them on request, and lazily creates one DAO of each kind per database
 * instance. RoomOpenHelper receives schema version 1 and the identity hash, and from them decides
 * whether to create, validate or migrate. onValidateSchema compares the live tables against
 * expected column and index sets. The DAO getters share one lock, the instance itself, and publish
 * through volatile fields.
 */
package com.bribevex.news.feed.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bribevex.news.feed.data.storage.dao.ChannelDao;
import com.bribevex.news.feed.data.storage.dao.ChannelDaoImpl;
import com.bribevex.news.feed.data.storage.dao.NewsSummaryDao;
import com.bribevex.news.feed.data.storage.dao.NewsSummaryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 数据库的实现
 *
 */

public final class NewsDatabase_Impl extends NewsDatabase {
    /**
     * Volatile so the unlocked first check in each getter sees a fully built instance.
     */
    private volatile ChannelDao channelDao;

    /**
     * Filled at most once by getNewsSummaryDao, in the same lazy, volatile way as channelDao.
     */
    private volatile NewsSummaryDao summaryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version and matches version = 1 declared on
        // NewsDatabase.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets these statements run on an existing file without failing.
                // Every column here must agree with the expected maps in onValidateSchema, or
                // that check fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `news_channel` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_id` INTEGER NOT NULL, `channel_name` TEXT, `_order` INTEGER NOT NULL)");
                // The unique index on channel_id rejects a second row with the same channel id.
                // What an insert then does depends on the conflict strategy of the DAO that writes
                // it.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_news_channel_channel_id` ON `news_channel` (`channel_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `news_summary` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `news_id` TEXT, `channel_id` INTEGER NOT NULL, `_title` TEXT, `_summary` TEXT, `_author` TEXT, `_style` TEXT, `_tag` TEXT, `_source` TEXT, `summary_images` TEXT, `_time` TEXT, `click_action` TEXT, `_content` TEXT, `_type` TEXT)");
                // news_id is nullable TEXT. SQLite treats NULLs as distinct in a unique index, so
                // several rows without a news id can coexist, while repeated non-null ids are
                // rejected.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_news_summary_news_id` ON `news_summary` (`news_id`)");
                // room_master_table holds the identity hash in the single row with id 42.
                // RoomOpenHelper compares that row with the hash passed to its constructor to
                // detect a schema change.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored value is the same literal passed as the identity hash to the
                // RoomOpenHelper constructor. Changing one without the other makes RoomOpenHelper
                // reject the database when it is opened. INSERT OR REPLACE keeps only one row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2fadd26c23102f5339d12cffbe764a7a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops both tables before the entries of mCallbacks receive db.
                db.execSQL("DROP TABLE IF EXISTS `news_channel`");
                db.execSQL("DROP TABLE IF EXISTS `news_summary`");
                // mCallbacks may be null, so each loop checks it first.
                if (NewsDatabase_Impl.this.mCallbacks != null) {
                    final int cbCount = NewsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < cbCount; i++) {
                        NewsDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            // Only forwards to the callbacks; RoomOpenHelper creates the tables through
            // createAllTables before it calls this.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (NewsDatabase_Impl.this.mCallbacks != null) {
                    final int cbCount = NewsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < cbCount; i++) {
                        NewsDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Order: store db in mDatabase, init the invalidation tracker, then hand db to
                // each callback.
                NewsDatabase_Impl.this.mDatabase = db;
                NewsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (NewsDatabase_Impl.this.mCallbacks != null) {
                    final int cbCount = NewsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < cbCount; i++) {
                        NewsDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes full-text sync triggers before a migration. The schema here has no
                // full-text tables, so there are none to drop.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column lists the name, type, not-null flag, primary key position and
                // default value. The primary key position is 1 for _id and 0 for every other
                // column, and there is no default value.
                final HashMap<String, TableInfo.Column> _columnsNewsChannel =
                        new HashMap<String, TableInfo.Column>(4);
                _columnsNewsChannel.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsNewsChannel.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0, null, 1));
                _columnsNewsChannel.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0, null, 1));
                _columnsNewsChannel.put("_order", new TableInfo.Column("_order", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNewsChannel =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNewsChannel =
                        new HashSet<TableInfo.Index>(1);
                _indicesNewsChannel.add(new TableInfo.Index("index_news_channel_channel_id", true, Arrays.asList("channel_id")));
                final TableInfo _infoNewsChannel = new TableInfo("news_channel", _columnsNewsChannel, _foreignKeysNewsChannel, _indicesNewsChannel);
                // TableInfo.read reads the live table's schema. Equality compares columns, foreign
                // keys and indices, so any difference fails validation with both descriptions in
                // the message.
                final TableInfo _existingNewsChannel = TableInfo.read(db, "news_channel");
                // Returning at the first mismatch means news_summary is only checked once
                // news_channel matches.
                if (!_infoNewsChannel.equals(_existingNewsChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "news_channel(com.bribevex.news.feed.data.storage.ChannelEntity).\n"
                            + " Expected:\n" + _infoNewsChannel + "\n"
                            + " Found:\n" + _existingNewsChannel);
                }
                // Same check for news_summary. The map must list all 14 columns created in
                // createAllTables, with the same types and nullability.
                final HashMap<String, TableInfo.Column> _columnsNewsSummary =
                        new HashMap<String, TableInfo.Column>(14);
                _columnsNewsSummary.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsNewsSummary.put("news_id", new TableInfo.Column("news_id", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0, null, 1));
                _columnsNewsSummary.put("_title", new TableInfo.Column("_title", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_summary", new TableInfo.Column("_summary", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_author", new TableInfo.Column("_author", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_style", new TableInfo.Column("_style", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_tag", new TableInfo.Column("_tag", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_source", new TableInfo.Column("_source", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("summary_images", new TableInfo.Column("summary_images", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_time", new TableInfo.Column("_time", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("click_action", new TableInfo.Column("click_action", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_content", new TableInfo.Column("_content", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_type", new TableInfo.Column("_type", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNewsSummary =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNewsSummary =
                        new HashSet<TableInfo.Index>(1);
                _indicesNewsSummary.add(new TableInfo.Index("index_news_summary_news_id", true, Arrays.asList("news_id")));
                final TableInfo _infoNewsSummary = new TableInfo("news_summary", _columnsNewsSummary, _foreignKeysNewsSummary, _indicesNewsSummary);
                final TableInfo _existingNewsSummary = TableInfo.read(db, "news_summary");
                if (!_infoNewsSummary.equals(_existingNewsSummary)) {
                    return new RoomOpenHelper.ValidationResult(false, "news_summary(com.bribevex.news.feed.data.storage.NewsSummaryEntity).\n"
                            + " Expected:\n" + _infoNewsSummary + "\n"
                            + " Found:\n" + _existingNewsSummary);
                }
                // Both tables matched, so true lets the open continue.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // No work is needed after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {

            }
        }, "2fadd26c23102f5339d12cffbe764a7a", "d006e49a9c28159d9472ed97eb0d9d4e");
        // Wraps the helper in a configuration carrying the database name from the builder, news.db
        // from NewsDatabase.initialize. The configured factory then creates the helper that owns
        // the SQLite connection.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty. The tracker watches only
        // the two named tables, so observers of either table hear of writes to it.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_channel","news_summary");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since both deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables end up empty or, on
            // failure, neither is changed.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `news_channel`");
            _db.execSQL("DELETE FROM `news_summary`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even when a delete threw. A full WAL checkpoint moves pending pages
            // into the main file, and VACUUM then shrinks it. VACUUM cannot run inside a
            // transaction, hence the check, for example when the caller still holds an outer
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ChannelDao getChannelDao() {
        // Unlocked fast path. Once set, channelDao never changes, so later calls skip the lock.
        if (channelDao != null) {
            return channelDao;
        } else {
            synchronized(this) {
                // The second check inside the lock stops two threads that both missed the fast
                // path from each building a DAO.
                if(channelDao == null) {
                    channelDao = new ChannelDaoImpl(this);
                }
                return channelDao;
            }
        }
    }

    @Override
    public NewsSummaryDao getNewsSummaryDao() {
        // Same double-checked pattern as getChannelDao, on the same lock.
        if (summaryDao != null) {
            return summaryDao;
        } else {
            synchronized(this) {
                if(summaryDao == null) {
                    summaryDao = new NewsSummaryDaoImpl(this);
                }
                return summaryDao;
            }
        }
    }
}
