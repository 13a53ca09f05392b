/*
 * Declares the Room database over the channel and news summary entities and registers a
 * string-list type converter. It holds a single static instance. initialize must be called before
 * getInstance, which returns null until then. Each initialize call builds a new instance on the
 * file news.db and replaces the one held before.
 */
package com.bribevex.news.feed.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.bribevex.news.feed.data.storage.ChannelEntity;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.data.storage.StringListConverter;
import com.bribevex.news.feed.data.storage.dao.ChannelDao;
import com.bribevex.news.feed.data.storage.dao.NewsSummaryDao;

/**
 * create table for read and write database
 *
 */

@Database(entities = {ChannelEntity.class, NewsSummaryEntity.class}, version = 1, exportSchema = false)
@TypeConverters(StringListConverter.class)
public abstract class NewsDatabase extends RoomDatabase {

    public static void initialize(Context context) {
        sInstance = Room.databaseBuilder(context, NewsDatabase.class, "news.db").build();
    }

    private static NewsDatabase sInstance;

    public static NewsDatabase getInstance() {
        return sInstance;
    }

    public abstract NewsSummaryDao getNewsSummaryDao();

    public abstract ChannelDao getChannelDao();

}
