/*
 * Fragment that only shows the refunds layout.
 */
package com.zenviro.probivauto.ui.refunds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenviro.probivauto.R;

public class RefundsFragment extends Fragment {

    public static RefundsFragment newInstance() {
        return new RefundsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_refunds, container, false);
    }

}
