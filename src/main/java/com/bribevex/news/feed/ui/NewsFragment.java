/*
 * Shows one tab and one NewsListFragment page per news channel, with loading, empty and
 * network-error states around them. The view model is made in onCreate; onViewCreated wires the
 * TabLayout to the ViewPager, shows loading and observes the channel LiveData, whose emissions go
 * to updateTabs. A non-empty list replaces the pager adapter and shows content, while null or
 * empty lists pick a state only until an adapter exists. Both retry listeners ask the view model
 * to reload and show loading again.
 */
package com.bribevex.news.feed.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ns.yc.ycstatelib.StateLayoutManager;
import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.common.BaseStatusFragment;
import com.bribevex.news.feed.data.storage.ChannelEntity;
import com.bribevex.news.feed.ui.list.NewsListFragment;
import com.bribevex.news.feed.util.AppUtils;
import com.bribevex.news.feed.util.NetworkUtils;

import java.util.List;

public class NewsFragment extends BaseStatusFragment {
    private NewsViewModel viewModel;
    private ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create() builds a new NewsViewModel on each onCreate without storing it in a
        // ViewModelStore, so a recreated fragment gets a fresh instance and does not share one.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(AppUtils.getApplication())
                .create(NewsViewModel.class);
    }

    @Override
    protected void initView() {
        // Both listeners lead to viewModel.reload; the network one first checks connectivity.
        stateView = StateLayoutManager.newBuilder(activity, false)
                .contentView(AppResources.Layout.news_fragment_news)
                .emptyDataView(AppResources.Layout.news_status_data_empty)
                .loadingView(AppResources.Layout.news_status_loading)
                .netWorkErrorView(AppResources.Layout.news_status_net_error)
                .onRetryListener(() -> {
                    retryLoad();
                })
                .onNetworkListener(() -> {
                    retryOnNetwork();
                })
                .build();
    }

    private void retryLoad() {
        viewModel.reload();
        showLoading();
    }

    private void retryOnNetwork() {
        // Offline, only a toast is shown and the current state view stays, with no reload.
        if (!NetworkUtils.isNetworkConnected(AppUtils.getApplication())) {
            Toast.makeText(AppUtils.getApplication(), AppResources.StringRes.news_net_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        viewModel.reload();
        showLoading();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupTabs(view);
        // Loading is shown before observing, so it covers the screen until updateTabs picks
        // content, empty or error.
        showLoading();
        // Each onViewCreated gets a new LiveData with a reset signature, so a recreated view
        // receives the channel list again even if it is unchanged; the view lifecycle owner stops
        // delivery once the view is destroyed.
        viewModel.getChannels()
                .observe(getViewLifecycleOwner(), channelEntities ->
                        updateTabs(channelEntities));
    }

    private void setupTabs(View view) {
        viewPager = view.findViewById(AppResources.Id.vp);
        TabLayout tabLayout = view.findViewById(AppResources.Id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setUnboundedRipple(true);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateTabs(List<ChannelEntity> channels) {
        // Null arrives both for an empty list and for a list identical to the last one, since
        // NewsViewModel.distinctChannels returns null for both. Tabs already shown then stay.
        if (channels == null || channels.isEmpty()) {
            if (viewPager.getAdapter() != null) {
                return;
            }
            // The first empty result only tags the pager; later ones show the empty state.
            if (!NetworkUtils.isNetworkConnected(AppUtils.getApplication())
                    && viewPager.getTag() != null) {
                // With no adapter, the first empty result, online or offline, only sets the tag
                // and loading stays; a later one shows the error state if offline and the empty
                // state otherwise.
                showError();
            } else {
                if (viewPager.getTag() == null) {
                    viewPager.setTag(1);
                } else {
                    showEmpty();
                }
            }
            return;
        }
        showContent();

        String[] channelTitles = new String[channels.size()];
        int[] channelIds = new int[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            channelTitles[i] = channels.get(i).getChannelName();
            channelIds[i] = channels.get(i).getChannelId();
        }

        // The child fragment manager makes the page fragments children of this one; a new adapter
        // is set for each distinct list.
        ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager()
                , channelIds
                , channelTitles);
        viewPager.setAdapter(pagerAdapter);
    }

    static class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        private int[] channelIds;
        private String[] channelTitles;

        ChannelPagerAdapter(FragmentManager fm,
                            int[] channelIds,
                            String[] channelTitles) {
            // Only the current page is resumed; the other kept pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.channelIds = channelIds;
            this.channelTitles = channelTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Called when the adapter has no live fragment for a position; each page is a new
            // NewsListFragment for that channel id.
            return NewsListFragment.newInstance(channelIds[position]);
        }

        @Override
        public int getCount() {
            return null == channelIds ? 0 : channelIds.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // channelTitles and channelIds are filled in the same loop, so both have the length
            // getCount returns.
            return channelTitles[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container
                , int position
                , @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are rebuilt.
            return POSITION_NONE;
        }
    }
}
