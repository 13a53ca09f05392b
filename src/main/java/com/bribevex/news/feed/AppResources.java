/*
 * Republishes the feed module's resource ids in nested classes by kind: layouts, view ids, strings
 * and drawables. Each constant takes the value of the same-named field in R. Code reads ids
 * through these classes, so a resource renamed on the R side must also be renamed here, or the
 * build fails.
 */
package com.bribevex.news.feed;

/**
 * The feed module's resource ids, as its files read them; each points at the module's R.
 */
public final class AppResources {

    /**
     * Never instantiated; only the static nested classes are used.
     */
    private AppResources() {
    }

    /**
     * Layouts for the feed screen, its list row kinds and its status pages (empty, loading,
     * network error). A new row layout needs a constant here before code in this module can refer
     * to it by this name.
     */
    public static final class Layout {
        public static final int news_fragment_news = R.layout.news_fragment_news;
        public static final int news_item_ad = R.layout.news_item_ad;
        public static final int news_item_grid = R.layout.news_item_grid;
        public static final int news_item_image = R.layout.news_item_image;
        public static final int news_item_left_text_right_img = R.layout.news_item_left_text_right_img;
        public static final int news_item_loading = R.layout.news_item_loading;
        public static final int news_item_text = R.layout.news_item_text;
        public static final int news_item_top_text_bottom_img = R.layout.news_item_top_text_bottom_img;
        public static final int news_item_top_text_bottom_three_img = R.layout.news_item_top_text_bottom_three_img;
        public static final int news_item_video = R.layout.news_item_video;
        public static final int news_status_data_empty = R.layout.news_status_data_empty;
        public static final int news_status_loading = R.layout.news_status_loading;
        public static final int news_status_net_error = R.layout.news_status_net_error;
    }

    /**
     * View ids found inside those layouts. An id used by several layouts appears here only once.
     */
    public static final class Id {
        public static final int adLayout = R.id.adLayout;
        public static final int gridThumb = R.id.gridThumb;
        public static final int ivMenu = R.id.ivMenu;
        public static final int ivPic = R.id.ivPic;
        public static final int ivThird = R.id.ivThird;
        public static final int ivThumb = R.id.ivThumb;
        public static final int ivThumbFirst = R.id.ivThumbFirst;
        public static final int ivThumbSecond = R.id.ivThumbSecond;
        public static final int tabs = R.id.tabs;
        public static final int tvLoadState = R.id.tvLoadState;
        public static final int tvSource = R.id.tvSource;
        public static final int tvTag = R.id.tvTag;
        public static final int tvTime = R.id.tvTime;
        public static final int tvTitle = R.id.tvTitle;
        public static final int vp = R.id.vp;
    }

    /**
     * Message texts for load progress, exhausted data, empty results and failures.
     */
    public static final class StringRes {
        public static final int news_load_data_exhaust = R.string.news_load_data_exhaust;
        public static final int news_load_fail_retry = R.string.news_load_fail_retry;
        public static final int news_load_pull_up = R.string.news_load_pull_up;
        public static final int news_loading = R.string.news_loading;
        public static final int news_net_error = R.string.news_net_error;
        public static final int news_load_empty = R.string.news_load_empty;
        public static final int news_load_failed_no_network = R.string.news_load_failed_no_network;
    }

    /**
     * Placeholder, progress and status-page images.
     */
    public static final class DrawableRes {
        public static final int bg_placeholder = R.drawable.bg_placeholder;
        public static final int loading = R.drawable.loading;
        public static final int icon_failed = R.drawable.icon_failed;
        public static final int icon_no_wifi = R.drawable.icon_no_wifi;
        public static final int icon_empty = R.drawable.icon_empty;
    }
}
