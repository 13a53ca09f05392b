/*
 * Groups the optional interfaces through which a host app overrides feed delegates. The provider
 * object implements any subset of the nested provider interfaces, and DelegateFactory checks each
 * with instanceof for its view type. SpanConfig and ItemEventListener are further optional pieces.
 */
package com.bribevex.news.feed.config;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.bribevex.news.feed.data.storage.NewsSummaryEntity;

/**
 * 针对item、header、footer等组件的代理provider
 */
public interface DelegateProvider {

    /**
     * 配置Grid类型的item的Span参数
     */
    interface SpanConfig {
        /**
         * The annotation marks 1 through 10 inclusive as the allowed span count for lint; nothing
         * here checks it at runtime.
         */
        @IntRange(from = 1, to = 10)
        int getSpanCount();

        @Nullable
        View getEmptyView();
    }

    /**
     * 头部代理
     */
    interface HeaderDelegateProvider {
        ItemDelegate getItemDelegate();
    }

    /**
     * 尾部代理
     */
    interface FooterDelegateProvider {
        ItemDelegate getItemDelegate();
    }

    /**
     * 前置banner代理
     */
    interface BannerDelegateProvider {
        ItemDelegate getItemDelegate();
    }

    /**
     * 空列表时的代理
     */
    interface EmptyDelegateProvider {
        ItemDelegate getItemDelegate();
    }

    /**
     * 底部加载更多item代理
     */
    interface LoadMoreDelegateProvider {
        ItemDelegate getItemDelegate();
    }

    /**
     * 话题 item代理
     */
    interface TopicDelegateProvider {
        ItemDelegate getItemDelegate();
    }

    /**
     * 视频 item代理
     */
    interface VideoDelegateProvider {
        ItemDelegate getItemDelegate();
    }

    /**
     * 广告 item代理
     */
    interface AdDelegateProvider {
        ItemDelegate getItemDelegate();
    }

    /**
     * Click callbacks that carry the clicked row's entity and adapter position; the child variant
     * adds the index of the inner view.
     */
    interface ItemEventListener {

        boolean onItemClick(View view, NewsSummaryEntity entity, int position);

        boolean onItemChildClick(View view, NewsSummaryEntity entity, int position, int childPosition);
    }

}
