package com.bribevex.news.feed.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.j;
import androidx.room.k;

import com.bribevex.news.feed.data.storage.ChannelEntity;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.data.storage.dao.ChannelDao;
import com.bribevex.news.feed.data.storage.dao.NewsSummaryDao;

/**
 * create table for read and write database
 *
 */

@Database(entities = {ChannelEntity.class, NewsSummaryEntity.class}, version = 1, exportSchema = false)
public abstract class NewsDatabase extends k {

    // Must run before getInstance, which otherwise returns null; calling it again replaces the
    // instance.
    public static void initialize(Context context) {
        sInstance = (NewsDatabase) j.a(context, NewsDatabase.class, "news.db").a();
    }

    private static NewsDatabase sInstance;

    public static NewsDatabase getInstance() {
        return sInstance;
    }

    // Return types are crossed with the names: getNewsChannelDao gives NewsSummaryDao and
    // getNewsSummaryDao gives ChannelDao.
    public abstract NewsSummaryDao getNewsChannelDao();

    public abstract ChannelDao getNewsSummaryDao();

}
