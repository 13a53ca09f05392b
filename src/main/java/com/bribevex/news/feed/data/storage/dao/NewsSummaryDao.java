/*
 * Reads and writes news_summary. It looks up a row id by news id, reads a channel's rows one page
 * at a time in _id order, adds or replaces rows by news id, and clears a channel.
 */
package com.bribevex.news.feed.data.storage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bribevex.news.feed.data.storage.NewsSummaryEntity;

import java.util.List;

@Dao
public interface NewsSummaryDao {

    /**
     * The row id stored for a news id, or 0 when there is none.
     */
    @Query("SELECT _id FROM news_summary WHERE news_id = :newsId")
    int getIdByNewsId(String newsId);

    /**
     * Up to pageSize rows of a channel stored after the row afterRowId, in stored order.
     */
    @Query("SELECT * FROM news_summary WHERE channel_id = :channelId AND _id > :afterRowId ORDER BY _id LIMIT :pageSize")
    List<NewsSummaryEntity> getPage(int channelId, int afterRowId, int pageSize);

    /**
     * A news_id already stored is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSummaries(List<NewsSummaryEntity> summaries);

    /**
     * Removes every stored row of the given channel and leaves other channels untouched.
     */
    @Query("DELETE FROM news_summary WHERE channel_id = :channelId")
    void deleteChannel(int channelId);
}
