/*
 * Subclass of the feed module's NewsFragment with a factory method.
 */
package com.elsanor.rr.main.news;

public class NewsFragment extends com.bribevex.news.feed.ui.NewsFragment {

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

}
