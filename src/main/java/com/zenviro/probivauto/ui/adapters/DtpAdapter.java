/*
 * Shows a list of Accident records as dtp_item rows in a RecyclerView, one row per accident, with
 * its type, date, region, brand and model. Any field that is null or empty shows the Russian
 * placeholder "не найдено" ("not found"). That placeholder also overwrites text left in a recycled
 * row. The visibility of one extra view is chosen per position, so binding depends on the list's
 * current size as well as on the item itself.
 */
package com.zenviro.probivauto.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.model.Accident;

import java.util.List;

public class DtpAdapter extends RecyclerView.Adapter<DtpAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held by reference. The last-row check reads its size at bind time, so after items are
     * appended the previous last row must be rebound, for example with notifyItemChanged, so that
     * its extra view becomes visible.
     */
    private final List<Accident> accidents;

    public DtpAdapter(Context context, List<Accident> accidents) {
        this.inflater = LayoutInflater.from(context);
        this.accidents = accidents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so layout params resolve; RecyclerView attaches the row
        // itself.
        View view = inflater.inflate(R.layout.dtp_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Accident accident = accidents.get(position);

        // Null and empty are treated the same in every check. A string of spaces is not empty and
        // is shown as it is.
        if (accident.getType() != null && !accident.getType().isEmpty()) {
            holder.type.setText(accident.getType());
        } else {
            holder.type.setText("не найдено");
        }

        if (accident.getDate() != null && !accident.getDate().isEmpty()) {
            holder.date_s.setText(accident.getDate());
        } else {
            holder.date_s.setText("не найдено");
        }

        if (accident.getRegion() != null && !accident.getRegion().isEmpty()) {
            holder.region.setText(accident.getRegion());
        } else {
            holder.region.setText("не найдено");
        }

        if (accident.getMarka() != null && !accident.getMarka().isEmpty()) {
            holder.marka.setText(accident.getMarka());
        } else {
            holder.marka.setText("не найдено");
        }

        if (accident.getModel() != null && !accident.getModel().isEmpty()) {
            holder.model.setText(accident.getModel());
        } else {
            holder.model.setText("не найдено");
        }

        // The holder view (the divider) is visible under every row but the last; e.g. with 5
        // items, positions 0–3 show it and 4 hides it. With one item it is hidden.
        // Both branches must set visibility because rows are recycled.
        if (position < accidents.size() - 1) {
            holder.holder.setVisibility(View.VISIBLE);
        } else {
            holder.holder.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return accidents.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView date_s;
        TextView region;
        TextView marka;
        TextView model;
        /**
         * A plain View rather than a TextView; binding only changes its visibility.
         */
        View holder;

        public ViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.type);
            date_s = view.findViewById(R.id.date_s);
            region = view.findViewById(R.id.region);
            marka = view.findViewById(R.id.marka);
            model = view.findViewById(R.id.model);
            holder = view.findViewById(R.id.holder);
        }
    }
}
