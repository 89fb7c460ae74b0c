/*
 * Shows one news item opened from a list screen. It reads the serialized NewsModel from the
 * launching intent, then fills the date, title, HTML body and header image from it. Every step
 * after the intent read uses that model directly, so the activity must be started with the
 * "NewsModel" extra set.
 */
package com.ralneza.ttn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BreakingNewsDetailActivity extends AppCompatActivity {

    ImageView imageView;
    TextView tv_title,tv_date,tv_description;
    WebView webView;

    NewsModel newsModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breaking_news_detail);

        imageView = findViewById(R.id.image_news);
        tv_title = findViewById(R.id.text_title);
        tv_date = findViewById(R.id.text_date_time);
        webView = findViewById(R.id.webview);

        if(getIntent()!=null){
            // The key must match the extra that the list adapters' click handlers put on the
            // intent.
            newsModel = (NewsModel)getIntent().getSerializableExtra("NewsModel");
        }

        // Reads only the leading year-month-day, then 'T', then hours and minutes of the stored
        // date. parse stops there and ignores any seconds or offset that follow. The result is
        // shown day first with the year moved to the end.
        SimpleDateFormat postDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date date = null;
        try {
            date = postDateFormat.parse(newsModel.getDatetime());
            tv_date.setText(dateFormat.format(date));
        } catch (ParseException e) {

        }

        tv_title.setText(newsModel.getNews());

        String mimeType = "text/html";
        String encoding = "UTF-8";

        // The HTML body is loaded with a null base URL and no history URL, so relative links in it
        // have no site to resolve against.
        webView.loadDataWithBaseURL(null,newsModel.getDescription(),mimeType,encoding,null);

        // The bundled load drawable shows as a thumbnail until the remote image arrives.
        // dontAnimate is called after crossFade, so it is the animation setting that takes effect.
        Glide.with(getApplicationContext())
                .load(newsModel.getImageUrl())
                .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.load))
                .fitCenter()
                .crossFade().dontAnimate()
                .into(imageView);

    }

    /**
     * Click handler bound from the layout; it behaves like the system back button.
     */
    public void onBackclicked(View view){
        onBackPressed();
    }
}
