/*
 * Maps a list view type to the ItemDelegate that renders it. getItemDelegate first asks the
 * configured provider. The provider counts for a type only if it implements the matching nested
 * DelegateProvider interface and returns a non-null delegate; otherwise a built-in delegate is
 * created. The result is never null, so every type, even an unknown one, gets a delegate.
 */
package com.bribevex.news.feed.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribevex.news.feed.ui.adapter.AdItem;
import com.bribevex.news.feed.ui.adapter.GridNewsItem;
import com.bribevex.news.feed.ui.adapter.LeftTextRightImgItem;
import com.bribevex.news.feed.ui.adapter.LoadingItem;
import com.bribevex.news.feed.ui.adapter.TextItem;
import com.bribevex.news.feed.ui.adapter.TopTextBottomImgItem;
import com.bribevex.news.feed.ui.adapter.TopTextBottomThreeImgItem;
import com.bribevex.news.feed.ui.adapter.VideoItem;

public class DelegateFactory {

    /**
     * May be null; instanceof is then false in every case and all types use the defaults.
     */
    private DelegateProvider provider;

    public DelegateFactory(DelegateProvider provider) {
        this.provider = provider;
    }

    /**
     * For example, type 5 with a provider implementing VideoDelegateProvider returns that
     * provider's delegate; with any other provider it returns a new VideoItem. Type 7 matches no
     * provider case and reaches the default branch.
     */
    @NonNull
    public ItemDelegate getItemDelegate(int itemViewType) {
        ItemDelegate specificDelegate = findProviderDelegate(itemViewType);
        if (specificDelegate != null) {
            return specificDelegate;
        }

        return createDefaultDelegate(itemViewType);
    }

    /*
    根据 ViewType 从 Provider 获取特定的 Delegate
     */
    @Nullable
    private ItemDelegate findProviderDelegate(int itemViewType) {
        // A provider lacking the type's interface, or returning null, leads to the default.
        switch (itemViewType) {
            // Types 0 to 6 and 999 each check one interface, so a provider can implement several
            // of them to override several types at once.
            case 0:
                if (provider instanceof DelegateProvider.AdDelegateProvider) {
                    return ((DelegateProvider.AdDelegateProvider) provider).getItemDelegate();
                }
                break;
            case 1:
                if (provider instanceof DelegateProvider.BannerDelegateProvider) {
                    return ((DelegateProvider.BannerDelegateProvider) provider).getItemDelegate();
                }
                break;
            case 2:
                if (provider instanceof DelegateProvider.FooterDelegateProvider) {
                    return ((DelegateProvider.FooterDelegateProvider) provider).getItemDelegate();
                }
                break;
            case 3:
                if (provider instanceof DelegateProvider.HeaderDelegateProvider) {
                    return ((DelegateProvider.HeaderDelegateProvider) provider).getItemDelegate();
                }
                break;
            case 4:
                if (provider instanceof DelegateProvider.EmptyDelegateProvider) {
                    return ((DelegateProvider.EmptyDelegateProvider) provider).getItemDelegate();
                }
                break;
            case 999:
                if (provider instanceof DelegateProvider.LoadMoreDelegateProvider) {
                    return ((DelegateProvider.LoadMoreDelegateProvider) provider).getItemDelegate();
                }
                break;
            case 5:
                if (provider instanceof DelegateProvider.VideoDelegateProvider) {
                    return ((DelegateProvider.VideoDelegateProvider) provider).getItemDelegate();
                }
                break;
            case 6:
                if (provider instanceof DelegateProvider.TopicDelegateProvider) {
                    return ((DelegateProvider.TopicDelegateProvider) provider).getItemDelegate();
                }
        }
        return null;
    }

    /*
    创建默认的 Delegate 实现
     */
    @NonNull
    private ItemDelegate createDefaultDelegate(int itemViewType) {
        // Each call creates a new delegate instance; nothing is cached or shared between calls.
        switch (itemViewType) {
            case 0:
                return new AdItem();
            case 1:
                return new TopTextBottomThreeImgItem();
            case 2:
                return new LeftTextRightImgItem();
            case 3:
                return new TopTextBottomImgItem();
            case 4:
                return new TextItem();
            case 5:
                return new VideoItem();
            case 6:
                return new GridNewsItem();
            case 999:
                return new LoadingItem();
            // Any type outside 0 to 6 and 999 renders with LeftTextRightImgItem, the same delegate
            // used for type 2.
            default:
                return new LeftTextRightImgItem();
        }

    }

}
