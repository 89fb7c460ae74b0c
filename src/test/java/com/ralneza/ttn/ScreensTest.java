/*
 * Builds with Robolectric the screens that need no server, each straight from an Intent, and
 * checks what they show. These are the news detail activity fed a NewsModel extra, the video
 * player fed a VideoLink extra, and the text held by SendViewModel.
 */
package com.ralneza.ttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneza.ttn.ui.send.SendViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoView;

/** The screens that need no server: news detail, video player, and the send view model. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void detailShowsTheNewsItemAndGoesBack() throws Exception {
        NewsModel news = new NewsModel();
        news.setNews("Budget passed");
        // The ISO date-time 2020-05-01T14:30:00 must come out as day-month-year with hours and
        // minutes, 01-05-2020 14:30.
        news.setDatetime("2020-05-01T14:30:00");
        news.setDescription("<p style=\"width:100%\">The budget was passed today. <a href=\"#vote\">The vote</a></p>");
        Intent intent = new Intent().putExtra("NewsModel", news);
        BreakingNewsDetailActivity activity =
                Robolectric.buildActivity(BreakingNewsDetailActivity.class, intent).setup().get();

        assertEquals("Budget passed", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals("01-05-2020 14:30", ((TextView) activity.findViewById(R.id.text_date_time)).getText().toString());
        // The HTML body must reach the WebView unchanged, inline style and anchor included,
        // through loadDataWithBaseURL, whose last call Robolectric's shadow records.
        assertEquals(news.getDescription(),
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        ImageView image = activity.findViewById(R.id.image_news);
        // No image URL is set, so the drawable awaited is the loading thumbnail; Wait runs the
        // main looper, where the image is delivered.
        Wait.until(() -> image.getDrawable() != null);
        assertNotNull("the load thumbnail is shown", image.getDrawable());

        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoPlayerPlaysTheLinkFullScreen() {
        Intent intent = new Intent().putExtra("VideoLink", "http://streaming.example/vod/morning.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // FLAG_FULLSCREEN is one bit of the window's flags, so it is tested by masking rather than
        // by equality.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        GiraffePlayer player = ((VideoView) activity.findViewById(R.id.video_view)).getPlayer();
        assertEquals("http://streaming.example/vod/morning.mp4", player.videoPath);
        assertTrue(player.started);
        // The same aspect-ratio value is expected on the home screen's player.
        assertEquals(3, player.aspectRatio);
    }

    @Test
    public void sendViewModelHoldsItsText() {
        assertEquals("This is send fragment", new SendViewModel().getText().getValue());
    }
}
