/*
 * Renders each OwnerShipPeriod as a single line of text in a result_ts_item row, in list order.
 * Each row shows the period's start, end and owner type.
 */
package com.zenviro.probivauto.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;

import java.util.List;

public class ResultTsAdapter extends RecyclerView.Adapter<ResultTsAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; the row count follows the caller's list.
     */
    private final List<OwnerShipPeriod> ownerShipPeriods;

    public ResultTsAdapter(Context context, List<OwnerShipPeriod> ownerShipPeriods) {
        this.inflater = LayoutInflater.from(context);
        this.ownerShipPeriods = ownerShipPeriods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.result_ts_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OwnerShipPeriod ownerShipPeriod = ownerShipPeriods.get(position);
        // Builds the Russian phrase "С <from> по <to> - <ownerType>" ("from … to …"), e.g. from
        // "2015", to "2020" and ownerType "X" give "С 2015 по 2020 - X". The fields are
        // concatenated as they are.
        holder.itemTS.setText("С "+ownerShipPeriod.from+" по " +ownerShipPeriod.to +" - "+ ownerShipPeriod.ownerType);

    }
    @Override
    public int getItemCount() {
        return ownerShipPeriods.size();
    }


    /**
     * Its only view is the single TextView that holds the whole formatted period.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView itemTS;
        ViewHolder(View view) {
            super(view);
            itemTS = view.findViewById(R.id.item_ts);
        }
    }
}
