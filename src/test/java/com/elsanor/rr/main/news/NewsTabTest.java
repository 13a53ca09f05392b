/*
 * Drives the news tab of MainActivity end to end under Robolectric, with FeedScreen helpers to
 * open the tab, wait, drag a list and read rows and the Room cache. Each test seeds per-channel
 * items into NativeCPUManager, and the feed loads them as pages of ten. The @Before hook binds
 * FeedScreen to FeedManager's components and empties every channel, and the @After hook undoes the
 * RxJava scheduler hook that one test installs. The tests cover row styles and click routing,
 * paging until exhausted, refresh, the loading, empty and offline pages, DelegateFactory's
 * view-type mapping, recreating the tab's view, image reuse in a row delegate, the detail activity
 * and LoadingStatusView.
 */
package com.elsanor.rr.main.news;

import static com.bribevex.news.feed.FeedScreen.await;
import static com.bribevex.news.feed.FeedScreen.dragToEnd;
import static com.bribevex.news.feed.FeedScreen.footerReads;
import static com.bribevex.news.feed.FeedScreen.idle;
import static com.bribevex.news.feed.FeedScreen.list;
import static com.bribevex.news.feed.FeedScreen.listFragment;
import static com.bribevex.news.feed.FeedScreen.openNewsTab;
import static com.bribevex.news.feed.FeedScreen.page;
import static com.bribevex.news.feed.FeedScreen.row;
import static com.bribevex.news.feed.FeedScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.bribevex.news.feed.FeedManager;
import com.bribevex.news.feed.FeedScreen;
import com.bribevex.news.feed.config.DelegateFactory;
import com.bribevex.news.feed.config.DelegateProvider;
import com.bribevex.news.feed.config.ItemDelegate;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.ui.adapter.AdItem;
import com.bribevex.news.feed.ui.adapter.GridNewsItem;
import com.bribevex.news.feed.ui.adapter.LeftTextRightImgItem;
import com.bribevex.news.feed.ui.adapter.LoadingItem;
import com.bribevex.news.feed.ui.adapter.TextItem;
import com.bribevex.news.feed.ui.adapter.TopTextBottomImgItem;
import com.bribevex.news.feed.ui.adapter.TopTextBottomThreeImgItem;
import com.bribevex.news.feed.ui.adapter.VideoItem;
import com.bribevex.news.feed.ui.detail.DetailNativeDefaultActivity;
import com.bribevex.news.feed.ui.detail.DetailWebViewDefaultActivity;
import com.bribevex.news.feed.ui.weidget.loading.LoadingStatusView;
import com.bumptech.glide.Glide;
import com.elsanor.rr.Jobs;
import com.elsanor.rr.a.WebViewActivity;
import com.elsanor.rr.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import comyhj.rr.R;

