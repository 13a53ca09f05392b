/*
 * Carries one feed entry from a data source to the list: its ids, texts, display hints (style,
 * type, tags), click fields and image urls. Every field except source has a setter. Source can
 * only be read, so an entry built by hand leaves it null. Because extraData is transient,
 * serialization skips it and it lives only as long as this object.
 */
package com.bribevex.news.feed.bean;

import java.util.List;

/**
 * One list entry as a data source delivers it. extraData is transient, so Gson neither reads nor
 * writes it: it carries a host object (an SDK item or a View) to the list.
 */
public class NewsSummary {

    private String newsId;
    private int categoryId;
    private String title;
    private String summary;
    private String author;
    private String source;
    private String style;
    private String tags;
    private String time;
    private String clickAction;
    private String openUrl;
    private String type;
    /**
     * Image urls in delivered order. The setter keeps the caller's list itself, so later changes
     * to that list show through here.
     */
    private List<String> summaryImages;
    /**
     * Gson leaves this null after parsing, so it must be set on the parsed object afterwards.
     */
    private transient Object extraData;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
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

    public String getSource() {
        return source;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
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

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getSummaryImages() {
        return summaryImages;
    }

    public void setSummaryImages(List<String> summaryImages) {
        this.summaryImages = summaryImages;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
