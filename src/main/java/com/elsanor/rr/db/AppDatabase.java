/*
 * Declares the app's Room database over three entity tables and hands out one shared instance,
 * stored in the file "batclean.db". Callers reach the DAOs through getInstance. When an older file
 * is opened, Room runs the 2→3 and 3→4 migrations in sequence, so a version-2 file gets both
 * tables added before its schema is checked.
 */
package com.elsanor.rr.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.elsanor.rr.model.GeneralResultInfo;
import com.elsanor.rr.model.GoodsInfo;
import com.elsanor.rr.model.NotificationItem;

/**
 * Version 4 must equal the highest migration end point registered in getInstance. Raising it needs
 * a matching Migration on the builder, or Room refuses to open an existing file.
 */
@Database(entities = { GeneralResultInfo.class, NotificationItem.class, GoodsInfo.class },
        version = 4,
        exportSchema = true)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    // Lazily builds one shared database. The second null check inside the lock stops two threads
    // that both saw null from each building an instance; volatile keeps a half-built one unseen.
    // The first context passed is the one the database is built with.
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context, AppDatabase.class, "batclean.db")
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract GeneralResultDao getGeneralResultDao();

    public abstract NotificationDao getNotificationDao();

    // Adds the notification table to a version-2 file. Its columns must match what the schema
    // check expects for notification_items, or the open that follows the migration is rejected.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            String sql = "CREATE TABLE notification_items "
                    + "(id INTEGER NOT NULL,"
                    + "package_name TEXT,"
                    + "title TEXT,"
                    + "content TEXT,"
                    + "post_time INTEGER NOT NULL,"
                    + "checked INTEGER NOT NULL DEFAULT 0,"
                    + "PRIMARY KEY(id))";
            database.execSQL(sql);
        }
    };

    // Adds goods_info to a version-3 file. The id is an autoincrement key, so rows inserted
    // without an id get rising values that SQLite does not reuse after deletes.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            String sql = "CREATE TABLE goods_info "
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "news_id TEXT,"
                    + "impress_count INTEGER NOT NULL,"
                    + "click_count INTEGER NOT NULL,"
                    + "update_time INTEGER NOT NULL)";
            database.execSQL(sql);
        }
    };

}
