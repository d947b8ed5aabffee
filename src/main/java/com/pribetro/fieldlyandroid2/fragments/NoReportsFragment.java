/*
 * Fragment that only inflates a static layout with no bound views, arguments or state.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pribetro.fieldlyandroid2.R;

public class NoReportsFragment extends Fragment {
    /**
     * The empty public constructor lets Android recreate the fragment, for example after a
     * configuration change.
     */
    public NoReportsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_no_reports, container, false);
    }
}
