/*
 * Shows a static contact layout and locks the host activity to portrait each time its view is
 * created; it loads no data and sets no listeners.
 */
package com.ralneza.ttn.ui.contactus;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.ttn.R;

public class ContactUsFragment extends Fragment {
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        // The orientation is set on the activity, so it stays in effect after this fragment is
        // replaced, unless other code changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return view;
    }
}
