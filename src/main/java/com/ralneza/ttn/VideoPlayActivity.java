/*
 * Plays one video full screen. It hides the title bar and status bar, then gives the URL from the
 * launching intent's "VideoLink" extra to a GiraffePlayer VideoView, starts playback at once, and
 * sets the aspect ratio.
 */
package com.ralneza.ttn;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import tcking.github.com.giraffeplayer2.VideoView;

public class VideoPlayActivity extends AppCompatActivity {

    VideoView videoView;
    /**
     * Passed unchanged to the player's aspectRatio setting once playback has started.
     */
    int aspectRatio = 3;
    Window window;
    String videoUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature request has to come before setContentView, which is why this runs
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_video_play);

        videoView = findViewById(R.id.video_view);
        // Null if the launcher put no "VideoLink" extra; the value goes straight to the player
        // with no check.
        videoUrl = getIntent().getStringExtra("VideoLink");
        videoView.setVideoPath(videoUrl)
                .getPlayer()
                .start();
        videoView.getPlayer().aspectRatio(aspectRatio);
    }
}
