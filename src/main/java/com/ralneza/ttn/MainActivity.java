/*
 * Hosts one screen at a time in R.id.container. onCreate shows a HomeFragment, and each of the
 * four menu items replaces the container's fragment with a new instance of its screen through
 * show().
 */
package com.ralneza.ttn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ralneza.ttn.ui.breskingnews.BreakingNewsFragement;
import com.ralneza.ttn.ui.contactus.ContactUsFragment;
import com.ralneza.ttn.ui.home.HomeFragment;
import com.ralneza.ttn.ui.vod.VODFragment;

/**
 * The launcher. Shows HomeFragment first; the options menu puts the chosen screen in the container.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs only on a first start. After recreation the fragment manager restores the fragment
        // that was shown, and replacing it here would send the user back to home.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                show(new HomeFragment());
                return true;
            case R.id.nav_breaking_news:
                show(new BreakingNewsFragement());
                return true;
            case R.id.nav_vod:
                show(new VODFragment());
                return true;
            case R.id.nav_contact_us:
                show(new ContactUsFragment());
                return true;
        }
        // Any item other than the four screens goes to the superclass, which handles it or returns
        // false.
        return super.onOptionsItemSelected(item);
    }

    void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
