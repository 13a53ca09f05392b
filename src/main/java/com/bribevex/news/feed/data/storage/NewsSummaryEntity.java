/*
 * Maps a feed entry to a row of news_summary. It holds what NewsSummary carries except openUrl,
 * adds a content column, and adds two fields that exist only in memory. news_id is unique, so
 * storing an entry whose news id is already present replaces that row. Rows read back always have
 * null payload and view, because neither is written.
 */
package com.bribevex.news.feed.data.storage;

import android.view.View;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of news_summary. payload (the data source's extra object) and view (an ad view) live only
 * in memory. The image list is kept as an ArrayList, which the list's gallery click relies on.
 */
@Entity(tableName = "news_summary", indices = {@Index(value = "news_id", unique = true)})
public class NewsSummaryEntity {

    // 0 until stored. getPage both orders by this id and resumes after it.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "news_id")
    private String newsId;

    @ColumnInfo(name = "channel_id")
    private int channelId;

    @ColumnInfo(name = "_title")
    private String title;

    @ColumnInfo(name = "_summary")
    private String summary;

    @ColumnInfo(name = "_author")
    private String author;

    @ColumnInfo(name = "_style")
    private String style;

    @ColumnInfo(name = "_tag")
    private String tag;

    @ColumnInfo(name = "_source")
    private String source;

    // Stored as a single JSON text through StringListConverter.
    @ColumnInfo(name = "summary_images")
    private List<String> summaryImages;

    @ColumnInfo(name = "_time")
    private String time;

    @ColumnInfo(name = "click_action")
    private String clickAction;

    @ColumnInfo(name = "_content")
    private String content;

    @ColumnInfo(name = "_type")
    private String type;

    // Not a column: never inserted, and null on every row read back.
    @Ignore
    private Object payload;

    @Ignore
    private View view;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // Returns the entity's own list, not a copy, so changes made through it change the entity.
    public List<String> getSummaryImages() {
        return summaryImages;
    }

    public void setSummaryImages(List<String> summaryImages) {
        // Copies into a fresh ArrayList, so the entity owns its list and casting it to ArrayList
        // works even when the caller passed another List type. Null stays null.
        this.summaryImages = summaryImages == null ? null : new ArrayList<>(summaryImages);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
