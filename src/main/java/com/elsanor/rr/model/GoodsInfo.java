/*
 * Room entity with one row per news item's counters; Room maps each public field to the named
 * column.
 */
package com.elsanor.rr.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Impression and click counts of one news item (table goods_info).
 */
@Entity(tableName = "goods_info")
public class GoodsInfo {
    /**
     * autoGenerate lets Room assign the id when a row is inserted with id 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;
    @ColumnInfo(name = "news_id")
    public String newsId;
    @ColumnInfo(name = "impress_count")
    public int impressCount;
    @ColumnInfo(name = "click_count")
    public int clickCount;
    @ColumnInfo(name = "update_time")
    public long updateTime;
}
