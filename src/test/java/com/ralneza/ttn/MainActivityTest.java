/*
 * Launches MainActivity with Robolectric while the servers of StubServers answer. It checks which
 * fragment the container holds after each menu choice, and that Contact Us leaves the activity in
 * portrait.
 */
package com.ralneza.ttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ralneza.ttn.ui.breskingnews.BreakingNewsFragement;
import com.ralneza.ttn.ui.contactus.ContactUsFragment;
import com.ralneza.ttn.ui.home.HomeFragment;
import com.ralneza.ttn.ui.vod.VODFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

/** The app's start: MainActivity, launched here with the stand-in servers running. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void start() throws Exception {
        // Started before setup(), because setup() runs onCreate and so shows HomeFragment at once.
        // start() returns early when the servers already run, so every test can call it.
        StubServers.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment shown() {
        // Fragment transactions commit asynchronously, so the main looper is drained first;
        // otherwise the lookup would still find the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void showsHomeFirstAndEachMenuItemItsScreen() {
        assertTrue(shown() instanceof HomeFragment);
        shadowOf(activity).clickMenuItem(R.id.nav_breaking_news);
        assertTrue(shown() instanceof BreakingNewsFragement);
        shadowOf(activity).clickMenuItem(R.id.nav_vod);
        assertTrue(shown() instanceof VODFragment);
        shadowOf(activity).clickMenuItem(R.id.nav_contact_us);
        assertTrue(shown() instanceof ContactUsFragment);
        shadowOf(activity).clickMenuItem(R.id.nav_home);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void contactUsOpensInPortrait() {
        // Landscape is requested first, so the portrait assertion passes only if opening
        // ContactUsFragment changes the orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        shadowOf(activity).clickMenuItem(R.id.nav_contact_us);
        assertTrue(shown() instanceof ContactUsFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
