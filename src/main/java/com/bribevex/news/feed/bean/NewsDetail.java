/*
 * Holds one article's title, source, time and HTML content. Callers can read these fields but
 * cannot set them.
 */
package com.bribevex.news.feed.bean;

/**
 * One article as the detail call returns it; content is HTML.
 */
public class NewsDetail {

    private String title;

    private String source;

    private String time;

    private String content;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
