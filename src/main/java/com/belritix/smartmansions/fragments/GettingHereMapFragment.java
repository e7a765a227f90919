/*
 * Shows a static getting-here map with its key for a mansion. The layout is inflated in
 * onCreateView, and the map and key image views are looked up there and kept in fields. The stored
 * mansion id reaches only the switch there, and the start and save hooks just call through to the
 * superclass.
 */
package com.belritix.smartmansions.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belritix.smartmensions.android.chichenitza.R;

public class GettingHereMapFragment extends Fragment {
    public static final String TAG = "GettingHereFragment -";

    final static String ARG_POSITION = "position";

    /**
     * Set only by the one-argument constructor and read only by the switch in onCreateView.
     */
    private int mMansionId = 0;

    private ImageView mMansionMap;

    private ImageView mMansionMapKey;

    public GettingHereMapFragment() {
        // Empty constructor required for fragment subclasses
    }

    public GettingHereMapFragment(int a_MansionId) {
        mMansionId = a_MansionId;
    }

    /**
     * The system calls this to get the fragment's layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.layout_getting_here_map, container, false);
        mMansionMap = (ImageView) contentView.findViewById(R.id.getting_here_map);
        mMansionMapKey = (ImageView) contentView.findViewById(R.id.getting_here_map_key);
        // The switch has only a default branch, so every id leaves both images exactly as the
        // layout defines them.
        switch (mMansionId) {
            default:
                break;
        }

        return contentView;
    }

    /**
     * Called when the fragment starts. (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
