/*
 * Inflates the first onboarding page and wires its next button to ask the hosting activity for the
 * following pager page; the fragment keeps no state of its own.
 */
package com.zenviro.probivauto.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenviro.probivauto.OnBoardingActivity;
import com.zenviro.probivauto.R;

/**
 * Onboarding page 1; its next button turns the pager to the following page.
 */
public class OnBoardingPage1Fragment extends Fragment {

    public static OnBoardingPage1Fragment newInstance() {
        return new OnBoardingPage1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_on_boarding_page1, container, false);
        // The cast requires the host to be an OnBoardingActivity; any other host fails with
        // ClassCastException on the click, not when the page is created.
        root.findViewById(R.id.next).setOnClickListener(v -> ((OnBoardingActivity) getActivity()).showNextPage());
        return root;
    }
}