/**
 * The news tab as the app wires it: channels from channels1.json, each channel's items from the
 * content SDK (its stand-in pages out what the test hands it), the Room cache and the list states.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    /**
     * The channels the tab shows, in tab order: tab 0 is 1022, tab 1 is 1001, tab 2 is 1002 and
     * tab 3 is 1006, as the tests below click them.
     */
    private static final int[] CHANNELS = {1022, 1001, 1002, 1006, 1013, 1043};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bindFeedToThisTest() throws Exception {
        // Binds the helpers to the same singleton components the app uses, so rows(...) and
        // page(...) read the app's own cache and views.
        FeedScreen.bind(FeedManager.getInstance().getComponents());
        for (int channel : CHANNELS) {
            // A null list clears the channel, so a channel a test doesn't seed stays empty; the
            // empty-page test relies on this for 1022.
            NativeCPUManager.setItems(channel, null);
        }
    }

    @After
    public void resetSchedulers() {
        // One test replaces the io scheduler with one that only queues tasks. Resetting here keeps
        // a failed run from leaving that scheduler for later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void newsTabShowsChannelItemsInTheirStylesAndOpensThem() {
        // The third argument is the picture count, which together with the type picks the row
        // layout checked below. For news, 0 gives text, 1 left text with right image, 3 three
        // images and 6 a grid; the image, video and ad items each have one picture.
        Item text = new Item("Council passes budget", "news", 0);
        Item picture = new Item("River festival opens", "news", 1);
        // Only this item gets a landing page, so only its click goes to WebViewActivity.
        picture.a = new Landing("https://news.example/river-festival");
        Item three = new Item("Three new parks", "news", 3);
        Item grid = new Item("Photos of the week", "news", 6);
        Item image = new Item("Skyline at dawn", "image", 1);
        Item video = new Item("Match highlights", "video", 1);
        Item ad = new Item("Summer sale", "ad", 1);
        List<Item> items = Arrays.asList(text, picture, three, grid, image, video, ad);
        NativeCPUManager.setItems(1022, items);

        MainActivity main = openNewsTab();
        TabLayout tabs = main.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 6);
        assertEquals("Recommended", tabs.getTabAt(0).getText().toString());
        assertEquals("Health", tabs.getTabAt(5).getText().toString());

        RecyclerView list = list(main, 1022);
        // One row more than the items, because the list ends with a footer row.
        await(() -> list.getAdapter().getItemCount() == items.size() + 1);
        // Listed in item order; the one-picture ad uses the same left-text-right-image layout as
        // the one-picture news item.
        int[] layouts = {R.layout.news_item_text, R.layout.news_item_left_text_right_img,
                R.layout.news_item_top_text_bottom_three_img, R.layout.news_item_grid,
                R.layout.news_item_top_text_bottom_img, R.layout.news_item_video,
                R.layout.news_item_left_text_right_img};
        for (int i = 0; i < items.size(); i++) {
            View row = row(list, i);
            View expected = LayoutInflater.from(list.getContext()).inflate(layouts[i], list, false);
            // Compares class trees, not content, between a freshly inflated layout and the bound
            // row, so texts and images set at bind time don't matter; the item title is the
            // failure message.
            assertEquals(items.get(i).title, shape(expected), shape(row));
            assertEquals(items.get(i).title, ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        }
        // Bind adds one thumbnail per picture to the grid, so the six-picture item gives six
        // children; this is why shape skips GridLayout's children.
        assertEquals(6, ((GridLayout) row(list, 3).findViewById(R.id.gridThumb)).getChildCount());
        assertEquals("广告", ((TextView) row(list, 6).findViewById(R.id.tvTag)).getText().toString());

        // An item with a landing page opens it in the app's browser; any other goes to the SDK.
        shadowOf(app).clearNextStartedActivities();
        row(list, 1).performClick();
        // Read from the application's shadow after its queue was cleared, so only this click's
        // intent is seen.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/river-festival", web.getStringExtra("url"));
        assertEquals("River festival opens", web.getStringExtra("title"));
        // The text item has no landing page, so the tap reaches the item's own handleClick and
        // starts no activity, as the next two asserts show.
        row(list, 0).performClick();
        assertTrue(text.clicked);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Opened again, the tab shows the cached rows, which keep the landing page for the module to open.
        await(() -> rows(1022).size() == items.size());
        // Waits until all seven items are in the cache, then opens the tab in a new MainActivity.
        // The rows now come from cached entities, which still carry the landing page.
        RecyclerView cached = list(openNewsTab(), 1022);
        await(() -> cached.getAdapter().getItemCount() == items.size() + 1);
        row(cached, 1).performClick();
        // From a cached row the landing page goes to the module's DetailWebViewDefaultActivity in
        // the content extra, not to WebViewActivity.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailWebViewDefaultActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://news.example/river-festival", detail.getStringExtra("content"));
    }

    @Test
    public void pagesLoadUntilExhaustedAndAgainAfterRefreshWhichKeepsOtherChannelsCached() {
        // With pages of ten, 13 stories take two loads (10 and then 3) before the channel reports
        // exhaustion. Channel 1001 gets 2 stories so it has cached rows of its own.
        NativeCPUManager.setItems(1022, stories("Top story", 13));
        NativeCPUManager.setItems(1001, stories("Show", 2));
        MainActivity main = openNewsTab();
        TabLayout tabs = main.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 6);
        // Visits tab 1 first so 1001's rows are cached before 1022 is refreshed, which lets the
        // last assert show that the refresh left them alone.
        tabs.getTabAt(1).view.performClick();
        await(() -> rows(1001).size() == 2);
        tabs.getTabAt(0).view.performClick();

        RecyclerView list = list(main, 1022);
        // 10 rows plus the footer.
        await(() -> list.getAdapter().getItemCount() == 11);
        dragToEnd(list);
        // The second page adds the last 3 rows: 13 rows plus the footer is 14.
        await(() -> list.getAdapter().getItemCount() == 14);
        dragToEnd(list);
        // A third drag finds nothing more, and the footer switches to the exhausted text instead
        // of adding rows.
        await(() -> footerReads(list, app.getString(R.string.news_load_data_exhaust)));
        dragToEnd(list);
        // After exhaustion a drag starts no load, so once the queued work has run the count is
        // still 14.
        idle();
        assertEquals(14, list.getAdapter().getItemCount());

        // The refresh starts again from the first page: 10 rows plus the footer, last row "Top
        // story 10", and the footer back to the pull-up text.
        listFragment(main, 1022).onRefresh();
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Top story 10", row(list, 9).<TextView>findViewById(R.id.tvTitle).getText().toString());
        assertEquals(app.getString(R.string.news_load_pull_up), ((TextView) row(list, 10)).getText().toString());
        // Paging works again after a refresh and brings the count back to 14.
        dragToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 14);
        // The refresh replaced this channel's cached rows only.
        assertEquals(2, rows(1001).size());
    }

    @Test
    public void listShowsLoadingEmptyAndNetworkErrorWithRetry() {
        // No channel is seeded here, so the first channel, 1022, settles on the empty page.
        MainActivity main = openNewsTab();
        TabLayout tabs = main.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 6);
        // A channel with nothing to show.
        await(() -> Jobs.text(page(main, 1022), app.getString(R.string.news_load_empty)) != null);

        // Loading while the page is on its way.
        List<Runnable> held = new ArrayList<>();
        // This io scheduler only collects tasks, so tab 2's page load stays pending while the
        // loading text is checked.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        tabs.getTabAt(2).view.performClick();
        idle();
        assertTrue(Jobs.text(page(main, 1002), app.getString(R.string.news_loading)) != null);
        // Resets first so the held tasks run on the real io scheduler. Replaying them lets channel
        // 1002 finish, and since it is unseeded it ends on the empty page.
        RxJavaPlugins.reset();
        for (Runnable task : held) {
            Schedulers.io().scheduleDirect(task);
        }
        await(() -> Jobs.text(page(main, 1002), app.getString(R.string.news_load_empty)) != null);

        // Offline: the error page; a tap only says so until the network is back.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the retry part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        tabs.getTabAt(3).view.performClick();
        String offline = app.getString(R.string.news_load_failed_no_network);
        // Channel 1006 on tab 3 loads while offline and shows the no-network page.
        await(() -> Jobs.text(page(main, 1006), offline) != null);
        ((View) Jobs.text(page(main, 1006), offline).getParent()).performClick();
        // Tapping the error page while still offline only shows the net-error toast and does not
        // load.
        assertEquals(app.getString(R.string.news_net_error), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online and seeded with one story, the same tap retries the load, and "Markets 1"
        // appears.
        NativeCPUManager.setItems(1006, stories("Markets", 1));
        ((View) Jobs.text(page(main, 1006), offline).getParent()).performClick();
        await(() -> Jobs.text(page(main, 1006), "Markets 1") != null);
    }

    @Test
    public void providerDelegatesAnswerOnlyTheirOwnViewType() {
        // TopicOnly hands this delegate to DelegateFactory for the topic view type only.
        ItemDelegate topic = new TextItem();
        DelegateFactory factory = new DelegateFactory(new TopicOnly(topic));
        // View type 6 is answered by the provider's delegate.
        assertSame(topic, factory.getItemDelegate(6));
        // The array index is the view type: types 0 to 5 keep these defaults, and none of them is
        // replaced by the provider's delegate.
        Class<?>[] defaults = {AdItem.class, TopTextBottomThreeImgItem.class, LeftTextRightImgItem.class,
                TopTextBottomImgItem.class, TextItem.class, VideoItem.class};
        for (int type = 0; type < defaults.length; type++) {
            ItemDelegate delegate = factory.getItemDelegate(type);
            assertFalse("type " + type, delegate == topic);
            assertEquals("type " + type, defaults[type], delegate.getClass());
        }
        // A type with no mapping falls back to LoadingItem.
        assertEquals(LoadingItem.class, factory.getItemDelegate(999).getClass());
        // Without a provider, type 6 gets the default GridNewsItem.
        assertEquals(GridNewsItem.class, new DelegateFactory(null).getItemDelegate(6).getClass());
    }

    @Test
    public void newsTabShowsItsChannelsAgainWhenItsViewIsMadeAgain() {
        MainActivity main = openNewsTab();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Waits until the six tabs exist and are on screen before the fragment is torn down.
        await(() -> tabs.getTabCount() == 6 && tabs.isShown());
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment news = fragments.findFragmentByTag("BdNewsFragment");
        // Detach then attach destroys and recreates the fragment's view. commitNow applies each
        // transaction at once, so the attach runs on an already detached fragment.
        fragments.beginTransaction().detach(news).commitNow();
        fragments.beginTransaction().attach(news).commitNow();
        await(tabs::isShown);
    }

    @Test
    public void rowBoundAgainDropsThePictureItsEarlierItemWasLoading() throws Exception {
        // The delegate is used alone, with rows inflated from its own layout and bound directly.
        LeftTextRightImgItem delegate = new LeftTextRightImgItem();
        File file = new File(app.getCacheDir(), "first.png");
        // A real 6x4 PNG in the cache dir, so Glide can decode it from its file URI.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        NewsSummaryEntity first = new NewsSummaryEntity();
        first.setSummaryImages(Collections.singletonList(Uri.fromFile(file).toString()));
        // Shown once in another row, the picture comes from memory from then on.
        ImageView shown = LayoutInflater.from(app).inflate(delegate.getLayoutRes(), null).findViewById(R.id.ivPic);
        // The first bind uses a separate row. The wait ends once the placeholder is replaced,
        // which means the picture's load has completed.
        delegate.bind((View) shown.getParent(), first, 0, null);
        Drawable placeholder = shown.getDrawable();
        await(() -> shown.getDrawable() != placeholder);

        // A row starts loading it, then is bound to an item with no picture before it lands.
        View row = LayoutInflater.from(app).inflate(delegate.getLayoutRes(), null);
        // While requests are paused, the second row's load of the same picture cannot land before
        // the rebind.
        Glide.with(app).pauseRequests();
        delegate.bind(row, first, 0, null);
        // Rebinds the same row to an item with no pictures before the earlier load lands. The
        // assert after resuming requires that the earlier picture does not replace what this bind
        // shows.
        delegate.bind(row, new NewsSummaryEntity(), 1, null);
        Drawable shownNow = row.<ImageView>findViewById(R.id.ivPic).getDrawable();
        Glide.with(app).resumeRequests();
        assertSame(shownNow, row.<ImageView>findViewById(R.id.ivPic).getDrawable());
    }

    @Test
    public void articleOfASourceWithoutDetailsIsNotLeftLoading() {
        // The app's source serves no article (it is no DetailDataSource).
        Intent intent = new Intent(app, DetailNativeDefaultActivity.class).putExtra("news_id", "n1");
        // The activity is built with only a news id, and the check is that its content text has
        // moved off the loading string.
        TextView content = Robolectric.buildActivity(DetailNativeDefaultActivity.class, intent).setup().get()
                .findViewById(R.id.tvDetailContent);
        assertNotEquals(app.getString(R.string.news_loading), content.getText().toString());
    }

    @Test
    public void loadingStatusViewShowsItsStatus() {
        // The empty anonymous body lets the test build the view directly from a context.
        LoadingStatusView view = new LoadingStatusView(app) { };
        view.setStatus(4);
        assertNotNull(Jobs.text(view, app.getString(R.string.news_load_empty)));
        // Statuses are passed as plain numbers: 4 must show the empty text, and 2 must hide the
        // whole view.
        view.setStatus(2);
        assertEquals(View.GONE, view.getVisibility());
    }

    /** The view tree's classes; a grid's thumbnails are added at bind time and left out. */
    private static String shape(View view) {
        // Recurses in child order, so a row gives a string like LinearLayout[TextView][ImageView];
        // a GridLayout contributes only its own name.
        StringBuilder s = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof ViewGroup && !(view instanceof GridLayout)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append('[').append(shape(((ViewGroup) view).getChildAt(i))).append(']');
            }
        }
        return s.toString();
    }

    /**
     * Titles are numbered from 1: stories("Top story", 13) gives "Top story 1" to "Top story 13",
     * all news items with no pictures, so they take the text layout.
     */
    private static List<Item> stories(String title, int count) {
        List<Item> items = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            items.add(new Item(title + " " + i, "news", 0));
        }
        return items;
    }

    /** One item of the content SDK; like the SDK's own items it may keep a landing page in a.G. */
    static class Item implements IBasicCPUData {
        final String title;
        final String type;
        final List<String> images = new ArrayList<>();
        /**
         * Null unless a test sets a Landing; only the picture item in the first test gets one.
         */
        Landing a;
        /**
         * Set by handleClick, so the first test can tell a click handed to the item from one the
         * app opened itself.
         */
        boolean clicked;

        Item(String title, String type, int pictures) {
            this.title = title;
            this.type = type;
            for (int i = 0; i < pictures; i++) {
                // URLs are distinct per title and index through the title's hash code; only their
                // count matters to the layout checks.
                images.add("file:///news/" + title.hashCode() + "_" + i + ".jpg");
            }
        }

        @Override public String getUpdateTime() { return "08:30"; }
        @Override public String getTitle() { return title; }
        @Override public String getType() { return type; }
        @Override public String getAuthor() { return "City Desk"; }
        @Override public String getDesc() { return title; }
        @Override public String getVUrl() { return null; }
        /**
         * Null when the item has no pictures.
         */
        @Override public String getThumbUrl() { return images.isEmpty() ? null : images.get(0); }
        @Override public List<String> getImageUrls() { return images; }
        /**
         * Both sizes return the same list.
         */
        @Override public List<String> getSmallImageUrls() { return images; }
        @Override public void handleClick(View view) { clicked = true; }
    }

    static class Landing {
        final String G;

        Landing(String url) {
            G = url;
        }
    }

    /**
     * Implements the topic sub-interface, so DelegateFactory uses its delegate for the topic view
     * type only, as the provider test asserts.
     */
    static class TopicOnly implements DelegateProvider, DelegateProvider.TopicDelegateProvider {
        private final ItemDelegate delegate;

        TopicOnly(ItemDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public ItemDelegate getItemDelegate() {
            return delegate;
        }
    }
}
