/*
 * Drives the news tab of the main screen in Robolectric the way a user would, and waits for the
 * feed's background work by running the main looper and polling. A test calls bind first, so the
 * FeedManager singleton uses the test's components, and then openNewsTab. The helpers page, list,
 * row and footer build on each other: each one waits until the view it needs exists, then looks it
 * up again. dragToEnd sends real touch events until the last adapter position is on screen.
 * Database reads go through query on a separate thread.
 */
package com.bribevex.news.feed;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevex.news.feed.config.FeedComponents;
import com.bribevex.news.feed.data.NewsDatabase;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.ui.list.NewsListFragment;
import com.elsanor.rr.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * For the news tests: drives the news tab of the main screen as its user does, and waits for the
 * feed's background work.
 */
public final class FeedScreen {

    /** FeedManager and its database are process singletons: binds them to this test's app. */
    public static void bind(FeedComponents components) throws ReflectiveOperationException {
        // Sets the private static field named instance to null before setComponents is called, so
        // the getInstance call below does not find an object left in the field by an earlier test;
        // Robolectric keeps static fields between tests.
        Field instance = FeedManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FeedManager.getInstance().setComponents(components);
    }

    public static MainActivity openNewsTab() {
        // setup() takes the activity through create, start and resume; clicking the news action
        // only starts the switch, so the tabs view is awaited rather than expected at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_news).performClick();
        await(() -> main.findViewById(R.id.tabs) != null);
        return main;
    }

    public static NewsListFragment listFragment(MainActivity main, int channel) {
        // The news fragment is found by its tag, and the list page is then picked from its
        // children by the category_id argument. Only fragments that already have a view count, so
        // a page that is created but not laid out yet gives null.
        Fragment news = main.getSupportFragmentManager().findFragmentByTag("BdNewsFragment");
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && f.getView() != null
                    && f.requireArguments().getInt("category_id") == channel) {
                return (NewsListFragment) f;
            }
        }
        return null;
    }

    /** The list page of a channel, once its tab has made it. */
    public static View page(MainActivity main, int channel) {
        // listFragment is called again after the wait because the await only reports true or false
        // and does not keep the fragment it found.
        await(() -> listFragment(main, channel) != null);
        return listFragment(main, channel).requireView();
    }

    public static RecyclerView list(MainActivity main, int channel) {
        return page(main, channel).findViewById(R.id.recyclerNews);
    }

    public static View row(RecyclerView list, int position) {
        // A view holder exists only for rows that are laid out, so the list scrolls first and the
        // looper runs until that position is bound.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The load-more footer while it is on screen, else null. */
    public static TextView footer(RecyclerView list) {
        // The footer is taken to be the adapter's last position. findViewHolderForAdapterPosition
        // gives null while that row is off screen, so the result is null until the list reaches
        // its end.
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer == null ? null : (TextView) footer.itemView;
    }

    public static boolean footerReads(RecyclerView list, String text) {
        // footer is looked up twice; the null check on the first call guards the cast and getText
        // on the second.
        return footer(list) != null && text.equals(footer(list).getText().toString());
    }

    /** Drags the list up, as a finger does, until its footer shows. */
    @SuppressWarnings("unchecked")
    public static void dragToEnd(RecyclerView list) {
        // The id of the last row the adapter holds is read here, so the wait below can check that
        // the row has reached the database before the drag. An empty current list fails at
        // shown.size() - 1.
        List<NewsSummaryEntity> shown = ((ListAdapter<NewsSummaryEntity, ?>) list.getAdapter()).getCurrentList();
        String lastId = shown.get(shown.size() - 1).getNewsId();
        // The page's rows are stored in the background; a user is slower than that.
        await(() -> query(() -> NewsDatabase.getInstance().getNewsSummaryDao().getIdByNewsId(lastId)) > 0);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // At most 40 drags. Each moves the finger from 80% to 20% of the list's height: with a
        // height of 1000 px that is y 800 to 200, or 600 px per drag.
        for (int i = 0; i < 40; i++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float y = list.getHeight() * 0.8f;
            float end = list.getHeight() * 0.2f;
            // All events share the down time t, and their event times run t, t+50, t+100, t+900,
            // t+910, so the gesture forms one continuous drag.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, end, 0));
            // The finger rests before it lifts, so the list does not fling.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, end, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 910, MotionEvent.ACTION_UP, x, end, 0));
            // Stops as soon as the last adapter position, the footer, is laid out, even if it is
            // only partly visible.
            if (layout.findLastVisibleItemPosition() == list.getAdapter().getItemCount() - 1) {
                return;
            }
        }
        throw new AssertionError("the footer never showed");
    }

    /** The rows the cache holds for a channel. */
    public static List<NewsSummaryEntity> rows(int channel) {
        // Reads the first 100 cached rows of the channel, from offset 0, off the main thread.
        return query(() -> NewsDatabase.getInstance().getNewsSummaryDao().getPage(channel, 0, 100));
    }

    /**
     * Runs the callable on a new thread and blocks on get until it ends. An exception thrown by
     * the callable arrives wrapped in an ExecutionException, and that, like an interrupt, becomes
     * an AssertionError so the test fails.
     */
    private static <T> T query(Callable<T> query) {
        // Room refuses the main thread, which is the test's own.
        FutureTask<T> task = new FutureTask<>(query);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Advances the main looper's clock by 20 ms and runs every task that falls due in that
        // time.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until done holds; fails after about ten seconds. */
    public static void await(BooleanSupplier done) {
        try {
            // At most 1000 rounds. Each round moves the looper clock 20 ms and sleeps 5 ms of real
            // time, so background threads get at least 5 s of wall time while the looper clock
            // moves up to 20 s.
            for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
                idle();
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The condition is tested once more after the loop, so the wait fails only if it is still
        // false after the last round.
        assertTrue(done.getAsBoolean());
    }
}
