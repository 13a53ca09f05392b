/*
 * Tests the games feature against a local MockWebServer whose dispatcher answers the list path
 * with whatever the list field holds and every other path with 404. setUp points
 * GameListRepository at that server through a system property. It also runs the RxJava IO
 * scheduler on the calling thread, so a fetch finishes within the setup or click that starts it
 * and only the main looper needs idling. The tests cover the path from the home gift button to the
 * list and on to the game page, the JavaScript bridge answers, the built-in fallback list when the
 * server fails, and the retry from the error text.
 */
package com.elsanor.rr.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import comyhj.rr.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Games: the list from the games server (here a local one), the built-in list, the game's page and its bridge. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * One server per test, started in setUp on a free port and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's own threads while tests replace it
     * between requests.
     */
    private volatile MockResponse list;
    /**
     * Base URL of the running server; game entries and expected page URLs are built from it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs every io() subscription synchronously on the thread that subscribes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only this exact path gets the list; any other request gets 404.
                return "/jkqlds/inter/h5.php".equals(request.getPath()) ? list : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system choose a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
        // Set before any activity is built, so the repository reads this base.
        System.setProperty(GameListRepository.SERVER_PROPERTY, base);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(GameListRepository.SERVER_PROPERTY);
        // Restores the default schedulers so later test classes are not affected by the
        // trampoline.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    @Test
    public void homeOpensTheServersGamesAndAGamePlaysWithItsBridge() throws Exception {
        // A JSON array of two games, both served from this server.
        list = new MockResponse().setBody("[" + game("Snake", "snake") + "," + game("Blocks", "blocks") + "]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home screen finish its posted work before the gift button is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.imgGift).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), intent.getComponent().getClassName());

        GameListActivity games = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The list screen made its request at exactly the path the dispatcher serves.
        assertEquals("/jkqlds/inter/h5.php", server.takeRequest().getPath());
        assertEquals(Arrays.asList("Snake", "Blocks"), cards(games));
        RecyclerView grid = games.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        intent = shadowOf(games).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The game's page runs in a WebView; its "app" bridge is answered in the page.
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // The WebView is created in code and added as the first child of webContainer.
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.webContainer)).getChildAt(0);
        ShadowWebView page = shadowOf(web);
        assertEquals(base + "/h5games/snake/index.html", page.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The activity registers itself as the JavaScript interface named app.
        assertSame(detail, page.getJavascriptInterface("app"));
        // The bridge is called from another thread, as a page call would be; its answer reaches
        // the page through the main looper, so the looper is idled before the check.
        Thread bridge = new Thread(detail::nextLevel);
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertEquals("onEncourageSuccess('nextLevel')", page.getLastEvaluatedJavascript());
    }

    @Test
    public void theBridgeAnswersEachRewardAndTheButtonsReloadAndLeave() {
        // A game page can be opened from the URL extra alone.
        Intent intent = new Intent().putExtra("intent_detail_url", base + "/h5games/blocks/index.html");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) ((ViewGroup) detail.findViewById(R.id.webContainer)).getChildAt(0));
        detail.moreGames();
        assertEquals("onEncourageSuccess('moreGames')", page.getLastEvaluatedJavascript());
        detail.resurrection();
        assertEquals("onEncourageSuccess('resurrection')", page.getLastEvaluatedJavascript());
        detail.findViewById(R.id.btnReload).performClick();
        // Reload reloads the current page once rather than loading a new URL.
        assertEquals(1, page.getReloadInvocations());
        detail.findViewById(R.id.btnBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailingServerGivesTheBuiltInGamesOnTheSameServer() {
        // A 500 makes the list fall back to the built-in games, whose pages still live under the
        // same base.
        list = new MockResponse().setResponseCode(500);
        GameListActivity games = Robolectric.buildActivity(GameListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The four built-in names in display order; the fourth is 2048.
        assertEquals(Arrays.asList("\u6124\u6012\u7684\u5c0f\u7ea2\u5e3d", "\u5168\u6c11\u98de\u673a\u5927\u6218",
                "\u6d88\u706d\u661f\u661f", "2048"), cards(games));
        ((RecyclerView) games.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Card 3 opens the 2048 folder under the test server's base.
        assertEquals(base + "/h5games/2048/index.html", shadowOf(games).getNextStartedActivity().getStringExtra("intent_detail_url"));
    }

    @Test
    public void anEmptyListShowsTheServerErrorAndATapRetries() {
        // An empty array counts as a server error: the error text shows and the grid is hidden.
        list = new MockResponse().setBody("[]");
        GameListActivity games = Robolectric.buildActivity(GameListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView error = games.findViewById(R.id.tvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Server error, tap to retry", error.getText().toString());
        assertEquals(View.GONE, games.findViewById(R.id.recyclerView).getVisibility());

        // The next answer holds one game; tapping the error fetches again and shows it.
        list = new MockResponse().setBody("[" + game("Snake", "snake") + "]");
        error.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(Arrays.asList("Snake"), cards(games));
    }

    /**
     * Builds one game's JSON with name, icon, url and a num of 12; icon and page lie under
     * base/h5games/folder.
     */
    private String game(String name, String folder) {
        String dir = base + "/h5games/" + folder;
        return "{\"name\":\"" + name + "\",\"icon\":\"" + dir + "/icon.png\",\"url\":\"" + dir + "/index.html\",\"num\":12}";
    }

    /** What the grid shows: each card's name. */
    private static List<String> cards(GameListActivity games) {
        // Asserts the grid is visible, then reads every adapter position; each card must be bound,
        // or findViewHolderForAdapterPosition returns null.
        RecyclerView grid = games.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }
}
