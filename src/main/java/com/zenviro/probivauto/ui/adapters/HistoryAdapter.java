/*
 * Lists past Result entries in history_item rows, showing each entry's markaModel, requestString
 * and year. A tap anywhere on a row is reported to the OnHistoryItemClickListener given to the
 * constructor. That one listener is shared by all rows, and each bind installs a fresh click
 * handler that captures the row's Result and position.
 */
package com.zenviro.probivauto.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.data.data_model.Result;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<Result> results;
    /**
     * Invoked on every row tap without a null check, so it must be non-null.
     */
    public final OnHistoryItemClickListener onHistoryItemClickListener;

    public HistoryAdapter(Context context, List<Result> results, OnHistoryItemClickListener onHistoryItemClickListener) {
        this.onHistoryItemClickListener = onHistoryItemClickListener;
        this.inflater = LayoutInflater.from(context);
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Result result = results.get(position);

        // The three fields are set straight from the Result with no placeholder, unlike the other
        // adapters here.
        holder.markOrModel.setText(result.markaModel);
        holder.gosOrVin.setText(result.requestString);
        holder.year.setText(result.year);

        // Добавляем слушатель нажатия на весь элемент
        holder.itemView.setOnClickListener(v -> {
            onHistoryItemClickListener.onItemClick(result, position);
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{


        TextView markOrModel,gosOrVin,year;
        public ViewHolder(View view) {
            super(view);
            gosOrVin = view.findViewById(R.id.vin_or_gos);
            markOrModel = view.findViewById(R.id.mark_or_model);
            year = view.findViewById(R.id.year);
        }
    }

    /**
     * Receives the tapped Result and the position that was captured when the row was last bound.
     */
    public interface OnHistoryItemClickListener {
        void onItemClick(Result result, int position);
    }
}
