/*
 * Shows the static blank_fg layout and nothing else; it holds no data and makes no requests.
 */
package com.gardalix.barter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.barter.R;

public class BlankFragment extends Fragment {
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not applied.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.blank_fg, null);
        return rootView;
    }
}
