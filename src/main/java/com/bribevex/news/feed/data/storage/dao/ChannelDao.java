/*
 * Reads and writes news_channel. Observing yields the channels in stored order; inserting adds
 * channels or replaces them by channel id.
 */
package com.bribevex.news.feed.data.storage.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bribevex.news.feed.data.storage.ChannelEntity;

import java.util.List;

@Dao
public interface ChannelDao {

    /**
     * Queried again whenever news_channel changes.
     */
    @Query("SELECT * FROM news_channel ORDER BY _order")
    LiveData<List<ChannelEntity>> observeChannels();

    /**
     * A channel_id already stored is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannels(List<ChannelEntity> channels);
}
