/*
 * Keeps two lists: photos holds the chosen paths, and items is the cell list that initItems
 * rebuilds from it, with a trailing null standing for the add cell. Every change to photos goes
 * through initItems, which rebuilds items and rebinds the whole grid. Binding shows either the
 * image or the add label and routes the tap to the preview or the picker callback.
 */
package com.lanlaro.ct.widget.playershow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.R;

import java.util.ArrayList;

/**
 * The photos picked for a new post (local paths), followed by an "add" cell while fewer than
 * MAX_PHOTOS are picked. A photo tap previews it, the add cell opens the picker.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MAX_PHOTOS = 9;
    private Activity activity;
    private OnPhotoClickListener listener;
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * The cells: every photo, then null for the add cell.
     */
    private ArrayList<String> items = new ArrayList<>();

    public PhotoAdapter(Activity activity, OnPhotoClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Rebuilds the cells from the photos.
     */
    public void initItems() {
        items.clear();
        items.addAll(photos);
        // 3 photos give 4 cells with the add cell last; 9 photos give 9 cells and no add cell.
        if (photos.size() < MAX_PHOTOS) {
            items.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it show only after initItems runs.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void addPhotos(ArrayList<String> paths) {
        photos.addAll(paths);
        initItems();
    }

    public void clearPhotos() {
        photos.clear();
        initItems();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_send_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        final String path = items.get(position);
        holder.add.setVisibility(path == null ? View.VISIBLE : View.GONE);
        if (path == null) {
            // A recycled holder may still carry an earlier photo or a pending load, so the add
            // cell clears it.
            Glide.with(activity).clear(holder.image);
        } else {
            Glide.with(activity).load(path).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (path == null) {
                    listener.pickPhotos();
                } else {
                    // Photos come before the add cell, so the adapter position is also the photo's
                    // index in photos.
                    listener.previewPhoto(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView add;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.send_photo_image);
            add = itemView.findViewById(R.id.send_photo_add);
        }
    }

    public interface OnPhotoClickListener {
        void previewPhoto(int position);

        void pickPhotos();
    }
}
