/*
 * Shows every image of a post as thumbnails: images collect in photos through addPhotos, and each
 * row loads its small URL with Glide, falling back to an error image. Unlike the three-row photo
 * adapter, the count is not capped. A tap passes the tapped index and all normal URLs to the
 * listener for a full-size view. The view type fixed in the constructor chooses one row layout for
 * all items.
 */
package com.lanlaro.ct.widget.playershow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.playershow.PlayerShowImageEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerShowPhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private OnPhotoListClickListener listener;
    private ArrayList<PlayerShowImageEntity> photos;
    /**
     * Returned by getItemViewType for every position, so all rows share one layout chosen at
     * construction.
     */
    private int viewType;
    public int viewTypeOne = 1;
    public int viewTypeTwo = 2;
    public int viewTypeThree = 3;

    public PlayerShowPhotoListAdapter(Activity activity, OnPhotoListClickListener listener, int viewType) {
        this.activity = activity;
        this.listener = listener;
        this.viewType = viewType;
        photos = new ArrayList<>();
    }

    /**
     * Appends without clearing, so adding the same list twice lists it twice. notifyDataSetChanged
     * redraws all rows.
     */
    public void addPhotos(List<PlayerShowImageEntity> images) {
        photos.addAll(images);
        notifyDataSetChanged();
    }

    public void clear() {
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        // No cap: 7 stored images give 7 rows.
        return photos.size();
    }

    /**
     * Rebuilt on each tap from all stored images, in the same order as the rows, so the tapped
     * index points at the same image in this list.
     */
    public ArrayList<String> getNormalPhotoUrls() {
        ArrayList<String> photoUrls = new ArrayList<>(photos.size());
        for (PlayerShowImageEntity photo : photos) {
            photoUrls.add(photo.getNormal());
        }

        return photoUrls;
    }

    public void clearItems() {
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 int position) {
        PhotoListViewHolder holder = (PhotoListViewHolder) viewHolder;
        PlayerShowImageEntity photo = photos.get(viewHolder.getAdapterPosition());

        // If loading fails, Glide shows the error image in the row.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.mipmap.img_error);

        com.bumptech.glide.Glide.with(activity)
                .load(photo.getSmall())
                .apply(options)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct if rows moved after
                // binding.
                listener.onPhotoClick(viewHolder.getAdapterPosition(), getNormalPhotoUrls());//查看大图
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = null;

        // Types 1 and 2 inflate the same layout; any other value falls to the other layout.
        if (viewType == viewTypeOne) {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.panda_item_player_show_list_photo_two, parent, false);
        } else if (viewType == viewTypeTwo)  {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.panda_item_player_show_list_photo_two, parent, false);
        }   else {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.panda_item_player_show_list_photo_three, parent, false);
        }

        return new PhotoListViewHolder(root);
    }

    static class PhotoListViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public PhotoListViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.player_show_image);
        }
    }

    public interface OnPhotoListClickListener {
        void onPhotoClick(int position, ArrayList<String> photos);
    }
}
