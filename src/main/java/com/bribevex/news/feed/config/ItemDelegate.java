package com.bribevex.news.feed.config;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;

/**
 * One delegate renders one view type. DelegateFactory hands out either a provider's delegate or a
 * built-in default.
 */
public interface ItemDelegate {

    /**
     * Must be a layout resource id, as the annotation requires.
     */
    @LayoutRes
    int getLayoutRes();

    /**
     * 绑定数据和点击
     *
     * @param holder   view holder
     * @param data     数据
     * @param position 位置
     * @param handler  点击事件处理器
     */
    void bind(View holder,
              NewsSummaryEntity data,
              int position,
              ClickHandler handler);

    /**
     * 点击事件处理器
     */
    interface ClickHandler {

        /**
         * 条目点击
         *
         * @param v        条目view
         * @param entity   当前条目数据
         * @param position 当前条目位置
         */
        void onClick(View v, NewsSummaryEntity entity, int position);

        /**
         * 条目内部点击事件处理
         */
        interface IndexedClickHandler {

            void onClick(View v, NewsSummaryEntity entity, int position, int childIndex);
        }

        /**
         * 动作事件处理
         */
        interface ActionHandler {
            void onAction(String action);
        }
    }

    /**
     * Unlike bind, this receives its data as a String together with a LoadState, and reports taps
     * through ActionHandler instead of ClickHandler.
     */
    interface StateBinder {
        /**
         * 加载状态绑定
         *
         * @param holder view holder
         * @param data   数据
         * @param state  加载状态
         * @param action 动作处理器
         */
        void bindState(View holder, String data, LoadState state, ClickHandler.ActionHandler action);
    }

}
