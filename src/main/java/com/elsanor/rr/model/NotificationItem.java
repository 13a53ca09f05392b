/*
 * Room entity for a stored notification in "notification_items", keyed by itemId, with package,
 * title, content, post time and a checked byte. key, tag and pendingIntent are @Ignore, so they
 * exist only in memory and are null on a row read back from the table. Room fills instances
 * through the implicit no-argument constructor and the setters.
 */
package com.elsanor.rr.model;

import android.app.PendingIntent;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 通知项实体类
 */
@Entity(tableName = "notification_items")
public class NotificationItem {
    /**
     * No autoGenerate, so callers must assign a distinct itemId themselves.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int itemId;
    @ColumnInfo(name = "package_name")
    private String packageName;
    @Ignore
    private String key;
    @Ignore
    private String tag;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "content")
    private String content;
    @ColumnInfo(name = "post_time")
    private long postTime;
    @Ignore
    private PendingIntent pendingIntent;
    /**
     * Stored as a byte rather than a boolean, so the column holds a small integer whose values are
     * set by callers.
     */
    @ColumnInfo(name = "checked")
    private byte checked;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Title, content and package getters map null to an empty string, while key and tag return
     * whatever is stored, null included.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public byte getChecked() {
        return checked;
    }

    public void setChecked(byte checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Also prints the in-memory key, tag and PendingIntent, not only the stored columns.
        return "NotificationItem{" +
                "mId=" + itemId +
                ", mPackageName='" + packageName + '\'' +
                ", mTitle='" + title + '\'' +
                ", mContent='" + content + '\'' +
                ", mWhen=" + postTime +
                ", checked=" + checked +
                ", mKey='" + key + '\'' +
                ", mTag='" + tag + '\'' +
                ", mPendingIntent=" + pendingIntent +
                '}';
    }
}
