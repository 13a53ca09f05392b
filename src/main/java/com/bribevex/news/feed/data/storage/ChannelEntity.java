/*
 * Maps a channel to a row of news_channel. channel_id is unique, so each channel is stored at most
 * once.
 */
package com.bribevex.news.feed.data.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A row of news_channel; sortOrder is the position in the list the data source delivered.
 */
@Entity(tableName = "news_channel", indices = {@Index(value = "channel_id", unique = true)})
public class ChannelEntity {

    // Left at 0 on new entities; the insert turns 0 into NULL so SQLite picks the id.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "channel_id")
    private int channelId;

    @ColumnInfo(name = "channel_name")
    private String channelName;

    // observeChannels reads rows back in ascending order of this value, so it alone decides the
    // channel order.
    @ColumnInfo(name = "_order")
    private int sortOrder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
