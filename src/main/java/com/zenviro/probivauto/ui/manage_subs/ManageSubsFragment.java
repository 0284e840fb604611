/*
 * Inflates the fragment_manage_subs layout as this fragment's view without attaching it to the
 * container, and keeps no other state; newInstance is a plain factory that takes no arguments.
 */
package com.zenviro.probivauto.ui.manage_subs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenviro.probivauto.R;

public class ManageSubsFragment extends Fragment {

    public static ManageSubsFragment newInstance() {
        return new ManageSubsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_subs, container, false);
    }
}
