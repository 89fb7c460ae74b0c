/*
 * Opens Home, Breaking News or VOD from the menu of a new MainActivity while StubServers answers.
 * It then runs the main looper with Wait until the screen's adapter or player is set and its
 * dialog closed, and checks rows, clicks and started intents. Two tests make the load fail, by
 * stopping the servers or by changing the VOD security code the server accepts, and expect the
 * dialog closed with no adapter. After each screen, the count of Volley threads must fall back to
 * its value from before the activity was built.
 */
package com.ralneza.ttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoView;

/** Home, Breaking News and VOD, opened from MainActivity, talking to the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {

    MainActivity activity;
    /**
     * Baseline that assertQueuesStopped waits to get back to.
     */
    long volleyThreadsBefore;

    @Before
    public void start() throws Exception {
        StubServers.start();
    }

    private void open(int menuItem) {
        // Counted before setup(), so a queue started by the home screen that onCreate shows also
        // counts as new.
        volleyThreadsBefore = volleyThreads();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(menuItem);
        // Commits the menu's fragment transaction, so the screen's views exist when the test looks
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Live threads of Volley's request queues, its cache and network dispatchers. */
    private static long volleyThreads() {
        // Matched by the thread's class name, since Volley's cache and network dispatchers are
        // Thread subclasses in that package.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /** Once a screen has its answers, the queues it started stop, so no threads pile up. */
    private void assertQueuesStopped() throws InterruptedException {
        // Wait.until returns silently when its time runs out, so the count is asserted again
        // afterwards.
        Wait.until(() -> volleyThreads() <= volleyThreadsBefore);
        assertTrue(volleyThreads() <= volleyThreadsBefore);
    }

    /** Builds and binds the row at position, as the list would. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding through the adapter gives the row without a layout pass of the
        // RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The posts of category 3181, newest first; tapping one opens its detail screen. */
    private void assertNewsRows(RecyclerView list) {
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Roads reopen", text(first.findViewById(R.id.text_news)));
        // The first row is the newest post, because the server sorts by date descending, and its
        // date is shown as day-month-year with hours and minutes.
        assertEquals("02-05-2020 08:05", text(first.findViewById(R.id.text_date_time)));
        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BreakingNewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("<p>All roads are open again.</p>",
                ((NewsModel) started.getSerializableExtra("NewsModel")).getDescription());
    }

    /** Opens the screen of menuItem, whose load fails: its dialog closes and its list stays unset. */
    private void assertDialogClosesOnAnEmptyList(int menuItem, int listId) throws InterruptedException {
        open(menuItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is captured right after opening, then the test waits for the failed load to
        // dismiss it.
        Wait.until(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        // A null adapter shows that no rows were built from the failed answer.
        assertNull(((RecyclerView) activity.findViewById(listId)).getAdapter());
        assertQueuesStopped();
    }

    @Test
    public void homePlaysTheLastStreamAndListsTheNews() throws Exception {
        open(R.id.nav_home);
        GiraffePlayer player = ((VideoView) activity.findViewById(R.id.video_view)).getPlayer();
        RecyclerView list = activity.findViewById(R.id.recyclerview_news);
        // Both conditions are awaited, since the stream and the news list come from separate
        // requests and either may arrive last.
        Wait.until(() -> list.getAdapter() != null && player.aspectRatio == 3);

        assertEquals("http://streaming.example/live/main.m3u8", player.videoPath);
        assertTrue(player.started);
        assertEquals(3, player.aspectRatio);
        assertNewsRows(list);
        assertQueuesStopped();
    }

    @Test
    public void breakingNewsLoadsBehindADialog() throws Exception {
        open(R.id.nav_breaking_news);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Please wait..", shadowOf(dialog).getMessage().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview_news);
        Wait.until(() -> list.getAdapter() != null && !dialog.isShowing());

        assertFalse(dialog.isShowing());
        assertNewsRows(list);
        assertQueuesStopped();
    }

    @Test
    public void breakingNewsClosesTheDialogWhenNoServerAnswers() throws Exception {
        // Stopping the servers makes the requests find nobody answering; finally restarts them, as
        // later tests expect them running.
        StubServers.stop();
        try {
            assertDialogClosesOnAnEmptyList(R.id.nav_breaking_news, R.id.recyclerview_news);
        } finally {
            StubServers.start();
        }
    }

    @Test
    public void vodListsCategoriesAndPlaysASubCategory() throws Exception {
        open(R.id.nav_vod);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = activity.findViewById(R.id.recyclerview_vod);
        Wait.until(() -> list.getAdapter() != null && !dialog.isShowing());

        assertFalse(dialog.isShowing());
        // Three categories, the third with no sub-categories, whose row must still bind with an
        // empty layout.
        assertEquals(3, list.getAdapter().getItemCount());
        View news = row(list, 0);
        assertEquals("News", text(news.findViewById(R.id.text_category)));
        ViewGroup subCategories = news.findViewById(R.id.layout_sub_categories);
        assertEquals(2, subCategories.getChildCount());
        assertEquals("Evening bulletin", text(subCategories.getChildAt(1)));
        View comingSoon = row(list, 2);
        assertEquals("Coming soon", text(comingSoon.findViewById(R.id.text_category)));
        assertEquals(0, ((ViewGroup) comingSoon.findViewById(R.id.layout_sub_categories)).getChildCount());

        // Clicking the second sub-category must start VideoPlayActivity with that sub-category's
        // own link.
        subCategories.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://streaming.example/vod/evening.mp4", started.getStringExtra("VideoLink"));
        assertQueuesStopped();
    }

    @Test
    public void vodWithAWrongSecurityCodeStaysEmpty() throws Exception {
        // The server then answers with a status error object instead of the catalogue, which the
        // screen must treat as a failed load.
        System.setProperty("stubs.vod.securitycode", "ANOTHER_CODE");
        try {
            assertDialogClosesOnAnEmptyList(R.id.nav_vod, R.id.recyclerview_vod);
        } finally {
            System.clearProperty("stubs.vod.securitycode");
        }
    }
}
