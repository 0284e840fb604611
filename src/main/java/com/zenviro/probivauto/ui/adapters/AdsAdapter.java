/*
 * Binds each ListOffer in a list to an ads_item row in a RecyclerView. onCreateViewHolder inflates
 * a row, the ViewHolder looks up its views once, and onBindViewHolder fills them for a given
 * position. Each text field falls back to "?" when its value is null, empty or zero, so a recycled
 * row never keeps text from an earlier offer. Photos are loaded asynchronously through Picasso.
 */
package com.zenviro.probivauto.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.model.ListOffer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list live;
     * callers that change it must notify the adapter before the next layout pass.
     */
    private final List<ListOffer> offers;
    private Activity activity;

    public AdsAdapter(Context context, List<ListOffer> offers, Activity activity) {
        this.inflater = LayoutInflater.from(context);
        this.offers = offers;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the layout's root LayoutParams are resolved against it.
        View view = inflater.inflate(R.layout.ads_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListOffer offer = offers.get(position);

        if (offer.getImages() != null && !offer.getImages().isEmpty()) {
            // Images is a comma-separated string and only its first entry is shown. When images
            // are missing, a recycled row drops the previous offer's photo and load.
            Picasso.get().load(offer.getImages().split(",")[0]).placeholder(R.drawable.nophoto).into(holder.item_photo);
        } else {
            Picasso.get().cancelRequest(holder.item_photo);
            holder.item_photo.setImageResource(R.drawable.nophoto);
        }

        // A price of 0 counts as unknown and shows "?"; any other value is printed by
        // String.valueOf and followed by the ruble sign.
        if (offer.getPrice() != 0) {
            holder.price.setText(String.valueOf(offer.getPrice()) + "₽");
        } else {
            holder.price.setText("?");
        }

        if (offer.getDescr() != null && !offer.getDescr().isEmpty()) {
            holder.description_car.setText(offer.getDescr());
        } else {
            holder.description_car.setText("?");
        }

        if (offer.getCredate() != null && !offer.getCredate().isEmpty()) {
            holder.date_of_created.setText(offer.getCredate());
        } else {
            holder.date_of_created.setText("?");
        }

        // Brand and model are joined with one space when both are present, e.g. "Lada" and "Vesta"
        // give "Lada Vesta". Either one alone is shown by itself, and "?" appears only when both
        // are null or empty.
        if (offer.getMarka() != null && !offer.getMarka().isEmpty()) {
            if (offer.getModel() != null && !offer.getModel().isEmpty()) {
                holder.marka_car.setText(offer.getMarka() + " " + offer.getModel());
            } else {
                holder.marka_car.setText(offer.getMarka());
            }
        } else if (offer.getModel() != null && !offer.getModel().isEmpty()) {
            holder.marka_car.setText(offer.getModel());
        } else {
            holder.marka_car.setText("?");
        }

        if (offer.getCity() != null && !offer.getCity().isEmpty()) {
            holder.city.setText(offer.getCity());
        } else {
            holder.city.setText("?");
        }

        if (offer.getVolume() != null && !offer.getVolume().isEmpty()) {
            holder.volume.setText(offer.getVolume());
        } else {
            holder.volume.setText("?");
        }

        // As with price, a distance of exactly 0 is treated as unknown rather than shown as a
        // number.
        if (offer.getDistance() != 0) {
            holder.millage.setText(String.valueOf(offer.getDistance()));
        } else {
            holder.millage.setText("?");
        }
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }


    /**
     * Caches the row's view references so each bind avoids repeated findViewById lookups. The
     * fields are package-private and the adapter writes to them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView item_photo;
        TextView info_about_car;
        TextView price;
        TextView description_car;
        TextView date_of_created;
        TextView marka_car;
        TextView city;
        TextView volume;
        TextView millage;
        TextView open_in_browser;

        public ViewHolder(View view) {
            super(view);
            item_photo = view.findViewById(R.id.item_photo);
            info_about_car = view.findViewById(R.id.info_about_car);
            price = view.findViewById(R.id.price);
            description_car = view.findViewById(R.id.description_car);
            date_of_created = view.findViewById(R.id.date_of_created);
            marka_car = view.findViewById(R.id.marka_car);
            city = view.findViewById(R.id.city);
            volume = view.findViewById(R.id.volume);
            millage = view.findViewById(R.id.millage);
            open_in_browser = view.findViewById(R.id.open_in_browser);
        }
    }
}
