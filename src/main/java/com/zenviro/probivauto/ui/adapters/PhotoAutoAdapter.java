/*
 * Shows a list of photo URLs, one per photos_auto_item row, loading each into a rounded image view
 * with Picasso. The nophoto drawable is shown until the image arrives. The list items are the URL
 * strings themselves, so the row count is the list size.
 */
package com.zenviro.probivauto.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotoAutoAdapter extends RecyclerView.Adapter<PhotoAutoAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held by reference; changes to the caller's list are seen only after the adapter is notified.
     */
    private List<String> photos;
    private Activity activity;

    public PhotoAutoAdapter(Context context, List<String> photos, Activity activity) {
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.photos_auto_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Загрузка изображения по URL
        String photoUrl = photos.get(position);
        // Picasso cancels any earlier request into the same ImageView, so a recycled row ends up
        // showing its new URL's image and not the previous one.
        Picasso.get().load(photoUrl).placeholder(R.drawable.nophoto).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView photo;

        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.photo_auto);
        }
    }
}
