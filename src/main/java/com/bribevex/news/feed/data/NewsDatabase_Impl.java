package com.bribevex.news.feed.data;

import androidx.room.b.e;
import androidx.room.h;
import androidx.room.m;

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
     * channelDao holds the NewsSummaryDao and summaryDao the ChannelDao, matching the getters'
     * return types. Volatile so the unlocked first check in each getter sees a fully built
     * instance.
     */
    private volatile NewsSummaryDao channelDao;

    private volatile ChannelDao summaryDao;

    @Override
    protected androidx.h.a.c_2 b(androidx.room.a_2 configuration) {
        // The 1 here repeats version = 1 from the @Database annotation; keep them equal.
        final m openHelper = new m(configuration, new m.a_2(1) {
            @Override
            public void b(androidx.h.a.b_2 db) {
                // IF NOT EXISTS lets these statements run on an existing file without failing.
                // Every column here must agree with the expected maps in f below, or that check
                // fails.
                db.c("CREATE TABLE IF NOT EXISTS `news_channel` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_id` INTEGER NOT NULL, `channel_name` TEXT, `_order` INTEGER NOT NULL)");
                // Unique, so a second row with the same channel_id violates the constraint.
                db.c("CREATE UNIQUE INDEX IF NOT EXISTS `index_news_channel_channel_id` ON `news_channel` (`channel_id`)");
                db.c("CREATE TABLE IF NOT EXISTS `news_summary` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `news_id` TEXT, `channel_id` INTEGER NOT NULL, `_title` TEXT, `_summary` TEXT, `_author` TEXT, `_style` TEXT, `_tag` TEXT, `_source` TEXT, `summary_images` TEXT, `_time` TEXT, `click_action` TEXT, `_content` TEXT, `_type` TEXT)");
                // news_id is nullable, and SQLite lets several NULLs share a unique index.
                db.c("CREATE UNIQUE INDEX IF NOT EXISTS `index_news_summary_news_id` ON `news_summary` (`news_id`)");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This string repeats the first one passed to the helper below; change both
                // together.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2fadd26c23102f5339d12cffbe764a7a')");
            }

            @Override
            public void a(androidx.h.a.b_2 db) {
                // Drops all rows of both tables before the entries of c receive db.
                db.c("DROP TABLE IF EXISTS `news_channel`");
                db.c("DROP TABLE IF EXISTS `news_summary`");
                // c may be null, so each loop checks it first.
                if (NewsDatabase_Impl.this.c != null) {
                    final int cbCount = NewsDatabase_Impl.this.c.size();
                    for (int i = 0; i < cbCount; i++) {
                        NewsDatabase_Impl.this.c.get(i).c(db);
                    }
                }
            }

            @Override
            protected void d(androidx.h.a.b_2 db) {
                if (NewsDatabase_Impl.this.c != null) {
                    final int cbCount = NewsDatabase_Impl.this.c.size();
                    for (int i = 0; i < cbCount; i++) {
                        NewsDatabase_Impl.this.c.get(i).a(db);
                    }
                }
            }

            @Override
            public void c(androidx.h.a.b_2 db) {
                // Order: store db in a, call a(db), then hand db to each entry of c.
                NewsDatabase_Impl.this.a = db;
                NewsDatabase_Impl.this.a(db);
                if (NewsDatabase_Impl.this.c != null) {
                    final int cbCount = NewsDatabase_Impl.this.c.size();
                    for (int i = 0; i < cbCount; i++) {
                        NewsDatabase_Impl.this.c.get(i).b(db);
                    }
                }
            }

            @Override
            public void g(androidx.h.a.b_2 db) {
                androidx.room.b.c_2.a(db);
            }

            @Override
            protected m.b_2 f(androidx.h.a.b_2 db) {
                // These maps must mirror the CREATE statements: true marks exactly the NOT NULL
                // columns, and only _id has 1 as the fourth argument.
                final HashMap<String, e.a_2> _columnsNewsChannel =
                        new HashMap<String, e.a_2>(4);
                _columnsNewsChannel.put("_id", new e.a_2("_id", "INTEGER", true, 1, null, 1));
                _columnsNewsChannel.put("channel_id", new e.a_2("channel_id", "INTEGER", true, 0, null, 1));
                _columnsNewsChannel.put("channel_name", new e.a_2("channel_name", "TEXT", false, 0, null, 1));
                _columnsNewsChannel.put("_order", new e.a_2("_order", "INTEGER", true, 0, null, 1));
                final HashSet<e.b_2> _foreignKeysNewsChannel =
                        new HashSet<e.b_2>(0);
                final HashSet<e.d> _indicesNewsChannel =
                        new HashSet<e.d>(1);
                _indicesNewsChannel.add(new e.d("index_news_channel_channel_id", true, Arrays.asList("channel_id")));
                final e _infoNewsChannel = new e("news_channel", _columnsNewsChannel, _foreignKeysNewsChannel, _indicesNewsChannel);
                final e _existingNewsChannel = e.a(db, "news_channel");
                // On a mismatch, returns false with the expected and found descriptions;
                // news_summary is then not checked.
                if (!_infoNewsChannel.equals(_existingNewsChannel)) {
                    return new m.b_2(false, "news_channel(com.bribevex.news.feed.data.local.NewsChannelEntity).\n"
                            + " Expected:\n" + _infoNewsChannel + "\n"
                            + " Found:\n" + _existingNewsChannel);
                }
                final HashMap<String, e.a_2> _columnsNewsSummary =
                        new HashMap<String, e.a_2>(14);
                _columnsNewsSummary.put("_id", new e.a_2("_id", "INTEGER", true, 1, null, 1));
                _columnsNewsSummary.put("news_id", new e.a_2("news_id", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("channel_id", new e.a_2("channel_id", "INTEGER", true, 0, null, 1));
                _columnsNewsSummary.put("_title", new e.a_2("_title", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_summary", new e.a_2("_summary", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_author", new e.a_2("_author", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_style", new e.a_2("_style", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_tag", new e.a_2("_tag", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_source", new e.a_2("_source", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("summary_images", new e.a_2("summary_images", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_time", new e.a_2("_time", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("click_action", new e.a_2("click_action", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_content", new e.a_2("_content", "TEXT", false, 0, null, 1));
                _columnsNewsSummary.put("_type", new e.a_2("_type", "TEXT", false, 0, null, 1));
                final HashSet<e.b_2> _foreignKeysNewsSummary =
                        new HashSet<e.b_2>(0);
                final HashSet<e.d> _indicesNewsSummary =
                        new HashSet<e.d>(1);
                _indicesNewsSummary.add(new e.d("index_news_summary_news_id", true, Arrays.asList("news_id")));
                final e _infoNewsSummary = new e("news_summary", _columnsNewsSummary, _foreignKeysNewsSummary, _indicesNewsSummary);
                final e _existingNewsSummary = e.a(db, "news_summary");
                if (!_infoNewsSummary.equals(_existingNewsSummary)) {
                    return new m.b_2(false, "news_summary(com.bribevex.news.feed.data.local.NewsSummaryEntity).\n"
                            + " Expected:\n" + _infoNewsSummary + "\n"
                            + " Found:\n" + _existingNewsSummary);
                }
                // Reached only when both tables match.
                return new m.b_2(true, null);
            }

            @Override
            public void h(androidx.h.a.b_2 db) {

            }
        }, "2fadd26c23102f5339d12cffbe764a7a", "d006e49a9c28159d9472ed97eb0d9d4e");
        final androidx.h.a.c_2.b_2 _sqliteConfig = androidx.h.a.c_2.b_2.a(configuration.b)
                .a(configuration.c)
                .a(openHelper)
                .a();
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    protected h c() {
        // No shadow tables or views; the listed names must match the two created tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new h(this, _shadowTablesMap, _viewTables, "news_channel","news_summary");
    }

    @Override
    public NewsSummaryDao getNewsChannelDao() {
        // Double-checked locking: the locked re-check keeps concurrent first callers from building
        // two DAOs.
        if (channelDao != null) {
            return channelDao;
        } else {
            synchronized(this) {
                if(channelDao == null) {
                    channelDao = new NewsSummaryDaoImpl(this);
                }
                return channelDao;
            }
        }
    }

    @Override
    public ChannelDao getNewsSummaryDao() {
        if (summaryDao != null) {
            return summaryDao;
        } else {
            synchronized(this) {
                if(summaryDao == null) {
                    summaryDao = new ChannelDaoImpl(this);
                }
                return summaryDao;
            }
        }
    }
}
