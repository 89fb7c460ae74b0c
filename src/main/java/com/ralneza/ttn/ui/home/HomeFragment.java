/*
 * Home screen with a live stream player above the post list. onCreateView locks the activity to
 * portrait and fires two independent Volley requests, each on its own queue. getHls reads a JSON
 * object whose "hls" array holds stream URLs under "ttn" and feeds them to the VideoView.
 * getBreakingNews fetches the same post list as the breaking news screen and builds the adapter.
 * Neither request waits for the other, so their responses can arrive in either order, and no
 * progress dialog is shown.
 */
package com.ralneza.ttn.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralneza.ttn.BreakingNewsDetailActivity;
import com.ralneza.ttn.NewsModel;
import com.ralneza.ttn.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer2.VideoView;

public class HomeFragment extends Fragment {
    View view;
    VideoView videoView;
    /**
     * Passed unchanged to the player each time a stream path is set and started.
     */
    int aspectRatio = 3;
    RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;

    NewsModel newsModel;
    List<NewsModel> newsModelList = new ArrayList<>();
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);
        videoView = view.findViewById(R.id.video_view);
        recyclerView = view.findViewById(R.id.recyclerview_news);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Both requests are queued here back to back. Each callback touches only its own view, so
        // their completion order does not matter.
        getHls();
        getBreakingNews();
        return view;
    }
    public void getHls() {
        // A new queue is made for each call and stopped in both callbacks after its single
        // request.
        final RequestQueue queue = Volley.newRequestQueue(getContext());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                "http://streaming.example/hls/hlsurl.php",
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response",response.toString());

                        try {
                            JSONArray jsonArray = response.getJSONArray("hls");
                            // Every entry is applied to the same VideoView in array order. With
                            // two entries, the first URL is set and started, then the second is
                            // set and started, so the last entry's URL is the last one applied.
                            for (int i = 0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // An entry without "ttn" throws JSONException, which ends the
                                // loop; paths already applied from earlier entries are not undone.
                                String hlsUrl = jsonObject.getString("ttn");

                                    videoView.setVideoPath(hlsUrl)
                                            .getPlayer()
                                            .start();
                                    videoView.getPlayer().aspectRatio(aspectRatio);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The catch falls through to this line, so the queue is stopped after a
                        // parse failure as well as after success.
                        queue.stop();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no path is ever set on the player and no message is shown.
                queue.stop();
            }
        });
        queue.add(jsObjRequest);
    }

    public void getBreakingNews() {

        final RequestQueue queue = Volley.newRequestQueue(getContext());
        // Clears Volley's stored responses so the post list is fetched from the network, not
        // answered from the cache.
        queue.getCache().clear();
        final JsonArrayRequest request = new JsonArrayRequest("https://news.example/wp-json/wp/v2/posts?categories=3181", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    // A fresh list for each response. Title and content come from nested
                    // "rendered" strings; the image URL and date are plain strings. Any key
                    // missing from a post leaves that field unset.
                    newsModelList = new ArrayList<>();
                    for(int i = 0;i<response.length();i++){
                        JSONObject jsonObject = response.getJSONObject(i);
                        newsModel = new NewsModel();
                        if(jsonObject.has("title")) {
                            JSONObject json= jsonObject.getJSONObject("title");
                            newsModel.setNews(json.getString("rendered"));
                        }
                        if(jsonObject.has("content")) {
                            JSONObject json= jsonObject.getJSONObject("content");
                            newsModel.setDescription(json.getString("rendered"));
                        }

                        if(jsonObject.has("jetpack_featured_media_url"))
                            newsModel.setImageUrl(jsonObject.getString("jetpack_featured_media_url"));

                        if(jsonObject.has("date"))
                            newsModel.setDatetime(jsonObject.getString("date"));

                        newsModelList.add(newsModel);

                    }

                    // Runs only if every post parsed; a JSONException leaves the RecyclerView with
                    // no adapter and no rows.
                    mAdapter = new RecentProfilesListAdapter(getContext(),newsModelList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(mAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The queue is stopped whether parsing succeeded or failed.
                queue.stop();

            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the RecyclerView keeps no adapter, so the list area
                // stays empty.
                queue.stop();
            }
        });
        queue.add(request);
    }


    /**
     * Binds a fixed list given at construction; each new response replaces the whole adapter
     * instead of updating this one.
     */
    public class RecentProfilesListAdapter extends RecyclerView.Adapter<RecentProfilesListAdapter.ViewHolder> {
        Context context;
        List<NewsModel> newsModelList;
        public RecentProfilesListAdapter(Context context, List<NewsModel> newsModelList){
            this.context = context;
            this.newsModelList = newsModelList;
        }

        @NonNull
        @Override
        public RecentProfilesListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_listing_row,parent,false);

            return new RecentProfilesListAdapter.ViewHolder(view);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBindViewHolder(@NonNull RecentProfilesListAdapter.ViewHolder holder, int position) {

            // Captured as final for the click listener, so each row opens the model it was bound
            // with.
            final NewsModel newsModel = newsModelList.get(position);
            holder.tv_news.setText(newsModel.getNews());

            // Only the leading year-month-day-'T'-hour-minute part is parsed, and it is shown day
            // first. On a ParseException the date text is left unchanged, so a recycled row can
            // keep the date of its earlier item.
            SimpleDateFormat postDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Date date = null;
            try {
                date = postDateFormat.parse(newsModel.getDatetime());
                System.out.println("Old Format :   "+postDateFormat.format(date));
                System.out.println("New Format :   "+dateFormat.format(date));

                holder.tv_date.setText(dateFormat.format(date));
            } catch (ParseException e) {

            }


            // Rebound on every bind, replacing the listener from the item this row showed before.
            holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(),BreakingNewsDetailActivity.class);
                    intent.putExtra("NewsModel",newsModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }



        @Override
        public int getItemCount() {
            return newsModelList.size();
        }


        /**
         * Holds the row's title, date and container views, found once when the row is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_news,tv_date;
            LinearLayout layoutContainer;

            public ViewHolder(View  view){
                super(view);
                tv_news = view.findViewById(R.id.text_news);
                tv_date = view.findViewById(R.id.text_date_time);
                layoutContainer = view.findViewById(R.id.layout_container);
            }
        }
    }
}
