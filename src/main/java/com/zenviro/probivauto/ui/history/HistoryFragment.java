/*
 * Shows stored search results from HistoryViewModel in a vertical RecyclerView and opens
 * ResultFragment when an item is clicked. Each list delivery builds a new HistoryAdapter. Its
 * click handler stores the result id in the activity intent and asks SearchActivity to swap in the
 * result screen. The title is chosen by the length of the request string, and the host activity
 * must be a SearchActivity for the cast to succeed.
 */
package com.zenviro.probivauto.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;
import com.zenviro.probivauto.ui.adapters.HistoryAdapter;
import com.zenviro.probivauto.ui.result.ResultFragment;

public class HistoryFragment extends Fragment {
    private HistoryAdapter historyAdapter;
    private RecyclerView recyclerView;
    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getHistory starts a database query each time it is called; here it is called once per
        // view creation.
        HistoryViewModel historyViewModel =
                new ViewModelProvider(this).get(HistoryViewModel.class);
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.history_view);
        recyclerView.setLayoutManager(layoutManager);
        // The list may be null when the query failed, and it is passed to the adapter as is.
        historyViewModel.getHistory().observe(getViewLifecycleOwner(), history -> {
            // A new adapter replaces the previous one on every delivery rather than updating it.
            historyAdapter = new HistoryAdapter(getContext(), history,(result, position) -> {
                 ResultFragment resultFragment = ResultFragment.newInstance();
                 // The cast throws if the host activity is not a SearchActivity; a null activity
                 // casts to null and is checked below.
                 SearchActivity activity = (SearchActivity)getActivity();
                // The chosen result id is passed through the activity intent, where the result
                // screen reads it; this call uses getActivity() without a null check,
                // unlike the calls below.
                getActivity().getIntent().putExtra("id",result.id);
                // a 17-character request is a VIN, otherwise a plate number
                if(result.requestString.length()==17) {
                    // For example, the 8-character request "A123BC77" takes the plate-number
                    // title, and any 17-character request takes the VIN title.
                    if(activity!=null)
                    activity.replaceFragment("Результат поиска по VIN",resultFragment);
                } else {
                    if(activity!=null)
                    activity.replaceFragment("Результат поиска по номеру",resultFragment);
                }
            });
            recyclerView.setAdapter(historyAdapter);
        });
        return view;
    }


}
