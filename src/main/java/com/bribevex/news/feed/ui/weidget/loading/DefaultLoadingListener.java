/*
 * Empty LoadingListener implementation that adds no members of its own.
 */
package com.bribevex.news.feed.ui.weidget.loading;

public class DefaultLoadingListener implements LoadingListenerHolder.LoadingListener {

}
