/*
 * Runs Robolectric tests of the news module's built-in source against a local MockWebServer.
 * Before every test, startServer creates and starts the server once, clears the canned replies,
 * registers the two-channel category reply and binds a FeedManager whose ApiConfig points at the
 * server. Each test then registers replies with reply before the action that sends the request,
 * drives MainActivity through FeedScreen helpers and waits for the views. open checks each detail
 * screen against the intent the click started and launches it.
 */
package com.bribevex.news.feed;

import static com.bribevex.news.feed.FeedScreen.await;
import static com.bribevex.news.feed.FeedScreen.dragToEnd;
import static com.bribevex.news.feed.FeedScreen.footer;
import static com.bribevex.news.feed.FeedScreen.footerReads;
import static com.bribevex.news.feed.FeedScreen.list;
import static com.bribevex.news.feed.FeedScreen.openNewsTab;
import static com.bribevex.news.feed.FeedScreen.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bribevex.news.feed.ui.detail.DetailNativeDefaultActivity;
import com.bribevex.news.feed.ui.detail.DetailPictureDefaultActivity;
import com.bribevex.news.feed.ui.detail.DetailWebViewDefaultActivity;
import com.elsanor.rr.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The module's own source, for a host that sets no data source and gives an ApiConfig: channels,
 * pages and articles from the news server (here a MockWebServer), and the three detail screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDefaultSourceTest {
    /** The server answers "path?form body" keys; anything else fails with HTTP 500. */
    private static final Map<String, String> replies = new ConcurrentHashMap<>();
    // The module builds its HTTP client once per process, so one server serves every test.
    private static MockWebServer server;

    /**
     * Used to read the expected string resources for the footer and error texts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // The key joins path and form body with "?", so a request with an empty body
                    // matches a key ending in "?", as the category reply does.
                    String body = replies.get(request.getPath() + "?" + request.getBody().readUtf8());
                    return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
                }
            });
            server.start();
        }
        // Replies from the previous test are dropped, since the static map outlives each test.
        replies.clear();
        reply("/prevention/category.php?", "{'status':200,'data':[{'id':7,'name':'World'},{'id':8,'name':'Local'}]}");
        // Each test gets a fresh FeedManager built with only an ApiConfig, so the module's default
        // source is used.
        FeedScreen.bind(new FeedManagerBuilder().setApiConfig(() -> server.url("/").toString()).build());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void defaultSourceServesChannelsPagesAndDetailScreens() {
        // The first page for channel 7 has three stories, one per click action: native, gallery
        // with three pictures, and h5 with a page URL.
        reply(listRequest("0"), "{'status':200,'data':["
                + "{'newsId':'n1','categoryId':7,'title':'Harbour reopens','source':'City Desk','style':'text','clickAction':'native'},"
                + "{'newsId':'n2','categoryId':7,'title':'Lantern parade','style':'grid','clickAction':'gallery',"
                + "'summaryImages':['file:///p/1.jpg','file:///p/2.jpg','file:///p/3.jpg']},"
                + "{'newsId':'n3','categoryId':7,'title':'Rail timetable','style':'ltext_rimg','clickAction':'h5',"
                + "'openUrl':'https://news.example/rail','summaryImages':['file:///p/4.jpg']}]}");
        reply("/prevention/detail.php?id=n1", "{'status':200,'data':{'title':'Harbour reopens',"
                + "'source':'City Desk','time':'09:00','content':'<p>Ships are <b>back</b>.</p>'}}");
        MainActivity main = openNewsTab();
        TabLayout tabs = main.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 2);
        assertEquals("World", tabs.getTabAt(0).getText().toString());
        assertEquals("Local", tabs.getTabAt(1).getText().toString());
        RecyclerView list = list(main, 7);
        // Four rows for three stories: the list holds one row beyond its stories, which the footer
        // helpers read.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("City Desk", row(list, 0).<TextView>findViewById(R.id.tvSource).getText().toString());

        // A native item: the article from detail.php.
        shadowOf(main).clearNextStartedActivities();
        // Pending started activities were cleared just before this click, so the intent that open
        // reads comes from it.
        row(list, 0).performClick();
        Activity article = open(main, DetailNativeDefaultActivity.class);
        TextView content = article.findViewById(R.id.tvDetailContent);
        // The HTML content is shown as plain text, with its tags removed.
        await(() -> content.getText().toString().trim().equals("Ships are back."));
        assertEquals("City Desk  09:00", article.<TextView>findViewById(R.id.tvDetailMeta).getText().toString());

        // A gallery item: its second picture opens the pictures at that one.
        ViewGroup grid = row(list, 1).findViewById(R.id.gridThumb);
        // Child 1 is the second thumbnail of the three-picture grid, so the pager opens at index
        // 1.
        grid.getChildAt(1).findViewById(R.id.ivThumb).performClick();
        ViewPager pictures = open(main, DetailPictureDefaultActivity.class).findViewById(R.id.vpPictures);
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals(1, pictures.getCurrentItem());

        // An h5 item: its page in a web view.
        row(list, 2).performClick();
        Activity page = open(main, DetailWebViewDefaultActivity.class);
        assertEquals("Rail timetable", page.getTitle().toString());
        assertEquals("https://news.example/rail", shadowOf((WebView) page.findViewById(R.id.wvDetail)).getLastLoadedUrl());
    }

    @Test
    public void failedPageOffersRetryStatusOtherThan200EndsTheDataFailedArticleSaysSo() {
        // Only the first page has a reply; the next request has none, so the dispatcher answers it
        // with 500.
        reply(listRequest("0"), page("n1", "n2", "n3"));
        MainActivity main = openNewsTab();
        RecyclerView list = list(main, 7);
        await(() -> list.getAdapter().getItemCount() == 4);

        // The next page fails (HTTP 500): the footer offers a retry, which loads it.
        dragToEnd(list);
        await(() -> footerReads(list, app.getString(R.string.news_load_fail_retry)));
        // The next page is requested after the last id shown, n3; this reply is registered before
        // the retry click sends that request.
        reply(listRequest("n3"), page("n4", "n5"));
        footer(list).performClick();
        await(() -> list.getAdapter().getItemCount() == 6);

        // An answer whose status is not 200 ends the data.
        reply(listRequest("n5"), "{'status':404}");
        // The request after n5 gets status 404 inside an HTTP 200 response, which the footer shows
        // as the end of the data.
        dragToEnd(list);
        await(() -> footerReads(list, app.getString(R.string.news_load_data_exhaust)));

        // The article request fails.
        shadowOf(main).clearNextStartedActivities();
        // No detail.php reply exists for n1, so the article request fails with 500 and the content
        // shows the network error text.
        row(list, 0).performClick();
        TextView content = open(main, DetailNativeDefaultActivity.class).findViewById(R.id.tvDetailContent);
        await(() -> app.getString(R.string.news_net_error).equals(content.getText().toString()));
    }

    private static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the click started a different screen, or none, since
        // getNextStartedActivity then gives null.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the screen through create, start and resume with the captured intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String listRequest(String lastId) {
        // lastid is 0 for the first page and the last newsId shown afterwards; pageSize is always
        // 10 here.
        return "/prevention/list.php?category=7&lastid=" + lastId + "&pageSize=10";
    }

    private static String page(String... ids) {
        StringBuilder json = new StringBuilder("{'status':200,'data':[");
        for (String id : ids) {
            // A comma goes before each object except the first, which is detected by the builder
            // still ending in "[".
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{'newsId':'").append(id)
                    .append("','categoryId':7,'title':'Story ").append(id).append("','style':'text','clickAction':'native'}");
        }
        return json.append("]}").toString();
    }

    private static void reply(String request, String json) {
        // JSON is written with single quotes so it needs no escaping, and those quotes become
        // double quotes here, so reply texts cannot hold an apostrophe.
        replies.put(request, json.replace('\'', '"'));
    }
}
