/*
 * Inflates the order-an-exclusive layout as this fragment's view and obtains a view model scoped
 * to this fragment.
 */
package com.zenviro.probivauto.ui.order_an_exclusive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenviro.probivauto.R;

public class OrderAnExclusiveFragment extends Fragment {

    private OrderAnExclusiveViewModel orderAnExclusiveViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider keyed to this fragment returns the same instance across configuration
        // changes while the fragment lives.
        orderAnExclusiveViewModel =
                new ViewModelProvider(this).get(OrderAnExclusiveViewModel.class);
        View root = inflater.inflate(R.layout.fragment_order_an_exclusive, container, false);

        return root;
    }
}
