/*
 * Shows a catalogue of video categories loaded from a remote JSON service. When the view is
 * created the fragment locks the screen to portrait and calls getVOD, which shows a blocking
 * progress dialog and sends one GET through a fresh Volley queue. A successful response is parsed
 * into VODModel items, each holding a name and a list of SubCategoryModel entries. That list goes
 * to the inner adapter, which draws one row per category with a tappable line per entry that opens
 * VideoPlayActivity with the entry's video link. On success or error, the dialog is dismissed and
 * the queue stopped.
 */
package com.ralneza.ttn.ui.vod;

import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralneza.ttn.R;
import com.ralneza.ttn.SubCategoryModel;
import com.ralneza.ttn.VODModel;
import com.ralneza.ttn.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VODFragment extends Fragment {
    RecyclerView recyclerView;
    VODModel vodModel;
    SubCategoryModel subCategoryModel;
    private RecyclerView.Adapter mAdapter;
    /**
     * Replaced by a new list on each successful parse, then handed by reference to a new adapter.
     */
    List<VODModel> vodModelList = new ArrayList<>();
    /**
     * Reassigned for every category that has a categorylist, so each VODModel gets its own list
     * object.
     */
    List<SubCategoryModel> subCategoryList = new ArrayList<>();

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_vod, container, false);

        //To make orientation portrait
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        recyclerView = root.findViewById(R.id.recyclerview_vod);

        // The load starts here, but rows appear only once the response arrives, since the adapter
        // is attached inside the callback.
        getVOD();

        return root;
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays until the response or error listener
     * dismisses it.
     */
    public void getVOD() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading Please wait..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        // A new queue is built on every call and stopped once its request is answered. Clearing its
        // cache means each load comes from the network rather than from a stored response.
        final RequestQueue queue = Volley.newRequestQueue(getContext());
        queue.getCache().clear();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.example/clients/vod/apiv1/vodapi.php?securitycode=YOUR_SECURITY_CODE", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If the key is absent, nothing is rebuilt and the recycler keeps any earlier
                    // adapter, but the dialog is still dismissed below.
                    if (response.has("Vod_details")) {
                        JSONArray resultArray = response.getJSONArray("Vod_details");
                        vodModelList = new ArrayList<>();
                        // For example, a Vod_details array of two objects yields two VODModel rows
                        // in the same order, each named from its category string.
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject resultObj = resultArray.getJSONObject(i);
                            vodModel = new VODModel();
                            vodModel.setCategoryName(resultObj.getString("category"));

                            //SubCategories
                            if (resultObj.has("categorylist")) {
                                // Each sub-entry must carry category_id, videolink and title,
                                // otherwise getString throws JSONException and parsing stops.
                                subCategoryList = new ArrayList<>();
                                JSONArray subCategoryArray = resultObj.getJSONArray("categorylist");
                                for (int j = 0; j < subCategoryArray.length(); j++) {
                                    JSONObject subCategoryObj = subCategoryArray.getJSONObject(j);
                                    subCategoryModel = new SubCategoryModel();
                                    subCategoryModel.setCategoryID(subCategoryObj.getString("category_id"));
                                    subCategoryModel.setVideoLink(subCategoryObj.getString("videolink"));
                                    subCategoryModel.setCategoryName(subCategoryObj.getString("title"));
                                    subCategoryList.add(subCategoryModel);
                                }
                                vodModel.setSubCategoriesList(subCategoryList);
                            }

                            vodModelList.add(vodModel);
                        }
                        // Layout manager and adapter are set only after the whole array is parsed,
                        // and a new adapter replaces any earlier one instead of being notified.
                        mAdapter = new RecentProfilesListAdapter(getContext(), vodModelList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(mAdapter);

                    }
                } catch (JSONException e) {
                    // Because the adapter is set after the loop, entries parsed before the failing
                    // one are not shown.
                    e.printStackTrace();
                }
                // Sits outside the try so cleanup runs whether parsing finished or threw
                // JSONException.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // Each call builds its own queue, so stopping it here halts that queue's
                // dispatcher threads once its single request is done.
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the displayed list is left unchanged and only the
                // dialog and queue are cleaned up.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        });
        queue.add(request);
    }

    /**
     * Each row shows a category name and, beneath it, one TextView per sub-entry built in code at
     * bind time.
     */
    public class RecentProfilesListAdapter extends RecyclerView.Adapter<RecentProfilesListAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_category;
            LinearLayout layoutSubCategory;

            public ViewHolder(View v) {
                super(v);
                tv_category = v.findViewById(R.id.text_category);
                layoutSubCategory = v.findViewById(R.id.layout_sub_categories);
            }
        }

        /**
         * Overwritten on every bind with the bound item's list, so it carries nothing from one
         * bind to the next.
         */
        List<SubCategoryModel> subCategoryModelList = new ArrayList<>();

        List<VODModel> vodModelList;
        Context context;

        public RecentProfilesListAdapter(Context context, List<VODModel> vodModelList) {
            this.context = context;
            this.vodModelList = vodModelList;
        }

        @NonNull
        @Override
        public VODFragment.RecentProfilesListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vod_row, parent, false);
            return new VODFragment.RecentProfilesListAdapter.ViewHolder(v);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBindViewHolder(@NonNull VODFragment.RecentProfilesListAdapter.ViewHolder holder, int i) {
            final VODModel vodModel = vodModelList.get(i);
            holder.tv_category.setText(vodModel.getCategoryName());

            subCategoryModelList = vodModel.getSubCategoriesList();
            // A recycled row still holds the sub-entry views of the item it showed before;
            // clearing them first stops entries from piling up.
            holder.layoutSubCategory.removeAllViews();

            //Add TextView for SubCategories
            for (int j = 0; j < subCategoryModelList.size(); j++) {
                final SubCategoryModel subCategoryModel = subCategoryModelList.get(j);
                // Entries use the adapter's context and 10 pixels of padding on each side.
                final TextView tv_sub_category = new TextView(context);
                tv_sub_category.setText(subCategoryModel.getCategoryName());
                tv_sub_category.setPadding(10, 10, 10, 10);
                holder.layoutSubCategory.addView(tv_sub_category);

                //Click Sub category
                tv_sub_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        // NEW_TASK allows the start from a Context that is not an Activity; the
                        // player receives the link under the VideoLink extra.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("VideoLink", subCategoryModel.getVideoLink());
                        context.startActivity(intent);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Counts the list given at construction; new data arrives as a new adapter rather than
            // through this one.
            return vodModelList.size();
        }
    }
}
